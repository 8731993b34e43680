/*
 * Shows a bottom dialog with six share targets and a cancel button. Tapping a target passes one of
 * the TYPE_ constants to the ShareListener and closes the dialog. Cancel closes it without any
 * callback.
 */
package net.ixvitro.yzt.ui.home;

import android.view.View;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.BaseBottomDialogFragment;
import net.ixvitro.yzt.tools.ToolView;

/**
 * 功能描述：分享渠道选择弹窗
 */
public class FragmentDialogShare extends BaseBottomDialogFragment implements View.OnClickListener {

    // 分享到微信朋友圈
    public static final int TYPE_WECHAT_QUAN = 1;
    // 分享到微信好友
    public static final int TYPE_WECHAT = 2;
    // 分享到QQ好友
    public static final int TYPE_QQ = 3;
    // 分享到QQ空间
    public static final int TYPE_QQ_ZONE = 4;
    // 分享到微博
    public static final int TYPE_WEIBO = 5;
    // 复制链接
    public static final int TYPE_COPY = 6;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share;
    }

    @Override
    protected int getStyle() {
        return R.style.BottomDialog;
    }

    /**
     * Seven views are wired to this dialog's onClick: the six targets and cancel.
     */
    @Override
    public void bindView(View v) {
        // 初始化点击事件
        ToolView.setOnClickListener(this, v.findViewById(R.id.tv_wechat_friend), v.findViewById(R.id.tv_wechat), v.findViewById(R.id.tv_qq), v.findViewById(R.id.tv_qq_zone), v.findViewById(R.id.tv_weibo), v.findViewById(R.id.tv_copy), v.findViewById(R.id.tv_cancel));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wechat_friend:
                // setShareListener must be called before the dialog shows, or any share target
                // throws a NullPointerException here.
                listener.onShare(TYPE_WECHAT_QUAN);
                dismiss();
                break;
            case R.id.tv_wechat:
                listener.onShare(TYPE_WECHAT);
                dismiss();
                break;
            case R.id.tv_qq:
                listener.onShare(TYPE_QQ);
                dismiss();
                break;
            case R.id.tv_qq_zone:
                listener.onShare(TYPE_QQ_ZONE);
                dismiss();
                break;
            case R.id.tv_weibo:
                listener.onShare(TYPE_WEIBO);
                dismiss();
                break;
            case R.id.tv_copy:
                listener.onShare(TYPE_COPY);
                dismiss();
                break;
            // Cancel is the one button that does not call the listener.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private ShareListener listener;

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * type is one of TYPE_WECHAT_QUAN through TYPE_COPY, that is a value from 1 to 6.
     */
    public interface ShareListener {
        void onShare(int type);
    }
}
