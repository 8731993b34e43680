/*
 * Request parameters adding mobile and password string fields to RequestParams.
 */
package net.ixvitro.yzt.ui.mine.bean;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * Describe: 请求登录接口传入的参数
 */

public class LoginRequestParams extends RequestParams{

	public String mobile;//手机号码
	public String password;//密码

}
