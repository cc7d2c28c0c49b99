/*
 * Shows a first-use notice in the shared message layout. It adds an extra panel with two choice
 * buttons that report 0 or 1 to an optional listener, and a single right button closes the dialog.
 * BaseDialog creates the dialog and then calls bindDialogViews, which fills the title, message and
 * button text from string resources. newInstance attaches an empty arguments bundle.
 */
package com.calvalia.hycoin.custom.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FirstUseDialog extends BaseDialog {

    /**
     * Read at click time, so it may be set through setListener at any point before a button is
     * tapped; taps on the two choice buttons do nothing while it is null.
     */
    private DialogInterface.OnClickListener listener;

    public static FirstUseDialog newInstance() {
        Bundle args = new Bundle();
        FirstUseDialog dialog = new FirstUseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public FirstUseDialog setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dlg_msg;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    protected void bindDialogViews(final Dialog dialog) {
        TextView titleView = dialog.findViewById(R.id.dlg_alert_title);
        TextView msgView = dialog.findViewById(R.id.dlg_alert_text);
        TextView btnLeft = dialog.findViewById(R.id.dlg_alert_btn_left);
        TextView btnRight = dialog.findViewById(R.id.dlg_alert_btn_right);
        View verticalLine = dialog.findViewById(R.id.dlg_alert_line_v);
        // The message is left-aligned; RtlHardcoded is suppressed because LEFT is used rather than
        // START.
        msgView.setGravity(Gravity.LEFT);

        FrameLayout frameLayout = dialog.findViewById(R.id.dlg_alert_extra);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflates the first-use panel into the extra frame; its two buttons are looked up through
        // the dialog afterwards, because they exist only once this panel is inflated.
        inflater.inflate(R.layout.dlg_first_use, frameLayout);
        TextView btnUse = dialog.findViewById(R.id.dlg_first_use_agree);
        TextView btnRecharge = dialog.findViewById(R.id.dlg_first_recharge_agree);
        frameLayout.setVisibility(View.VISIBLE);
        btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener gets 0 as the which argument for this button and 1 for the recharge
                // button; neither choice dismisses the dialog here.
                if (listener != null) listener.onClick(dialog, 0);
            }
        });
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) listener.onClick(dialog, 1);
            }
        });
        msgView.setText(getString(R.string.first_use_text));
        // Only the right button remains, so the divider between the two bottom buttons is hidden.
        verticalLine.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.first_use_title));
        btnLeft.setVisibility(View.GONE);
        btnRight.setText(getString(R.string.first_use_btn));
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This is BaseDialog's dismiss, which acts only while the fragment is added and
                // the dialog is showing.
                dismiss();
            }
        });
    }
}
