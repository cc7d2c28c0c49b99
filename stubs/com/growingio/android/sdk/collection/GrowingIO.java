// Stand-in for the GrowingIO analytics SDK (not served): takes the configuration, sends nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;

public class GrowingIO {
    public static void startWithConfiguration(Application app, Configuration config) {
    }
}
