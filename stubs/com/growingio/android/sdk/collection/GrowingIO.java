// Stand-in for the GrowingIO analytics SDK (not served): records the configuration, sends nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;

public class GrowingIO {
    static Application application;
    static Configuration configuration;

    public static void startWithConfiguration(Application app, Configuration config) {
        application = app;
        configuration = config;
    }
}
