/*
 * Declares an image loader that starts a request from a file, URL string, Uri or drawable resource
 * id, each returning a LoaderConfig subtype T, and also inherits the cache and request strategy
 * methods.
 */
package net.ixvitro.yzt.common.glide;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import java.io.File;

import net.ixvitro.yzt.common.glide.config.LoaderConfig;
import net.ixvitro.yzt.common.glide.strategy.ICacheStrategy;
import net.ixvitro.yzt.common.glide.strategy.IRequestStrategy;

public interface IImageLoader<T extends LoaderConfig> extends ICacheStrategy, IRequestStrategy {

    @NonNull
    T load(@NonNull File file);

    @NonNull
    T load(@NonNull String url);

    @NonNull
    T load(@NonNull Uri uri);

    @NonNull
    T load(@DrawableRes int resId);
}
