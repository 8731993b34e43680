package net.ixvitro.yzt.common.base;

import android.os.Bundle;

/**
 * Contract for screens: supply a layout id, set up views from the saved state, then bind data, or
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
     * @param savedInstanceState 视图保存状态
     */
    void initView(Bundle savedInstanceState);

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
