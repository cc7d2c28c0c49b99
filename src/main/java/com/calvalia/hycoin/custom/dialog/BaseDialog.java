/*
 * Base for centered fragment dialogs. Subclasses supply the layout and wire the views, and
 * onCreateDialog builds the Dialog, sizes its window, then calls bindDialogViews. The order
 * matters: setupDialog sets the content view first, so the views that bindDialogViews looks up
 * already exist.
 */
package com.calvalia.hycoin.custom.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.util.ScreenUtils;

abstract class BaseDialog extends DialogFragment {

    protected abstract int getLayoutRes();

    protected abstract void bindDialogViews(Dialog dialog);

    protected int getThemeStyle() {
        return R.style.DialogBase;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached to an activity.
        Dialog dialog = new Dialog(requireActivity(), getThemeStyle());
        setupDialog(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.dimAmount = 0.5f;
            // Width is two thirds of the screen; the integer math multiplies first, so a 1080 px
            // screen gives 1080*4/6 = 720 px.
            wlp.width = ScreenUtils.getScreenWidth(getContext()) * 4 / 6;
            window.setAttributes(wlp);
        }
        bindDialogViews(dialog);
        return dialog;
    }

    protected void setupDialog(Dialog dialog) {
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutRes());
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        // Dismissing here closes a still-showing dialog when the fragment's view is torn down.
        dismiss();
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss() runs only when the fragment is added and the dialog is currently showing.
        if (isAdded() && getDialog().isShowing())
            dismissAllowingStateLoss();
    }
}
