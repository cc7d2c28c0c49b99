/*
 * Loads banner images for the banner library through Glide, showing a placeholder drawable until
 * each image arrives.
 */
package com.calvalia.hycoin.custom.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvalia.hycoin.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path may be any object, and String.valueOf turns it into the load string; a null path
        // becomes the text "null".
        String url = String.valueOf(path);
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.img_banner_default_top)).into(imageView);
    }
}
