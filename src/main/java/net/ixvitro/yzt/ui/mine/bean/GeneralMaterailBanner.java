/*
 * Pairs an image string with a boolean selected state.
 */
package net.ixvitro.yzt.ui.mine.bean;

/**
 * describe: banner
 */

public class GeneralMaterailBanner {

	public String imgs;
	public boolean selected;
}
