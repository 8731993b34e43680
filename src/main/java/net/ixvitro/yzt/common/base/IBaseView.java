package net.ixvitro.yzt.common.base;

import android.os.Bundle;

/**
 * Contract for screens: supply a layout id, set up views from the extras, then bind data, or
 * bind the offline variant when there is no network.
 */
public interface IBaseView {

    /**
     * 获取资源 id
     *
     * @return 布局资源 id
     */
    int getContentViewResId();

    boolean isActive();

    /**
     * view初始化
     *
     * @param extras the activity's intent extras or the fragment's arguments
     */
    void initView(Bundle extras);

    /**
     * 绑定数据
     */
    void bindData();

    /**
     * 无网络状态下绑定数据
     */
    void bindNoNetData();

    /**
     * 适配器初始化
     */
    void initAdapter();

    /**
     * 监听
     */
    void initListener();
}
