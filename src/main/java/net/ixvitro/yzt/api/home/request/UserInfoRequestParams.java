package net.ixvitro.yzt.api.home.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Adds no fields; the body carries only what RequestParams holds. A class with the same simple
 * name exists in net.ixvitro.yzt.api.mine.request, so using both in one file needs a fully qualified
 * name.
 */
public class UserInfoRequestParams extends RequestParams {
}
