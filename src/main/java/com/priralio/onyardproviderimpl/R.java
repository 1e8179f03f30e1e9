package com.priralio.onyardproviderimpl;

public final class R {
    private R() {}
    
    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 2131230978;
    }
    
    public static final class string {
        private string() {}

        public static final int app_name = 2131689510;
    }
    
    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131755014;
        public static final int AppTheme = 2131755015;
    }
}
