package com.renlavex.core;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int vx_core_background_gray = 2130903068;
        public static final int vx_core_dark = 2130903069;
        public static final int vx_core_light_gray = 2130903070;
        public static final int vx_core_title_blue = 2130903071;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int vx_common_textsize_ml = 2130968610;
        public static final int vx_common_textsize_s = 2130968611;
        public static final int vx_common_title_height = 2130968612;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int vx_core_bottom_border_bg = 2131034178;
        public static final int vx_core_corner_button = 2131034179;
        public static final int vx_core_corner_button_normal = 2131034180;
        public static final int vx_core_corner_button_pressed = 2131034181;
        public static final int vx_core_corner_gray = 2131034182;
        public static final int vx_core_dialog_corner_bg = 2131034183;
        public static final int vx_floating_icon = 2131034184;
        public static final int xg_common_close = 2131034214;
    }

    public static final class id {
        private id() {
        }

        public static final int vx_core_float_parent = 2131099753;
        public static final int vx_core_floating_icon = 2131099754;
        public static final int vx_core_layout_splash_container = 2131099755;
        public static final int vx_protocol_desc = 2131099756;
        public static final int vx_protocol_detail_back = 2131099757;
        public static final int vx_protocol_detail_title = 2131099758;
        public static final int vx_protocol_ok = 2131099759;
        public static final int vx_webview_wrapper = 2131099772;
    }

    public static final class layout {
        private layout() {
        }

        public static final int vx_core_common_splash_layout = 2131230738;
        public static final int vx_core_floating_icon_view = 2131230739;
        public static final int vx_core_protocol_detail_view = 2131230740;
        public static final int vx_core_protocol_dialog_layout = 2131230741;
    }

    public static final class string {
        private string() {
        }

        public static final int vx_core_ok = 2131427381;
        public static final int vx_core_privacy_title = 2131427382;
        public static final int vx_protocol_desc = 2131427383;
        public static final int vx_protocol_desc_custom = 2131427384;
        public static final int vx_protocol_private = 2131427385;
        public static final int vx_protocol_private_simple = 2131427386;
        public static final int vx_protocol_user = 2131427387;
        public static final int vx_protocol_user_simple = 2131427388;
    }

    public static final class style {
        private style() {
        }

        public static final int vx_common_divide = 2131492889;
        public static final int vx_common_title = 2131492890;
        public static final int vx_common_title_txt = 2131492891;
        public static final int vx_privacy_dialog = 2131492892;
    }

}
