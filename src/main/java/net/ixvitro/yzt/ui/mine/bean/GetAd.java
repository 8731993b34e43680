package net.ixvitro.yzt.ui.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * describe: 获取广告
 */

public class GetAd extends ArrayList<EditTemplatesParam.AdBean> implements Serializable{
}
