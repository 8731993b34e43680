package net.ixvitro.yzt.ui.mine.widget.viewpager;

import android.widget.LinearLayout;

/**
 * 指示器接口类
 *
 */
public interface Indicator {

	/**
	 * 画小圆点
	 * @param layout 小圆点容器
	 * @param size 小圆点的个数
	 */
	void drawDots(LinearLayout layout, int size);

}
