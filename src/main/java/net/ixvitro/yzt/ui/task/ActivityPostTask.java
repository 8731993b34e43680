/*
 * Form for placing a promotion task. Content, requirement and industry are edited in separate
 * screens started for result, and onActivityResult copies each returned value into its label;
 * content and requirement also go into the shared TaskBean created in bindData. The audience
 * picker popup shows or hides the industry row. next() validates the form in a fixed order, fills
 * the remaining bean fields and opens ActivityTaskDetail with the bean and the content picture.
 * bindData must have run before any result arrives, because the result handlers write into
 * mTaskBean.
 */
package net.ixvitro.yzt.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolNumber;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.task.bean.IndustryBean;
import net.ixvitro.yzt.ui.task.bean.TaskBean;
import net.ixvitro.yzt.ui.task.dialog.TaskPeoplePickerPopWin;

/**
 * 推广投放页面
 */
public class ActivityPostTask extends ActivityBaseBusiness {
    private EditText edtName;
    private EditText edtCounts;
    private EditText edtPrice;
    private TextView tvContent;
    private TextView tvRequire;
    private TextView tvLocation;
    private TextView tvPeople;
    private TextView tvNext;
    private RelativeLayout rlIndustry;
    private TextView tvIndustry;

    /**
     * Collects the task across screens: content and requirement are set as their editors return,
     * while name, price and count are set only when next() passes.
     */
    private TaskBean mTaskBean;
    private String mSelectPeople;  //选择的用户群体
    /**
     * Null until the industry editor returns a list; it is also sent to that editor when it is
     * opened.
     */
    private List<IndustryBean> mPickerIndustries;  //选择的行业
    /**
     * Picture returned by the content editor; it is replaced on every content result, even by
     * null.
     */
    private File mContentImgFile; //推广图片本地文件

