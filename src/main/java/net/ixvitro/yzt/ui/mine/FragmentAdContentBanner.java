/*
 * Edits one banner slide of a micro page: its picture, the action taken when it is tapped, and
 * whether the slide is shown. initView reads a position and an AdBean from the extras, and
 * bindView copies that bean into the widgets. Listeners, popups and text watchers then write each
 * edit back into mEditAdParam and call notifyAddNewAd. Pictures taken or picked arrive as a
 * CropFinishEvent, are uploaded, and come back through uploadSuccess or uploadSuccessOther; a
 * picture from the general material screen comes back through onActivityResult. mLinkType,
 * mLinkUrl, mIsSlide and mPgnUrl keep edits made before any bean exists, so that those callbacks
 * can fill a new bean.
 */
package net.ixvitro.yzt.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.ui.mine.bean.AdType;
import net.ixvitro.yzt.ui.mine.bean.CropFinishEvent;
import net.ixvitro.yzt.ui.mine.bean.EditTemplatesParam;
import net.ixvitro.yzt.widget.BasePopupWindow;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 编辑微页面/广告  banner(幻灯片)
 */
public class FragmentAdContentBanner extends FragmentAdContentBase {

    // 1 跳转链接   2 拨打电话   4 展示海报   5 展示二维码
    private int mLinkType = 1;
    /**
     * Shows the label of the current link type; tapping it, or the image_link_type icon, opens the
     * link type popup.
     */
    private TextView mLinkTypeText;


    /**
     * Visible only together with the poster image, that is for link types 4 and 5.
     */
    private TextView mPicSizeText;

    private TextView mLinkText;
    /**
     * Acts as a checkbox through its selected state. Selecting it replaces the link with the
     * company URL stored in UserConfig, and clearing it empties the link.
     */
    private TextView mLinkCb;

    /**
     * Visible only for link type 2. Its own watcher writes the number into the bean's settings.
     */
    private EditText mPhoneEdit;

    // 1 显示  0 隐藏
    private int mIsSlide = 1;
    /**
     * Its change listener copies the checked state into mIsSlide and into the bean.
     */
    private Switch mSwitch;

    /**
     * The three popups are rebuilt each time they are opened, and onDestroy dismisses any that are
     * still showing.
     */
    private BasePopupWindow mLinkTypePopup;

    /**
     * Starts as the company URL. bindView, mWatcher and the checkbox overwrite it, and it is
     * copied into a new bean when the type 1 link is saved.
     */
    private String mLinkUrl = UserConfig.getInstance().getStringValue("key_link_company_url");
    private BasePopupWindow mAddImgAnotherPopup;
    private ImageView mAddPicImage;
    private ImageView mAddPicPosterImage;
    private EditText mAddUrlEdit;
    /**
     * URL of the last uploaded poster or QR picture. It stays null until uploadSuccessOther runs
     * and, once set, wins over the bean's own pgn_url.
     */
    private String mPgnUrl;

    @Override
    public void initView(Bundle extras) {
        // The views must be looked up before bindView runs, because bindView writes into all of
        // them.
        super.initView(extras);
        mLinkTypeText = findView(R.id.text_link_type);
        mAddUrlEdit = findView(R.id.edit_add_url);
        mLinkText = findView(R.id.text_link);
        mLinkCb = findView(R.id.image_checkbox);
        mPhoneEdit = findView(R.id.edit_phone);
        mAddPicPosterImage = findView(R.id.image_add_pic_poster);
        mPicSizeText = findView(R.id.text_pic_size);
        mAddPicImage = findView(R.id.image_add_pic);
        mSwitch = findView(R.id.switch_display);

        if (extras != null) {
            mPosition = extras.getInt("position");
            // A bean passed in the extras replaces any current one and is announced at once.
            // Without it, a bean that is already set is shown as it is.
            EditTemplatesParam.AdBean adBean = (EditTemplatesParam.AdBean) extras.getSerializable("common_key");
            if(adBean != null){
                mEditAdParam = adBean;
                notifyAddNewAd();
                bindView(adBean);
            } else if (mEditAdParam != null) {
                bindView(mEditAdParam);
            }
        }
    }

