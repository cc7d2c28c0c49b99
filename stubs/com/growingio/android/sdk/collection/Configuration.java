// Stand-in for the GrowingIO analytics SDK's configuration (not served): keeps the settings made.
package com.growingio.android.sdk.collection;

public class Configuration {
    boolean useId, trackAllFragments;
    String channel;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
