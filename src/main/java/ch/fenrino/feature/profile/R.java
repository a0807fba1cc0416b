package ch.fenrino.feature.profile;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int privacy_cancel = 2131493040;

        public static int privacy_confirm_delete = 2131493041;

        public static int privacy_confirm_wipe = 2131493042;

        public static int privacy_continue = 2131493043;

        public static int privacy_data_map = 2131493044;

        public static int privacy_delete_all = 2131493045;

        public static int privacy_delete_recordings = 2131493046;

        public static int privacy_delete_recordings_confirm_text = 2131493047;

        public static int privacy_delete_recordings_confirm_title = 2131493048;

        public static int privacy_export = 2131493049;

        public static int privacy_retention_90d = 2131493050;

        public static int privacy_retention_forever = 2131493051;

        public static int privacy_retention_session = 2131493052;

        public static int privacy_retention_title = 2131493053;

        public static int privacy_title = 2131493054;

        public static int privacy_wipe_confirm1_text = 2131493055;

        public static int privacy_wipe_confirm1_title = 2131493056;

        public static int privacy_wipe_confirm2_text = 2131493057;

        public static int privacy_wipe_confirm2_title = 2131493058;

        public static int profile_disclaimer = 2131493059;

        public static int profile_privacy_subtitle = 2131493060;

        public static int profile_privacy_title = 2131493061;

        public static int profile_settings_subtitle = 2131493062;

        public static int profile_settings_title = 2131493063;

        public static int profile_update_check = 2131493064;

        public static int profile_update_checking = 2131493065;

        public static int profile_update_found = 2131493066;

        public static int profile_update_none = 2131493067;

        public static int profile_version = 2131493068;

        public static int settings_audio_speed = 2131493095;

        public static int settings_daily_minutes = 2131493096;

        public static int settings_german_variant = 2131493097;

        public static int settings_language = 2131493098;

        public static int settings_language_en_soon = 2131493099;

        public static int settings_language_ru = 2131493100;

        public static int settings_minutes_chip = 2131493101;

        public static int settings_reminder = 2131493102;

        public static int settings_reminder_hint = 2131493103;

        public static int settings_reminder_off = 2131493104;

        public static int settings_speed_normal = 2131493105;

        public static int settings_title = 2131493106;

        public static int settings_variant_ch = 2131493107;

        public static int settings_variant_de = 2131493108;

        public static int settings_variant_hint = 2131493109;
    }
}
