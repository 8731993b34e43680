package net.ixvitro.yzt.api.mine.request;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Adds no fields. It shares its simple name with
 * net.ixvitro.yzt.api.home.request.UserInfoRequestParams.
 */
public class UserInfoRequestParams extends RequestParams {
}
