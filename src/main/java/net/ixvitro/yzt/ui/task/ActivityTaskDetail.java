/*
 * Read-only summary of a task built on the post form. initView fills the labels from the TaskBean
 * and loads the content picture. The submit button shows a toast and closes the screen. The extra
 * keys read here must match the ones ActivityPostTask writes.
 */
package net.ixvitro.yzt.ui.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.task.bean.TaskBean;

/**
 * 广告投放-详情页面
 */
public class ActivityTaskDetail extends ActivityBaseBusiness {
    private TextView tvName;
    private TextView tvCounts;
    private TextView tvPrice;
    private TextView tvContent;
    private TextView tvRequired;
    private TextView tvCommit;
    private ImageView ivPic;
    /**
     * Content picture taken from the extras; null when the post form had none.
     */
    private File mImageFile;

    @Override
    public void initView(Bundle extras) {
        TextView tv_title_incenter = findView(R.id.tv_title_incenter);
        tv_title_incenter.setText("详情");
        TextView tv_title_right = findView(R.id.tv_title_right);
        tv_title_right.setText("示例");

        tvName = findView(R.id.tv_name);
        tvCounts = findView(R.id.tv_task_counts);
        tvPrice = findView(R.id.tv_price);
        tvContent = findView(R.id.tv_content);
        tvRequired = findView(R.id.tv_required);
        tvCommit = findView(R.id.tv_commit);
        ivPic = findView(R.id.iv_pic);

        // The post form hands over the task and its content picture.
        if (extras != null) {
            TaskBean task = (TaskBean) extras.getSerializable("key_to_task_detail_keep_bean");
            tvName.setText(task.getName());
            // Count and price arrive as the text the user typed on the post form, so they are
            // shown unformatted.
            tvCounts.setText(task.getTotalCount());
            tvPrice.setText(task.getPrice());
            tvContent.setText(task.getContent());
            tvRequired.setText(task.getRequired());
            mImageFile = (File) extras.getSerializable("key_task_content_pic");
            if (mImageFile != null) {
                // The picture is shown through the CenterCrop and RoundedCorners transformations;
                // nothing is loaded when no file came along.
                ImageLoader.getInstance().load(mImageFile).with(this)
                        .transforms(new CenterCrop(), new RoundedCorners(5)).into(ivPic);
            }
        }
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this,findView(R.id.tv_title_right),findView(R.id.fl_title_left),
                ivPic,tvCommit);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fl_title_left:
                this.finish();
                break;
            // The right title text reads 示例 (example) and only shows a toast.
            case R.id.tv_title_right:
                ToolToast.showToast("示例");
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    /**
     * 提交审核
     */
    private void commit(){
        // Submitting only shows a toast and closes this screen; nothing in this method sends the
        // task anywhere.
        ToolToast.showToast("提交审核");
        this.finish();
    }
}
