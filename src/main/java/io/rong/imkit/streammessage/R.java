package io.rong.imkit.streammessage;

public final class R {
    private R() {}

    public static final class drawable {
        public static int rc_gradient_overlay = 2131231137;

        private drawable() {}
    }

    public static final class id {
        public static int rc_gradient_overlay = 2131297265;
        public static int rc_iv_image = 2131297276;
        public static int rc_reference_root = 2131297334;
        public static int rc_reference_vertical_mark = 2131297337;
        public static int rc_sender_name = 2131297358;
        public static int rc_state_container = 2131297377;
        public static int rc_stream_content = 2131297378;
        public static int rc_stream_content_container = 2131297379;
        public static int rc_stream_content_html = 2131297380;
        public static int rc_stream_expand = 2131297381;
        public static int rc_stream_loading = 2131297382;
        public static int rc_stream_reference = 2131297383;
        public static int rc_stream_retry = 2131297384;
        public static int rc_stream_start_loading = 2131297385;
        public static int rc_tv_content = 2131297405;
        public static int rc_tv_file_name = 2131297406;

        private id() {}
    }

    public static final class layout {
        public static int rc_item_stream_message = 2131493236;
        public static int rc_reference_message_view = 2131493300;

        private layout() {}
    }

    public static final class string {
        public static int rc_error_incomplete_load_retry = 2131755659;
        public static int rc_error_network_partial = 2131755660;
        public static int rc_expand_all = 2131755663;
        public static int rc_failed_retry = 2131755673;
        public static int rc_loading = 2131755783;
        public static int rc_loading_in_progress = 2131755784;

        private string() {}
    }
}
