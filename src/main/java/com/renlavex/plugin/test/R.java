package com.renlavex.plugin.test;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int vx_test_banner_ad = 2131034185;
        public static final int vx_test_circle_close_bg = 2131034186;
        public static final int vx_test_close = 2131034187;
        public static final int vx_test_interstitial = 2131034188;
        public static final int vx_test_skip_btn_bg = 2131034189;
        public static final int vx_test_splash_landscape = 2131034190;
        public static final int vx_test_splash_portrait = 2131034191;
        public static final int vx_test_video_bg = 2131034192;
        public static final int vx_test_video_card = 2131034193;

        private drawable() {}
    }

    public static final class id {
        public static final int vx_test_banner_image = 2131099760;
        public static final int vx_test_btn_skip = 2131099761;
        public static final int vx_test_count_down = 2131099762;
        public static final int vx_test_interstitial_close = 2131099763;
        public static final int vx_test_interstitial_container = 2131099764;
        public static final int vx_test_interstitial_image = 2131099765;
        public static final int vx_test_loading_progress = 2131099766;
        public static final int vx_test_reward_video_container = 2131099767;
        public static final int vx_test_reward_video_view = 2131099768;
        public static final int vx_test_splash_close = 2131099769;
        public static final int vx_test_splash_container = 2131099770;
        public static final int vx_test_splash_image = 2131099771;

        private id() {}
    }

    public static final class layout {
        public static final int vx_test_banner = 2131230742;
        public static final int vx_test_interstitial = 2131230743;
        public static final int vx_test_reward = 2131230744;
        public static final int vx_test_splash = 2131230745;

        private layout() {}
    }
}
