/*
 * Shows the user's pay QR code. initView sets the title and squares the QR frame once it has been
 * laid out. bindListeners then calls onSubmit, which requests "qrcode" and loads the returned
 * image URL into the image view. onSubmit needs viewModel, which is assigned only at the end of
 * initView.
 */
package com.calvalia.hycoin.app.biz.home;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.AppViewModel;
import com.calvalia.hycoin.app.base.BaseLayoutActivity;
import com.calvalia.hycoin.app.biz.home.bean.PayCodeResponse;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.bean.RequestParams;
import com.calvalia.hycoin.http.observer.BodyObserver;

/**
 * 付款码
 */
public class PayCodeActivity extends BaseLayoutActivity {

    private AppViewModel viewModel;

    private RelativeLayout qrLayout;
    private AppCompatImageView qrImage;

    private void loadQrCode(String url) {
        // With DiskCacheStrategy.ALL, Glide keeps both the source and the transformed image on
        // disk, so the same URL loads again from cache.
        Glide.with(this).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(qrImage);
    }

    @Override
    public void bindListeners() {
        onSubmit();
    }

    @Override
    public void initView(View root) {
        getTopbar().setTitle(getString(R.string.paycode_title));

        qrLayout = (RelativeLayout) findViewById(R.id.paycode_layout);
        qrImage = (AppCompatImageView) findViewById(R.id.paycode_img);

        // Posted so the code runs after layout. Before that, getWidth would return 0 and the frame
        // would collapse.
        qrLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams qrLP = (LinearLayout.LayoutParams) qrLayout.getLayoutParams();
                // The frame becomes a square as wide as it was laid out, and the image takes two
                // thirds of that side; for example, 900 px gives a 600 px image.
                qrLP.width = qrLayout.getWidth();
                qrLP.height = qrLayout.getWidth();
                qrLayout.setLayoutParams(qrLP);
                RelativeLayout.LayoutParams paycodeLP = (RelativeLayout.LayoutParams) qrImage.getLayoutParams();
                paycodeLP.width = qrLayout.getWidth() * 2 / 3;
                paycodeLP.height = qrLayout.getWidth() * 2 / 3;
                qrImage.setLayoutParams(paycodeLP);
            }
        });

        viewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paycode;
    }

    @Override
    public void onSubmit() {
        viewModel.request(new RequestParams("qrcode"))
                .subscribe(new BodyObserver(this) {
                    @Override
                    public void onSuccess(BaseBody baseBody) {
                        PayCodeResponse response = baseBody.parseData(PayCodeResponse.class);
                        // If parsing yields null, the image view stays empty.
                        if (response != null) {
                            loadQrCode(response.url);
                        }
                    }
                });
    }
}
