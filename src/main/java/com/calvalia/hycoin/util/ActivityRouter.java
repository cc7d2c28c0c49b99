/*
 * Keeps a process-wide list of open activities and offers static helpers that build Intents to
 * start screens. Screens add and remove themselves, which lets any code finish every open screen
 * of one class. Each activity must pair register with unregister, or it stays in the list after it
 * is gone. The web helpers pass the URL, title and a from-home flag to WebActivity as extras.
 */
package com.calvalia.hycoin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvalia.hycoin.app.biz.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the open BaseActivity screens, and the helpers that start screens.
 */
public class ActivityRouter {

    /**
     * Eagerly created single instance shared by all callers of getInstance.
     */
    private static final ActivityRouter instance = new ActivityRouter();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityRouter getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        // Removing an activity that was never registered leaves the list unchanged.
        activities.remove(activity);
    }

    public void finish(Activity activity) {
        // Unregistering first means the activity leaves the list before its own teardown runs.
        unregister(activity);
        activity.finish();
    }

    /**
     * Finishes every registered instance of the class.
     */
    public void finish(Class<? extends Activity> cls) {
        // Iterates over a copy because finish(activity) removes entries from the live list, which
        // would otherwise throw ConcurrentModificationException. Matching uses exact class
        // equality, so instances of subclasses of cls are left open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) finish(activity);
        }
    }

    public static void start(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Opens WebActivity from the home screen; url is a full URL or a path under the web root.
     */
    public static void openWeb(Context context, String title, String url) {
        openWeb(context, title, url, true);
    }

    /**
     * Opens WebActivity from any other screen.
     */
    public static void openWebPage(Context context, String title, String url) {
        openWeb(context, title, url, false);
    }

    private static void openWeb(Context context, String title, String url, boolean fromHome) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("wurl", url);
        intent.putExtra("wtitle", title);
        // WebActivity receives the URL, the title and the flag only through these three extra
        // keys.
        intent.putExtra("wfhome", fromHome);
        context.startActivity(intent);
    }
}
