/*
 * Shows a web page with ad carousels above and below it, and lets the user share the page.
 * initView configures the WebView and loads the URL from the extras. For outer URLs (type 1) it
 * also asks the server for that URL's share data. bindData fetches the top and bottom ad lists,
 * which pass through filterUnSlideAd before showTopAd and showBotAd build one AdapterImplantAd per
 * slot. Tapping a slot opens ActivityAdTemplate, and a result code of 107 refetches the ads.
 * Sharing takes the uuid from whichever bean matches mIsOuterUrl, requests a share link, hands it
 * to the system share sheet and reports success.
 */
package net.ixvitro.yzt.ui.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import gdut.bsx.share2.Share2;

import java.util.List;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.HomeService;
import net.ixvitro.yzt.api.home.bean.ImplantAdBean;
import net.ixvitro.yzt.api.home.bean.ImplantAdTopBotBean;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.home.bean.ShareInfoBean;
import net.ixvitro.yzt.api.home.request.ShareSuccessRequestParams;
import net.ixvitro.yzt.api.home.request.UrlRequestParams;
import net.ixvitro.yzt.api.home.request.UuidRequestParams;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.consts.IntentConst;
import net.ixvitro.yzt.common.glide.ImageLoader;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.EmptyObserver;
import net.ixvitro.yzt.network.retrofit.RequestParams;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.advertising.bean.RefreshPersonalNewEvent;
import net.ixvitro.yzt.ui.home.adapter.AdapterImplantAd;
import net.ixvitro.yzt.ui.home.bean.NewsBean;
import net.ixvitro.yzt.ui.home.bean.ShareBean;
import net.ixvitro.yzt.ui.mine.ActivityAdTemplate;
import net.ixvitro.yzt.widget.viewpager.AutoScrollViewPager;

import org.greenrobot.eventbus.EventBus;

public class ActivityImplant extends ActivityBaseBusiness
{
    private ConstraintLayout cstlTop;
    private ConstraintLayout cstlBot;
    private AutoScrollViewPager vpTop;
    private AutoScrollViewPager vpBot;
    private LinearLayout llTopPoints;
    private LinearLayout llBotPoints;
    private WebView wvContent;
    private ImageView ivBigPicAd;
    private ImageView ivFloating;

    /**
     * Carousel adapters for the two slots. They are null until ads arrive, and clearAdData resets
     * them to null, so each refetch builds fresh ones.
     */
    private AdapterImplantAd mTopAdapter;
    private AdapterImplantAd mBotAdapter;
    /**
     * True only when the launch type extra equals 1. It decides which bean fetchShare reads the
     * uuid from.
     */
    private boolean mIsOuterUrl;

    /**
     * Bean passed in by the caller; it is the uuid source when the page is not an outer URL.
     */
    private NewsBean mInnerNewBean;
    /**
     * Filled asynchronously by getParseNewBean for outer URLs. It stays null until that request
     * returns code 0, and fetchShare refuses to share while it is null.
     */
    private ShareBean mShareNewBean;

    @Override
    public int getContentViewResId()
    {
        return R.layout.activity_implant;
    }

    @Override
    public void initView(Bundle extras)
    {
        vpTop = findView(R.id.vp_top);
        vpBot = findView(R.id.vp_bot);
        cstlTop = findView(R.id.cstl_top);
        cstlBot = findView(R.id.cstl_bot);
        wvContent = findView(R.id.wv_content);
        llTopPoints = findView(R.id.ll_top_points);
        llBotPoints = findView(R.id.ll_bot_points);
        ivBigPicAd = findView(R.id.iv_big_pic);
        ivFloating = findView(R.id.iv_floating);

        // The WebView is set up before any URL is loaded, so the clients and settings apply to the
        // first page.
        initWebView();
        if (extras != null)
        {
            String linkUrl = extras.getString("key_implant_ad_url");
            int type = extras.getInt("key_implant_type");

            mInnerNewBean = extras.getParcelable("key_news_bean");

            // ActivityNewsDetailWb puts no type extra, so getInt yields 0 here and the page counts
            // as inner, using the bean it passed.
            mIsOuterUrl = (type == 1);
            if (ToolText.isNotEmpty(linkUrl))
            {
                wvContent.loadUrl(linkUrl);

                // Only outer pages need the server to resolve share data from the URL; inner pages
                // already carry a bean with a uuid.
                if (mIsOuterUrl)
                {
                    getParseNewBean(linkUrl);
                }
            }
        }
    }

