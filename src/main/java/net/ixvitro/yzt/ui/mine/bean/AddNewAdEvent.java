/*
 * Event pairing one ad bean with a flag: ADD or REMOVE.
 */
package net.ixvitro.yzt.ui.mine.bean;

/**
 * describe: 新增、删除广告事件
 */

public class AddNewAdEvent {


	public enum FLAG{
		ADD,REMOVE

	}

	public EditTemplatesParam.AdBean ad;
	public FLAG flag;
}
