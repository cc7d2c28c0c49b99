/*
 * Configurable message dialog built on BaseDialog. The message and dismiss flag travel in the
 * arguments bundle, while button texts and the click listener are set through chained setters.
 * bindDialogViews shows the title only when one is set and each bottom button only when its text
 * is non-empty. Taps are reported as BUTTON_NEGATIVE or BUTTON_POSITIVE before an optional
 * dismiss. A subclass can fill the extra frame by overriding createContentView.
 */
package com.calvalia.hycoin.custom.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MsgDialog extends BaseDialog {

    /**
     * Used as the fragment tag by both show methods.
     */
    public static final String TAG = MsgDialog.class.getSimpleName();

    private String message;
    private String title;
    private String negativeText;
    private String positiveText;
    private DialogInterface.OnClickListener listener;
    /**
     * When true, either button closes the dialog after the listener runs.
     */
    private boolean dismissOnClick;

    /**
     * The message and dismiss flag go into the arguments bundle and are read back in onCreate.
     */
    public static MsgDialog newInstance(String msg, boolean dismissOnClick) {
        MsgDialog dialog = new MsgDialog();
        Bundle args = new Bundle();
        args.putString("MsgDlgMsg", msg);
        args.putBoolean("MsgDlgDiss", dismissOnClick);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Shortcut for a dialog whose buttons close it on tap.
     */
    public static MsgDialog newInstanceDismissible(String message) {
        return newInstance(message, true);
    }

    /**
     * Returning null, as here, leaves the extra frame hidden; a subclass returns a view to fill
     * it.
     */
    protected View createContentView(ViewGroup parent) {
        return null;
    }

    /**
     * Unlike the message and dismiss flag, these setter values go only into fields, not into the
     * arguments bundle.
     */
    public MsgDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public MsgDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public MsgDialog setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments the defaults apply: an empty message and dismissOnClick true.
        if (args == null) args = new Bundle();
        message = args.getString("MsgDlgMsg", "");
        dismissOnClick = args.getBoolean("MsgDlgDiss", true);
    }

    public void showFromFragment(Fragment fragment) {
        // Uses the manager that holds the given fragment, not its child manager.
        FragmentManager manager = fragment.getFragmentManager();
        String tag = TAG;
        // Shown through the analytics agent so the display is tracked
        if (!(this instanceof DialogFragment)) {
            show(manager, tag);
            return;
        }
        VdsAgent.showDialogFragment(this, manager, tag);
    }

    public void showFromActivity(FragmentActivity activity) {
        // Uses the activity's support fragment manager.
        FragmentManager manager = activity.getSupportFragmentManager();
        String tag = TAG;
        if (!(this instanceof DialogFragment)) {
            show(manager, tag);
            return;
        }
        VdsAgent.showDialogFragment(this, manager, tag);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dlg_msg;
    }

    @Override
    protected void bindDialogViews(final Dialog dialog) {
        TextView titleView = dialog.findViewById(R.id.dlg_alert_title);
        TextView msgView = dialog.findViewById(R.id.dlg_alert_text);
        TextView btnLeft = dialog.findViewById(R.id.dlg_alert_btn_left);
        TextView btnRight = dialog.findViewById(R.id.dlg_alert_btn_right);
        View horizontalLine = dialog.findViewById(R.id.dlg_alert_line_h);
        View verticalLine = dialog.findViewById(R.id.dlg_alert_line_v);

        FrameLayout frameLayout = dialog.findViewById(R.id.dlg_alert_extra);
        if (createContentView(frameLayout) != null) {
            frameLayout.addView(createContentView(frameLayout));
            frameLayout.setVisibility(View.VISIBLE);
        } else frameLayout.setVisibility(View.GONE);

        msgView.setText(message);
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        // With no button texts and no listener, the horizontal divider is painted white.
        if (StringUtils.isEmpty(negativeText) && StringUtils.isEmpty(positiveText) && listener == null)
            horizontalLine.setBackgroundColor(Color.WHITE);
        // Hiding either button also hides the vertical divider, so the divider shows only when
        // both buttons have text.
        if (StringUtils.isEmpty(negativeText)) {
            btnLeft.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else {
            btnLeft.setText(negativeText);
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The listener runs before dismiss, so it gets the dialog while it is still
                    // showing.
                    if (listener != null) listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    if (dismissOnClick) dismiss();
                }
            });
        }
        // Example: with negativeText empty and positiveText "OK", the left button and vertical
        // divider are hidden and the right button reads "OK"; tapping it sends BUTTON_POSITIVE,
        // then dismisses if dismissOnClick is true.
        if (StringUtils.isEmpty(positiveText)) {
            btnRight.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else {
            btnRight.setText(positiveText);
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    if (dismissOnClick) dismiss();
                }
            });
        }
    }
}
