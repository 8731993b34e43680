/*
 * Request parameters holding a mobile number and an integer type code.
 */
package net.ixvitro.yzt.ui.mine.bean;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * describe: 获取验证码
 */

public class FetchCodeParams extends RequestParams {

	public String mobile;//手机号
	public int type;
}
