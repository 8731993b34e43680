package net.ixvitro.yzt.ui.mine.bean;

/**
 * describe: 广告类型
 */

public enum AdType {
	/**
	 * 大图
	 */
	TYPE_BIGPIC,
	/**
	 * 卡片
	 */
	TYPE_CARD,
	/**
	 * 横幅
	 */
	TYPE_BANNER,
	/**
	 * 横幅
	 */
	TYPE_BANNER_OTHER,
	/**
	 * 扫一扫
	 */
	TYPE_SCAN,
	/**
	 * 客服 QQ
	 */
	TYPE_QQ

}
