/*
 * Drives the home screen: a top auto-rotating Banner, a bottom ViewPager of images, a four-entry
 * menu bar and a reward summary row. initView looks up the views and sizes them from the screen
 * width, and bindListeners attaches click handlers to them. Every onResume calls onSubmit, which
 * requests "banner" data and, when logged in, "last_reward" data; the replies flow into
 * showBanners and showReward. bannerData is shared between showBanners and the click handlers,
 * which map a clicked position back to an item's url. Banner autoplay is stopped and restarted
 * across onStart, onPause and onHiddenChanged.
 */
package com.calvalia.hycoin.app.biz.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalia.hycoin.R;
import com.calvalia.hycoin.app.AppViewModel;
import com.calvalia.hycoin.app.base.BaseFragment;
import com.calvalia.hycoin.app.base.exception.NeedLoginException;
import com.calvalia.hycoin.app.biz.home.bean.HomeBannerData;
import com.calvalia.hycoin.app.biz.home.bean.HomeRewardData;
import com.calvalia.hycoin.custom.MainTabBar;
import com.calvalia.hycoin.custom.ZoomPageTransformer;
import com.calvalia.hycoin.custom.adapter.ImagePagerAdapter;
import com.calvalia.hycoin.custom.banner.BannerImageLoader;
import com.calvalia.hycoin.custom.dialog.MsgDialog;
import com.calvalia.hycoin.http.bean.BaseBody;
import com.calvalia.hycoin.http.bean.RequestParams;
import com.calvalia.hycoin.http.observer.BodyObserver;
import com.calvalia.hycoin.util.ActivityRouter;
import com.calvalia.hycoin.util.DensityUtils;
import com.calvalia.hycoin.util.ScreenUtils;
import com.calvalia.hycoin.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class HomeFragment extends BaseFragment {

    private AppViewModel viewModel;

    private Banner banner;

    private ImageView mallButton;
    private ImageView rewardButton;
    private LinearLayout rewardLayout;

    private TextView rewardTimeText;
    private TextView rewardMoneyText;
    private TextView rewardMoneyTipText;

    private ViewPager viewPager;

    private HomeBannerData bannerData;

    /**
     * Starts true and is cleared by the first showLoading call, so the repeated onSubmit calls
     * from onResume show no loading indicator after the first one.
     */
    private boolean firstLoad = true;

    /**
     * A null reply is ignored. Empty or null top or bottom lists leave the matching view as it
     * was. Only the img of each item is shown here; the urls stay in bannerData for the click
     * handlers.
     */
    private void showBanners(HomeBannerData banners) {
        if (banners == null) return;
        // Stored before the views are filled, so a click on either banner resolves against this
        // latest reply.
        this.bannerData = banners;
        if (banners.top != null && banners.top.size() > 0) {
            List<String> topImages = new ArrayList<>();
            for (HomeBannerData.BannerData item : banners.top) {
                topImages.add(item.img);
            }
            banner.setImages(topImages);
            banner.start();
        }
        if (banners.bottom != null && banners.bottom.size() > 0) {
            List<String> bottomImages = new ArrayList<>();
            for (HomeBannerData.BannerData item : banners.bottom) {
                bottomImages.add(item.img);
            }
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getContext(), bottomImages);
            pagerAdapter.setClickListener(new ImagePagerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The bounds check covers a click whose position is beyond the current
                    // bannerData.bottom, for example after a later reply replaced it with a
                    // shorter list.
                    if (bannerData != null && bannerData.bottom != null && position < bannerData.bottom.size()) {
                        ActivityRouter.openWeb(getBaseActivity(), getString(R.string.act_title), bannerData.bottom.get(position).url);
                    }
                }
            });
            // A negative margin of 10 dp pulls neighbouring pages over each other, so the edges of
            // the pages on each side show next to the current one.
            viewPager.setPageMargin(-DensityUtils.dpToPx(requireContext(), 10));
            viewPager.setAdapter(pagerAdapter);
            // With three or more items the pager opens on index 1, so there is a page on each side
            // of it. With one or two items it stays on index 0.
            if (banners.bottom.size() >= 3) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * tip is the message that came with the reply. With amount > 0, the time, the formatted amount
     * and the tip are shown. Otherwise the no-reward text is shown and the tip is hidden, and
     * rewardTimeText keeps whatever it held before.
     */
    private void showReward(HomeRewardData reward, String tip) {
        if (reward == null) return;
        if (reward.amount > 0) {
            rewardMoneyTipText.setText(tip);
            rewardMoneyTipText.setVisibility(View.VISIBLE);
            rewardTimeText.setText(reward.times);
            rewardMoneyText.setText(getString(R.string.home_reward_money_add, StringUtils.formatAmount(reward.amount)));
        } else {
            rewardMoneyText.setText(getString(R.string.home_reward_money_no));
            rewardMoneyTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches an empty argument Bundle. The fragment reads no arguments.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shown when the camera permission is missing. The positive button goes on to the system
     * request in requestCameraPermission instead of opening the scanner directly.
     */
    private void showCameraPermissionDialog() {
        MsgDialog.newInstanceDismissible(getString(R.string.permissions_no_camera))
                .setPositiveText(getString(R.string.nav_ensure))
                .setListener(new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        requestCameraPermission();
                    }
                }).showFromFragment(this);
    }

    /**
     * The Disposable returned by subscribe is discarded, hence the suppressed CheckResult lint.
     */
    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        RxPermissions rxPermission = new RxPermissions(getBaseActivity());
        // The Boolean tells whether the camera permission is granted. If it is, the scanner opens;
        // if not, only a toast is shown and nothing else happens.
        rxPermission.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    openScanner();
                } else {
                    showToast(getString(R.string.permissions_no_camera_denied));
                }
            }
        });
    }

    private void openScanner() {
        ActivityRouter.start(getBaseActivity(), ScanQrCodeActivity.class);
    }

    /**
     * pos follows the order of addTab in initView: 0 pay code, 1 scan, 2 recharge, 3 transfer.
     * Every entry except scan needs login before anything happens. For example, pos 2 while logged
     * out reaches onError with a NeedLoginException and no page opens. Indexes above 3 fall
     * through the switch and do nothing.
     */
    private void onMenuClick(int pos) {
        if (pos != 1 && !isLogin()) {
            onError(new NeedLoginException());
            return;
        }
        switch (pos) {
            case 0:// 付款码
                ActivityRouter.start(getBaseActivity(), PayCodeActivity.class);
                break;
            case 1:// 扫一扫，判断相机权限
                // Scan skipped the early login check above, so it checks login here itself before
                // looking at the camera permission.
                if (isLogin()) {
                    int permissionState = ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.CAMERA);
                    // If the permission is already held, the scanner opens without any prompt.
                    // Otherwise the explanation dialog comes first.
                    if (PackageManager.PERMISSION_GRANTED == permissionState) {// 拥有相机权限，直接开启扫一扫页面
                        openScanner();
                    } else {// 权限不足，提示用户赐予使用相机权限
                        showCameraPermissionDialog();
                    }
                } else {
                    onError(new NeedLoginException());
                }
                break;
            case 2:// 充币
                // Recharge and transfer pass paths, not full URLs, to openWeb, each with its own
                // title.
                ActivityRouter.openWeb(getBaseActivity(), getString(R.string.home_recharge), "appProfile/appMyGold/appRecharge");
                break;
            case 3:// 转账
                ActivityRouter.openWeb(getBaseActivity(), getString(R.string.home_transfer), "appProfile/appMyGold/appTranPay?way=5");
                break;
        }
    }

    @Override
    public void showLoading() {
        // 只在首次进入时显示加载
        if (firstLoad) {
            super.showLoading();
            firstLoad = false;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindListeners() {
        // Top banner clicks open the item's url with an empty title. Positions beyond the stored
        // top list are ignored.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerData != null && bannerData.top != null && position < bannerData.top.size()) {
                    ActivityRouter.openWeb(getBaseActivity(), "", bannerData.top.get(position).url);
                }
            }
        });
        mallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unlike the other entries, the mall passes a full http URL to openWeb.
                ActivityRouter.openWeb(getBaseActivity(), getString(R.string.home_app_mall), "http://shop.example/mobile/");
            }
        });
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The reward icon and the whole reward row open the same page with the same title.
                ActivityRouter.openWeb(getBaseActivity(), getString(R.string.home_reward_acc), "appProfile/appPoints");
            }
        });
        rewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityRouter.openWeb(getBaseActivity(), getString(R.string.home_reward_acc), "appProfile/appPoints");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Autoplay stops here and is restarted in onStart and when the fragment is shown again in
        // onHiddenChanged.
        banner.stopAutoPlay();
    }

    @Override
    public void initView(View root) {
        // The AppViewModel is scoped to this fragment, and onSubmit uses it for its requests.
        viewModel = ViewModelProviders.of(this).get(AppViewModel.class);

        MainTabBar mainTabBar = root.findViewById(R.id.home_menu);
        mainTabBar.setTabStyle(R.color.textDark, 15.0F)
                .addTab(R.string.home_pay, R.drawable.img_home_pay)
                .addTab(R.string.home_scan, R.drawable.img_home_scan)
                .addTab(R.string.home_recharge, R.drawable.img_home_recharge)
                .addTab(R.string.home_transfer, R.drawable.img_home_transfer)
                .setOnTabSelectListener(new MainTabBar.OnTabSelectListener() {
                    // Every tap is forwarded to onMenuClick with its index, and false is returned
                    // for every position.
                    @Override
                    public boolean canSelectTab(int position) {
                        onMenuClick(position);
                        return false;
                    }
                })
                .buildTabs();

        banner = root.findViewById(R.id.home_banner);
        // The cast needs the banner's parent to be a LinearLayout. The banner takes the full
        // screen width at a 3:1 ratio; for example, 1080 px wide gives 360 px high.
        LinearLayout.LayoutParams bannerLP = (LinearLayout.LayoutParams) banner.getLayoutParams();
        int bannerWidth = ScreenUtils.getScreenWidth(getBaseActivity());
        bannerLP.width = bannerWidth;
        bannerLP.height = bannerWidth / 3;
        banner.setLayoutParams(bannerLP);

        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerStyle(1);//设置指示器的方式
        banner.isAutoPlay(true);//设置自动轮播
        // The value is in milliseconds, so each image is shown for 5 seconds.
        banner.setDelayTime(5000);//设置轮播时间
        banner.setIndicatorGravity(1);//设置指示器位置

        rewardLayout = root.findViewById(R.id.home_reward_ll);
        LinearLayout.LayoutParams rewardLP = (LinearLayout.LayoutParams) rewardLayout.getLayoutParams();
        // Reuses the banner width, so the reward row is one fifth of the screen width; for
        // example, 1080 px gives 216 px.
        rewardLP.height = bannerWidth / 5;
        rewardLayout.setLayoutParams(rewardLP);

        mallButton = root.findViewById(R.id.home_app_mall);
        rewardButton = root.findViewById(R.id.home_app_reward);

        rewardTimeText = root.findViewById(R.id.home_reward_time);
        rewardMoneyText = root.findViewById(R.id.home_reward_money);
        rewardMoneyTipText = root.findViewById(R.id.home_reward_money_tip);

        viewPager = root.findViewById(R.id.home_viewpager);
        // Keeps up to three pages on each side built, so the overlapping neighbours drawn with the
        // negative page margin are already present.
        viewPager.setOffscreenPageLimit(3);                                             // 预加载页数
        viewPager.setPageTransformer(true, new ZoomPageTransformer());                  // 滑动效果
    }

    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onSubmit() {
        // The banner request is made every time, whatever the login state. Its reply is parsed
        // into HomeBannerData and may be null, which showBanners ignores.
        viewModel.request(new RequestParams("banner"))
                .subscribe(new BodyObserver(this) {
                    @Override
                    public void onSuccess(BaseBody baseBody) {
                        HomeBannerData homeBannerData = baseBody.parseData(HomeBannerData.class);
                        showBanners(homeBannerData);
                    }
                });
        // Logged-out users get placeholder reward texts with no request made. rewardTimeText is
        // left unchanged.
        if (!isLogin()) {
            rewardMoneyText.setText(getString(R.string.home_reward_nologin_money));
            rewardMoneyTipText.setText(getString(R.string.home_reward_nologin_tip));
            rewardMoneyTipText.setVisibility(View.VISIBLE);
        } else {
            viewModel.request(new RequestParams("last_reward"))
                    .subscribe(new BodyObserver(this) {
                        @Override
                        public void onSuccess(BaseBody baseBody) {
                            HomeRewardData homeRewardData = baseBody.parseData(HomeRewardData.class);
                            // The reply's msg is passed through as the tip shown next to a
                            // positive reward amount.
                            showReward(homeRewardData, baseBody.msg);
                        }
                    });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Autoplay runs only while the fragment is visible when it is hidden and shown instead of
        // paused.
        if (hidden) {
            banner.stopAutoPlay();
        } else {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both banners and the reward row each time the fragment resumes, so changes in
        // login state take effect after returning to it.
        onSubmit();
    }
}
