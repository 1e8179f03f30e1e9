package com.priralio.onyardproviderapi;

/**
 * OnYard provider R file. Mapping for drawables, styles and strings.
 */
public final class R {

    /**
     * Private constructor.
     */
    private R() { }

    /**
     * Drawable mappings.
     */
    public static final class drawable {
        /**
         * Drawable constructor.
         */
        private drawable() { }
        public static final int ic_launcher = 0x7f080102;
    }

    /**
     * Style mappings.
     */
    public static final class style {
        /**
         * Style constructor.
         */
        private style() { }

        public static final int AppBaseTheme = 0x7f100006;
        public static final int AppTheme     = 0x7f100007;
    }

    /**
     * String mappings.
     */
    public static final class string {
        /**
         * String constructor.
         */
        private string() { }

        public static final int app_name     = 0x7f0f0026;
    }
}
