/*
 * Shows a remote agreement page inside a web view under a titled header. init sets up the web view
 * and its client, shows the main activity's progress dialog, then calls syncCookieAndLoadUrl. That
 * method plants the user's token as a cookie before loading the page, and the client hides the
 * dialog when the page finishes or fails.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;

import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

public class AgreementFragment extends BaseFragment {

    @Bind(R.id.agreement_webView)
    WebView mAgreement;
    private String webContent = null;

    @Override
    protected int getLayoutId() {
        return R.layout.agreement_fragment;
    }

    @Override
    protected void init() {
        super.init();
        String url = "https://api.app.example/files/minicourse_pact.html";
        tv_title_center.setText(getResources().getString(R.string.parenting_master_user_service_agreement));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.INVISIBLE);
        mAgreement.getSettings().setJavaScriptEnabled(true);
        mAgreement.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A color of 0 is fully transparent, so the fragment background shows through the page.
        mAgreement.setBackgroundColor(0);

        mAgreement.setWebViewClient(new WebViewClient() {

            // Loading every followed link in this same view and returning true keeps navigation
            // inside the fragment instead of handing it to an outside browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

        // The dialog is shown before loading starts; only onPageFinished or onReceivedError
        // dismisses it.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        syncCookieAndLoadUrl(url);
    }

    public void syncCookieAndLoadUrl(String url) {
        // createInstance has to run before CookieSyncManager.getInstance below. The cookie is set
        // and synced before loadUrl so the first page request already carries the token.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + getToken());
        CookieSyncManager.getInstance().sync();
        mAgreement.loadUrl(url);
    }
}
