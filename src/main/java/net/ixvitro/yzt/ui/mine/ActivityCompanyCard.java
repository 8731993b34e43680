/*
 * Shows the signed-in user's company card, fetched from the server, and links to sharing, editing,
 * core strengths and company products. bindData calls fetchCompanyCardInfo, and a successful
 * response with code 200 is stored in mCompanyCardInfo and drawn by showCompanyCardInfo.
 * mCompanyCardInfo is shared by the fetch callback, the display method and the edit click handler,
 * and it stays null until the first successful fetch. Editing copies the card into a UserInfoBean
 * and opens ActivityEditInfo for a result. When that screen, or a login screen, returns,
 * onActivityResult fetches the card again so the view reflects the changes.
 */
package net.ixvitro.yzt.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import gdut.bsx.share2.Share2;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.UserInfoBean;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.mine.bean.CompanyCardInfo;

public class ActivityCompanyCard extends ActivityBaseBusiness {

    private FrameLayout flBack;
    private FrameLayout flShare;
    private TextView tvName;
    private TextView tvCompany;
    private TextView tvJob;
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvAdress;
    private ImageView ivHead;
    private FrameLayout flEdit;
    private RelativeLayout rlGood;
    private RelativeLayout rlProduct;

    /**
     * Holds the last card the server returned, and every field shown is read from it. While it is
     * null, the edit button does nothing.
     */
    private CompanyCardInfo mCompanyCardInfo;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_company_card;
    }

    @Override
    public void initView(Bundle extras) {
        flBack = findView(R.id.fl_back);
        flShare = findView(R.id.fl_share);
        tvName = findView(R.id.tv_name);
        tvCompany = findView(R.id.tv_company);
        tvJob = findView(R.id.tv_job);
        tvPhone = findView(R.id.tv_phone);
        tvEmail = findView(R.id.tv_email);
        tvAdress = findView(R.id.tv_adress);
        ivHead = findView(R.id.iv_head);
        flEdit = findView(R.id.fl_edit);
        rlGood = findView(R.id.rl_good);
        rlProduct = findView(R.id.rl_product);
    }

    @Override
    public void initListener() {
        ToolView.setOnClickListener(this, flBack, flShare,flEdit,rlGood,rlProduct);
    }

    @Override
    public void bindData() {
        // 获取个人名片数据
        fetchCompanyCardInfo();
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                // Hands INTENT_TO_EDIT_USER_INFO_CODE back to the caller as the result code before
                // the screen closes.
                setResult(IntentConst.INTENT_TO_EDIT_USER_INFO_CODE);
                finish();
                break;
            case R.id.fl_share:  // 分享
                // Shares the company link as plain text through the system share sheet. The link
                // is read from UserConfig under "key_link_company_url" at click time, not from the
                // fetched card.
                Share2 share2 = new Share2.Builder(ActivityCompanyCard.this)
                        // 设置分享内容的类型
                        .setContentType("text/plain")
                        .setTextContent(UserConfig.getInstance().getStringValue("key_link_company_url"))
                        .build();
                share2.shareBySystem();
                break;
            case R.id.fl_edit:
                // 编辑信息
                if (mCompanyCardInfo == null) {
                    break;
                }
                // Copies the card fields into a fresh UserInfoBean for the editor. The nickname
                // comes from UserConfig instead, because the card's data is not used for it.
                final UserInfoBean userInfo = new UserInfoBean();
                userInfo.setAvatar(mCompanyCardInfo.getAvatar());
                userInfo.setUsername(mCompanyCardInfo.getUsername());
                userInfo.setDuty(mCompanyCardInfo.getDuty());
                userInfo.setAddress(mCompanyCardInfo.getAddress());
                userInfo.setCompany_name(mCompanyCardInfo.getCompany_name());
                userInfo.setEmail(mCompanyCardInfo.getEmail());
                userInfo.setMobile(mCompanyCardInfo.getMobile());
                userInfo.setNick(UserConfig.getInstance().getNickName());
                Intent intent = new Intent(this, ActivityEditInfo.class);
                intent.putExtra(IntentConst.KEY_USER_INFO,userInfo);
                // Uses the same request code that onActivityResult checks, so coming back from the
                // editor triggers a refetch.
                navigateToActivityForResult(this, intent, IntentConst.INTENT_TO_EDIT_USER_INFO_CODE);
                break;
            case R.id.rl_good:
                // 核心优势
                navigateToActivity(this, ActivityCoreStrength.class);
                break;
            case R.id.rl_product:
                // 公司产品
                navigateToActivity(this, ActivityCompanyProduct.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches for either request code whatever the result code is, so even a cancelled edit
        // or login reloads the card.
        if(requestCode == IntentConst.REQUEST_CODE_LOGIN
                || requestCode == IntentConst.INTENT_TO_EDIT_USER_INFO_CODE) {
            bindData();
        }
    }

    private void fetchCompanyCardInfo() {
        RetrofitServiceManager.getInstance()
                .getMineService()
                .getUserCompanyCardInfo()
                .compose(ToolRx.<NetResponseWithData<CompanyCardInfo>>processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<CompanyCardInfo>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<CompanyCardInfo> netResponse) {
                        // A failed call or any code other than 200 leaves the previous card and
                        // views untouched, with no message.
                        if (isSuccess && netResponse.getCode() == 200) {
                            mCompanyCardInfo = netResponse.getData();
                            showCompanyCardInfo();
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void showCompanyCardInfo() {
        if (mCompanyCardInfo != null) {
            tvName.setText(mCompanyCardInfo.getUsername());
            tvCompany.setText(mCompanyCardInfo.getCompany_name());
            tvJob.setText(mCompanyCardInfo.getDuty());
            // Concatenating with an empty string passes setText text rather than an int, which
            // TextView would otherwise treat as a resource id if getMobile returns a number.
            tvPhone.setText("" + mCompanyCardInfo.getMobile());
            tvEmail.setText(mCompanyCardInfo.getEmail());
            tvAdress.setText(mCompanyCardInfo.getAddress());
            // The avatar is centre-cropped and then cut to a circle. user_moren shows until the
            // image loads.
            ImageLoader.getInstance().load(mCompanyCardInfo.getAvatar()).with(this).
                    transforms(new CenterCrop(), new CircleCrop()).
                    placeholder(R.drawable.user_moren).into(ivHead);
        }
    }
}
