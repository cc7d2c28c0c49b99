// Stand-in for the GrowingIO analytics agent (not served): takes the events it is told of, sends nothing; shows the dialogs it is handed.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class VdsAgent {
    public static void onClick(Object listener, View view) { }

    public static void onClick(Object listener, DialogInterface dialog, int which) { }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) { }

    public static void onFragmentPause(Object fragment) { }

    public static void onFragmentResume(Object fragment) { }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) { }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }
}