    /**
     * Fills the widgets from adBean, choosing by link type. For example, a bean whose settings
     * hold linktype 2 and no mobile gets the label "拨打电话", a hidden URL field and the phone hint.
     * Any other type, such as 3, keeps the old label and only gets the visibility set by
     * showOrHideLink. When settings are null, mLinkType keeps its previous value.
     */
    private void bindView(EditTemplatesParam.AdBean adBean) {
        if(adBean.getImages()!=null){
            ImageLoader.getInstance().load(adBean.getImages()).with(this).into(mAddPicImage);
        }
        if(adBean.getSettings()!=null)
            this.mLinkType = adBean.getSettings().getLinktype();
        showOrHideLink();
        if (mLinkType == 1) {
            mLinkTypeText.setText("跳转链接");
            // Both calls from initView pass mEditAdParam itself, so the link read here belongs to
            // the same bean.
            mLinkUrl = mEditAdParam.getLink();
            mAddUrlEdit.setVisibility(View.VISIBLE);
            mPhoneEdit.setVisibility(View.GONE);

            if(adBean.getSettings()!=null && adBean.getSettings().getIs_link() == 1 )
                mLinkCb.setSelected(true);
            else
                mLinkCb.setSelected( false);

            if(!TextUtils.isEmpty(mLinkUrl))
                mAddUrlEdit.setText(mLinkUrl);
            else
                mAddUrlEdit.setHint("添加链接地址(URL)");
        } else if (mLinkType == 2) {
            mLinkTypeText.setText("拨打电话");
            mAddUrlEdit.setVisibility(View.GONE);
            mPhoneEdit.setVisibility(View.VISIBLE);
            if(adBean.getSettings()!=null && adBean.getSettings().getMobile()!=null)
                mPhoneEdit.setText(adBean.getSettings().getMobile());
            else
                mPhoneEdit.setHint("请填写联系电话");
        }else if(mLinkType==4){
            mLinkTypeText.setText("展示海报");
            if(adBean.getSettings()!=null&&adBean.getSettings().getPgn_url()!=null)
                ImageLoader.getInstance().load(adBean.getSettings().getPgn_url()).with(this).into(mAddPicPosterImage);
        }else if(mLinkType==5){
            mLinkTypeText.setText("展示二维码");
            if(adBean.getSettings()!=null&&adBean.getSettings().getPgn_url()!=null)
                ImageLoader.getInstance().load(adBean.getSettings().getPgn_url()).with(this).into(mAddPicPosterImage);
        }
        // The setChecked call is posted to the switch, so it runs after the current work on the UI
        // thread. If the state changes and the change listener is already in place, that listener
        // writes is_slide back to the bean and notifies.
        mSwitch.post(() -> mSwitch.setChecked(adBean.getIs_slide() == 1)
        );
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_ad_content_banner;
    }

