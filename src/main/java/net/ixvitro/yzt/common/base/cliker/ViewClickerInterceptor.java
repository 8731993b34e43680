/*
 * Adds no members of its own to BaseClickerInterceptor.
 */
package net.ixvitro.yzt.common.base.cliker;

public class ViewClickerInterceptor extends BaseClickerInterceptor {

}
