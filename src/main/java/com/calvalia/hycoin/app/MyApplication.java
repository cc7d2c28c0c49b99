/*
 * At process start this initializes the shared RetrofitClient and starts the GrowingIO analytics
 * SDK. The SDK is configured to track all fragments and is tagged with the channel from
 * ChannelUtils.
 */
package com.calvalia.hycoin.app;

import android.app.Application;

import com.calvalia.hycoin.util.ChannelUtils;
import com.calvalia.hycoin.http.RetrofitClient;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        RetrofitClient.init(this);

        Configuration configuration = new Configuration()
                .useID()
                .trackAllFragments()
                .setChannel(ChannelUtils.getChannel(this));
        GrowingIO.startWithConfiguration(this, configuration);
    }

}
