/*
 * Bottom-sheet dialog offering camera, album and cancel rows. A tap on any of the three reports
 * the matching type code to the listener and then dismisses the dialog. setChoosePhotoListener
 * must be called before any row is tapped, since onClick calls the listener without a null check.
 */
package net.ixvitro.yzt.widget;

import android.view.View;
import android.widget.LinearLayout;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.BaseBottomDialogFragment;

/**
 * 描述：选择拍照或从相册
 */

public class FragmentDialogChoosePhoto extends BaseBottomDialogFragment implements View.OnClickListener {

    /******************************** static field ********************************/
    public static final int TYPE_CAMERA= 1;
    public static final int TYPE_ALBUM = 2;
    /**
     * Cancel is reported as 0, distinct from camera 1 and album 2, so a caller can tell a
     * dismissal by choice from a pick.
     */
    public static final int TYPE_CANCEL= 0;

    /******************************** instance field ********************************/
    private ChoosePhotoListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_choose_photo;
    }

    @Override
    protected int getStyle() {
        return R.style.BottomDialog;
    }

    @Override
    public void bindView(View v) {
        // These ids must exist in dialog_choose_photo, or the setOnClickListener calls below fail
        // on null.
        LinearLayout llCamera = v.findViewById(R.id.ll_camera);
        LinearLayout llAlbum = v.findViewById(R.id.ll_album);
        LinearLayout llCancel = v.findViewById(R.id.ll_cancel);
        llCamera.setOnClickListener(this);
        llAlbum.setOnClickListener(this);
        llCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_camera) {
            // The listener runs before dismiss, so the callback fires while the dialog is still
            // attached.
            listener.onChoosePhotoListener(TYPE_CAMERA);
            dismiss();
        } else if (id == R.id.ll_album) {
            listener.onChoosePhotoListener(TYPE_ALBUM);
            dismiss();
        } else if (id == R.id.ll_cancel) {
            listener.onChoosePhotoListener(TYPE_CANCEL);
            dismiss();
        }
    }

    public void setChoosePhotoListener(ChoosePhotoListener listener) {
        this.listener = listener;
    }

    public interface ChoosePhotoListener {
        void onChoosePhotoListener(int type);
    }
}
