/*
 * Two-grid picker for a task's target industries: the top grid holds picked items, the bottom grid
 * the rest, and tapping an item moves it to the other grid. A pseudo-entry named 全行业 with id 0
 * stands for all industries and is kept exclusive: picking it sends every picked item down, and
 * picking any specific industry sends 全行业 down. Earlier picks come in through the extras; without
 * them the picked grid starts with only 全行业. The title's back button returns the picked list as
 * the result.
 */
package net.ixvitro.yzt.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.BusinessCommon;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.tools.ToolList;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.task.adapter.AdapterTaskIndustry;
import net.ixvitro.yzt.ui.task.bean.IndustryBean;

/**
 * Describe:  编辑任务投放行业
 */

public class ActivityEditTaskIndustry extends ActivityBaseBusiness {

	private RecyclerView rvPicker;
	private RecyclerView rvOther;
	private AdapterTaskIndustry mPickerAdapter, mOtherAdapter;
	private boolean mIsAllPicked;//是否已经全行业
	/**
	 * Filled from the extras in initView and handed to the picked adapter in initAdapter; null
	 * when no extras are given.
	 */
	private List<IndustryBean> mPickerIndustries;//已经选择任务行业

	@Override
	public void initView(@Nullable Bundle extras) {
		((TextView) findView(R.id.tv_title_incenter)).setText("投放行业");

		rvPicker = findView(R.id.rv_picker);
		rvOther = findView(R.id.rv_other);

		if (extras != null) {
			// The earlier picks come from the caller's extras, under the same key used for the
			// result.
			mPickerIndustries = extras.getParcelableArrayList("key_task_industry");
		}
	}

	@Override
	public void initListener() {
		ToolView.setOnClickListener(this, findView(R.id.fl_title_left));

		// Both adapters are used here, so initAdapter must already have run.
		mPickerAdapter.setOnItemClickListener((v, position) -> {
			onItemClickDo(true, v, position);
		});

		mOtherAdapter.setOnItemClickListener((v, position) -> {
			onItemClickDo(false, v, position);

		});
	}

	@Override
	public void initAdapter() {
		mPickerAdapter = new AdapterTaskIndustry(this);
		rvPicker.setLayoutManager(new GridLayoutManager(this, 3));

		// With no earlier picks, the picked grid starts with the 全行业 entry alone.
		if (ToolList.isNotEmpty(mPickerIndustries)) {
			mPickerAdapter.setList(mPickerIndustries);
		} else {
			addAllIndustry(mPickerAdapter);
		}

		rvPicker.setAdapter(mPickerAdapter);

		mOtherAdapter = new AdapterTaskIndustry(this);
		rvOther.setLayoutManager(new GridLayoutManager(this, 3));

		// The other grid always starts with the twelve fixed industries, whatever was picked
		// before.
		mOtherAdapter.setList(getOtherIndustriesList());

		rvOther.setAdapter(mOtherAdapter);
	}

	@Override
	public int getContentViewResId() {
		return R.layout.activity_edit_task_industry;
	}

