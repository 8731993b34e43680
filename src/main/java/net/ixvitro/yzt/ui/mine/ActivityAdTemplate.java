/*
 * Lets the user edit advertisement templates across three tabs, each backed by a fragment that
 * stays added and is shown or hidden instead of replaced. Through EventBus, the fragments send
 * AddNewAdEvent changes, which build up in mAdList. Save either sends that list to the server or
 * simply finishes when it is empty. For images, a CropRequiedEvent first stores the target size
 * and context. A later camera or gallery result then starts a crop into a temporary file, and its
 * completion is posted back as a CropFinishEvent. The activity is registered with EventBus from
 * onCreate until onDestroy.
 */
package net.ixvitro.yzt.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.network.AdTemplateService;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.PhotoUtil;
import net.ixvitro.yzt.tools.ToolArith;
import net.ixvitro.yzt.tools.ToolDisplay;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.UriUtils;
import net.ixvitro.yzt.tools.toolstatusbar.ToolStatusbar;
import net.ixvitro.yzt.ui.mine.bean.AdType;
import net.ixvitro.yzt.ui.mine.bean.AddNewAdEvent;
import net.ixvitro.yzt.ui.mine.bean.CropFinishEvent;
import net.ixvitro.yzt.ui.mine.bean.CropRequiedEvent;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 移动广告
 */
public class ActivityAdTemplate extends ActivityBaseBusiness {

    private LinearLayout mTabContainer;
    private TextView mTabLeftText;
    private TextView mTabMidText;
    private TextView mTabRightText;
    private Fragment mCurrentFragment;
    /**
     * Starts at 0, which matches no tab id, so the first selectTab always performs a switch.
     */
    private int mCurrentTabId;
    /**
     * Holds the ads changed since the screen opened; the whole list is sent in one request on
     * save.
     */
    private List<EditTemplatesParam.AdBean> mAdList = new ArrayList<>();
    /**
     * Overwritten by each photoCrop call, so a crop result always refers to the most recently
     * started crop.
     */
    private File cropFile;
    /**
     * These four fields come from the last CropRequiedEvent and stay in place until a crop result
     * is posted back with them.
     */
    private int mRequiredWidth;
    private int mRequiredHeight;
    private AdType mAdType;
    private Object mObj;

