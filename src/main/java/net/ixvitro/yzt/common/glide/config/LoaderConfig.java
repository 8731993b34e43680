package net.ixvitro.yzt.common.glide.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * One image request: its source, the Glide owner it is bound to and its options, run by into.
 */
public class LoaderConfig {

    private final Object mSource;
    private RequestManager mRequestManager;
    private RequestOptions mOptions = new RequestOptions();

    public LoaderConfig(Object source) {
        mSource = source;
    }

    public LoaderConfig with(Context context) {
        mRequestManager = Glide.with(context);
        return this;
    }

    public LoaderConfig with(Fragment fragment) {
        mRequestManager = Glide.with(fragment);
        return this;
    }

    public LoaderConfig placeholder(@DrawableRes int resId) {
        mOptions = mOptions.placeholder(resId);
        return this;
    }

    public LoaderConfig centerCrop() {
        mOptions = mOptions.centerCrop();
        return this;
    }

    public LoaderConfig transform(Transformation<Bitmap> transformation) {
        mOptions = mOptions.transform(transformation);
        return this;
    }

    @SafeVarargs
    public final LoaderConfig transforms(Transformation<Bitmap>... transformations) {
        mOptions = mOptions.transforms(transformations);
        return this;
    }

    public void into(ImageView imageView) {
        RequestManager manager = mRequestManager != null ? mRequestManager : Glide.with(imageView);
        manager.load(mSource).apply(mOptions).into(imageView);
    }
}
