/*
 * Shows a grid of service categories loaded from the server, lets the user pick one, and routes
 * onward based on the category's layer setting. init binds the adapter and starts syncData, whose
 * response replaces the shared JSON array the adapter reads. A click stores the selected position,
 * and redrawing the selected cell copies its service fields into the local model.
 * performServiceNext reads haveLayer from that model and either opens TotalAuthFragment directly
 * with a fixed job type, or fetches an identity list and lets a dialog choose the job type first.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joooonho.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.IdentityData;
import com.obnelia.yuedashi.stats.ConstantID;
import com.obnelia.yuedashi.view.widget.CustomGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务类型
 */
public class TypeOfServiceFragment extends BaseFragment {
    @Bind(R.id.gv_type_of_service)
    CustomGridView mGvTypeOfService;
    @Bind(R.id.btn_type_of_setvice_next)
    Button mBtnTypeOfSetviceNext;
    @Bind(R.id.ll_type_of_service_popup)
    View mLlTypeOfServicePopup;
    @Bind(R.id.ll_network_exception)
    View mLlNetworkException;
    @Bind(R.id.btn_refresh)
    Button mBtnRefresh;
    /**
     * Starts as an empty array rather than null, so the grid shows zero cells until syncData
     * replaces it.
     */
    private JSONArray mGustomGridViewData=new JSONArray();
    private GvTypeOfServiceAdapter mGvTypeOfServiceAdapter;
    /**
     * Holds the latest identity list; the dialog's click handler indexes into this field rather
     * than the list it was built with.
     */
    private UList<IdentityData> identityDatas;
    /**
     * Created lazily on the first successful identity fetch and reused afterwards with an updated
     * list.
     */
    private JobTypeSelectDialog mJobTypeSelectDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.type_of_service_fragment;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(getResources().getString(R.string.Please_select_the_services_you_provide));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setVisibility(View.GONE);
        tv_title_right.setText(getResources().getString(R.string.Service_note));
        mGvTypeOfServiceAdapter = new GvTypeOfServiceAdapter();
        mGvTypeOfService.setAdapter(mGvTypeOfServiceAdapter);
        mGvTypeOfService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Choosing a category clears level, name, address and department held from an
                    // earlier pass; any exception here is printed and ignored so the selection
                    // still goes ahead.
                    getLocalModel().setLevel("");
                    getLocalModel().setName("");
                    getLocalModel().setAddress("");
                    getLocalModel().setDepartment("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Positions 0 to 4 each send their own analytics event before the selection is
                // shown.
                if (position == 0){
                    MobclickAgent.onEvent(getActivity(), ConstantID.SERVICETYPE_DISEASE);
                }else if (position == 1){
                    MobclickAgent.onEvent(getActivity(),ConstantID.SERVICETYPE_INOCULATION);
                }else if (position == 2){
                    MobclickAgent.onEvent(getActivity(),ConstantID.SERVICETYPE_NUTRITION);
                }else if (position == 3){
                    MobclickAgent.onEvent(getActivity(),ConstantID.SERVICETYPE_PSYCHOLOGY);
                }else if (position == 4){
                    MobclickAgent.onEvent(getActivity(), ConstantID.SERVICETYPE_EDUCATION);
                }else if (position == 5){
                    // Position 5 leaves before the next button, the title's right view and the
                    // selection are updated, so a click on it changes nothing.
                    return;
                }
                // The next button and the title's right view are hidden at start and only appear
                // after a category has been selected.
                mBtnTypeOfSetviceNext.setVisibility(View.VISIBLE);
                tv_title_right.setVisibility(View.VISIBLE);
                mGvTypeOfServiceAdapter.setSelectPosition(position);
            }
        });
        syncData();
    }
    /**
     * The callback's which is the index of the option chosen in the dialog and is used directly
     * against identityDatas.
     */
    void initJobTypeDialog(UList<IdentityData> identityList) {
        mJobTypeSelectDialog = new JobTypeSelectDialog(getActivity(), identityList, new JobTypeSelectDialog.OptionClickListener() {
            @Override
            public void onClick(int which) {
                // Picking an identity hides the popup, stores that identity's job type and job
                // type id in the local model, and moves on to TotalAuthFragment.
                IdentityData tmp = identityDatas.get(which);
                mLlTypeOfServicePopup.setVisibility(View.GONE);
                int jobType = tmp.getJobType();
                int jobTypeId = tmp.getJobTypeId();
                getLocalModel().setJobType(jobType);
                getLocalModel().setJobTypeId(jobTypeId);
                Bundle b = new Bundle();
                // from is 1 on each path from this screen to TotalAuthFragment.
                b.putInt("from", 1);
                showFragment(TotalAuthFragment.class, b);
            }
        });
    }

    /**
     * Reads the fragment's JSON array directly, so reassigning mGustomGridViewData plus
     * notifyDataSetChanged is enough to refresh the grid.
     */
    class GvTypeOfServiceAdapter extends BaseAdapter{
        /**
         * -1 means no cell is selected, so every cell draws in the unselected style until
         * setSelectPosition is called.
         */
        private int defaultSelection = -1;
        public GvTypeOfServiceAdapter(){
        }
        @Override
        public int getCount() {
            // The null check covers a response whose data could have left the array unset; the
            // count then falls back to 0.
            return mGustomGridViewData == null ? 0 : mGustomGridViewData.length();
        }

        @Override
        public Object getItem(int position) {
            try {
                return mGustomGridViewData == null ? null : mGustomGridViewData.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so item ids cannot tell cells apart.
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new cell is inflated and its child views cached in a holder tag only when no
            // recycled view is offered; recycled views reuse that holder.
            if(view==null){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_type_of_service, parent, false);
                GvTypeOfServiceHolder gsh = new GvTypeOfServiceHolder();
                gsh.mImgTypeOfService = (SelectableRoundedImageView)view.findViewById(R.id.img_type_of_service);
                gsh.mTaxonName = (TextView)view.findViewById(R.id.taxon_name);
                gsh.mTaxonIntroduce = (TextView)view.findViewById(R.id.taxon_introduce);
                view.setTag(gsh);
            }
            GvTypeOfServiceHolder gh = (GvTypeOfServiceHolder)view.getTag();
            try {
                JSONObject tmp = mGustomGridViewData.getJSONObject(pos);
                String Name = tmp.optString("serviceTitle");
                String Introduce = tmp.optString("serviceDescription");
                gh.mTaxonName.setText(Name);
                gh.mTaxonIntroduce.setText(Introduce);
                // Positions 0 to 5 map to fixed unselected icons; the branches below may replace
                // this icon.
                if (pos == 0){
                    gh.mImgTypeOfService.setImageResource(R.drawable.img_un_disease);
                }else if (pos == 1){
                    gh.mImgTypeOfService.setImageResource(R.drawable.img_un_breed);
                }else if (pos == 2){
                    gh.mImgTypeOfService.setImageResource(R.drawable.img_un_nutrition);
                }else if (pos == 3){
                    gh.mImgTypeOfService.setImageResource(R.drawable.img_un_mentality);
                }else if (pos == 4){
                    gh.mImgTypeOfService.setImageResource(R.drawable.img_un_education);
                }else if (pos == 5){
                    gh.mImgTypeOfService.setImageResource(R.drawable.img_un_health);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The selected cell gets its highlighted icon, background and white text, and its row
            // data is written into the local model as a side effect of drawing it.
            if(pos == defaultSelection){
                try {
                    JSONObject tmp = mGustomGridViewData.getJSONObject(pos);
                    if (pos == 0){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_disease);

                    }else if (pos == 1){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_breed);

                    }else if (pos == 2){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_nutrition);

                    }else if (pos == 3){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_mentality);

                    }else if (pos == 4){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_education);

                    }else if (pos == 5){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_health);

                    }
                    view.setBackgroundColor(getResources().getColor(R.color.gray_65c4aa));
                    gh.mTaxonName.setTextColor(getResources().getColor(R.color.white));
                    gh.mTaxonIntroduce.setTextColor(getResources().getColor(R.color.white));

                    // These values reach the local model only when the selected cell is drawn;
                    // performServiceNext later reads haveLayer from there, so a selection that has
                    // not been redrawn leaves the previous values in place.
                    int serviceId = tmp.optInt("serviceTypeId");
                    int isHaveLayer = tmp.optInt("haveLayer");
                    String serviceTitle = tmp.optString("serviceTitle");
                    String serviceLink = tmp.optString("serviceLink");
                    getLocalModel().setServiceId(serviceId);
                    getLocalModel().setIsHaveLayer(isHaveLayer);
                    getLocalModel().setServiceLink(serviceLink);
                    getLocalModel().setServiceTitle(serviceTitle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // Unselected cells get the unselected icon, the list selector background and the
                // normal text colours back, which undoes any highlight left on a recycled view.
                try {
                    mGustomGridViewData.getJSONObject(pos);
                    if (pos == 0){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_un_disease);
                    }else if (pos == 1){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_un_breed);
                    }else if (pos == 2){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_un_nutrition);
                    }else if (pos == 3){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_un_mentality);
                    }else if (pos == 4){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_un_education);
                    }else if (pos == 5){
                        gh.mImgTypeOfService.setImageResource(R.drawable.img_un_health);
                    }
                    view.setBackgroundResource(R.drawable.list_selector);
                    gh.mTaxonName.setTextColor(getResources().getColor(R.color.main_fragment_color));
                    gh.mTaxonIntroduce.setTextColor(getResources().getColor(R.color.auth_hint_color));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return view;
        }
        /**
         * A change is accepted only when the position is within the bounds checked here, and the
         * redraw it triggers is what stores the chosen service into the local model.
         */
        public void setSelectPosition(int position){
            if(position>=0 && position<=mGustomGridViewData.length()){
                defaultSelection = position;
                notifyDataSetChanged();
            }
        }

    }
    class GvTypeOfServiceHolder{
        SelectableRoundedImageView mImgTypeOfService;
        TextView mTaxonName;
        TextView mTaxonIntroduce;
    }
    @OnClick(R.id.btn_type_of_setvice_next)
    void performServiceNext(){
        // haveLayer 1 sets job type 1 and haveLayer 3 sets job type 2, both opening
        // TotalAuthFragment at once; 2 goes through the identity dialog, and any other value does
        // nothing.
        if (getLocalModel().getIsHaveLayer() == 1){
            getLocalModel().setJobType(1);
            Bundle b = new Bundle();
            b.putInt("from", 1);
            showFragment(TotalAuthFragment.class, b);
        }else if (getLocalModel().getIsHaveLayer() == 2){
            isHaveLayersyncData();
        }else if (getLocalModel().getIsHaveLayer() == 3){
            getLocalModel().setJobType(2);
            Bundle b = new Bundle();
            b.putInt("from", 1);
            showFragment(TotalAuthFragment.class, b);
        }
    }
    @OnClick(R.id.btn_refresh)
    void performRefresh(){
        // The network error view is hidden before the list is requested again.
        mLlNetworkException.setVisibility(View.GONE);
        syncData();
    }
    @OnClick(R.id.tv_next)
    void performNext(){
        showFragment(ServiceNoteFragment.class);
    }
    /**
     * Requests the identity list for the stored service id while a progress dialog is shown, and
     * hides the dialog on both success and error.
     */
    private void isHaveLayersyncData(){
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("serviceTypeId", getLocalModel().getServiceId());
        VolleyUtil.addTask(UInterface.getIdentityList(getLocalModel().getServiceId(),new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response,true);
                int status = responseMsg.getStatus();
                if (status == 1) {
                    // With status 1 the dialog is built on the first fetch or given the new list
                    // on later fetches, then shown; any other status goes to assertValidationError
                    // with the server message.
                    identityDatas = responseMsg.getDataList(IdentityData.class);
                    if (mJobTypeSelectDialog == null){
                        initJobTypeDialog(identityDatas);
                    }else {
                        mJobTypeSelectDialog.updateList(identityDatas);
                    }
                    mJobTypeSelectDialog.show();
                } else {
                    VolleyUtil.assertValidationError(status, responseMsg.getMessage());
                }
            }
        })
        .setTag(TypeOfServiceFragment.this)
        .setShouldCache(false));
    }
    private void syncData(){
        // Shows a progress dialog and posts the token to the category list endpoint; the response
        // or error listener hides the dialog again.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(
                VolleyUtil.getAbsoluteUrl("Appointment/GetExpertCategoryList"),
                params,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ((MainActivity)getActivity()).hideProgressDialog();
                        try {
                            int status = response.getInt("status");
                            if(status == 1){
                                // On status 1 the data array replaces the adapter's source; a
                                // missing field or a non-integer status throws JSONException,
                                // which is printed and leaves the old array in place.
                                mGustomGridViewData = response.getJSONArray("data");
                                mGvTypeOfServiceAdapter.notifyDataSetChanged();
                            }else{
                                VolleyUtil.assertValidationError(status, response.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ContextManager.getMainActivity().hideProgressDialog();
                        VolleyUtil.assertError(error);
                    }
                });
        // The fragment is set as the request tag and caching is turned off, so each call fetches a
        // fresh list.
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }
    @Override
    public boolean onBackPressed() {
        boolean back_flag = false;
        if(mLlTypeOfServicePopup.getVisibility() == View.VISIBLE){
            mLlTypeOfServicePopup.setVisibility(View.GONE);
            back_flag = true;
        }
        return back_flag;
    }
}
