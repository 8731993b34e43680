package net.ixvitro.yzt.common.glide.strategy;

import net.ixvitro.yzt.common.glide.config.LoaderConfig;

/**
 * Load options of an image request of config type T; the app sets none of them yet.
 */
public interface ILoadStrategy<T extends LoaderConfig> {
}