    public static FragmentBaseBusiness create(Bundle bundle) {
        // With a null bundle no arguments are set, and initView then skips all binding.
        FragmentBaseBusiness fragment = new FragmentAdContentBanner();
        if (bundle != null) {
            // The bundle becomes the fragment's arguments, so a recreated fragment receives it again.
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initListener() {
        mAddPicImage.setOnClickListener(this);
        findView(R.id.image_link_type).setOnClickListener(this);
        mLinkTypeText.setOnClickListener(this);
        mAddPicPosterImage.setOnClickListener(this);
        // Maps the switch to 1 when checked and 0 when not. With no bean yet, the value waits in
        // mIsSlide for an upload callback.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mIsSlide = isChecked ? 1 : 0;
            if(mEditAdParam != null){
                mEditAdParam.setIs_slide(mIsSlide);
                notifyAddNewAd();
            }
        });
        // Typing is stored only when the bean and its settings already exist. Otherwise the text
        // stays in the field and uploadSuccess reads it from there.
        mPhoneEdit.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if(mEditAdParam != null && mEditAdParam.getSettings()!=null){
                    mEditAdParam.getSettings().setMobile(mPhoneEdit.getText().toString());
                    notifyAddNewAd();
                }
            }
        });
        mLinkCb.setOnClickListener(this);
        // mWatcher is a field, so it is already built here. It also fires when code calls setText
        // on the URL field, for example after a tap on the checkbox or on the link type entry.
        mAddUrlEdit.addTextChangedListener(mWatcher);
    }

    /**
     * Writes the URL field into the bean according to mLinkType. The field is visible only for
     * type 1, so the type 2 and type 3 branches run only when the type changes while the field
     * still has text. With no bean, the text is kept in mLinkUrl for uploadSuccess.
     */
    private TextWatcher mWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if(mEditAdParam != null){
                if(mLinkType == 1){
                    mEditAdParam.setLink(mAddUrlEdit.getText().toString());
                    mLinkUrl = mAddUrlEdit.getText().toString();
                    notifyAddNewAd();
                }
                else if(mLinkType == 2){
                    mEditAdParam.getSettings().setMobile(mAddUrlEdit.getText().toString());
                    notifyAddNewAd();
                }
                else if(mLinkType == 3){
                    mEditAdParam.getSettings().setQq(mAddUrlEdit.getText().toString());
                    notifyAddNewAd();

                }
            }else {
                mLinkUrl = mAddUrlEdit.getText().toString();
            }
        }
    };

    @Override
    protected void onViewClick(@NonNull View v) {
        // Every click goes to super first, so cases that are not handled here, such as
        // text_material and text_cancel, get only the base handling.
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.image_add_pic:
                showAddPic();
                break;
            case R.id.image_link_type:
            case R.id.text_link_type:// 跳转链接类型
                showLinkType();
                break;
            // Restores the saved URL into the field, which also fires mWatcher, and then saves
            // type 1 and the link into the bean.
            case R.id.text_link_popup:// 跳转链接类型
                mLinkTypePopup.dismiss();
                mLinkType = 1;
                mLinkTypeText.setText("跳转链接");
                if(!TextUtils.isEmpty(mLinkUrl)){
                    mAddUrlEdit.setText(mLinkUrl);
                }else{
                    mAddUrlEdit.setHint("添加链接地址(URL)");
                }
                showOrHideLink();
                if(mEditAdParam != null){
                    editSettings().setLinktype(mLinkType);
                    mEditAdParam.setLink(mLinkUrl);
                    notifyAddNewAd();
                }
                break;
            case R.id.text_phone_popup:// 拨打电话
                mLinkTypePopup.dismiss();
                mLinkType = 2;
                mLinkTypeText.setText("拨打电话");
                if(mEditAdParam != null&& mEditAdParam.getSettings()!=null && mEditAdParam.getSettings().getMobile()!=null)
                    mPhoneEdit.setText(mEditAdParam.getSettings().getMobile());
                else{
                    // Clearing the field drops the previous number, so the hint becomes visible.
                    // The phone watcher then stores the empty text if settings exist.
                    mPhoneEdit.setText("");
                    mPhoneEdit.setHint("请填写联系电话");
                }
                showOrHideLink();
                if(mEditAdParam != null){
                    editSettings().setLinktype(mLinkType);
                    notifyAddNewAd();
                }
                break;
            case R.id.text_poster_popup:// 展示海报
                mLinkTypePopup.dismiss();
                mLinkType = 4;
                mLinkTypeText.setText("展示海报");
                showOrHideLink();
                // The type is written only when settings already exist. Otherwise the choice waits
                // in mLinkType until an upload callback builds the settings.
                if(mEditAdParam != null){
                    EditTemplatesParam.AdBean.SettingsBean settings = mEditAdParam.getSettings();
                    if(settings != null){
                        settings.setLinktype(mLinkType);
                        notifyAddNewAd();
                    }
                }
                break;
            case R.id.text_scan_popup: // 展示二维码
                mLinkTypePopup.dismiss();
                mLinkType = 5;
                mLinkTypeText.setText("展示二维码");
                showOrHideLink();
                if(mEditAdParam != null){
                    EditTemplatesParam.AdBean.SettingsBean settings = mEditAdParam.getSettings();
                    if(settings != null){
                        settings.setLinktype(mLinkType);
                        notifyAddNewAd();
                    }
                }
                break;

            case R.id.text_general_material:
                // The picker is told that it was opened from a banner. Its result is handled in
                // onActivityResult.
                Intent intent =new Intent(getActivity(), ActivityGeneralMaterial.class);
                intent.putExtra("from",3);
                intent.putExtra("fromBanner",true);
                startActivityForResult(intent,START_GENERAL_MATERIAL_FOR_RESULT_FROM_BANNER);
                mAddImgPopup.dismiss();
                break;
            case R.id.image_add_pic_poster:// 添加海报和二维码
                showAddPicOther();
                break;
            case R.id.text_album:
                // Album and camera both ask for 720 by 180 with TYPE_BANNER, and this fragment is
                // passed as the owner that cropFinish checks against.
                pickPhoto(720, 180, AdType.TYPE_BANNER, this);
                mAddImgPopup.dismiss();
                break;
            case R.id.text_camera:
                takePhoto(720, 180, AdType.TYPE_BANNER, this);
                mAddImgPopup.dismiss();
                break;
            case R.id.image_checkbox:
                // Flips the selected state first and then derives the URL from the new state. For
                // example, selecting sets the company URL, and setText fires mWatcher, which also
                // writes the link when the type is 1.
                mLinkCb.setSelected(!mLinkCb.isSelected());
                if(mLinkCb.isSelected())
                    mLinkUrl = UserConfig.getInstance().getStringValue("key_link_company_url") ;
                else
                    mLinkUrl = "";
                mAddUrlEdit.setText(mLinkUrl);
                if(mEditAdParam != null){
                    EditTemplatesParam.AdBean.SettingsBean settings = mEditAdParam.getSettings();
                    // Builds settings when the bean has none and attaches them, so is_link is not
                    // lost.
                    if(settings == null){
                        settings = new EditTemplatesParam.AdBean.SettingsBean();
                    }
                    settings.setIs_link(mLinkCb.isSelected()?1:0);
                    mEditAdParam.setLink(mLinkUrl);
                    mEditAdParam.setSettings(settings);
                    notifyAddNewAd();
                }

                break;
        }
    }

    /**
     * Builds a new popup on each call and shows it at the bottom of the root view. Its four
     * entries are sent back to onViewClick through this fragment.
     */
    private void showLinkType() {

        mLinkTypePopup = new BasePopupWindow.Builder(getActivity())
                .widthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .contentView(R.layout.popup_link_type_another,
                        (contentView) -> {
                            contentView.findViewById(R.id.text_link_popup)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_phone_popup)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_poster_popup)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_scan_popup)
                                    .setOnClickListener(this);
                        }, true)
                .setCancelable(true)
                .setOutSideTouchable(true)
                .showAtLocation(findView(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The five entries are sent to onViewClick. Camera, album and general material are handled
     * there, and material and cancel reach only the superclass.
     */
    private void showAddPic(){
        mAddImgPopup = new BasePopupWindow.Builder(getActivity())
                .widthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .contentView(R.layout.popup_add_img_another,
                        (contentView) -> {
                            contentView.findViewById(R.id.text_camera)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_album)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_material)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_cancel)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_general_material)
                                    .setOnClickListener(this);
                        }, true)
                .setCancelable(true)
                .setOutSideTouchable(true)
                .showAtLocation(findView(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Type 1 shows the URL field, its label and the checkbox; type 2 shows the phone field; types
     * 4 and 5 show the poster picture and its size note. Type 3 hides all of them.
     */
    private void showOrHideLink() {
//        {"1":"跳转链接","2":"拨打电话","3":"QQ号码","4":"展示海报","5":"展示二维码"}
        mAddUrlEdit.setVisibility(mLinkType == 1 ? View.VISIBLE : View.GONE);
        mLinkText.setVisibility(mLinkType == 1 ? View.VISIBLE : View.GONE);
        mLinkCb.setVisibility(mLinkType == 1 ? View.VISIBLE : View.GONE);
        mPhoneEdit.setVisibility(mLinkType == 2 ? View.VISIBLE : View.GONE);

        mAddPicPosterImage.setVisibility(mLinkType == 4 || mLinkType == 5 ? View.VISIBLE : View.GONE);
        mPicSizeText.setVisibility(mLinkType == 4 || mLinkType == 5? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the other popups, this one handles its entries in its own lambdas. It asks for 720 by
     * 960 with TYPE_BANNER_OTHER, so cropFinish can tell the poster picture from the slide
     * picture.
     */
    private void showAddPicOther() {

        mAddImgAnotherPopup = new BasePopupWindow.Builder(getActivity())
                .widthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .contentView(R.layout.popup_add_img_another1,
                        (contentView) -> {
                            contentView.findViewById(R.id.text_camera)
                                    .setOnClickListener(v -> {
                                        takePhoto(720, 960, AdType.TYPE_BANNER_OTHER, this);
                                        mAddImgAnotherPopup.dismiss();
                                    });
                            contentView.findViewById(R.id.text_album)
                                    .setOnClickListener(v -> {
                                        pickPhoto(720, 960, AdType.TYPE_BANNER_OTHER, this);
                                        mAddImgAnotherPopup.dismiss();
                                    });
                            contentView.findViewById(R.id.text_cancel)
                                    .setOnClickListener(v -> {
                                        mAddImgAnotherPopup.dismiss();
                                    });
                        }, true)
                .setCancelable(true)
                .setOutSideTouchable(true)
                .showAtLocation(findView(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropFinish(CropFinishEvent event) {
        // The object check drops crop results from other subscribers that use the same types. For
        // TYPE_BANNER the picture goes into mAddPicImage and is uploaded with a null type; for
        // TYPE_BANNER_OTHER it goes into the poster view and is uploaded with that type.
        if ((event.type == AdType.TYPE_BANNER || event.type == AdType.TYPE_BANNER_OTHER)
                && event.object == this) {
            File cropFile = event.cropFile;
            ImageLoader.getInstance()
                    .load(cropFile)
                    .with(this)
                    .into(
                            event.type == AdType.TYPE_BANNER?
                                    mAddPicImage
                                    :mAddPicPosterImage);
            uploadPhoto(cropFile, event.type == AdType.TYPE_BANNER_OTHER ? AdType.TYPE_BANNER_OTHER : null);
        }
    }

    /**
     * Creates the bean if none exists yet and rebuilds its settings from the current widgets and
     * fields. For example, with type 4 and mPgnUrl still null, the existing pgn_url is kept. Each
     * call stamps ad type 3 and the position as a string.
     */
    @Override
    protected void uploadSuccess(String url) {
        if(mEditAdParam == null)
            mEditAdParam = new EditTemplatesParam.AdBean();
        mEditAdParam.setImages(url);
        EditTemplatesParam.AdBean.SettingsBean settings = mEditAdParam.getSettings();
        if(settings == null)
            settings = new EditTemplatesParam.AdBean.SettingsBean();
        settings.setLinktype(mLinkType);
        if(mLinkType == 1){
            // Reads the checkbox and mLinkUrl rather than the bean, so edits made before any bean
            // existed are carried over.
            settings.setIs_link(mLinkCb.isSelected()?1:0);
            mEditAdParam.setLink(mLinkUrl);
        }
        else if(mLinkType == 2){
            settings.setMobile(mPhoneEdit.getText().toString());
        }
        else if(mLinkType == 4 || mLinkType == 5){
            settings.setPgn_url(mPgnUrl != null ? mPgnUrl : settings.getPgn_url());
        }
        mEditAdParam.setSettings(settings);
        mEditAdParam.setIs_slide(mIsSlide);
        mEditAdParam.setAd_type(3);
        mEditAdParam.setPosition(String.valueOf(mPosition));
        notifyAddNewAd();
    }

    @Override
    protected void uploadSuccessOther(String url) {
        // The poster/QR URL is stored in the bean when one exists. With none, it is kept for
        // uploadSuccess.
        mPgnUrl = url;
        if(mEditAdParam != null){
            EditTemplatesParam.AdBean.SettingsBean settings = mEditAdParam.getSettings();
            if(settings == null)
                settings = new EditTemplatesParam.AdBean.SettingsBean();
            // The link type is rewritten from mLinkType so that it matches the type under which
            // the poster was picked.
            settings.setLinktype(mLinkType);
            settings.setPgn_url(url);
            mEditAdParam.setSettings(settings);
            notifyAddNewAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each popup is shown at the root of this fragment, so any that are still showing are
        // dismissed here.
        if (mAddImgPopup != null && mAddImgPopup.isShowing()) {
            mAddImgPopup.dismiss();
        }
        if (mLinkTypePopup != null && mLinkTypePopup.isShowing()) {
            mLinkTypePopup.dismiss();
        }
        if (mAddImgAnotherPopup != null && mAddImgAnotherPopup.isShowing()) {
            mAddImgAnotherPopup.dismiss();
        }
    }

    /**
     * Request code for the general material picker started from the picture popup.
     */
    public static final int START_GENERAL_MATERIAL_FOR_RESULT_FROM_BANNER = 108;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CODE_FOR_BANNER is handled, and requestCode is not compared. The first entry of
        // "imgs" becomes the slide image.
        if(resultCode == ActivityGeneralMaterial.RESULT_CODE_FOR_BANNER){
            String url = data.getStringArrayListExtra("imgs").get(0);
            if(mEditAdParam == null)
                mEditAdParam = new EditTemplatesParam.AdBean();
            mEditAdParam.setImages(url);
            // Unlike uploadSuccess, this builds new settings. Only pgn_url is carried over (or the
            // poster uploaded before), and only for types 4 and 5. A mobile saved under type 1, for
            // example, is dropped.
            EditTemplatesParam.AdBean.SettingsBean settings = new EditTemplatesParam.AdBean.SettingsBean();
            // The new settings take their type and values from the current widgets in the same way
            // as uploadSuccess.
            settings.setLinktype(mLinkType);
            if(mLinkType == 1){
                settings.setIs_link(mLinkCb.isSelected()?1:0);
                mEditAdParam.setLink(mLinkUrl);
            }
            else if(mLinkType == 2){
                settings.setMobile(mPhoneEdit.getText().toString());
            }
            else if(mLinkType == 4 || mLinkType == 5){
                settings.setPgn_url(mPgnUrl != null ? mPgnUrl
                        : mEditAdParam.getSettings() != null ? mEditAdParam.getSettings().getPgn_url() : null);
            }
            mEditAdParam.setSettings(settings);
            mEditAdParam.setIs_slide(mIsSlide);
            mEditAdParam.setAd_type(3);
            mEditAdParam.setPosition(String.valueOf(mPosition));
            notifyAddNewAd();
            // The preview is loaded from the URL only after the bean has been updated and
            // announced.
            ImageLoader.getInstance().load(url).with(this).into(mAddPicImage);
        }
    }

}
