package in.zalvalia.onedsa;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 2131099702;
        public static int colorPrimary = 2131099703;
        public static int colorPrimaryDark = 2131099704;
        public static int ic_launcher_background = 2131099745;
        public static int splashBackground = 2131099775;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230870;
        public static int ic_launcher_foreground = 2131230871;
        public static int ic_launcher_foreground_onedsa = 2131230872;
        public static int ic_stat_notify = 2131230876;
        public static int onedsa_native_ad_bg = 2131230903;
        public static int onedsa_native_ad_cta = 2131230904;
        public static int splash = 2131230905;
        public static int splash_branding = 2131230906;

        private drawable() {}
    }

    public static final class id {
        public static int ad_advertiser = 2131361851;
        public static int ad_app_icon = 2131361852;
        public static int ad_attribution = 2131361853;
        public static int ad_body = 2131361854;
        public static int ad_call_to_action = 2131361855;
        public static int ad_choices_container = 2131361856;
        public static int ad_headline = 2131361857;
        public static int ad_media = 2131361858;
        public static int ad_sponsored_label = 2131361859;
        public static int ad_stars = 2131361860;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131558428;
        public static int onedsa_native_ad = 2131558468;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {}
    }

    public static final class raw {
        public static int keep = 2131689473;

        private raw() {}
    }

    public static final class string {
        public static int admob_ad_attribution = 2131755035;
        public static int admob_ad_caption = 2131755036;
        public static int admob_app_id = 2131755037;
        public static int app_name = 2131755041;
        public static int custom_url_scheme = 2131755097;
        public static int default_web_client_id = 2131755099;
        public static int facebook_app_id = 2131755101;
        public static int facebook_client_token = 2131755102;
        public static int fb_login_protocol_scheme = 2131755106;
        public static int gcm_defaultSenderId = 2131755115;
        public static int google_api_key = 2131755119;
        public static int google_app_id = 2131755120;
        public static int google_crash_reporting_api_key = 2131755121;
        public static int google_storage_bucket = 2131755122;
        public static int package_name = 2131755139;
        public static int project_id = 2131755140;
        public static int title_activity_main = 2131755150;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131820549;
        public static int AppTheme_NoActionBar = 2131820550;
        public static int AppTheme_NoActionBarLaunch = 2131820551;

        private style() {}
    }

    public static final class xml {
        public static int config = 2131951617;
        public static int file_paths = 2131951618;
        public static int network_security_config = 2131951620;

        private xml() {}
    }
}
