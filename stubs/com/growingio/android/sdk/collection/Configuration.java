// Stand-in for the GrowingIO analytics SDK's configuration (not served): takes the settings made.
package com.growingio.android.sdk.collection;

public class Configuration {
    public Configuration useID() {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        return this;
    }
}
