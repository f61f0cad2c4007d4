/*
 * Shows the help questions page in a JavaScript-enabled WebView. The page is loaded with the
 * user's token sent both as a query parameter and as a cookie. The WebViewClient keeps every link
 * inside the same view. It shows the main activity's loading dialog for each load and hides it
 * when the page finishes or fails. It swaps the title icon and bottom button depending on the page
 * URL. The bottom row leads either to the feedback screen or to a confirm-then-dial dialog, using
 * a service phone number read from cached JSON in preferences.
 */
package com.obnelia.yuedashi.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

import org.json.JSONObject;

/**
 * Description : 新版常见问题 <br>
 */
public class CommonQuestionFragment extends BaseFragment {
    @Bind(R.id.wv_common_question)
    WebView mWVCommonQuestion;
    @Bind(R.id.ll_report_a_problem)
    View mLlRreportAProblem;
    @Bind(R.id.ll_notescontact)
    View mLlNotescontact;

    @Override
    protected int getLayoutId() {
        return R.layout.common_question_fragment;
    }

    private View mClose;

    @Bind(R.id.ll_common_question_btn)
    View mLlCommonQuestionBtn;

    private String webContent = null;

    @Override
    protected void init() {
        super.init();

        tv_title_center.setText(getResources().getString(R.string.feedback));
        tv_title_center.setVisibility(View.VISIBLE);

        mWVCommonQuestion.getSettings().setJavaScriptEnabled(true);
        mWVCommonQuestion.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // The first load's dialog is shown here, before any page starts; onPageFinished or
        // onReceivedError must run to hide it again.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));

        mWVCommonQuestion.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 带 id 的详情页隐藏底部按钮，左上角显示关闭
                if (!url.contains("id")) {
                    // A list URL without the substring "id" keeps the bottom buttons and a back
                    // icon, while a URL such as one ending in "?id=5" is treated as a detail page.
                    mLlCommonQuestionBtn.setVisibility(View.VISIBLE);
                    img_title_left.setImageResource(R.drawable.back);
                } else {
                    img_title_left.setImageResource(R.drawable.close);
                    mLlCommonQuestionBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link is loaded in this same WebView and gets its own loading dialog.
                // Returning true tells the WebView the navigation was handled here.
                ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                ContextManager.getMainActivity().hideProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load must also hide the dialog, or it would stay up because
                // onPageFinished is not relied on for errors.
                ContextManager.getMainActivity().hideProgressDialog();
                ToastHelper.showToast(R.string.loading_content_failure, Toast.LENGTH_SHORT);
            }
        });

        // A relative path; syncCookieAndLoadUrl turns it into an absolute address with
        // VolleyUtil.getAbsoluteUrl before loading.
        final String questionUrl = "help/questions/?token=" + getToken();
        syncCookieAndLoadUrl(questionUrl);
    }

    /**
     * Sets a token cookie and then loads the page. The cookie is keyed on the url argument as
     * given, while the load uses VolleyUtil's absolute form of it.
     */
    public void syncCookieAndLoadUrl(String url) {
        // CookieSyncManager.createInstance has to run before getInstance, and sync pushes the new
        // cookie to storage before the page request goes out.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + getToken());
        CookieSyncManager.getInstance().sync();

        mWVCommonQuestion.loadUrl(VolleyUtil.getAbsoluteUrl(url));
    }

    @OnClick(R.id.ll_report_a_problem)
    void clickReport() {
        // Records the analytics event first, then opens the feedback screen on top of this one.
        MobclickAgent.onEvent(getActivity(), ConstantID.FEEDBACK_TROUBLE);
        showFragment(FeedbackFragment.class);
    }

    @OnClick(R.id.ll_notescontact)
    void clickNotescontact() {
        // 联系客服
        String myOtherInfoJson = PreferencesUtil.getStringValue("my_other_info", "");

        try {
            JSONObject obj = new JSONObject(myOtherInfoJson);
            final String servcePhone = obj.getString("serverPhone");
            // An empty phone number shows nothing and sends no analytics event.
            if (!TextUtils.isEmpty(servcePhone)) {
                MobclickAgent.onEvent(getActivity(), ConstantID.FEEDBACK_CONTACTCUSTOMERSERVICE);

                TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.phone_call) + ":\n\t" + servcePhone);
                builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                    @Override
                    public void onClick(ShalogInterface dialog, int which, boolean isAuto) {
                        // ACTION_CALL dials the number directly with a "tel:" URI, instead of only
                        // opening the dialer.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servcePhone));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.create().show();
            }
        } catch (Exception e) {
            // Parse failures are only printed; the user sees no message.
            e.printStackTrace();
        }

    }
}
