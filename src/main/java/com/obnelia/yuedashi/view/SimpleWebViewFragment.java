/*
 * Shows a web page whose address and title come from the fragment arguments "url" and "title".
 * init configures the WebView, shows a loading dialog and installs a client that hides the dialog
 * when a page finishes or fails. syncCookieAndLoadUrl stores the user's token as a cookie for the
 * address before loading it, so the page request carries the session. An empty url hides the
 * dialog at once and loads nothing.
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

import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

/**
 * 协议
 *
 */
public class SimpleWebViewFragment extends BaseFragment {

    @Bind(R.id.agreement_webView)
    WebView mAgreement;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.agreement_fragment;
    }

    @Override
    protected void init() {
        super.init();
        // The arguments Bundle must be set before the fragment is shown; without it this call
        // throws.
        url = getArguments().getString("url");
        tv_title_center.setText(getArguments().getString("title"));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.INVISIBLE);

        //加载需要显示的网页
        WebSettings webSettings = mAgreement.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        mAgreement.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Hidden again by onPageFinished or onReceivedError, or at once when there is no url.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        mAgreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link is loaded in this same WebView, and returning true stops the
                // system from handling it elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ContextManager.getMainActivity().hideProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ContextManager.getMainActivity().hideProgressDialog();
                ToastHelper.showToast(R.string.loading_content_failure, Toast.LENGTH_SHORT);
            }
        });

        if (!StringUtils.isEmpty(url)) {
            syncCookieAndLoadUrl(url);
        } else {
            ContextManager.getMainActivity().hideProgressDialog();
        }

    }

    public void syncCookieAndLoadUrl(String url) {
        // CookieSyncManager.getInstance throws unless createInstance has been called first, so
        // this call must come before the sync below.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set as "token=" plus the current token, and sync flushes it before loadUrl
        // so the first request already carries it.
        cookieManager.setCookie(url, "token="
            + getToken());
        CookieSyncManager.getInstance().sync();
        mAgreement.loadUrl(url);
    }
}
