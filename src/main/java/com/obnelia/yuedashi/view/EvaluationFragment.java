/*
 * Shows a paged list of user evaluations for one desktopId and lets the user post a reply to a
 * single evaluation. onResume and pull-to-refresh reload page 0, and reaching the last row
 * requests the next page until totalPage is reached. syncData sends the list request, and
 * displayData parses the response into mEvaluationData, recomputes totalPage and refreshes
 * EvaluationAdapter. An item's reply button stores its index and commentId in the shared position
 * and commentId fields and opens the reply panel. clickBtnReplyEvaluate then sends the text and,
 * on success, writes the reply into that stored item so the list shows it at once.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ExceptionHandler;
import com.obnelia.base.util.ParseJsonUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.tagview.TagLayout;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.activities.EvaluationActivity;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.EvaluationData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationFragment extends BaseFragment{
    @Bind(R.id.list)
    PullToRefreshListView pullToRefreshListView;
    /**
     * Inner ListView of the pull-to-refresh widget. It carries the header, the empty view and the
     * adapter.
     */
    private ListView mList;
    private EvaluationAdapter mAdapter;
    @Bind(R.id.empty_view)
    TextView tv;
    @Bind(R.id.empty_container)
    View mEmptyView;
    /**
     * Rows behind EvaluationAdapter. It stays null until the first displayData call, and getCount
     * treats null as zero rows.
     */
    private List<EvaluationData> mEvaluationData;
    /**
     * Zero-based index of the last page shown. A full reload resets it to 0, and it only advances
     * in displayData after a load-more response with status 1.
     */
    private int pageNo=0;
    /**
     * Page count from the last response. Starting at 1 makes load-more return early before any
     * response, because 0 >= 1 - 1.
     */
    private int totalPage=1;
    @Bind(R.id.ll_reply_evaluate)
    View mLlReplyEvaluate;
    @Bind(R.id.img_reply_back)
    ImageView mImgReplyBack;
    @Bind(R.id.et_reply_evaluate)
    EditText mEtReplyEvaluate;
    @Bind(R.id.btn_reply_evaluate)
    TextView mBtnReplyEvaluate;

    /**
     * Lives in the list header rather than the bound layout, so init looks it up by hand.
     */
    TextView mTvTotalAmount;

    /**
     * Read from the fragment arguments and sent with every list request. It stays 0 when no
     * arguments are given.
     */
    private int desktopId;
    /**
     * Set by a row's reply button and read by clickBtnReplyEvaluate. Together with commentId it
     * identifies the evaluation the open reply panel answers.
     */
    private int position;
    private int commentId;

    @Override
    protected int getLayoutId() {
        return R.layout.evaluation_fragment;
    }

    @Override
    protected void init() {
        super.init();
        if (getArguments() != null) {
            desktopId = getArguments().getInt("desktopId");
        }
        // The header is inflated without a parent because addHeaderView attaches it later.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.evaluation_fragment_header, null);
        mTvTotalAmount = (TextView) header.findViewById(R.id.tv_totalAmount);

        // Pull-to-refresh passes isPull true, so no progress dialog is shown over the widget's own
        // indicator, and page 0 is reloaded.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                syncData(true, false, true);
            }
        });
        // Reaching the last row asks for the next page. syncData returns early when the last page
        // is already shown.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                syncData(true, true);
            }
        });
        mList = pullToRefreshListView.getRefreshableView();
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView after an adapter is set.
        mList.addHeaderView(header);
        tv.setText(getResources().getString(R.string.no_evaluation_data));
        // ListView shows mEmptyView while the adapter has no rows; the header does not count as a
        // row.
        mList.setEmptyView(mEmptyView);
        mAdapter = new EvaluationAdapter();
        mList.setAdapter(mAdapter);

        tv_title_center.setText(getResources().getString(R.string.service_evaluation));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.GONE);

        mEtReplyEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is hidden while the reply box is empty and shown as soon as it
                // holds any character, including spaces.
                if (editable.length() == 0) {
                    mBtnReplyEvaluate.setVisibility(View.GONE);
                } else {
                    mBtnReplyEvaluate.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    @OnClick(R.id.img_back)
    public void clickImgBack(){
        if (getActivity() instanceof MainActivity) {
            super.clickBack();
        }else if(getActivity() instanceof EvaluationActivity){
            getActivity().finish();
        }
    }
    @OnClick(R.id.btn_reply_evaluate)
    void clickBtnReplyEvaluate(){
        RequestParams params=new RequestParams();
        params.put("token",getToken());
        params.put("commentId",commentId);
        params.put("content",mEtReplyEvaluate.getText().toString().trim());
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loadings_three));
        CustomJsonObjectRequest request=new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/ExpertReplyEvaluate"),
         params, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ContextManager.getMainActivity().hideProgressDialog();
                try {
                    int status=response.getInt("status");
                    String message=response.getString("message");
                    if(status==1){
                        ToastHelper.showToast(message,Toast.LENGTH_SHORT);
                        // The text is read again from the edit box here, not from the params. It
                        // still holds the sent reply because the box is only cleared two steps
                        // later.
                        mEvaluationData.get(position).getSubDataList().setReplyContent(mEtReplyEvaluate.getText().toString().trim());
                        mEvaluationData.get(position).getSubDataList().setReplyTime(getStringDate());

                        mAdapter.notifyDataSetChanged();
                        mLlReplyEvaluate.setVisibility(View.GONE);
                        mEtReplyEvaluate.setText("");
                    }else {
                        VolleyUtil.assertValidationError(status, message);
                    }
                } catch (JSONException e) {
                    ContextManager.getMainActivity().hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        });
        // The fragment is the request tag, and setShouldCache(false) stops Volley from answering
        // this request with a stored response.
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);

    }
    @OnClick(R.id.img_reply_back)
    void clickReplyBack(){
        mLlReplyEvaluate.setVisibility(View.GONE);
        mEtReplyEvaluate.setText("");
        hideSoftKeyboard(mEtReplyEvaluate);
    }
    @OnClick(R.id.ll_reply_evaluate)
    void clickReplyEvaluate(){
        hideSoftKeyboard(mEtReplyEvaluate);
    }
    @Override
    public void onResume() {
        // Each return to the fragment reloads page 0 with the progress dialog and replaces any
        // extra pages loaded before.
        super.onResume();
        syncData(false,false);
    }
    void syncData(boolean isPull,boolean isLoadMore){
        syncData(isPull, isLoadMore, false);
    }
    void syncData(boolean isPull, final boolean isLoadMore,boolean forceSync) {
        // isPull only suppresses the progress dialog; isLoadMore chooses the next page instead of
        // page 0.
        if (!isPull) {
            ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        }
        int targetPage;
        if (isLoadMore) {
            // already on the last page
            if (pageNo >= (totalPage -1 )) {
                return;
            }
            targetPage = pageNo + 1;
        } else {
            // A full reload resets pageNo at once, before its response arrives.
            pageNo = 0;
            targetPage = pageNo;
        }
        // Asks for 10 rows per page. displayData divides by the same 10 when it computes
        // totalPage.
        VolleyUtil.addTask(UInterface.getUserCommentList(desktopId,
                targetPage,
                10,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // onRefreshComplete runs on both error and success, so the pull indicator
                        // never stays open after a response.
                        pullToRefreshListView.onRefreshComplete();
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                pullToRefreshListView.onRefreshComplete();
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg msg = VolleyUtil.checkJsonResponse(response, true);
                if (msg != null) {
                    displayData(isLoadMore, msg.getModelJson());
                }
            }
        }).setTag(this).setShouldCache(false));
    }
    /**
     * On status 1 it shows totalAmount in the header, advances pageNo for load-more, and
     * recomputes totalPage from totalAmount. It then either replaces the rows (full reload) or
     * appends them (load-more). Status 0 and -1 show the server message instead. Any exception is
     * printed, and steps already done before it stay applied.
     */
    private void displayData(boolean isLoadMore, JSONObject object) {
        if (mEvaluationData == null) {
            mEvaluationData = new ArrayList<EvaluationData>();
        }
        try {
            int status=object.getInt("status");
            if(status==1) {
                double amount = object.getDouble("totalAmount");
                int totalAmount = (int) amount;
                mTvTotalAmount.setText(String.valueOf(totalAmount));

                if(isLoadMore){
                    pageNo++;
                }
                // Rounds up amount / 10. For 23, (int) 2.3 gives 2, and 2 < 2.3 makes it 3. For
                // 20, it stays 2; for 0, it is 0.
                totalPage = (int) (amount/10);
                if(totalPage<amount/10) {
                    totalPage++;
                }
                List<EvaluationData> data = ParseJsonUtils.parseJson2List(object.getJSONArray("dataList").toString(), EvaluationData.class);
                // When dataList parses to null, the old rows stay even on a full reload, though
                // the adapter is still notified.
                if (data != null) {
                    if (!isLoadMore) {
                        mEvaluationData.clear();
                    }
                    mEvaluationData.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }
            if(status==0){
                ToastHelper.showToast(object.getString("message"), Toast.LENGTH_SHORT);
            }
            if(status==-1){
                ToastHelper.showToast(object.getString("message"), Toast.LENGTH_SHORT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Time text with a 24-hour clock in the default time zone. It serves as the reply time shown
     * locally until the list is next reloaded.
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Binds one EvaluationData per row. Recycled rows reuse the EvaluationItemHolder kept in the
     * view tag.
     */
    class EvaluationAdapter extends BaseAdapter{
        public EvaluationAdapter(){
            super();
        }
        @Override
        public int getCount() {
            return mEvaluationData == null?0 : mEvaluationData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null instead of throwing when the list is missing or the index is out of
            // range.
            Object obj = null;
            if (mEvaluationData != null) {
                try {
                    obj = mEvaluationData.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            String name = null;
            String time = null;
            String headIcon = null;
            String score = null;
            String message = null;
            String[] TagData = null;
            // A new row is inflated and its child views are looked up once. Later binds read them
            // back from the tag.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.evaluation_item, parent, false);
                EvaluationItemHolder holder = new EvaluationItemHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.rate = (RatingBar) view.findViewById(R.id.rating_bar);
                holder.headIcon = (SelectableRoundedImageView) view.findViewById(R.id.evaluation_head_icon);
                holder.message = (TextView) view.findViewById(R.id.message);
                holder.commentprice = (TextView) view.findViewById(R.id.tv_commentprice);
                holder.gv_comment = (TagLayout) view.findViewById(R.id.gv_comment);

                holder.mLlBtnReply= view.findViewById(R.id.ll_btn_reply);
                holder.mLlMineReply=view.findViewById(R.id.ll_mine_reply);
                holder.mReplyTime=(TextView) view.findViewById(R.id.tv_replyTime);
                holder.mReplyContent=(TextView) view.findViewById(R.id.tv_replyContent);
                holder.mLlReply=view.findViewById(R.id.ll_reply);

                view.setTag(holder);
            }
            final EvaluationItemHolder vh = (EvaluationItemHolder) view.getTag();
            // Each read is wrapped, so a failure leaves the values not yet read as null. A null
            // name is then shown empty, and a null score gives zero stars.
            try {
                name = mEvaluationData.get(pos).getRealName();
                time = mEvaluationData.get(pos).getSaveTime();
                headIcon = mEvaluationData.get(pos).getHeadIcon();
                score = mEvaluationData.get(pos).getStarLevelGrade();
                message=mEvaluationData.get(pos).getContent();
                TagData=mEvaluationData.get(pos).getTag();
            }catch (Exception e){
                e.printStackTrace();
            }

            vh.name.setText(name == null ? "" : name.trim());
            vh.time.setText(time);
            vh.rate.setRating(score == null ? 0f : Float.valueOf(score));
            vh.message.setText(message);
            vh.commentprice.setText(String.valueOf(score));
            vh.gv_comment.setTags(TagData);

            // If the avatar fails to load, a default image replaces it; the other callbacks do
            // nothing.
            ImageLoader.getInstance().displayImage(headIcon, vh.headIcon, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    vh.headIcon.setImageResource(R.drawable.default_to_visit_avatar);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            //回复
            String replyTime=mEvaluationData.get(pos).getSubDataList().getReplyTime();
            String replyContent=mEvaluationData.get(pos).getSubDataList().getReplyContent();
            // A null replyContent means no reply yet, so the reply area is shown and the reply
            // block is hidden. Otherwise the stored reply and its time are shown instead. Both
            // branches set both visibilities because a recycled row may carry the other state.
            if(replyContent==null){
                vh.mLlReply.setVisibility(View.VISIBLE);
                vh.mLlMineReply.setVisibility(View.GONE);
            }else{
                vh.mLlReply.setVisibility(View.GONE);
                vh.mLlMineReply.setVisibility(View.VISIBLE);
                vh.mReplyTime.setText(replyTime);
                vh.mReplyContent.setText(replyContent);
            }
            // The listener is set again on every bind, so a recycled row always acts on its
            // current pos. It opens the shared reply panel, puts the reviewer's name in the hint,
            // and stores pos and commentId for clickBtnReplyEvaluate.
            vh.mLlBtnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlReplyEvaluate.setVisibility(View.VISIBLE);
                    String name = mEvaluationData.get(pos).getRealName();
                    commentId= mEvaluationData.get(pos).getCommentId();
                    mEtReplyEvaluate.setHint(getResources().getString(R.string.reply)+" "+name);
                    position=pos;
                }
            });
            return view;
        }
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    class EvaluationItemHolder{
        TextView name;
        TextView time;
        RatingBar rate;
        SelectableRoundedImageView headIcon;
        TextView message;
        TextView commentprice;
        TagLayout gv_comment;

        View mLlBtnReply;
        View mLlMineReply;
        TextView mReplyTime;
        TextView mReplyContent;
        View mLlReply;
    }
    class GvCommentAdapter extends BaseAdapter{
       /**
        * One TextView row per tag string. A null array gives zero rows.
        */
       String[] TagData ;

        public void setData(String[] TagData) {
            this.TagData = TagData;
        }

        @Override
        public int getCount() {
            return TagData == null? 0 : TagData.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view =  LayoutInflater.from(getActivity()).inflate(R.layout.item_evaluation_tag, parent, false);
                GvCommentHolder gc = new GvCommentHolder();
                gc.Tag = (TextView) view.findViewById(R.id.tv_tag);
                view.setTag(gc);
            }
            GvCommentHolder gc = (GvCommentHolder) view.getTag();
            try {
                   gc.Tag.setText(TagData[pos]);
            }catch (Exception e){
                e.printStackTrace();
                view = null;
            }


            return view;
        }
    }
    class GvCommentHolder{

        TextView Tag;
    }
    private void hideSoftKeyboard(EditText view) {
        // Any failure while hiding the keyboard, such as a null activity after detach, goes to
        // processSilentException instead of being thrown.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable t) {
            ExceptionHandler.processSilentException(t);
        }
    }
    @Override
    public boolean onBackPressed() {
        if (mLlReplyEvaluate.getVisibility() == View.VISIBLE) {
            mLlReplyEvaluate.setVisibility(View.GONE);
            mEtReplyEvaluate.setText("");
            return true;
        }
        return false;
    }
}
