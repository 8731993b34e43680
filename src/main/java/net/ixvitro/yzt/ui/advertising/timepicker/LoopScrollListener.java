package net.ixvitro.yzt.ui.advertising.timepicker;

/**
 * 滚轮滚动接口
 */
public interface LoopScrollListener {
    /**
     * 滚动选中项
     */
    void onItemSelect(int item);
}
