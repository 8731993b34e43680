/*
 * Shows the signed-in user's profile page: name, company line, membership level, collect, follow
 * and fan counts, and a round avatar. bindData fetches the user info for the user id held in
 * UserConfig, stores it in mUserInfo and draws it through showUserInfo. The fetch runs again when
 * the fragment is shown after being hidden, and when child screens launched with certain request
 * codes return. onViewClick routes the registered rows to other activities or toasts. It passes
 * mUserInfo to the edit-info and VIP screens, so those two open only after a fetch has succeeded.
 */
package net.ixvitro.yzt.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.mine.bean.UserInfoBean;
import net.ixvitro.yzt.api.mine.request.UserInfoRequestParams;
import net.ixvitro.yzt.common.base.ActivityRx;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.mine.setting.ActivitySetting;

public class FragmentMine extends FragmentBaseBusiness {

    private ImageView ivHead;
    private TextView tvName, tvDesc, tvVip, tvCollect, tvFollow, tvFan;
    /**
     * Data from the last response with code 0; null until then, which keeps the edit-info and VIP
     * rows inert.
     */
    private UserInfoBean mUserInfo;

    @Override
    public void initView(Bundle extras) {
        ivHead = findView(R.id.iv_head);
        tvName = findView(R.id.tv_name);
        tvDesc = findView(R.id.tv_dec);
        tvVip = findView(R.id.tv_vip);
        tvCollect = findView(R.id.tv_collect_total);
        tvFollow = findView(R.id.tv_follow_total);
        tvFan = findView(R.id.tv_fans_total);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initListener() {
        // The rows registered here are the ones that onViewClick switches on by view id.
        ToolView.setOnClickListener(this,
                findView(R.id.rl_info),
                findView(R.id.rl_ad),//广告模版
                findView(R.id.rl_company),
                findView(R.id.rl_wallet),
                findView(R.id.rl_vip),
                findView(R.id.rl_check),
                findView(R.id.rl_phone),
                findView(R.id.rl_setting),
                findView(R.id.ll_collect),
                findView(R.id.ll_follow),
                findView(R.id.ll_fans)
        );
    }

    @Override
    public void bindData() {
        fetchUserInfo();
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.rl_info:
                // The edit-info and VIP screens need the fetched profile as an extra, so a tap
                // before the first successful fetch does nothing.
                if (mUserInfo != null) {
                    Intent intent = new Intent(getActivity(), ActivityEditInfo.class);
                    intent.putExtra("key_user_info", mUserInfo);
                    // onActivityResult answers request code 107 by refetching, so edits made there
                    // show on return.
                    navigateToActivityForResult(getActivity(), intent, 107);
                }
                break;
            case R.id.rl_company:
                // Uses the same code 107 as edit-info, so returning from the company card also
                // refreshes the profile.
                navigateToActivityForResult(getActivity(), ActivityCompanyCard.class, 107);
                break;
            case R.id.rl_wallet:
                ToolToast.showToast("我的钱包");
                break;
            case R.id.rl_check:
                ToolToast.showToast("认证中心");
                break;
            case R.id.rl_phone:
                navigateToActivity(getActivity(), ActivityCooperationPhone.class);
                break;
            case R.id.rl_setting:
                // Request code 0 is not in onActivityResult's set, so returning from settings does
                // not refetch.
                navigateToActivityForResult(getActivity(), ActivitySetting.class, 0);
                break;
            case R.id.rl_ad:
                navigateToActivity(getActivity(), ActivityAdTemplate.class);
                break;//广告模版
            case R.id.ll_collect:
                break;
            case R.id.ll_follow:
                break;
            case R.id.ll_fans:
                break;
            case R.id.rl_vip:
                if (mUserInfo != null) {
                    Intent intent = new Intent(getActivity(), ActivityVipLevelUp.class);
                    intent.putExtra("key_user_info", mUserInfo);
                    navigateToActivityForResult(getActivity(), intent, 108);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches for these codes whatever the resultCode is, so a cancelled child screen still
        // triggers a network call.
        if (requestCode == 105 || requestCode == 107 || requestCode == 108) {
            bindData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches each time a hide/show transaction reveals this fragment again, so counts
        // changed elsewhere show up.
        if (!hidden) {
            bindData();
        }
    }

    private void fetchUserInfo() {
        // Wraps the user-id params in a request body and applies ToolRx.processDefault with the
        // host activity. That host must be an ActivityRx, or the cast throws ClassCastException.
        RetrofitServiceManager.getInstance().getMineService()
                .getUserInfo(CustomRequestBody.create(creatUserInfoParams()))
                .compose(ToolRx.processDefault((ActivityRx) getActivity()))
                .safeSubscribe(new BaseObserver<NetResponseWithData<UserInfoBean>>() {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<UserInfoBean> netResponse) {
                        // isSuccess false means the call itself failed, and nothing changes on
                        // screen. A response code other than 0 shows the server message and opens
                        // the login screen.
                        if (isSuccess) {
                            if (netResponse.getCode() == 0) {
                                mUserInfo = netResponse.getData();
                                showUserInfo();
                            } else {
                                ToolToast.showToast(netResponse.getMessage());
                                navigateToActivity(getActivity(), ActivityLogin.class);
                            }
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void showUserInfo() {
        // Besides filling the views, this stores the nickname in UserConfig. A missing company
        // info or level info shows a fixed placeholder text in its place.
        if (mUserInfo != null) {
            UserConfig.getInstance().setNickName(mUserInfo.getNick());
            tvName.setText(mUserInfo.getNick());
            tvDesc.setText(mUserInfo.getCompany_info() != null ? mUserInfo.getCompany_info().getCompany_name() : "你可以绑定您的企业");
            // Counts become text by concatenation with an empty string, so a count of 12 shows as
            // "12".
            tvCollect.setText(mUserInfo.getCollect_cnt() + "");
            tvFollow.setText(mUserInfo.getFollow_cnt() + "");
            tvFan.setText(mUserInfo.getBe_follow_cnt() + "");
            tvVip.setText(mUserInfo.getLevel_info() != null ? mUserInfo.getLevel_info().getName() : "注册会员");
            // 加载头像
            ImageLoader.getInstance().load(mUserInfo.getAvatar())
                    .with(this)
                    .transforms(new CenterCrop(), new CircleCrop())
                    .placeholder(R.drawable.user_moren)
                    .into(ivHead);
        }
    }

    /**
     * Only the user id is sent, and it is taken from UserConfig at call time.
     */
    private UserInfoRequestParams creatUserInfoParams() {
        UserInfoRequestParams requestParams = new UserInfoRequestParams();
        requestParams.setUserId(UserConfig.getInstance().getUserId());
        return requestParams;
    }
}
