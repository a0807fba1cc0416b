package ch.fenrino.app;

public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static int app_name = 2131492883;

        // Tab navigation
        public static int tab_today = 2131493150;
        public static int tab_course = 2131493146;
        public static int tab_practice = 2131493147;
        public static int tab_progress = 2131493149;
        public static int tab_profile = 2131493148;
        public static int placeholder_screen = 2131493029;

        // Today screen
        public static int today_greeting = 2131493154;
        public static int today_plan_summary = 2131493156;
        public static int today_next_session = 2131493155;
        public static int today_start_session = 2131493158;
        public static int today_due_reviews = 2131493153;
        public static int today_sessions_done = 2131493157;
        public static int today_words_in_course = 2131493159;
        public static int today_dev_package_loaded = 2131493152;

        // Reminder notification
        public static int reminder_channel_name = 2131493079;
        public static int reminder_title = 2131493081;
        public static int reminder_text = 2131493080;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131427328;
        public static int ic_launcher_round = 2131427329;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_foreground = 2131165190;
        public static int ic_notification = 2131165191;
    }

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131034116;
    }

    public static final class style {
        private style() {}

        public static int Theme_Fenrino = 2131558410;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 2131689472;
    }
}
