/*
 * Edit screen for a task's promotion requirement. The title bar's right text becomes a done button
 * that checks the field and hands the text back to the caller as an activity result. The left
 * button closes the screen without a result.
 */
package net.ixvitro.yzt.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.BusinessCommon;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;

/**
 * 推广要求-编辑页面
 */
public class ActivityEditTaskRequired extends ActivityBaseBusiness {

    private EditText edtRequired;

    @Override
    public void initView(Bundle extras) {
        TextView tv_title_right = findView(R.id.tv_title_right);
        tv_title_right.setText("完成");
        edtRequired = findView(R.id.edt_required);
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, findView(R.id.tv_title_right),findView(R.id.fl_title_left));
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_edit_task_required;
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        // Leaving through fl_title_left finishes without setResult, so the caller gets
        // RESULT_CANCELED with null data and keeps its old value.
        switch (view.getId()) {
            case R.id.fl_title_left:
                this.finish();
                break;
            case R.id.tv_title_right:
                complete();
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 2: request code for opening the photo album
        if (requestCode == 2) {
            BusinessCommon.jumpToPhotoAlbum(this);
        }
    }

    /**
     * An empty entry only shows a toast and leaves the screen open; otherwise the text goes back
     * with RESULT_OK and the screen closes.
     */
    private void complete(){
        if (ToolText.isEmptyOrNull(edtRequired.getText().toString())){
            ToolToast.showToast("推广要求不能为空！");
        }else {
            Intent intent = new Intent();
            // This key must match the one ActivityPostTask reads back for
            // REQUEST_CODE_EDIT_TASK_REQUIRED.
            intent.putExtra("key_task_required",edtRequired.getText().toString());
            setResult(RESULT_OK,intent);
            this.finish();
        }
    }
}
