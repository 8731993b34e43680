package net.ixvitro.yzt.common.glide;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import java.io.File;

import net.ixvitro.yzt.common.glide.config.LoaderConfig;

/**
 * Starts image requests over Glide: load(source).with(owner)[options].into(view).
 */
public class ImageLoader implements IImageLoader<LoaderConfig> {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public LoaderConfig load(@NonNull File file) {
        return new LoaderConfig(file);
    }

    @NonNull
    @Override
    public LoaderConfig load(String url) {
        return new LoaderConfig(url);
    }

    @NonNull
    @Override
    public LoaderConfig load(@NonNull Uri uri) {
        return new LoaderConfig(uri);
    }

    @NonNull
    @Override
    public LoaderConfig load(@DrawableRes int resId) {
        return new LoaderConfig(resId);
    }
}
