/*
 * Plain event data: an image string plus a flag for banner origin.
 */
package net.ixvitro.yzt.ui.mine.bean;

/**
 * describe: 点击添加物料成功
 */

public class AddGeneralMaterialEvent {
	public boolean fromBanner ;
	public String img ;
}
