/*
 * Big-picture ad card: one image, a link type of jump link (1), phone (2) or QQ (3), a single text
 * box whose meaning follows that type, and a slide switch. When an ad is bound, each edit is
 * written into mEditAdParam and announced through notifyAddNewAd. Image flow: the add-picture
 * popup calls takePhoto or pickPhoto with 750x300, cropFinish accepts the crop meant for this card
 * and uploads it, and uploadSuccess creates or updates the ad from the current link state.
 * mLinkType decides which settings field the text box feeds, both in the watcher and in
 * uploadSuccess.
 */
package net.ixvitro.yzt.ui.mine;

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

public class FragmentAdContentBigpic extends FragmentAdContentBase {
    /**
     * Popups are rebuilt on each show; this mAddImgPopup is separate from the base field of the
     * same name, which this class never assigns.
     */
    private BasePopupWindow mLinkTypePopup, mAddImgPopup;
    private TextView mLinkTypeText;//广告链接类型
    private EditText mAddUrlEdit;
    private TextView mLinkText;
    /**
     * A TextView used as a toggle through its selected state; selected means the link copies the
     * company URL.
     */
    private TextView mLinkCb;
    private Switch mSwitch;
    private ImageView mAddImgImage;//添加的图片
    private String mLinkUrl;
    /**
     * 1 jump link, 2 phone, 3 QQ, matching the labels set in bindView and onViewClick.
     */
    private int mLinkType = 1;//链接类型
    /**
     * 1 while the slide switch is on, 0 when off; copied into the ad on upload.
     */
    private int mIsSlide = 1;

    @Override
    public void initView(Bundle extras) {
        super.initView(extras);
        mLinkTypeText = findView(R.id.text_link_type);
        mAddUrlEdit = findView(R.id.edit_add_url);
        mLinkCb = findView(R.id.image_checkbox);
        mLinkText = findView(R.id.text_link);
        mSwitch = findView(R.id.switch_display);
        mAddImgImage = findView(R.id.image_add_pic);

        if (extras != null) {
            // getInt gives 0 when "position" is missing.
            mPosition = extras.getInt("position");
            EditTemplatesParam.AdBean param =
                    (EditTemplatesParam.AdBean) extras.getSerializable("common_key");
            // A passed ad becomes the bound ad and is announced at once. Without one, an ad this
            // instance already holds is shown again.
            if (param != null) {
                mEditAdParam = param;
                notifyAddNewAd();
                bindView(param);
            } else {
                if (mEditAdParam != null) {
                    bindView(mEditAdParam);
                }
            }
        }
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_ad_content_bigpic;
    }

