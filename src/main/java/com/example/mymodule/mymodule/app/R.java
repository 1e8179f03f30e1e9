package com.example.mymodule.mymodule.app;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_launcher = 2131230978;

        private drawable() {}
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131689510;
    }
}
