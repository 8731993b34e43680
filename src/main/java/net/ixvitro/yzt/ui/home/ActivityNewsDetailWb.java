/*
 * Displays a news page in a WebView with a progress bar and, for logged-in users, a comment box.
 * initView reads the URL, the news bean and a hide-ad flag from the extras and decides which
 * controls show; bindData then loads the URL. The insert button and the ad choice of the share
 * type dialog both open ActivityImplant with the same URL and bean. The plain share choice sends
 * the bean's url, or else the page URL, to the system share sheet. Posting a comment needs a bean
 * with a positive uuid, and the page reloads once the server accepts it.
 */
package net.ixvitro.yzt.ui.home;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import gdut.bsx.share2.Share2;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.api.home.HomeService;
import net.ixvitro.yzt.api.home.bean.CommentBean;
import net.ixvitro.yzt.api.home.bean.NetResponseWithData;
import net.ixvitro.yzt.api.home.request.CommentRequestParams;
import net.ixvitro.yzt.common.base.ActivityBaseBusiness;
import net.ixvitro.yzt.common.config.UserConfig;
import net.ixvitro.yzt.network.CustomRequestBody;
import net.ixvitro.yzt.network.retrofit.BaseObserver;
import net.ixvitro.yzt.network.retrofit.RetrofitManager;
import net.ixvitro.yzt.tools.ToolKeyboard;
import net.ixvitro.yzt.tools.ToolRx;
import net.ixvitro.yzt.tools.ToolText;
import net.ixvitro.yzt.tools.ToolToast;
import net.ixvitro.yzt.tools.ToolView;
import net.ixvitro.yzt.ui.home.bean.NewsBean;

public class ActivityNewsDetailWb extends ActivityBaseBusiness
{
    private ProgressBar pbProgress;
    private WebView wbContent;
    private EditText etComment;

    /**
     * Page URL from the extras. It is also the fallback share and copy text when no bean came in.
     */
    private String mLinkUrl;
    /**
     * When true, the insert button, the comment row and the share button are all hidden,
     * overriding the login check.
     */
    private boolean mIsNeedHideImplantAd;

    private NewsBean mNewBean;

    @Override
    public void initView(Bundle extras)
    {
        pbProgress = findView(R.id.pb_webview);
        wbContent = findView(R.id.wb_content);
        etComment = findView(R.id.et_comment);
        processWebViewSetting();
        if (extras != null)
        {
            mLinkUrl = extras.getString("key_home_banner_url");
            mIsNeedHideImplantAd = extras.getBoolean("key_to_webview_is_need_hide_ad");
            mNewBean = extras.getParcelable("key_news_bean");
        }

        // rl_comment shows only when logged in. The hide-ad flag below can still hide it.
        ToolView.setVisibility(UserConfig.getInstance().isLogin() ? View.VISIBLE : View.GONE, findView(R.id.rl_comment));

        // The else branch leaves rl_comment alone, so it keeps the visibility the login check gave
        // it.
        if (mIsNeedHideImplantAd)
        {
            ToolView.hideView(findView(R.id.tv_insert), findView(R.id.rl_comment), findView(R.id.fl_share));
        } else
        {
            ToolView.showView(findView(R.id.tv_insert), findView(R.id.fl_share));
        }
    }

    @Override
    public void initListener()
    {
        ToolView.setOnClickListener(this, findView(R.id.fl_back), findView(R.id.fl_share), findView(R.id.tv_insert), findView(R.id.fl_comment));
    }

    @Override
    public int getContentViewResId()
    {
        return R.layout.activity_new_detail_webview_layout;
    }

    @Override
    public void bindData()
    {
        // Uses the URL that initView read, so initView must have run first.
        wbContent.loadUrl(mLinkUrl);
    }