    public static FragmentBaseBusiness create(Bundle bundle) {
        FragmentBaseBusiness fragment = new FragmentAdContentBigpic();
        // Arguments are attached only for a non-null bundle.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Each setText here fires mWatcher, which writes the same value back and announces the ad
     * again.
     */
    private void bindView(EditTemplatesParam.AdBean param) {
        if (param.getImages() != null) {
            ImageLoader.getInstance()
                    .load(param.getImages())
                    .with(this)
                    .into(mAddImgImage);
        }

        EditTemplatesParam.AdBean.SettingsBean bean = param.getSettings();
        if (bean != null) {
            // Without settings, mLinkType keeps its current value (1 at first).
            mLinkType = bean.getLinktype();
        }
        if (mLinkType == 1) {
            showHideLink(true);
            mLinkTypeText.setText("跳转链接");
            // param is always mEditAdParam on both initView paths, so this reads the bound ad's
            // link.
            mLinkUrl = mEditAdParam.getLink();

            if (bean != null && bean.getIs_link() == 1) {
                mLinkCb.setSelected(true);
            } else {
                mLinkCb.setSelected(false);
            }
            if (!TextUtils.isEmpty(mLinkUrl)) {
                mAddUrlEdit.setText(mLinkUrl);
            } else {
                // An empty link leaves the box text unchanged and only sets the hint.
                mAddUrlEdit.setHint("添加链接地址(URL)");
            }
        } else if (mLinkType == 2) {
            showHideLink(false);
            mLinkTypeText.setText("拨打电话");

            if (bean != null && !TextUtils.isEmpty(bean.getMobile())) {
                mAddUrlEdit.setText(bean.getMobile());
            } else {
                mAddUrlEdit.setText("");
            }
        } else if (mLinkType == 3) {
            showHideLink(false);
            mLinkTypeText.setText("联系QQ");
            if (bean != null && bean.getQq() != null) {
                mAddUrlEdit.setText(bean.getQq());
            } else {
                mAddUrlEdit.setText("");
            }
        }

        // Set on a later main-loop pass; if the checked state changes, the switch listener stores
        // the same value and notifies again.
        mSwitch.post(() -> mSwitch.setChecked(param.getIs_slide() == 1));
    }

    @Override
    public void initListener() {
        mLinkTypeText.setOnClickListener(this);
        findView(R.id.image_link_type).setOnClickListener(this);
        mAddImgImage.setOnClickListener(this);
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Kept even with no bound ad so uploadSuccess can copy it.
            mIsSlide = isChecked ? 1 : 0;
            if (mEditAdParam != null) {
                mEditAdParam.setIs_slide(mIsSlide);
                notifyAddNewAd();
            }
        });
        mAddUrlEdit.addTextChangedListener(mWatcher);
        mLinkCb.setOnClickListener(this);
    }

    /**
     * setText calls in this class also trigger this watcher. With a bound ad, the text is written
     * to the field for the current link type and announced. Without one, only a jump link is kept
     * (in mLinkUrl), and uploadSuccess reads the phone or QQ value straight from the edit box.
     */
    private TextWatcher mWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditAdParam != null) {
                if (mLinkType == 1) {
                    // Kept both on the ad and in mLinkUrl, so switching back to jump link restores
                    // it.
                    mEditAdParam.setLink(mAddUrlEdit.getText()
                            .toString());
                    mLinkUrl = mAddUrlEdit.getText()
                            .toString();
                    notifyAddNewAd();
                } else if (mLinkType == 2) {
                    editSettings()
                            .setMobile(mAddUrlEdit.getText()
                                    .toString());
                    notifyAddNewAd();
                } else if (mLinkType == 3) {
                    editSettings()
                            .setQq(mAddUrlEdit.getText()
                                    .toString());
                    notifyAddNewAd();
                }
            } else if (mLinkType == 1) {
                mLinkUrl = mAddUrlEdit.getText()
                        .toString();
            }
        }
    };

    @Override
    protected void onViewClick(@NonNull View view) {
        // The base has already handled delete, material and cancel before this switch runs.
        super.onViewClick(view);

        switch (view.getId()) {
            case R.id.text_cancel:
                // text_cancel is only in the popup from showAddPic, so this class's mAddImgPopup
                // is set by then.
                mAddImgPopup.dismiss();
                break;
            case R.id.image_add_pic:
                showAddPic();
                break;
            case R.id.text_camera:
                // 750x300 is the crop size sent in the crop request; passing this lets cropFinish
                // pick out its own result.
                takePhoto(750, 300, AdType.TYPE_BIGPIC, this);
                mAddImgPopup.dismiss();
                break;
            case R.id.text_album:
                pickPhoto(750, 300, AdType.TYPE_BIGPIC, this);
                mAddImgPopup.dismiss();
                break;
            case R.id.image_checkbox:
                // Selecting copies the stored company URL ("key_link_company_url"); deselecting
                // clears it. setText runs the watcher first, then this block records is_link and
                // the link on the ad.
                mLinkCb.setSelected(!mLinkCb.isSelected());
                if (mLinkCb.isSelected()) {//同企业链接
                    mLinkUrl = UserConfig.getInstance()
                            .getStringValue("key_link_company_url");
                } else {//清空
                    mLinkUrl = "";
                }
                mAddUrlEdit.setText(mLinkUrl);
                if (mEditAdParam != null) {
                    EditTemplatesParam.AdBean.SettingsBean bean = mEditAdParam.getSettings();
                    // Missing settings are created here and attached by setSettings below.
                    if (bean == null) {
                        bean = new EditTemplatesParam.AdBean.SettingsBean();
                    }
                    bean.setIs_link(mLinkCb.isSelected() ? 1 : 0);
                    mEditAdParam.setLink(mLinkUrl);
                    mEditAdParam.setSettings(bean);
                    notifyAddNewAd();
                }
                break;
            case R.id.image_link_type:
            case R.id.text_link_type:
                showLinkType();
                break;
            case R.id.text_link_popup://普通链接
                mLinkTypePopup.dismiss();
                mLinkTypeText.setText("跳转链接");
                mLinkType = 1;
                // Restores the last jump link; the hint shows only when it is empty.
                if (!TextUtils.isEmpty(mLinkUrl)) {
                    mAddUrlEdit.setText(mLinkUrl);
                } else {
                    mAddUrlEdit.setText("");
                    mAddUrlEdit.setHint("添加链接地址(URL)");
                }
                showHideLink(true);
                if (mEditAdParam != null) {
                    // editSettings creates settings if missing, so the type survives on an ad
                    // saved without them.
                    editSettings()
                            .setLinktype(1);
                    mEditAdParam.setLink(mLinkUrl);
                    notifyAddNewAd();
                }
                break;
            case R.id.text_phone_popup://拨打电话
                mLinkTypePopup.dismiss();
                mLinkTypeText.setText("拨打电话");
                mLinkType = 2;
                // mLinkType is already 2, so a setText("") here runs the watcher and empties a
                // bound ad's mobile.
                if (mEditAdParam != null && mEditAdParam.getSettings() != null &&
                        mEditAdParam.getSettings()
                                .getMobile() != null) {
                    mAddUrlEdit.setText(mEditAdParam.getSettings()
                            .getMobile());
                } else {
                    mAddUrlEdit.setText("");
                    mAddUrlEdit.setHint("添加电话");
                }
                showHideLink(false);
                if (mEditAdParam != null) {
                    editSettings()
                            .setLinktype(2);
                    notifyAddNewAd();
                }
                break;
            case R.id.text_qq_popup://联系QQ
                mLinkTypePopup.dismiss();
                mLinkTypeText.setText("联系QQ");
                mLinkType = 3;
                // Same as the phone case, using the QQ field; clearing the box empties a bound
                // ad's QQ.
                if (mEditAdParam != null && mEditAdParam.getSettings() != null &&
                        mEditAdParam.getSettings()
                                .getQq() != null) {
                    mAddUrlEdit.setText(mEditAdParam.getSettings()
                            .getQq());
                } else {
                    mAddUrlEdit.setText("");
                    mAddUrlEdit.setHint("添加QQ");
                }
                showHideLink(false);
                if (mEditAdParam != null) {
                    editSettings()
                            .setLinktype(3);
                    notifyAddNewAd();
                }
                break;
            case R.id.text_material:
                // The base class already opened the material screen; this closes this class's
                // popup.
                mAddImgPopup.dismiss();
                break;
        }
    }

    private void showLinkType() {
        // A new popup is built on every call and shown at the bottom of R.id.root.
        mLinkTypePopup = new BasePopupWindow.Builder(getActivity()).widthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .contentView(R.layout.popup_link_type,
                        contentView -> {
                            contentView.findViewById(R.id.text_link_popup)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_phone_popup)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_qq_popup)
                                    .setOnClickListener(this);
                        }, true)
                .setCancelable(true)
                .setOutSideTouchable(true)
                .showAtLocation(findView(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * INVISIBLE keeps the space, so the row layout stays the same across link types.
     */
    private void showHideLink(boolean isLink) {
        if (isLink) {
            mLinkCb.setVisibility(View.VISIBLE);
            mLinkText.setVisibility(View.VISIBLE);
        } else {
            mLinkCb.setVisibility(View.INVISIBLE);
            mLinkText.setVisibility(View.INVISIBLE);
        }
    }

    private void showAddPic() {
        // Each option in the popup routes back to onViewClick.
        mAddImgPopup = new BasePopupWindow.Builder(getActivity()).widthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .contentView(R.layout.popup_add_img,
                        contentView -> {
                            contentView.findViewById(R.id.text_camera)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_album)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_material)
                                    .setOnClickListener(this);
                            contentView.findViewById(R.id.text_cancel)
                                    .setOnClickListener(this);
                        }, true)
                .setCancelable(true)
                .setOutSideTouchable(true)
                .showAtLocation(findView(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both popups are closed on destroy if they were ever built.
        if (mLinkTypePopup != null) {
            mLinkTypePopup.dismiss();
        }

        if (mAddImgPopup != null) {
            mAddImgPopup.dismiss();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cropFinish(CropFinishEvent event) {
        // Every registered card receives this event; only a big-picture crop that this card
        // requested is taken.
        if (event.type == AdType.TYPE_BIGPIC && event.object == this) {
            File file = event.cropFile;
            ImageLoader.getInstance()
                    .load(file)
                    .with(this)
                    .into(mAddImgImage);
            // Previews the local file first; uploadPhoto with no type then leads to uploadSuccess.
            uploadPhoto(file);
        }
    }

    @Override
    protected void uploadSuccess(String photoPath) {
        // The first upload with no bound ad creates one, so later edits and a delete act on it.
        if (mEditAdParam == null) {
            mEditAdParam = new EditTemplatesParam.AdBean();
        }
        mEditAdParam.setImages(photoPath);
        // Position "2" and ad type 1 are fixed for this card.
        mEditAdParam.setPosition("2");
        mEditAdParam.setIs_slide(mIsSlide);
        mEditAdParam.setAd_type(1);
        EditTemplatesParam.AdBean.SettingsBean bean = mEditAdParam.getSettings();
        if (bean == null) {
            bean = new EditTemplatesParam.AdBean.SettingsBean();
        }

        // Phone and QQ come straight from the text box, because the watcher stores them only for a
        // bound ad.
        bean.setLinktype(mLinkType);
        if (mLinkType == 1) {//普通链接
            bean.setIs_link(mLinkCb.isSelected() ? 1 : 0);
            mEditAdParam.setLink(mLinkUrl);
        } else if (mLinkType == 2) {//电话
            bean.setMobile(mAddUrlEdit.getText()
                    .toString());
        } else if (mLinkType == 3) {//qq
            bean.setQq(mAddUrlEdit.getText()
                    .toString());
        }
        mEditAdParam.setSettings(bean);
        // Announces the new or updated ad with the ADD flag.
        notifyAddNewAd();
    }
}