    @Override
    public void initListener()
    {
        // cstlTop and cstlBot are the two ad slot containers. Clicking either one opens the ad
        // template screen for that slot.
        ToolView.setOnClickListener(this, findView(R.id.fl_back), findView(R.id.fl_share), cstlTop, cstlBot, ivFloating);
    }

    @Override
    public void bindData()
    {
        fetchAdData();
    }

    @Override
    protected void onViewClick(@NonNull View view)
    {
        switch (view.getId())
        {
            case R.id.fl_back:
            {
                finish();
                break;
            }
            case R.id.iv_floating:
            {
                // Flips the selected state on each tap; nothing else changes.
                ivFloating.setSelected(!ivFloating.isSelected());
                break;
            }
            // The carousel ids and the slot container take the same path. The extra 1 marks the
            // top slot, matching the 1 given to the top adapter.
            case R.id.implant_ad_top:
            case R.id.cstl_top:
            {
                Intent intent = new Intent(this, ActivityAdTemplate.class);
                intent.putExtra("key_to_ad_top_or_bot", 1);
                navigateToActivityForResult(this, intent, IntentConst.REQUEST_CODE_TO_AD);
                break;
            }
            // 2 marks the bottom slot, matching the 2 given to the bottom adapter.
            case R.id.implant_ad_bot:
            case R.id.cstl_bot:
            {
                Intent intent = new Intent(this, ActivityAdTemplate.class);
                intent.putExtra("key_to_ad_top_or_bot", 2);
                navigateToActivityForResult(this, intent, IntentConst.REQUEST_CODE_TO_AD);
                break;
            }
            case R.id.fl_share:
            {
                fetchShare();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 107 refetches both ad lists whatever the request code. Any other result
        // leaves the shown ads as they are.
        if(resultCode == 107)
        {
            bindData();
        }
    }

    /**
     * Fetches both ad lists in one request. A transport failure shows a toast. A reply whose code
     * is not 200, or that has no data, is dropped silently and the current ads stay.
     */
    private void fetchAdData()
    {
        RetrofitManager.getInstance().createService(HomeService.class)
                .getImplantAds(CustomRequestBody.create(new RequestParams()))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<ImplantAdTopBotBean>>()
                {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<ImplantAdTopBotBean> netResponse)
                    {
                        if (!isSuccess)
                        {
                            ToolToast.showToast("获取植入广告模板失败！");
                        } else if (netResponse.getCode() == 200 && netResponse.getData() != null)
                        {
                            // Each list is filtered in place before display, so showTopAd and
                            // showBotAd only see ads whose is_slide is 1.
                            List<ImplantAdBean> tops = netResponse.getData().getTop();
                            tops = filterUnSlideAd(tops);/*过滤出轮播的*/
                            List<ImplantAdBean> bottoms = netResponse.getData().getBottom();
                            bottoms = filterUnSlideAd(bottoms);
                            showTopAd(tops);
                            showBotAd(bottoms);
                        }
                    }
                });
    }

