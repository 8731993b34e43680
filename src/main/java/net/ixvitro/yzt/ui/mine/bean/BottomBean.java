/*
 * Bottom dialog entry data: title text or resource id and display flags, copied through clone.
 */
package net.ixvitro.yzt.ui.mine.bean;

/**
 * describe: 底部弹框标题+内容
 */

public class BottomBean implements Cloneable{

	public boolean red;//是否是红色
	public int resId;//标题资源id
	public String name;//标题名称
	public boolean video;//是否是小视频
	public boolean empty;//是否有数据：false-有数据        true-无数据

	@Override
	public BottomBean clone() {
		BottomBean o = null;
		try {
			// Shallow copy: primitives are copied and the name String is shared; null is returned
			// only if cloning throws.
			o = (BottomBean)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
