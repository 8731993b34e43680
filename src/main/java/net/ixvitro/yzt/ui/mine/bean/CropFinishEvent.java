package net.ixvitro.yzt.ui.mine.bean;

import java.io.File;

/**
 * describe: 裁剪完成
 */

public class CropFinishEvent {

	public File cropFile;//裁剪好的图片文件
	/**
	 * type says which ad kind this cropped file belongs to.
	 */
	public AdType type;//当前裁剪的是哪种类型的广告
	public Object object;//其它类型
}
