/*
 * Extends Glide's LibraryGlideModule and overrides registerComponents with an empty body, so it
 * registers no extra components in Glide's registry.
 */
package net.ixvitro.yzt.common.glide.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

/**
 * 类的描述: 使用LibraryGlideModule方式
 */
public class GlideCacheConfig extends LibraryGlideModule {
	@Override
	public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
	}
}