    /**
     * Asks the server to resolve share data for an outer URL. Here success means code 0, unlike
     * the 200 that the ad and share calls expect. Other codes show the server message, and a
     * transport failure leaves mShareNewBean null without a toast.
     */
    private void getParseNewBean(String url)
    {
        UrlRequestParams params = new UrlRequestParams();
        params.setUrl(url);
        RetrofitManager.getInstance().createService(HomeService.class)
                .getImplantUrl(CustomRequestBody.create(params))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<ShareBean>>()
                {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<ShareBean> netResponse)
                    {
                        if (isSuccess)
                        {
                            if (netResponse.getCode() == 0 && netResponse.getData() != null)
                            {
                                mShareNewBean = netResponse.getData();
                            } else
                            {
                                ToolToast.showToast(netResponse.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Both guards stop with the same toast when the bean the current mode needs is missing. An
     * example is an outer page whose share data request has not returned yet.
     */
    private void fetchShare()
    {
        if (mIsOuterUrl && mShareNewBean == null)
        {
            ToolToast.showToast("分享数据错误！");
            return;
        }

        if (!mIsOuterUrl && mInnerNewBean == null)
        {
            ToolToast.showToast("分享数据错误！");
            return;
        }

        int uuid;
        if (mIsOuterUrl)
        {
            uuid = mShareNewBean.getUuid();
        } else
        {
            uuid = mInnerNewBean.getUuid();
        }

        UuidRequestParams params = new UuidRequestParams();
        // Both beans give the uuid as an int, and it is sent as its decimal string.
        params.setUuid(String.valueOf(uuid));
        RetrofitManager.getInstance().createService(HomeService.class)
                .share(CustomRequestBody.create(params))
                .compose(ToolRx.processDefault(this))
                .safeSubscribe(new BaseObserver<NetResponseWithData<ShareInfoBean>>()
                {
                    @Override
                    protected void onResponse(boolean isSuccess, NetResponseWithData<ShareInfoBean> netResponse)
                    {
                        if (isSuccess)
                        {
                            // On code 200 with data, the returned url goes to the system share
                            // sheet as plain text. shareSuccessDo then runs right away, without
                            // waiting on the outcome of the share.
                            if (netResponse.getCode() == 200 && netResponse.getData() != null)
                            {
                                Share2.Builder builder = new Share2.Builder(ActivityImplant.this)
                                        .setContentType("text/plain").setTextContent(netResponse.getData().getUrl());

                                builder.build().shareBySystem();
                                shareSuccessDo(netResponse.getData());
                            } else
                            {
                                ToolToast.showToast(netResponse.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Reports the share with the reply's data_uuid and ignores the response. It posts
     * RefreshPersonalNewEvent on the default EventBus at once, so subscribers are told before the
     * report completes.
     */
    private void shareSuccessDo(ShareInfoBean data)
    {
        if (data != null)
        {
            ShareSuccessRequestParams params = new ShareSuccessRequestParams();
            params.setId(String.valueOf(data.getData_uuid()));
            RetrofitManager.getInstance().createService(HomeService.class)
                    .shareSuccess(CustomRequestBody.create(params))
                    .compose(ToolRx.processDefault(this))
                    .safeSubscribe(new EmptyObserver<>());

            EventBus.getDefault().post(new RefreshPersonalNewEvent());
        }
    }

    /**
     * Only the copy choice acts: it puts the share url on the clipboard as both label and text.
     * The other choices only show their name as a toast.
     */
    private void showShareDialog(ShareInfoBean shareInfoBean)
    {
        FragmentDialogShare dialogShare = new FragmentDialogShare();
        dialogShare.setShareListener(chooseType ->
        {
            switch (chooseType)
            {
                case FragmentDialogShare.TYPE_WECHAT_QUAN:
                {
                    ToolToast.showToast("朋友圈");
                    break;
                }
                case FragmentDialogShare.TYPE_WECHAT:
                {
                    ToolToast.showToast("微信");
                    break;
                }
                case FragmentDialogShare.TYPE_QQ:
                {
                    ToolToast.showToast("QQ");
                    break;
                }
                case FragmentDialogShare.TYPE_QQ_ZONE:
                {
                    ToolToast.showToast("QQ空间");
                    break;
                }
                case FragmentDialogShare.TYPE_WEIBO:
                {
                    ToolToast.showToast("微博");
                    break;
                }
                case FragmentDialogShare.TYPE_COPY:
                {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(shareInfoBean.getUrl(), shareInfoBean.getUrl());
                    if (clipboardManager != null)
                    {
                        ToolToast.showToast("复制成功");
                        clipboardManager.setPrimaryClip(clipData);
                    }
                    break;
                }
                default:
                    break;
            }
        });
        dialogShare.show(getSupportFragmentManager());
    }

    /**
     * A null or empty list shows ll_top and leaves any previous adapter in place. Otherwise the
     * old adapter is cleared first, a new one is bound to vpTop with slot 1 and llTopPoints, and
     * ll_top is hidden.
     */
    private void showTopAd(List<ImplantAdBean> tops)
    {
        if (tops == null || tops.isEmpty())
        {
            ToolView.showView(findView(R.id.ll_top));
        } else
        {
            clearAdData(true);
            mTopAdapter = new AdapterImplantAd(this, vpTop, this, 1);
            mTopAdapter.init(tops, llTopPoints);
            ToolView.hideView(findView(R.id.ll_top));
        }
    }

    /**
     * If the bottom list holds an ad_type 1 ad, that one ad's images show in ivBigPicAd instead of
     * the carousel, and the previous bottom adapter is not cleared on that branch. Otherwise the
     * carousel is rebuilt like the top one, using slot 2. ll_bot is hidden whenever the list has
     * items.
     */
    private void showBotAd(List<ImplantAdBean> bottoms)
    {
        if (bottoms == null || bottoms.isEmpty())
        {
            ToolView.showView(findView(R.id.ll_bot));
        } else
        {
            ImplantAdBean item = getBigPicAdEntity(bottoms);
            if (item != null)
            {
                ToolView.showView(ivBigPicAd);
                ImageLoader.getInstance().load(item.getImages()).with(this).transform(new CenterCrop()).into(ivBigPicAd);
            } else
            {
                clearAdData(false);
                ToolView.hideView(ivBigPicAd);
                mBotAdapter = new AdapterImplantAd(this, vpBot, this, 2);
                mBotAdapter.init(bottoms, llBotPoints);
            }
            ToolView.hideView(findView(R.id.ll_bot));
        }
    }

    //    获取底部通栏
    private ImplantAdBean getBigPicAdEntity(List<ImplantAdBean> bottoms)
    {
        // Returns the first ad with ad_type 1, or null if there is none; later matches are
        // ignored. The list has already been cut down to slide ads.
        ImplantAdBean bean = null;
        for (int i = 0; i < bottoms.size(); i++)
        {
            if (bottoms.get(i).getAd_type() == 1)
            {
                bean = bottoms.get(i);
                break;
            }
        }

        return bean;
    }

    /**
     * 过滤出轮播的广告
     *
     * @param ads 广告列表
     * @return 轮播的广告列表
     */
    private List<ImplantAdBean> filterUnSlideAd(List<ImplantAdBean> ads)
    {
        // The list passed in is changed in place and the same list is returned.
        for (int i = 0; i < ads.size(); i++)
        {
            if (ads.get(i).getIs_slide() != 1)
            {
                ads.remove(i);
                // Stepping i back stops the element that slid into the removed slot from being
                // skipped. Example: with is_slide values [0, 0, 1], at i=0 the first is removed
                // and i goes to -1 then 0, so the second 0 is checked and removed too, leaving
                // [1].
                i--;
            }
        }

        return ads;
    }

    /**
     * 清除广告
     *
     * @param isTop 是否为顶部广告
     */
    private void clearAdData(boolean isTop)
    {
        // Empties the adapter, notifies its pager so stale pages go away, and drops the reference.
        // A null adapter means there is nothing to clear.
        if (isTop)
        {
            if (mTopAdapter != null)
            {
                mTopAdapter.clear();
                mTopAdapter.clearData();
                mTopAdapter.notifyDataSetChanged();
                mTopAdapter = null;
            }
        } else
        {
            if (mBotAdapter != null)
            {
                mBotAdapter.clear();
                mBotAdapter.clearData();
                mBotAdapter.notifyDataSetChanged();
                mBotAdapter = null;
            }
        }
    }

    private void initWebView()
    {
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.setWebChromeClient(new WebChromeClient());
        processWebViewSetting();
    }

    private void processWebViewSetting()
    {
        WebSettings settings = wvContent.getSettings();
        // JavaScript, DOM storage and zoom are on for ad pages. Cross-origin and file access from
        // file URLs stay off, and form data and passwords are not saved.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists only from API 21, hence the version check. Where it applies,
        // HTTPS pages never load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }
}
