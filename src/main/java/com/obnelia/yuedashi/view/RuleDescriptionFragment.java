/*
 * Shows the web page whose URL arrives as the "rule" argument, in a WebView with JavaScript on,
 * and titles the screen by the "from" argument. Before loading, a "token" cookie is set for that
 * URL. A progress dialog is shown at the start and on each followed link, and is hidden when a
 * page finishes or fails.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;

import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

public class RuleDescriptionFragment extends BaseFragment {
	@Bind(R.id.wv_rule_description) WebView mWvRuleDescription;

	private String rule;
	private int from;

	@Override
	protected int getLayoutId() {
		return R.layout.rule_description_fragment;
	}

	@Override
	protected void init() {
		super.init();
		rule = getArguments().getString("rule");
		from = getArguments().getInt("from");
		// 1 and 2 choose the title text; any other value leaves the existing text but still makes
		// the title visible.
		if (from == 1) {
			tv_title_center.setText(getResources().getString(R.string.rewards_event));
		} else if (from == 2) {
			tv_title_center.setText(getResources().getString(R.string.View_your_progress));
		}
		tv_title_center.setVisibility(View.VISIBLE);
		WebSettings webSettings = mWvRuleDescription.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWvRuleDescription.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
		mWvRuleDescription.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				ContextManager.getMainActivity().hideProgressDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				ContextManager.getMainActivity().hideProgressDialog();
				ToastHelper.showToast(R.string.loading_content_failure, Toast.LENGTH_SHORT);
			}
		});
		syncCookieAndLoadUrl(rule);
	}

	public void syncCookieAndLoadUrl(String url) {
		// CookieSyncManager.getInstance throws unless createInstance ran first. The cookie is set
		// and synced before loadUrl so the first request carries the token.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "token=" + getToken());
		CookieSyncManager.getInstance().sync();
		mWvRuleDescription.loadUrl(url);
	}
}
