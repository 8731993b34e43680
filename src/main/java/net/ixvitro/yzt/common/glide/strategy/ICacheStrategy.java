package net.ixvitro.yzt.common.glide.strategy;

/**
 * Options of an image request; the app sets none of them yet.
 */
public interface ICacheStrategy {
}
