package com.sample.breakpad_build;

public final class R {
    private R(){}

    public static final class string {
        public static int app_name=2131623970;

        private string(){}
    }
}
