/*
 * Request parameters adding mobile, captcha and password strings to RequestParams.
 */
package net.ixvitro.yzt.ui.mine.bean;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * describe: 注册接口
 */

public class RegisterParams extends RequestParams {

	public String mobile ;
	public String captcha ;
	public String password ;
}