	@Override
	protected void onViewClick(@NonNull View view) {
		switch (view.getId()) {
			// The back button saves rather than cancels: it returns the current picks with
			// RESULT_OK.
			case R.id.fl_title_left:
				complete();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		// Granting request code 2 opens the photo album, as in the content screen.
		if (requestCode == 2) {
			BusinessCommon.jumpToPhotoAlbum(this);
		}
	}

	private void complete() {
		Intent intent = new Intent();
		// putParcelableArrayListExtra takes an ArrayList, so the adapter's list is cast; it may be
		// empty if 全行业 was tapped out of the picked grid.
		intent.putParcelableArrayListExtra("key_task_industry",
				(ArrayList) mPickerAdapter.getList());
		setResult(RESULT_OK, intent);
		finish();
	}


	/**
	 * Moves the tapped item between grids while keeping 全行业 exclusive. Example: picked is [全行业]
	 * and the user taps 医疗业 below; it is added to the end of picked, giving [全行业, 医疗业], then 全行业
	 * at index 0 moves to the front of the other grid, leaving picked as [医疗业].
	 */
	private void onItemClickDo(boolean isPicker, View v, int position) {
		if (isPicker) {

			if (((IndustryBean) mPickerAdapter.getList().get(position)).getName().equals("全行业")) {

				// 全行业 always returns to the front of the other grid.
				mOtherAdapter.getList().add(0, mPickerAdapter.getList().get(position));
				mOtherAdapter.notifyItemInserted(0);

				// The item is read and added before it is removed, because removing first would
				// shift the list and change what position points to.
				mPickerAdapter.getList().remove(position);
				mPickerAdapter.notifyItemRemoved(position);

			} else {
				mOtherAdapter.getList().add(mPickerAdapter.getList().get(position));
				mOtherAdapter.notifyItemInserted(mOtherAdapter.getList().size() - 1);

				mPickerAdapter.getList().remove(position);
				mPickerAdapter.notifyItemRemoved(position);
			}

		} else {

			if (((IndustryBean) mOtherAdapter.getList().get(position)).getName().equals("全行业")) {

				// The tapped entry is dropped and a new one is built by addAllIndustry; every
				// picked item must join the other grid first, because addAllIndustry then replaces
				// the picked list.
				mOtherAdapter.getList().remove(position);
				mOtherAdapter.addAll(mPickerAdapter.getList());
				mOtherAdapter.notifyDataSetChanged();
				addAllIndustry(mPickerAdapter);

			} else {

				mPickerAdapter.getList().add(mOtherAdapter.getList().get(position));
				mPickerAdapter.notifyItemInserted(mPickerAdapter.getList().size() - 1);

				mOtherAdapter.getList().remove(position);
				mOtherAdapter.notifyItemRemoved(position);

				// Only index 0 is checked, the place where addAllIndustry puts 全行业.
				if (ToolList.isNotEmpty(mPickerAdapter.getList()) && ((IndustryBean) mPickerAdapter.getList().get(0)).getName().equals("全行业")) {

					mOtherAdapter.getList().add(0, mPickerAdapter.getList().get(0));
					mOtherAdapter.notifyItemInserted(0);

					mPickerAdapter.getList().remove(0);
					mPickerAdapter.notifyItemRemoved(0);
				}

			}

		}


	}

	/**
	 * Replaces the adapter's list with a new one holding only a 全行业 bean with id 0.
	 */
	private void addAllIndustry(AdapterTaskIndustry adapter) {
		List<IndustryBean> allIndustries = new ArrayList<>();

		IndustryBean allIndustry = new IndustryBean();
		allIndustry.setId(0);
		allIndustry.setName("全行业");
		allIndustries.add(allIndustry);

		adapter.setList(allIndustries);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the twelve named industries in a fixed order; only their names are set, unlike 全行业,
	 * which also gets id 0.
	 */
	private List<IndustryBean> getOtherIndustriesList() {
		List<IndustryBean> industryBeans = new ArrayList<>();

		IndustryBean finance = new IndustryBean();
		finance.setName("金融保险");
		industryBeans.add(finance);

		IndustryBean medical = new IndustryBean();
		medical.setName("医疗业");
		industryBeans.add(medical);

		IndustryBean service = new IndustryBean();
		service.setName("服务业");
		industryBeans.add(service);

		IndustryBean internet = new IndustryBean();
		internet.setName("互联网/计算机");
		industryBeans.add(internet);

		IndustryBean retail = new IndustryBean();
		retail.setName("零售/租赁");
		industryBeans.add(retail);

		IndustryBean realEstate = new IndustryBean();
		realEstate.setName("房产");
		industryBeans.add(realEstate);

		IndustryBean decoration = new IndustryBean();
		decoration.setName("装修建材");
		industryBeans.add(decoration);

		IndustryBean manufacturing = new IndustryBean();
		manufacturing.setName("重工/制造业");
		industryBeans.add(manufacturing);

		IndustryBean telecom = new IndustryBean();
		telecom.setName("通信/电子/电信");
		industryBeans.add(telecom);

		IndustryBean advertising = new IndustryBean();
		advertising.setName("广告/市场");
		industryBeans.add(advertising);

		IndustryBean energy = new IndustryBean();
		energy.setName("能源/矿业/环保");
		industryBeans.add(energy);

		IndustryBean otherIndustry = new IndustryBean();
		otherIndustry.setName("其它行业");
		industryBeans.add(otherIndustry);


		return industryBeans;
	}

}
