/*
 * Login screen with one phone field and a second field that holds either a password or an SMS
 * code. The top-bar action switches between the two modes. requestCode checks the phone, asks the
 * server for a code, and on success starts a 60-step countdown on the code button. onSubmit uses
 * buildLoginRequest to build the request for the current mode. On success it stores the phone and
 * returned token in the session, then replaces the settings and login screens with the main
 * screen. Validation problems are reported through onError as BaseException.
 */
package com.calvalia.hycoin.app.biz.account;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.AppViewModel;
import com.calvalia.hycoin.app.base.BaseLayoutActivity;
import com.calvalia.hycoin.app.base.exception.BaseException;
import com.calvalia.hycoin.app.biz.account.bean.LoginData;
import com.calvalia.hycoin.app.biz.main.MainActivity;
import com.calvalia.hycoin.app.session.SessionManager;
import com.calvalia.hycoin.app.session.UserInfo;
import com.calvalia.hycoin.custom.InputView;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.bean.RequestParams;
import com.calvalia.hycoin.http.observer.BodyObserver;
import com.calvalia.hycoin.http.observer.ValueObserver;
import com.calvalia.hycoin.util.ActivityRouter;
import com.calvalia.hycoin.util.ChannelUtils;
import com.calvalia.hycoin.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LoginActivity extends BaseLayoutActivity {

    private InputView phoneInput;

    private InputView pwdInput;

    private TextView loginButton;

    private TextView getCodeButton;

    private TextView registerText;

    private TextView agreementText;

    // 是否验证码登录
    private boolean msgCodeMode;

    // 是否已发送验证码
    private boolean codeSent;

    /**
     * Created in onExtrasReceived; requestCode and onSubmit dereference it without a null check.
     */
    AppViewModel viewModel;

    @Override
    public void onExtrasReceived(Bundle extras) {
        super.onExtrasReceived(extras);
        viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    }

    @Override
    public void bindListeners() {
        getTopbar().setTitle(getString(R.string.login_title));
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                requestCode();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onSubmit();
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityRouter.openWebPage(LoginActivity.this
                        , getString(R.string.login_agreement_title), "appHybProtocol");
            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityRouter.openWebPage(LoginActivity.this
                        , getString(R.string.login_register), "login/appRegister");
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View root) {
        phoneInput = (InputView) findViewById(R.id.login_input_phone);
        pwdInput = (InputView) findViewById(R.id.login_input_pwd);

        loginButton = (TextView) findViewById(R.id.login_tv_btn);
        getCodeButton = (TextView) findViewById(R.id.login_input_get_msg);
        registerText = (TextView) findViewById(R.id.login_tv_register);
        agreementText = (TextView) findViewById(R.id.login_tv_agreement);
        // 设置下划线
        registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaced all paint flags, anti-aliasing included, so anti-aliasing is switched
        // back on here after the underline is set.
        registerText.getPaint().setAntiAlias(true);
        agreementText.setText(StringUtils.styleText(getString(R.string.login_agreement)));
        // 切换登陆模式
        switchToPwdLogin();
        // 清空用户
        SessionManager.getInstance().saveUser(this , null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    /**
     * 切换验证码登录
     */
    private void switchToMsgCode(){
        msgCodeMode = true;
        getCodeButton.setVisibility(View.VISIBLE);
        pwdInput.setHint(getString(R.string.login_input_msgcode));
        // The same field holds either a password or a code. Clearing it on every switch keeps text
        // typed in one mode from being sent as the other.
        pwdInput.getEditText().setText("");
        pwdInput.setType(4);
        // The right action is registered again on every switch so it always offers the opposite
        // mode. switchToPwdLogin does the same in reverse.
        getTopbar().setRight(0, getString(R.string.login_pwd), new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switchToPwdLogin();
            }
        });
    }

    /**
     * 切换密码登录
     */
    private void switchToPwdLogin(){
        msgCodeMode = false;
        getCodeButton.setVisibility(View.GONE);
        pwdInput.setHint(getString(R.string.login_input_pwd));
        pwdInput.getEditText().setText("");
        pwdInput.setType(1);
        getTopbar().setRight(0, getString(R.string.login_msg), new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switchToMsgCode();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void requestCode(){
        String phone = phoneInput.getText();
        // The phone is checked locally first, so no request goes out for a malformed number.
        if(!StringUtils.isPhone(phone)){
            onError(new BaseException(getString(R.string.login_err_phone)));
            return;
        }
        RequestParams params = new RequestParams("check_code");
        params.put("phone_num", phone);
        // startCountdown runs only from onSuccess, so if the request fails the button keeps its
        // label and codeSent stays unchanged.
        viewModel.request(params).subscribe(new BodyObserver(this) {
            @Override
            public void onSuccess(BaseBody body) {
                showToast(body.msg);
                startCountdown();
            }
        });
    }

    /**
     * 计时
     */
    private void startCountdown(){
        // 标记为已发送验证码
        codeSent = true;
        // Each value received, named secondsLeft, disables the button and shows that value through
        // the unit_second_format string. On completion the button is re-enabled and gets its
        // original label back.
        ChannelUtils.countdown(60 , null).subscribe(new ValueObserver<Long>(this) {
            @Override
            public void onNext(Long secondsLeft) {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(getString(R.string.unit_second_format ,secondsLeft));
            }

            @Override
            public void onComplete() {
                // The parent's completion handling is kept before the button is restored.
                super.onComplete();
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(R.string.login_get_msg));
            }
        });
    }

    /**
     * 构建登录请求参数（密码或验证码登录）
     */
    private RequestParams buildLoginRequest(){
        // Returns null after reporting the first problem found through onError, so the caller must
        // treat null as already handled. Example: in code mode with a valid phone and a typed code
        // but no successful code request yet, the result is login_err_msgcode and null.
        String phone = phoneInput.getText();
        String code = pwdInput.getText();
        if(!StringUtils.isPhone(phone)){
            onError(new BaseException(getString(R.string.login_err_phone)));
            return null;
        }
        if(StringUtils.isEmpty(code)){
            // The empty-field message reuses the hint text of the current mode, such as
            // login_input_msgcode in code mode.
            onError(msgCodeMode ? new BaseException(getString(R.string.login_input_msgcode))
                    : new BaseException(getString(R.string.login_input_pwd)));
            return null;
        }
        // Password mode sends the logins action with phone_num and user_pwd.
        if(!msgCodeMode){
            return new RequestParams("logins").put("phone_num" , phone)
                    .put("user_pwd" , code);
        }
        // codeSent is set only after a successful code request, and nothing in this class resets
        // it. So one earlier success during this activity's life satisfies this check, even after
        // switching modes.
        if(codeSent){
            return new RequestParams("code_logins").put("phone_num" , phone)
                    .put("code" , code);
        }else {
            onError(new BaseException(getString(R.string.login_err_msgcode)));
            return null;
        }
    }

    @Override
    public void onSubmit() {
        RequestParams params = buildLoginRequest();
        // Null means validation already failed and was reported, so no request is sent.
        if (params == null) return;
        viewModel.request(params).subscribe(new BodyObserver(this) {
            @Override
            public void onSuccess(BaseBody body) {
                LoginData data = body.parseData(LoginData.class);
                // A missing body or an empty token stops here without a toast or navigation, and
                // the user stays on this screen.
                if(data == null || StringUtils.isEmpty(data.tkn)){
                    return;
                }
                // The user object held by the session is updated in place with the phone and the
                // token, keeping its other fields, and then saved back.
                UserInfo userInfo = SessionManager.getInstance().getUser(LoginActivity.this);
                userInfo.account = phoneInput.getText();
                userInfo.token = data.tkn;
                SessionManager.getInstance().saveUser(LoginActivity.this, userInfo);
                showToast(getString(R.string.login_success));
                // First any open settings screens are closed, then the main screen starts, then
                // this screen finishes. Neither settings nor login is left to go back to after a
                // successful login.
                ActivityRouter.getInstance().finish(SettingActivity.class);
                ActivityRouter.start(LoginActivity.this, MainActivity.class);
                ActivityRouter.getInstance().finish(LoginActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In code mode, Back returns to password mode instead of leaving the screen; only password
        // mode passes Back to the parent.
        if(msgCodeMode){
            switchToPwdLogin();
        }else {
            super.onBackPressed();
        }
    }
}
