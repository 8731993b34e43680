package net.ixvitro.yzt.ui.mine.bean;

/**
 * describe: 图裁剪请求
 */

public class CropRequiedEvent {
	public AdType type;//当前裁剪的是哪种类型的广告
	/**
	 * Width and height of the crop box, which also fix its aspect ratio.
	 */
	public int requiedWidth;//裁剪框宽度
	public int requiedHeight;//裁剪框高度

	public Object object;//其它类型
}
