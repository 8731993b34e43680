/*
 * Screen for composing task content: the user types text and picks one image from the photo album,
 * which is previewed with rounded corners inside a removable frame. Completing needs both the text
 * and an image; they are returned to the caller in a RESULT_OK intent under key_task_content and
 * key_task_content_pic. The close icon drops the image and hides the frame, and the back button
 * finishes without setting a result.
 */
package net.ixvitro.yzt.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.BusinessCommon;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.base.BusinessMyAccount;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;

/**
 * Describe: 编辑任务内容
 */

public class ActivityEditTaskContent extends ActivityBaseBusiness {

	private EditText edtContent;
	private ImageView ivAddPic;
	private FrameLayout flPic;
	private ImageView ivPic;
	/**
	 * Set only from an album result and cleared by the close icon; null means no image, which
	 * blocks complete().
	 */
	private File mImageFile;
	private ImageView ivClose;

	@Override
	public void initView(Bundle extras) {
		((TextView) findView(R.id.tv_title_right)).setText("完成");

		edtContent = findView(R.id.edt_content);
		ivAddPic = findView(R.id.iv_add_pic);
		flPic = findView(R.id.fl_pic);
		ivPic = findView(R.id.iv_pic);
		ivClose = findView(R.id.iv_close);
	}

	@Override
	public void initListener() {
		ToolView.setOnClickListener(this, findView(R.id.tv_title_right), findView(R.id.fl_title_left), ivClose, ivAddPic);
	}

	@Override
	public int getContentViewResId() {
		return R.layout.activity_edit_task_content;
	}

	@Override
	protected void onViewClick(@NonNull View view) {
		switch (view.getId()) {
			case R.id.tv_title_right:
				complete();
				break;

			case R.id.fl_title_left:
				finish();
				break;
			case R.id.iv_add_pic:
				BusinessCommon.jumpToPhotoAlbum(this);
				break;
			case R.id.iv_close:
				// Clearing the file matters as well as hiding the frame, since complete() checks
				// mImageFile, not the frame's visibility.
				mImageFile = null;
				ToolView.hideView(flPic);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		// When permissions for request code 2 are granted, the album is opened again.
		if (requestCode == 2) {
			BusinessCommon.jumpToPhotoAlbum(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent, such as a cancelled pick, returns early and keeps the
		// current image.
		if (data == null) {
			return;
		}

		// Picked from the photo album
		if (requestCode == BusinessCommon.REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
			mImageFile = BusinessMyAccount.getImageFile(this, data.getData());
			// Only a non-null file is previewed and makes the frame visible.
			if (mImageFile != null) {

				ImageLoader.getInstance().load(mImageFile).with(this)
						.transforms(new CenterCrop(), new RoundedCorners(5)).into(ivPic);
				ToolView.setVisibility(View.VISIBLE, flPic);
			}
		}
	}


	private void complete() {
		// Text and image are both required; the text is checked through ToolText.isEmptyOrNull.
		if (ToolText.isEmptyOrNull(edtContent.getText().toString()) || mImageFile == null) {
			ToolToast.showToast("内容或图片不能为空！");
		} else {
			Intent intent = new Intent();
			intent.putExtra("key_task_content", edtContent.getText().toString());
			// The File is stored as a Serializable extra, since java.io.File implements
			// Serializable.
			intent.putExtra("key_task_content_pic", mImageFile);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
