package com.cynotro.sideload.updater;

public final class R {
    private R() {}

    public static final class xml {
        public static int sideload_updater_paths = 0x7f0d0002;

        private xml() {}
    }
}
