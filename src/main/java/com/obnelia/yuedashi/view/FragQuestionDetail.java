/*
 * Shows one question received as the serializable "questionData" argument: its title, a WebView
 * loading the question's URL, and two vote buttons (solved / not solved) with counts. init reads
 * the argument and, if it is missing, backs out through the main activity. Otherwise it paints the
 * vote state and sets up the WebView. A click sends a digg status of 1 or 2 to the server. On a
 * successful response the click handler adjusts the shared questionData counters locally and
 * refreshUI repaints from them, and the main activity's progress dialog covers each page load and
 * request.
 */
package com.obnelia.yuedashi.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.AppUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.QuestionData;

public class FragQuestionDetail extends BaseFragment {
    /**
     * Filled only in init. refreshUI and both click handlers read and mutate this same object, so
     * the counts on screen always come from it.
     */
    QuestionData questionData;

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.wv_common_question)
    WebView wv_common_question;
    @Bind(R.id.ll_common_question_btn)
    LinearLayout ll_common_question_btn;

    @Bind(R.id.ll_solved)
    LinearLayout ll_solved;
    @Bind(R.id.tv_solved)
    TextView tv_solved;
    @Bind(R.id.img_solved)
    ImageView img_solved;
    @Bind(R.id.tv_solved_num)
    TextView tv_solved_num;

    @Bind(R.id.ll_not_solved)
    LinearLayout ll_not_solved;
    @Bind(R.id.tv_not_solved)
    TextView tv_not_solved;
    @Bind(R.id.img_not_solved)
    ImageView img_not_solved;
    @Bind(R.id.tv_unsolved_num)
    TextView tv_unsolved_num;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_question_detail;
    }

    @Override
    protected void init() {
        super.init();

        // tv_title_center and tv_title_right are title-bar fields inherited from BaseFragment.
        tv_title_center.setText(getString(R.string.feedback));
        tv_title_right.setVisibility(View.GONE);

        if (getArguments() != null && getArguments().containsKey("questionData"))
            questionData = (QuestionData) getArguments().getSerializable("questionData");
        // With no question there is nothing to show, so the screen is dismissed through the main
        // activity's back handling.
        if (questionData == null) {
            ContextManager.getMainActivity().onBackPressed();
        } else {
            refreshUI();
            //WebView
            WebSettings webSettings = wv_common_question.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The default user agent is replaced entirely by "yuerdashi_expert/" followed by the
            // app version number from AppUtil.
            webSettings
                    .setUserAgentString("yuerdashi_expert/"
                            + AppUtil.getAppVersionNum(getActivity()));

            wv_common_question
                    .setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            wv_common_question.loadUrl(questionData.getUrl());

            wv_common_question.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    ContextManager.getMainActivity()
                            .showProgressDialog(getString(R.string.loading));
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    ContextManager.getMainActivity().hideProgressDialog();
                    // The vote row is revealed after a page finishes loading, and later
                    // navigations leave it visible.
                    ll_common_question_btn.setVisibility(View.VISIBLE);
                }

                // On a load error the dialog is hidden and a toast shown, but the vote row is not
                // revealed here.
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    ContextManager.getMainActivity().hideProgressDialog();
                    ToastHelper.showToast(R.string.loading_content_failure, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * digg_status 1 highlights the solved text, icon and count, and 2 highlights the not-solved
     * ones. Any other value, such as 0, leaves all six unselected. The counts become text through
     * string concatenation.
     */
    private void refreshUI() {
        tv_title.setText(questionData.getTitle());
        tv_not_solved.setSelected(questionData.getDigg_status() == 2);
        img_not_solved.setSelected(questionData.getDigg_status() == 2);
        tv_solved.setSelected(questionData.getDigg_status() == 1);
        img_solved.setSelected(questionData.getDigg_status() == 1);
        tv_solved_num.setSelected(questionData.getDigg_status() == 1);
        tv_unsolved_num.setSelected(questionData.getDigg_status() == 2);

        tv_unsolved_num.setText(questionData.getUnuseful() + "");
        tv_solved_num.setText(questionData.getUseful() + "");
    }

    @OnClick(R.id.ll_solved)
    void setDigg() {
        if (questionData.getDigg_status() != 1) {
            ContextManager.getMainActivity().showProgressDialog(getString(R.string.loading));
            VolleyUtil.addTask(UInterface.setQuetiondDiggStatus(questionData.getId(), 1,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ContextManager.getMainActivity().hideProgressDialog();
                            // The dialog is hidden before VolleyUtil handles the error, so a
                            // failed request does not leave it on screen.
                            VolleyUtil.assertError(error);
                        }
                    }).setResponseListener(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    ContextManager.getMainActivity().hideProgressDialog();
                    UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                    if (responseMsg != null) {
                        // Moving an existing not-solved vote over to solved takes one away from
                        // the unuseful count, so the vote is not counted on both sides.
                        if (questionData.getDigg_status() == 2) {
                            questionData.setUnuseful(questionData.getUnuseful() - 1);
                        }
                        questionData.setDigg_status(1);
                        questionData.setUseful(questionData
                                .getUseful() + 1);
                        refreshUI();
                    }
                }
            }));
        }
    }

    @OnClick(R.id.ll_not_solved)
    void setUnDigg() {
        if (questionData.getDigg_status() != 2) {
            ContextManager.getMainActivity().showProgressDialog(getString(R.string.loading));
            VolleyUtil.addTask(UInterface.setQuetiondDiggStatus(questionData.getId(), 2,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ContextManager.getMainActivity().hideProgressDialog();
                            VolleyUtil.assertError(error);
                        }
                    }).setResponseListener(new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    ContextManager.getMainActivity().hideProgressDialog();
                    UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                    if (responseMsg != null) {
                        if (questionData.getDigg_status() == 1) {
                            questionData.setUseful(questionData.getUseful() - 1);
                        }
                        questionData.setDigg_status(2);
                        questionData.setUnuseful(questionData
                                .getUnuseful() + 1);
                        refreshUI();
                    }
                }
            }));
        }
    }
}
