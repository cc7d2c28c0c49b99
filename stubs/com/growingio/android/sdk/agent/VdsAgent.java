// Stand-in for the GrowingIO analytics agent (not served): counts the events it is told of, sends nothing; shows the dialogs it is handed.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class VdsAgent {
    static int events;

    public static void onClick(Object listener, View view) { events++; }

    public static void onClick(Object listener, DialogInterface dialog, int which) { events++; }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) { events++; }

    public static void onFragmentPause(Object fragment) { events++; }

    public static void onFragmentResume(Object fragment) { events++; }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) { events++; }

    public static void showDialog(Dialog dialog) {
        events++;
        dialog.show();
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        events++;
        fragment.show(manager, tag);
    }
}
