/*
 * Request parameters that add only an id string to RequestParams.
 */
package net.ixvitro.yzt.ui.mine.bean;

import net.ixvitro.yzt.network.retrofit.RequestParams;

/**
 * describe: 删除广告参数
 */

public class DeleteAdTemplate extends RequestParams{

	public String id ;

}
