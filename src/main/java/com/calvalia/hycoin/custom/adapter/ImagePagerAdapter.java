/*
 * Builds one rounded-corner image page per URL string for a view pager, loading each with Glide,
 * and reports taps by page position to an optional listener. Pages are created in instantiateItem
 * and removed in destroyItem. The ImageView returned for a page is also its key, which
 * isViewFromObject matches by identity.
 */
package com.calvalia.hycoin.custom.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calvalia.hycoin.R;
import com.calvalia.hycoin.util.DensityUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> items;
    /**
     * Null until setClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener clickListener;

    public ImagePagerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The corner radius is 12 dp converted to pixels for this device, the placeholder shows
        // until the image loads, and FIT_XY stretches the image to fill the page.
        Glide.with(context).load(items.get(position)).apply(new RequestOptions().transform(new RoundedCorners(DensityUtils.dpToPx(context, 12))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.img_banner_default_bottom)).into(iv);
        container.addView(iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // position is captured when the page is created, so the listener gets the list
                // index this page was built for.
                if (clickListener != null)
                    clickListener.onItemClick(position);
            }
        });

        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    // item click
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
