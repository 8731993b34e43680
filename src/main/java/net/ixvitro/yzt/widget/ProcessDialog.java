/*
 * Wraps a non-cancelable Dialog that shows a message and a percentage. The constructor builds the
 * dialog at once. show resets the percentage text to "0%" and displays the dialog. setProgress
 * updates the text and dismisses the dialog once progress reaches exactly 100. Every dismissal is
 * forwarded to the optional OnDismissListener.
 */
package net.ixvitro.yzt.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.tools.ToolText;

/**
 * 自定义加载进圈圈圈的dialog
 */
public class ProcessDialog {
    private OnDismissListener onDismissListener;
    private Context mContext;
    private Dialog mDialog;
    private String mMessage;
    private TextView tvMessage;
    private TextView tvProcess;
    private int mProgress;

    public interface OnDismissListener{
        void loadDialogDismiss();
    }

    public ProcessDialog(Context context, String msg){
        this.mContext = context;
        this.mMessage = msg;
        // The dialog is built here, so the views are ready before any show or setProgress call.
        init(mMessage);
    }

    private void init(String msg) {
        View root = LayoutInflater.from(mContext).
                inflate(R.layout.module_base_dialog_process, null);
        tvProcess = root.findViewById(R.id.tv_progress);
        tvMessage = root.findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        mDialog=new Dialog(mContext, R.style.transparent_dialog_theme);
        // Not cancelable, so the back key does not close it; only dismiss() or setProgress(100)
        // does.
        mDialog.setCancelable(false);
        mDialog.setContentView(root);
        // Fires for every dismissal, including the automatic one at 100 percent.
        mDialog.setOnDismissListener(dialog -> {
            if (onDismissListener != null){
                onDismissListener.loadDialogDismiss();
            }
        });
    }

    public void show() {
        if (mDialog == null){
            init(mMessage);
        }
        // The text is reset to "0%" but mProgress is not, so after setProgress(40) and then show
        // the screen reads "0%" while getProgress returns 40.
        tvProcess.setText("0%");
        mDialog.show();
    }

    public void showNoProcess(){
        // Nothing in this class makes tvProcess visible again, so later show calls also omit the
        // percentage.
        tvProcess.setVisibility(View.GONE);
        show();
    }

    public void showNoProcess(String message){
        // When ToolText.isNotEmpty rejects the message, the text is set to an empty string
        // instead.
        tvMessage.setText(ToolText.isNotEmpty(message) ? message : "");
        showNoProcess();
    }

    public void setProgress(int progress){
        this.mProgress = progress;
        tvProcess.setText(progress + "%");
        // Only exactly 100 closes the dialog; setProgress(101) just shows "101%".
        if (progress == 100){
            dismiss();
        }
    }

    public int getProgress(){
        return mProgress;
    }

    public void dismiss() {
        // Dismisses only a dialog that is currently showing, so repeated calls do nothing.
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