    @SuppressLint("SetTextI18n")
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
            case R.id.tv_insert:
            {
                // No type extra is put, so ActivityImplant treats the page as inner and shares
                // through this bean's uuid.
                Intent intent = new Intent(this, ActivityImplant.class);
                intent.putExtra("key_implant_ad_url", mLinkUrl);
                intent.putExtra("key_news_bean", mNewBean);
                navigateToActivity(this, intent);
                break;
            }
            case R.id.fl_comment:
            {
                // Blank input is rejected here before any request; fetchComment then checks the
                // bean.
                if (ToolText.isNotEmpty(etComment.getText().toString()))
                {
                    fetchComment();
                } else
                {
                    ToolToast.showToast("请输入评论内容！");
                }
                break;
            }
            case R.id.fl_share:
            {
                // Sharing first asks for a share type; onShareTypeChoose handles the ad choice and
                // the normal choice.
                FragmentDialogShareType dialog = new FragmentDialogShareType();
                dialog.setShareTypeListener(this::onShareTypeChoose);
                dialog.show(getSupportFragmentManager());
                break;
            }
            default:
                break;
        }
    }

    private void onShareTypeChoose(int chooseType)
    {
        switch (chooseType)
        {
            case FragmentDialogShareType.TYPE_AD:
            {
                Intent intent = new Intent(this, ActivityImplant.class);
                intent.putExtra("key_implant_ad_url", mLinkUrl);
                intent.putExtra("key_news_bean", mNewBean);
                navigateToActivity(this, intent);
                break;
            }
            case FragmentDialogShareType.TYPE_NORMAL:
            {
                // The bean's url wins over the loaded URL, so a page opened with a bean shares
                // that url even if it differs from mLinkUrl.
                Share2.Builder builder = new Share2.Builder(this)
                        .setContentType("text/plain").setTextContent(mNewBean != null ? mNewBean.getUrl() : mLinkUrl);

                builder.build().shareBySystem();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only the copy choice acts: it copies the bean's url, or else mLinkUrl, as both label and
     * text. The other choices only toast their name.
     */
    private void showShareDialog()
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
                    ClipData clipData = ClipData.newPlainText(mNewBean != null ? mNewBean.getUrl() : mLinkUrl, mNewBean != null ? mNewBean.getUrl() : mLinkUrl);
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

    private void processWebViewSetting()
    {
        WebSettings settings = wbContent.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);

        // The two clients below drive pbProgress. Cross-origin and file access from file URLs stay
        // off, even though file access itself is on.
        wbContent.setWebViewClient(new BridgeWebViewClient());
        wbContent.setWebChromeClient(new BridgeWebChromeClient());
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
    }

    /**
     * Shows pbProgress when a page starts loading and hides it when the page finishes, which also
     * covers the reload after a comment.
     */
    class BridgeWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap)
        {
            super.onPageStarted(webView, url, bitmap);

            pbProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView webView, String url)
        {
            super.onPageFinished(webView, url);

            pbProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Feeds the load percentage, from 0 to 100, into pbProgress.
     */
    class BridgeWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);

            pbProgress.setProgress(newProgress);
        }
    }

    //    提交评论
    private void fetchComment()
    {
        // A missing bean, or a uuid of 0 or less, fails at once with the failure toast and sends
        // nothing. An example is a page opened without key_news_bean.
        if (mNewBean != null && mNewBean.getUuid() > 0)
        {
            CommentRequestParams params = new CommentRequestParams();
            params.setUuid(mNewBean.getUuid());
            // A fixed app key and the stored user token go with the uuid and text. Success here is
            // a reply code of 0.
            params.setApp_key("100");
            params.setAccess_token(UserConfig.getInstance().getUserToken());
            params.setContent(etComment.getText().toString());
            RetrofitManager.getInstance().createService(HomeService.class)
                    .comment(CustomRequestBody.create(params))
                    .compose(ToolRx.processDefault(this))
                    .safeSubscribe(new BaseObserver<NetResponseWithData<CommentBean>>()
                    {
                        @Override
                        protected void onResponse(boolean isSuccess, NetResponseWithData<CommentBean> netResponse)
                        {
                            // The input is cleared and the page reloaded once the comment is
                            // taken, so the web content is fetched again with it.
                            if (!isSuccess || netResponse.getCode() != 0)
                            {
                                ToolToast.showToast("评论失败！");
                                return;
                            }
                            etComment.getText().clear();
                            ToolKeyboard.closeKeyboard(ActivityNewsDetailWb.this);
                            ToolToast.showToast("评论成功！");
                            wbContent.reload();
                        }
                    });

        } else
        {
            ToolToast.showToast("评论失败！");
        }
    }
}
