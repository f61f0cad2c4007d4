/*
 * Shows a page in a WebView that carries a token cookie, and can offer a share panel. init reads
 * the arguments: url is loaded, and title fills the center title. The right title text appears
 * only when desction, shareLinks and a true nextVisible are all present. clickNext reveals the
 * mRlInvite overlay, whose four platform containers pass desction, title and shareLinks to
 * UmengUtils; tapping the overlay or pressing Back hides it. A progress dialog shown before
 * loading is hidden when the page finishes or fails.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obnelia.base.noproguadeclass.JavaScriptInterface;
import com.obnelia.base.util.AppUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.umeng.UmengUtils;

/**
 * web容器
 */
public class WebViewFragment extends BaseFragment {
    @Bind(R.id.web)
    WebView webView;
    /**
     * Share payload, filled by isNextVisible() from the arguments and read by the four share
     * handlers. These fields stay null when their keys are absent.
     */
    String shareLinks;
    String desction;
    String title;
    String url;
    @Bind(R.id.rl_invite)
    View mRlInvite;
    @Bind(R.id.wechat_container)
    View wechat;
    @Bind(R.id.qq_container)
    View qq;
    @Bind(R.id.weibo_container)
    View weibo;
    @Bind(R.id.wechat_circle_container)
    View circle;
    boolean isNextVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.webview_fragment;
    }

    @Override
    protected void init() {
        super.init();
        // Only the key's presence is checked, so a url key mapped to null still passes, and url
        // stays null.
        if (getArguments().containsKey("url"))
            url = getArguments().getString("url");
        else {
            ToastHelper.showToast(getString(R.string.str_read_err), Toast.LENGTH_SHORT);
            onDestroy();
        }
        if (getArguments().containsKey("title")) {
            title=getArguments().getString("title");
            tv_title_center.setText(title);
            tv_title_center.setVisibility(View.VISIBLE);
        } else tv_title_center.setVisibility(View.GONE);

        // isNextVisible() also stores desction and shareLinks, so it has to run before any share
        // click can use them.
        if (isNextVisible()) {
            tv_title_right.setText(getResources().getString(R.string.face));
            tv_title_right.setVisibility(View.VISIBLE);
        } else tv_title_right.setVisibility(View.GONE);

        WebSettings settings =webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appends "; yuerdashi/" plus the app's version name to the WebView's default User-Agent,
        // so every request from this view carries the app version.
        settings.setUserAgentString(settings.getUserAgentString() + "; yuerdashi/"
                + AppUtil.getAppVersionName(getActivity()));
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Only onPageFinished or onReceivedError below closes this dialog.
        ContextManager.getMainActivity()
                .showProgressDialog(getResources().getString(R.string.loading));
        webView.setWebViewClient(new WebViewClient() {
            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView instead of handing the link to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ContextManager.getMainActivity()
                        .hideProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                ContextManager.getMainActivity()
                        .hideProgressDialog();
                // 0 is the value of Toast.LENGTH_SHORT.
                ToastHelper.showToast(R.string.loading_content_failure,
                        0);
            }

        });
        /** 运行Js调用Android */
        webView.addJavascriptInterface(new JavaScriptInterface(), "IOSModel");
        // The cookie is set before loadUrl, so the first page request already carries the token.
        syncCookieAndLoadUrl(this.url);
    }

    /**
     * Returns true only when the desction and shareLinks keys both exist and nextVisible is true.
     * For example, desction plus nextVisible=true without shareLinks gives false, yet desction is
     * still stored.
     */
    private boolean isNextVisible() {
        boolean isvisible = false;

        if (getArguments().containsKey("desction")) {
            desction = getArguments().getString("desction");
            if (getArguments().containsKey("shareLinks")) {
                shareLinks = getArguments().getString("shareLinks");
                if (getArguments().getBoolean("nextVisible"))
                    isvisible = true;
            }
        }
        return isvisible;
    }

    /**
     * 对所有的webview 生效
     *
     * @param url
     */
    public void syncCookieAndLoadUrl(String url) {
        // 同步cookie
        CookieSyncManager.createInstance(getActivity());
        CookieManager coockieManager = CookieManager.getInstance();
        coockieManager.setAcceptCookie(true);
        // ---------------此处key, value根据自己的需求定
        coockieManager.setCookie(url, "token=" + getToken());
        // CookieSyncManager.getInstance() needs the earlier createInstance call or it throws.
        // sync() flushes the "token=..." cookie, scoped to url, before the page is requested.
        CookieSyncManager.getInstance().sync();
        Ulog.v(TAG, "webview url=" + url);
        webView.loadUrl(url);
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        // Overlay states differ: clickRlInvite hides it with INVISIBLE and Back uses GONE.
        // onBackPressed treats both as hidden because it only checks for VISIBLE.
        mRlInvite.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_invite)
    void clickRlInvite() {
        mRlInvite.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.wechat_container)
    void clickWechat() {
        // desction, title or shareLinks may be null here when the arguments lacked them.
        UmengUtils.doShareContent(getActivity(), SHARE_MEDIA.WEIXIN, desction, title, shareLinks);
    }

    @OnClick(R.id.qq_container)
    void clickQQ() {
        UmengUtils.doShareContent(getActivity(), SHARE_MEDIA.QQ, desction, title, shareLinks);
    }

    @OnClick(R.id.weibo_container)
    void clickWeibo() {
        UmengUtils.doShareContent(getActivity(), SHARE_MEDIA.SINA, desction, title, shareLinks);
    }

    @OnClick(R.id.wechat_circle_container)
    void clickWechatCircle() {
        UmengUtils.doShareContent(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, desction,
                title, shareLinks);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to consume Back only while the overlay is visible; false lets the caller
        // handle a normal back.
        if (mRlInvite.getVisibility() == View.VISIBLE) {
            mRlInvite.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
