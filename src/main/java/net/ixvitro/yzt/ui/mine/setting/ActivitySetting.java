/*
 * Settings screen that shows the size of the "image" directory, clears it on a background thread,
 * opens the about screen and logs out. Logout shows a progress dialog and sends an empty
 * RequestParams body to the mine service's logout call. On success it starts ActivityHome with a
 * logout flag, then wipes the stored token, avatar, login state, name, id and cached UserInfo
 * before finishing.
 */
package net.ixvitro.yzt.ui.mine.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitServiceManager;
import net.ixvitro.yzt.tools.ToolFile;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.tools.sputils.SharedInfo;
import net.ixvitro.yzt.ui.ActivityHome;
import net.ixvitro.yzt.ui.mine.ActivityAbout;
import net.ixvitro.yzt.ui.mine.bean.UserInfo;
import net.ixvitro.yzt.widget.ProcessDialog;

import retrofit2.Response;

public class ActivitySetting extends ActivityBaseBusiness {

	private TextView tvSize;
	private ProcessDialog mProcessDialog;

	@Override
	public int getContentViewResId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView(Bundle extras) {
		tvSize = findView(R.id.tv_size);
		((TextView) findView(R.id.tv_title_incenter)).setText("设置");

		this.mProcessDialog = new ProcessDialog(this, "");

		// The size text is set only when the directory holds data; at zero the layout's own text
		// stays.
		if (ToolFile.getDirSize(new File("image")) > 0) {
			tvSize.setText(ToolFile.formetFileSize(ToolFile.getDirSize(new File("image"))));
		}
	}

	@Override
	public void initListener() {
		ToolView.setOnClickListener(this, findView(R.id.fl_title_left), findView(R.id.rl_cache), findView(R.id.rl_about), findView(R.id.tv_logout));
	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void onViewClick(@NonNull View view) {
		switch (view.getId()) {
			case R.id.fl_title_left:
				finish();
				break;
			case R.id.rl_about:
				navigateToActivity(this, ActivityAbout.class);
				break;
			case R.id.rl_cache:
				// Deletion runs on the RxJava io scheduler so file work stays off the main thread;
				// the view update and toast go back through runOnUiThread because views may only
				// be touched on the UI thread.
				Schedulers.io().scheduleDirect(() -> {
					ToolFile.deleteFile("image");
					runOnUiThread(() -> {
						// The label is reset to a fixed 0.0M rather than measured again after the
						// delete.
						tvSize.setText("0.0M");
						ToolToast.showToast("清除成功！");
					});
				});
				break;

			case R.id.tv_logout:
				logout();
				break;
			default:
				break;
		}

	}

	private void logout() {
		// The dialog is dismissed at the top of onResponse, whatever isSuccess is.
		this.mProcessDialog.showNoProcess();

		RetrofitServiceManager.getInstance().getMineService()
				.logout(CustomRequestBody.create(new RequestParams()))
				.compose(ToolRx.processDefault(this))
				.safeSubscribe(new BaseObserver<Response<Void>>() {
					@Override
					protected void onResponse(boolean isSuccess, Response<Void> body) {
						ActivitySetting.this.mProcessDialog.dismiss();
						// On failure nothing else happens: the session data is kept and this
						// screen stays open.
						if (isSuccess) {
							ToolToast.showToast("退出登录成功！");
							Intent intent = new Intent(ActivitySetting.this, ActivityHome.class);
							intent.putExtra(IntentConst.KEY_IS_FROM_SETTING_LOGOUT, true);
							// The boolean extra under KEY_IS_FROM_SETTING_LOGOUT marks this launch
							// of ActivityHome as coming from logout; the activity is started
							// before the stored user data below is cleared.
							navigateToActivity(ActivitySetting.this, intent);

							//清除数据
							UserConfig.getInstance().setUserToken("");
							UserConfig.getInstance().setUserHeadPic("");
							UserConfig.getInstance().setUserLoginState(false);
							UserConfig.getInstance().setUserName("");
							UserConfig.getInstance().setUserId("");
							SharedInfo.getInstance().remove(UserInfo.class);
							// Finishing removes settings from the back stack after logout.
							finish();

						}
					}
				});
	}


}