    @Override
    public void initView(Bundle extras) {
        TextView tv_title_incenter = findView(R.id.tv_title_incenter);
        tv_title_incenter.setText("广告投放");

        edtName = findView(R.id.edt_name);
        edtCounts = findView(R.id.edt_counts);
        edtPrice = findView(R.id.edt_price);
        tvContent = findView(R.id.tv_content);
        tvRequire = findView(R.id.tv_require);
        tvLocation = findView(R.id.tv_location);
        tvPeople = findView(R.id.tv_people);
        tvNext = findView(R.id.tv_next);
        rlIndustry = findView(R.id.rl_industry);
        tvIndustry = findView(R.id.tv_industry);
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this,findView(R.id.fl_title_left),tvContent,tvRequire,tvLocation
        ,tvNext,tvPeople,rlIndustry);
    }

    @Override
    public void bindData() {
        mTaskBean = new TaskBean();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_post_task;
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fl_title_left:
                this.finish();
                break;
            case R.id.tv_content:
                // The request codes must match the branches in onActivityResult, since each code
                // decides which extra key is read back.
                navigateToActivityForResult(this,ActivityEditTaskContent.class,IntentConst.REQUEST_CODE_EDIT_TASK_CONTENT);
                break;
            case R.id.tv_require:
                navigateToActivityForResult(this,ActivityEditTaskRequired.class,IntentConst.REQUEST_CODE_EDIT_TASK_REQUIRED);
                break;
            case R.id.tv_next:
                next();
                break;
            case R.id.tv_people:
                showPeoplePicker();
                break;
            case R.id.rl_industry:
                // The current industry list, which may still be null, goes out under the same key
                // the editor's result is read from.
                Intent intent = new Intent(this,ActivityEditTaskIndustry.class);
                intent.putParcelableArrayListExtra("key_task_industry", (ArrayList<? extends Parcelable>) mPickerIndustries);
                navigateToActivityForResult(this,intent,IntentConst.REQUEST_CODE_EDIT_TASK_INDUSTRY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without setResult delivers null data, so nothing here changes.
        if (data == null) return;
        if (requestCode == IntentConst.REQUEST_CODE_EDIT_TASK_CONTENT
                && resultCode == RESULT_OK) {
            String content = data.getStringExtra("key_task_content");
            File contentImg = (File) data.getSerializableExtra("key_task_content_pic");
            if (ToolText.isNotEmpty(content)){
                tvContent.setText(content);
                mTaskBean.setContent(content);
            }
            // The picture is stored unconditionally, so a content result without one clears an
            // earlier picture. An empty text, by contrast, leaves the earlier label and bean value
            // in place.
            mContentImgFile = contentImg;
        }else if (requestCode == IntentConst.REQUEST_CODE_EDIT_TASK_REQUIRED
                && resultCode == RESULT_OK){
            String required = data.getStringExtra("key_task_required");
            if (ToolText.isNotEmpty(required)){
                tvRequire.setText(required);
                mTaskBean.setRequired(required);
            }
        }else if (requestCode == IntentConst.REQUEST_CODE_EDIT_TASK_LOCATION
                && resultCode == RESULT_OK){
            data.getParcelableArrayListExtra("key_task_location");
        }else if (requestCode == IntentConst.REQUEST_CODE_EDIT_TASK_INDUSTRY
                && resultCode == RESULT_OK){
            // The returned list replaces the previous choice, but only the first industry's name
            // is shown. An empty list leaves the label text as it was.
            mPickerIndustries = data.getParcelableArrayListExtra("key_task_industry");
            if (ToolList.isNotEmpty(mPickerIndustries)){
                tvIndustry.setText(mPickerIndustries.get(0).getName());
            }
        }
    }

    /**
     * 开启"任务详情"页面
     */
    private void next(){
        // Checks run in this order and stop at the first failure with its toast. The content and
        // requirement checks read the labels, which only change when a non-empty value comes back.
        if (ToolText.isEmptyOrNull(edtName.getText().toString())){
            ToolToast.showToast("任务名称不能为空！");
        }else if (ToolText.isEmptyOrNull(tvContent.getText().toString())){
            ToolToast.showToast("推广内容不能为空！");
        }else if (ToolText.isEmptyOrNull(tvRequire.getText().toString())){
            ToolToast.showToast("推广要求不能为空！");
        }else if (ToolText.isEmptyOrNull(edtCounts.getText().toString())){
            ToolToast.showToast("任务数量不能为空！");
        }else if (ToolText.isEmptyOrNull(edtPrice.getText().toString())){
            ToolToast.showToast("任务奖励不能为空！");
        }else if (ToolNumber.toInt(edtCounts.getText().toString()) * ToolNumber.toInt(edtPrice.getText().toString()) < 200){
            ToolToast.showToast("任务奖励需大于200元！");
        }else {
            // Content and requirement were stored in the bean when their editors returned. Only
            // name, price and count are copied here, kept as text; the content picture goes along.
            mTaskBean.setName(edtName.getText().toString());
            mTaskBean.setPrice(edtPrice.getText().toString());
            mTaskBean.setTotalCount(edtCounts.getText().toString());
            Intent intent = new Intent(this,ActivityTaskDetail.class);
            intent.putExtra("key_to_task_detail_keep_bean",mTaskBean);
            intent.putExtra("key_task_content_pic",mContentImgFile);
            navigateToActivity(this,intent);
        }
    }

    /**
     * 显示"用户群体"选择弹窗
     */
    private void showPeoplePicker() {
        // The callback stores and shows the chosen audience. Only enterprise users (企业用户, compared
        // ignoring case) reveal the industry row; hiding the row leaves mPickerIndustries as it
        // was.
        TaskPeoplePickerPopWin taskPeoplePickerPopWin = new TaskPeoplePickerPopWin.Builder(this, selectPeople -> {
            mSelectPeople = selectPeople;
            tvPeople.setText(mSelectPeople);
            if (ToolText.equalsIgnoreCase(mSelectPeople,"企业用户")){
                ToolView.setVisibility(View.VISIBLE,rlIndustry);
            }else {
                ToolView.hideView(rlIndustry);
            }
        }).build();
        taskPeoplePickerPopWin.showPopWin(this);
    }
}