    @Override
    public void initView(Bundle extras) {
        ToolStatusbar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_FFEA2525));
        findView(R.id.fl_title_left).setOnClickListener(this);
        mTabContainer = findView(R.id.tab_container);
        mTabLeftText = findView(R.id.text_tab_left);
        mTabMidText = findView(R.id.text_tab_mid);
        mTabRightText = findView(R.id.text_tab_right);
        // The left tab is always selected first. With extras, a flag of 1 switches to the middle
        // tab; any other value, including the default 0 for a missing key, reselects the
        // already-current left tab.
        selectTab(R.id.text_tab_left);
        if(extras != null){
            int flag = extras.getInt(IntentConst.KEY_TO_AD_TOP_OR_BOT);
            if(flag == 1) {
                selectTab(mTabMidText.getId());
            }else{
                selectTab(mTabLeftText.getId());
            }
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_ad_template;
    }

    @Override
    public void initListener() {
        mTabLeftText.setOnClickListener(this);
        mTabMidText.setOnClickListener(this);
        mTabRightText.setOnClickListener(this);
        findView(R.id.text_save).setOnClickListener(this);
    }

    @Override
    protected void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.fl_title_left:
                finish();
                break;
            case R.id.text_save:
                save();
                break;
            case R.id.text_tab_left:
            case R.id.text_tab_mid:
            case R.id.text_tab_right:
                selectTab(v.getId());
                break;
            default:
                break;
        }
    }

    private void save() {
        // With no changes nothing is sent, but the same result code as a successful save is still
        // set before finishing.
        if(!mAdList.isEmpty()) {
            editTemplatesHttp();
        }else{
            setResult(IntentConst.REQUEST_CODE_TO_AD);
            finish();
        }

    }

    private final void selectTab(int id) {
        // The tab highlight is updated only when switchFragment reports success.
        if (switchFragment(id)) {
            onTabSelected(id);
        }
    }

    /**
     * Returns false only when no fragment exists for id or the found fragment is already current.
     * Asking for the tab that is already current returns true without touching any fragment.
     */
    private final boolean switchFragment(int id) {
        boolean result = true;
        if (mCurrentTabId != id) {
            FragmentManager manager = getSupportFragmentManager();
            // Looking up by tag first reuses fragments the fragment manager has restored, instead
            // of adding duplicates.
            Fragment fragment = manager.findFragmentByTag(getFragmentTag(id));
            if (fragment == null) {
                fragment = createFragment(id);
            }
            if (fragment != null && fragment != mCurrentFragment) {
                FragmentTransaction transaction = manager.beginTransaction();
                if (!fragment.isAdded()) {
                    if (mCurrentFragment == null) {
                        // commitAllowingStateLoss also works after state has been saved, at the
                        // cost that such a change may not survive a restore.
                        transaction.add(R.id.container, fragment, getFragmentTag(id)).commitAllowingStateLoss();
                    } else {
                        // The previous tab is hidden, not removed, so every visited tab keeps its
                        // fragment and its state.
                        transaction.add(R.id.container, fragment, getFragmentTag(id))
                                .hide(mCurrentFragment).commitAllowingStateLoss();
                    }
                } else if (mCurrentFragment == null) {
                    // A recreated activity finds its tabs restored before any is current.
                    transaction.show(fragment).commitAllowingStateLoss();
                } else {
                    transaction.show(fragment).hide(mCurrentFragment).commitAllowingStateLoss();
                }
                mCurrentFragment = fragment;
                mCurrentTabId = id;
            } else {
                result = false;
            }
        }
        return result;
    }


    private void onTabSelected(int id) {
        // Only TextView children are touched, so other views in the container keep their selected
        // state.
        int childCount = mTabContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = mTabContainer.getChildAt(i);
            if (v instanceof TextView) {
                v.setSelected(v.getId() == id);
            }
        }
    }


    private Fragment createFragment(int id) {
        FragmentBaseBusiness fragment = null;
        // Unknown ids return null, which switchFragment treats as a failed switch.
        switch (id) {
            case R.id.text_tab_left:
                fragment = new FragmentAdTemplateLeft();
                break;
            case R.id.text_tab_mid:
                fragment = new FragmentAdTemplateMid();
                break;
            case R.id.text_tab_right:
                fragment = new FragmentAdTemplateRight();
                break;
            default:
                break;
        }
        return fragment;
    }

    private String getFragmentTag(int resId) {
        // With a tab id of 7, for example, the tag is "ActivityAdTemplate7"; the tag is unique for
        // each tab and the same across recreation.
        return getClass().getSimpleName() + resId;
    }


    private void editTemplatesHttp() {
        EditTemplatesParam param = new EditTemplatesParam();
        param.setAd(mAdList);
        RetrofitManager.getInstance()
                .createService(AdTemplateService.class)
                .editTemplates(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emptyResponse -> {
                    // Response codes 200 and 0 both count as success. On failure the server
                    // message is shown and mAdList is kept, so the user can save again.
                    if (emptyResponse.code == 200 || emptyResponse.code == 0) {
                        setResult(IntentConst.REQUEST_CODE_TO_AD);
                        finish();
                        ToolToast.showToast("添加广告成功");
                    } else {
                        ToolToast.showToast(emptyResponse.message);
                    }
                }, throwable -> {
                    // Network or parsing failures leave the activity open with the list unchanged.
                    ToolToast.showToast("添加广告失败");
                });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addOrRemoveAd(AddNewAdEvent event){
        // ADD first removes an entry equal to the ad (by AdBean's equals) and then appends it. The
        // list therefore never holds duplicates, and the newest object moves to the end.
        if(event.flag == AddNewAdEvent.FLAG.ADD){
            if(mAdList.contains(event.ad)){
                mAdList.remove(event.ad);
            }
            mAdList.add(event.ad);
        }else if(event.flag == AddNewAdEvent.FLAG.REMOVE){
            // REMOVE deletes the first equal entry; an ad not in the list causes no change.
            mAdList.remove(event.ad);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to come before any fragment posts events, and it pairs with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropRequired(CropRequiedEvent event){
        // These values are read later by onActivityResult and photoCrop, so this event must arrive
        // before the camera or gallery result.
        mRequiredWidth = event.requiedWidth;
        mRequiredHeight = event.requiedHeight;
        mAdType = event.type;
        mObj = event.object;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored here, but every result still reaches super.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case Crop.REQUEST_CROP:
                    // The crop's output file is sent back with the type and object stored from the
                    // CropRequiedEvent, so subscribers can tell which slot it belongs to.
                    CropFinishEvent finishEvent = new CropFinishEvent();
                    finishEvent.cropFile = cropFile;
                    finishEvent.type = mAdType;
                    finishEvent.object = mObj;
                    EventBus.getDefault().post(finishEvent);
                    break;
                case FragmentAdContentBase.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE://拍照
                    if (resultCode == RESULT_OK) {
                        // The camera path comes from PhotoUtil with false, the gallery path with
                        // true, and both feed the same crop.
                        String photoPath = PhotoUtil.getInstance().getPhotoPath(data, false, this);
                        photoCrop(photoPath, mRequiredWidth, mRequiredHeight);
                    }
                    break;
                case FragmentAdContentBase.PICK_ACTIVITY_REQUEST_CODE://选图

                    // A gallery result without a data intent has no picture to read, so it is
                    // skipped.
                    if (data == null || resultCode != RESULT_OK) {
                        break;
                    }
                    String path = PhotoUtil.getInstance().getPhotoPath(data, true, this);
                    photoCrop(path,  mRequiredWidth, mRequiredHeight);
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 截取图片
     */
    private void photoCrop(String path, int requiredWidth, int requiredHeight) {
        // Each crop gets a new file named by the current time in milliseconds, for example
        // /temp/1000.jpg under external storage; missing parent folders are created first.
        cropFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!cropFile.getParentFile().exists()) {
            cropFile.getParentFile().mkdirs();
        }
        Uri destinationUri;
        Uri sourceUri;
        // From API 23 the URIs come from UriUtils.file2Uri; on API 22 and below plain file URIs
        // are used.
        if (Build.VERSION.SDK_INT > 22) {
            destinationUri = UriUtils.file2Uri(this, cropFile);
            sourceUri = UriUtils.file2Uri(this, new File(path));
        } else {
            destinationUri = Uri.fromFile(cropFile);
            sourceUri = Uri.fromFile(new File(path));
        }
        // withAspect locks the crop box to the required ratio and withMaxSize caps the output at
        // those dimensions, so 640x320 gives a 2:1 crop no larger than 640x320. The result arrives
        // in onActivityResult as Crop.REQUEST_CROP.
        Crop.of(sourceUri, destinationUri)
                .withAspect(requiredWidth, requiredHeight)
                .withMaxSize(requiredWidth, requiredHeight)
                .start(this);
    }

    private int calculateWidth(int requiredWidth) {
        // Clamps the width to the screen: a 720-wide screen with a required width of 1080 gives
        // 720, while a required width of 500 stays 500.
        return ToolDisplay.getScreenWidth(this) < requiredWidth ? ToolDisplay.getScreenWidth(this) : requiredWidth;
    }


    private int calculateHeight(int requiredWidth, int requiredHeight) {
        // Matches calculateWidth. Only when the screen is narrower than requiredWidth is the
        // height recomputed, through ToolArith, from the ratio of screen width to required width.
        // Otherwise requiredHeight is returned unchanged.
        return ToolDisplay.getScreenWidth(this) < requiredWidth ?
                (int) ToolArith.mul(requiredHeight, ToolArith.div(ToolDisplay.getScreenWidth(this), requiredWidth))
                : requiredHeight;
    }

}
