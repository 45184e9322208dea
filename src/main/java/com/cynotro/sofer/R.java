package com.cynotro.sofer;

public final class R {
    private R() {}

    public static final class color {
        public static int brand_600 = 0x7f020002;
        public static int brand_700 = 0x7f020003;
        public static int brand_800 = 0x7f020004;
        public static int canvas = 0x7f020007;
        public static int ic_launcher_background = 0x7f020008;
        public static int ink = 0x7f020009;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f040006;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;

        private mipmap() {}
    }

    public static final class raw {
        public static int sideload_server = 0x7f090000;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f0a0001;
        public static int share_label = 0x7f0a0009;

        private string() {}
    }

    public static final class style {
        public static int Theme_Sofer = 0x7f0b0005;

        private style() {}
    }

    public static final class xml {
        public static int data_extraction_rules = 0x7f0d0000;
        public static int network_security_config = 0x7f0d0001;

        private xml() {}
    }
}
