/*
 * Shows a bottom dialog for choosing ad or normal sharing. Each of its three buttons passes a
 * TYPE_ constant to the ShareTypeListener and then closes the dialog.
 */
package net.ixvitro.yzt.ui.home;

import android.view.View;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.BaseBottomDialogFragment;
import net.ixvitro.yzt.tools.ToolView;

/**
 * 功能描述：分享的类型，分为广告和普通分享
 */
public class FragmentDialogShareType extends BaseBottomDialogFragment implements View.OnClickListener {

    // 广告
    public static final int TYPE_AD = 1;
    // 普通分享
    public static final int TYPE_NORMAL = 2;
    // 取消当前操作
    public static final int TYPE_CANCEL = 0;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share_type_choose;
    }

    @Override
    protected int getStyle() {
        return R.style.BottomDialog;
    }

    @Override
    public void bindView(View v) {
        // The two choices and cancel all go to this dialog's onClick.
        ToolView.setOnClickListener(this, v.findViewById(R.id.ll_ad), v.findViewById(R.id.ll_normal), v.findViewById(R.id.ll_cancel));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ad:
                // A listener must be set before showing the dialog; with none set, any button
                // throws a NullPointerException.
                listener.onShareType(TYPE_AD);
                dismiss();
                break;
            case R.id.ll_normal:
                listener.onShareType(TYPE_NORMAL);
                dismiss();
                break;
            case R.id.ll_cancel:
                // Unlike the share dialog, cancel also calls the listener, with TYPE_CANCEL (0).
                listener.onShareType(TYPE_CANCEL);
                dismiss();
                break;
        }
    }

    private ShareTypeListener listener;

    public void setShareTypeListener(ShareTypeListener listener) {
        this.listener = listener;
    }

    /**
     * type is TYPE_AD (1), TYPE_NORMAL (2) or TYPE_CANCEL (0).
     */
    public interface ShareTypeListener {
        void onShareType(int type);
    }
}
