package io.rong.locationKit;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int rc_divider_color = 2131099944;
        public static int rc_map_list_divider_color = 2131099962;
        public static int rc_map_list_text_color = 2131099963;
        public static int rc_map_list_text_grey_color = 2131099964;
        public static int rc_map_search_highlight_color = 2131099965;
        public static int rc_map_send_enabled = 2131099966;
        public static int rc_map_send_not_enabled = 2131099967;
        public static int rc_secondary_color = 2131099987;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int rc_location_nearby_list_max_height = 2131165533;
        public static int rc_location_nearby_list_min_height = 2131165534;
        public static int rc_margin_size_12 = 2131165536;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int rc_action_bar_back_icon = 2131230958;
        public static int rc_action_bar_search_icon = 2131230961;
        public static int rc_ext_bg_edit_text_white = 2131231081;
        public static int rc_ext_plugin_location_selector = 2131231094;
        public static int rc_ext_search_cancel = 2131231101;
        public static int rc_ext_search_loading = 2131231102;
        public static int rc_loading = 2131231191;
        public static int rc_location_bubble = 2131231192;
        public static int rc_location_locator = 2131231193;
        public static int rc_location_marker = 2131231194;
        public static int rc_location_my_locator = 2131231195;
        public static int rc_location_plugin = 2131231196;
        public static int rc_location_plugin_pressed = 2131231197;
        public static int rc_location_realtime_default_avatar = 2131231198;
        public static int rc_location_rt_arrow = 2131231199;
        public static int rc_location_rt_bar = 2131231200;
        public static int rc_location_rt_loc_myself = 2131231201;
        public static int rc_location_rt_loc_other = 2131231202;
        public static int rc_location_tip = 2131231203;
        public static int rc_location_white_bg = 2131231204;
        public static int rc_nearby_checked = 2131231209;
        public static int rc_progress_sending_style = 2131231279;
        public static int rc_real_time_location_exit = 2131231284;
        public static int rc_real_time_location_hide = 2131231285;
    }

    public static final class id {
        private id() {
        }

        public static int ac_iv_search_loading = 2131296275;
        public static int ac_ll_filter_view = 2131296276;
        public static int map_container = 2131296974;
        public static int rc_et_search = 2131297248;
        public static int rc_ext_loading = 2131297254;
        public static int rc_ext_location_marker = 2131297255;
        public static int rc_ext_my_location = 2131297256;
        public static int rc_filtered_location_list = 2131297261;
        public static int rc_iv_press_back = 2131297277;
        public static int rc_list_nearby = 2131297284;
        public static int rc_location_marker_title = 2131297291;
        public static int rc_nearby_address = 2131297313;
        public static int rc_nearby_checked = 2131297314;
        public static int rc_nearby_name = 2131297315;
        public static int rc_search_address = 2131297352;
        public static int rc_search_name = 2131297356;
        public static int rc_toolbar = 2131297399;
        public static int rc_toolbar_close = 2131297400;
        public static int rc_toolbar_hide = 2131297401;
        public static int rc_tv_search_no_results = 2131297408;
        public static int rc_user_icons = 2131297417;
        public static int rc_user_text = 2131297421;
        public static int real_time_location_bar = 2131297477;
        public static int real_time_location_text = 2131297478;
    }

    public static final class layout {
        private layout() {
        }

        public static int rc_location_map_nearby_info_item = 2131493242;
        public static int rc_location_marker_info_window = 2131493243;
        public static int rc_location_nearby_info_item = 2131493244;
        public static int rc_location_preview_activity = 2131493245;
        public static int rc_location_real_time_activity = 2131493246;
        public static int rc_location_realtime_marker_icon = 2131493247;
        public static int rc_location_search_activity = 2131493248;
        public static int rc_location_search_item = 2131493249;
        public static int rc_location_search_title_bar = 2131493250;
        public static int rc_notification_realtime_location = 2131493257;
        public static int rc_plugin_location_activity = 2131493296;
    }

    public static final class string {
        private string() {
        }

        public static int rc_location_fetching = 2131755790;
        public static int rc_location_network_unavailable = 2131755791;
        public static int rc_search = 2131755972;
    }

    public static final class style {
        private style() {
        }

        public static int EditTextStyle_Alignment = 2131820770;
        public static int TextStyle_Alignment = 2131820942;
    }
}
