/*
 * Shows the service note page from the local model's service link in a web view, with a loading
 * dialog that closes when the page finishes or fails.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;

import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

public class ServiceNoteFragment extends BaseFragment {

    @Bind(R.id.wv_service_note)
    WebView w;

    @Override
    protected int getLayoutId() {
        return R.layout.service_note_fragment;
    }

    @Override
    protected void init() {
        super.init();

        w.getSettings().setJavaScriptEnabled(true);
        w.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // The dialog opens before loading starts; onPageFinished or onReceivedError closes it.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        w.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps followed links inside this web
                // view.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                ContextManager.getMainActivity().hideProgressDialog();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Besides closing the dialog, a failure shows a toast.
                ContextManager.getMainActivity().hideProgressDialog();
                ToastHelper.showToast(R.string.loading_content_failure, Toast.LENGTH_SHORT);
            }
        });
        w.loadUrl(getLocalModel().getServiceLink());

        // The title is the service title followed directly by the note label, with no separator.
        tv_title_center.setText(getLocalModel().getServiceTitle()+getResources().getString(R.string.Service_note));

        tv_title_center.setVisibility(View.VISIBLE);

        tv_title_right.setVisibility(View.GONE);
    }

}
