/*
 * Event holding a fragment to delete and a position defaulting to 2.
 */
package net.ixvitro.yzt.ui.mine.bean;

import net.ixvitro.yzt.common.base.FragmentBaseBusiness;

/**
 * Describe: 删除内容页面
 */

public class DeleteAdContentFragmentEvent {

	public FragmentBaseBusiness fragment ;
	public int position = 2 ;
}
