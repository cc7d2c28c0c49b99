/*
 * One intro page that shows a single drawable and, on the final page only, turns a tap on the
 * image into leaving the intro. newInstance stores the drawable id and the last-page flag in the
 * arguments bundle, and onInitArguments reads them back into fields under the same keys. initView
 * uses those fields, so it needs onInitArguments to have run first.
 */
package com.calvalia.hycoin.app.biz.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.base.BaseFragment;
import com.calvalia.hycoin.util.ActivityRouter;

public class IntroduceFarg extends BaseFragment {

    private int introImageRes;
    private boolean lastPage;


    public static IntroduceFarg newInstance(int imgResId, boolean isLastPage) {
        Bundle bundle = new Bundle();
        bundle.putInt("INTRO_RES_ID", imgResId);
        bundle.putBoolean("INTRO_IS_END", isLastPage);
        IntroduceFarg farg = new IntroduceFarg();
        farg.setArguments(bundle);
        return farg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_introduce;
    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void onInitArguments(Bundle bundle) {
        // Missing keys fall back to resource id 0 and a non-final page, and a non-final page gets
        // no click handler.
        introImageRes = bundle.getInt("INTRO_RES_ID", 0);
        lastPage = bundle.getBoolean("INTRO_IS_END", false);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void initView(View root) {
        ImageView imageView = (ImageView) root.findViewById(R.id.intro_img);
        imageView.setImageResource(introImageRes);
        if (lastPage) imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity first, then finishes the hosting activity through the
                // router.
                ActivityRouter.start(getBaseActivity(), MainActivity.class);
                ActivityRouter.getInstance().finish(getBaseActivity());
            }
        });
    }
}
