package io.rong.imkit;

public final class R {
    private R() {}

    public static final class drawable {
        public static int rc_content_bubble = 2131231050;

        private drawable() {}
    }

    public static final class id {
        public static int rc_content = 2131297220;
        public static int rc_iv_image = 2131297276;
        public static int rc_sender_name = 2131297358;
        public static int rc_tv_content = 2131297405;
        public static int rc_tv_file_name = 2131297406;

        private id() {}
    }

    public static final class layout {
        public static int rc_reference_message_view = 2131493300;

        private layout() {}
    }

    public static final class string {
        public static int rc_loading = 2131755783;

        private string() {}
    }
}
