package ch.fenrino.feature.onboarding;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int onb_welcome_title = 2131493028;

        public static int onb_welcome_body = 2131493026;

        public static int onb_welcome_start = 2131493027;

        public static int onb_start_title = 2131493023;

        public static int onb_start_zero = 2131493024;

        public static int onb_start_zero_desc = 2131493025;

        public static int onb_start_manual = 2131493019;

        public static int onb_start_manual_desc = 2131493020;

        public static int onb_start_placement = 2131493021;

        public static int onb_start_placement_desc = 2131493022;

        public static int onb_manual_title = 2131493010;

        public static int onb_manual_none = 2131493008;

        public static int onb_manual_some = 2131493009;

        public static int onb_manual_confident = 2131493006;

        public static int onb_manual_done = 2131493007;

        public static int onb_placement_question = 2131493012;

        public static int onb_placement_hint = 2131493011;

        public static int onb_placement_skip = 2131493013;

        public static int onb_placement_unavailable = 2131493014;

        public static int onb_exam_title = 2131493001;

        public static int onb_exam_body = 2131492996;

        public static int onb_exam_fide = 2131492997;

        public static int onb_exam_fide_desc = 2131492998;

        public static int onb_exam_soon = 2131493000;

        public static int onb_exam_next = 2131492999;

        public static int onb_goal_title = 2131493005;

        public static int onb_goal_level = 2131493002;

        public static int onb_goal_minutes = 2131493003;

        public static int onb_goal_next = 2131493004;

        public static int onb_result_title = 2131493018;

        public static int onb_result_body = 2131493015;

        public static int onb_result_items = 2131493016;

        public static int onb_result_start = 2131493017;

        public static int skill_vocabulary = 2131493116;

        public static int skill_reading = 2131493113;

        public static int skill_grammar = 2131493111;

        public static int skill_spelling = 2131493115;

        public static int skill_listening = 2131493112;

        public static int skill_articles = 2131493110;
    }
}
