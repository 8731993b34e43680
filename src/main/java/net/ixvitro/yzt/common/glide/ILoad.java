/*
 * Combines the cache, load and request strategy interfaces into one type parameterized by a
 * LoaderConfig subtype T, adding no members itself.
 */
package net.ixvitro.yzt.common.glide;

import net.ixvitro.yzt.common.glide.config.LoaderConfig;
import net.ixvitro.yzt.common.glide.strategy.ICacheStrategy;
import net.ixvitro.yzt.common.glide.strategy.ILoadStrategy;
import net.ixvitro.yzt.common.glide.strategy.IRequestStrategy;

public interface ILoad<T extends LoaderConfig> extends ICacheStrategy, ILoadStrategy<T>, IRequestStrategy {

}
