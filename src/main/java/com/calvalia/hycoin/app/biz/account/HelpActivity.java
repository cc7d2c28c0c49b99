/*
 * Help screen built on BaseLayoutActivity. initView looks up the views and fills in a version
 * label. bindListeners wires the taps: one opens the agreement web page, one runs an update check
 * through the update SDK, and two show a help message dialog. bindListeners dereferences fields
 * that only initView assigns, so initView must already have run.
 */
package com.calvalia.hycoin.app.biz.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.base.BaseLayoutActivity;
import com.calvalia.hycoin.custom.dialog.MsgDialog;
import com.calvalia.hycoin.util.ActivityRouter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class HelpActivity extends BaseLayoutActivity{

    /**
     * Built on the first tap and kept, so every later tap shows the same dialog instance.
     */
    private MsgDialog msgDialog;

    private LinearLayout agreementLayout;

    private LinearLayout updateLayout;

    private LinearLayout feedbackLayout;

    private TextView needHelpText;

    private void showHelpDialog(){
        if(msgDialog == null){
            // The dialog text and button label come from string resources. It is configured once
            // here, when it is created.
            msgDialog = MsgDialog.newInstance(getString(R.string.help_needhelp_text) , true)
                    .setNegativeText(null)
                    .setPositiveText(getString(R.string.help_needhelp_btn));
        }
        msgDialog.showFromActivity(this);
    }

    @Override
    public void bindListeners() {
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityRouter.openWebPage(HelpActivity.this
                        , getString(R.string.help_agreement), "appHybProtocol");
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                // On every tap the update SDK is initialised with the app colour and then asked to
                // auto-update the given package name. Initialisation is repeated each time rather
                // than done once.
                VdsAgent.onClick(this, v);
                // 检测更新
                com.qihoo.appstore.common.updatesdk.lib.UpdateHelper.getInstance().init(getApplicationContext(),
                        android.support.v4.content.ContextCompat.getColor(HelpActivity.this, R.color.appColor));
                com.qihoo.appstore.common.updatesdk.lib.UpdateHelper.getInstance().autoUpdate("com.calvalia.hycoin");
            }
        });
        needHelpText.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showHelpDialog();
            }
        });
        // Feedback opens the same help dialog as the need-help text.
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showHelpDialog();
            }
        });
    }

    @Override
    public void initView(View root) {
        getTopbar().setTitle(getString(R.string.set_hlep));

        TextView versionText = (TextView) findViewById(R.id.help_tv_version);
        needHelpText =  (TextView) findViewById(R.id.help_tv_needhelp);
        agreementLayout = (LinearLayout) findViewById(R.id.help_ll_agreement);
        updateLayout = (LinearLayout) findViewById(R.id.help_ll_update);
        feedbackLayout = (LinearLayout) findViewById(R.id.help_ll_feedback);

        // The version label comes from fixed text passed into the help_version format string, not
        // from package metadata.
        versionText.setText(getString(R.string.help_version , "beta 0606"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    /**
     * This screen has nothing to submit or load.
     */
    @Override
    public void onSubmit() {

    }
}
