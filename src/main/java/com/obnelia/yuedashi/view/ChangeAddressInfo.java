/*
 * Shows a form for one service address, filled in from the ServiceAddressData passed in the
 * arguments. The user picks a city in FragCitySelect and types the street address. The chosen city
 * returns through doReturn, which writes the new id and name into the same serviceAdd object and
 * into the label. On save, mode 2 only goes back. Mode 1 sends the edit to the server, asks a
 * ServiceAddressListFragment below it on the back stack to resync, then closes.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.ServiceAddressData;

public class ChangeAddressInfo extends BaseFragment {
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.et_address)
    EditText et_address;
    @Bind(R.id.tv_big_title)
    TextView tv_big_title;
    /**
     * Both "from" and "serviceAdd" must be in the arguments, because init dereferences serviceAdd
     * at once.
     */
    private int from;// 1编辑服务地址   2添加服务地址
    // 编辑服务地址时传过来&修改服务地址时带过去
    ServiceAddressData serviceAdd;


    @Override
    protected int getLayoutId() {
        return R.layout.add_stores_fragment;
    }

    @Override
    protected void init() {
        super.init();
        from = getArguments().getInt("from");
        serviceAdd = (ServiceAddressData) getArguments().getSerializable("serviceAdd");
        tv_city.setText(serviceAdd.getCityInfo());
        et_address.setText(serviceAdd.getAddress());

        // For any other from value the heading keeps its layout text, and save does nothing once
        // validation passes.
        if (from == 1) {
            tv_big_title.setText(getResources().getString(R.string.editing_service_location));
        } else if (from == 2) {
            tv_big_title.setText(getResources().getString(R.string.service_addresss));
        }
        tv_title_center.setVisibility(View.GONE);
        tv_title_right.setVisibility(View.INVISIBLE);
    }

    @Override
    protected boolean hasTitle() {
        return true;
    }

    @OnClick(R.id.ll_city)
    void clickAdd() {
        ContextManager.getMainActivity().hideSoftKeyboard();
        showFragment(FragCitySelect.class);
    }

    @OnClick(R.id.add_Stores_save)
    void clickSave() {
        String Text = tv_city.getText().toString().trim();
        if (StringUtils.isEmpty(Text)) {
            ToastHelper.showToast(R.string.select_your_city, Toast.LENGTH_SHORT);
            return;
        }
        String Edit = et_address.getText().toString().trim();
        if (StringUtils.isEmpty(Edit)) {
            ToastHelper.showToast(R.string.input_address, Toast.LENGTH_SHORT);
            return;
        }

        // In add mode nothing is sent from here: save only validates and goes back.
        if (from == 2) {// 新增服务地址
            ContextManager.getMainActivity().onBackPressed();
        } else if (from == 1) {// 编辑服务地址
            ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loadings_three));
            // The city id comes from serviceAdd, which doReturn may have updated, while the
            // address is the trimmed field text rather than serviceAdd's stored address.
            VolleyUtil.addTask(UInterface.editServiceAddress(serviceAdd.getCityId(), Edit, serviceAdd
                    .getServicePointsID(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ContextManager.getMainActivity().hideProgressDialog();
                    VolleyUtil.assertError(error);
                }
            })
                    .setResponseListener(new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            ((MainActivity) getActivity()).hideProgressDialog();
                            UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                            if (responseMsg != null) {
                                ContextManager.getMainActivity().hideProgressDialog();
                                ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                                FragmentManager fm = ContextManager.getMainActivity().getSupportFragmentManager();
                                // Example: with back stack [list, editor], cnt is 2 and the entry
                                // at index 0 is the screen below this one. Its entry name is used
                                // as the fragment tag for the lookup.
                                int cnt = fm.getBackStackEntryCount();
                                // 刷新上一个页面的服务地址列表
                                if (cnt > 1) {
                                    String name = fm.getBackStackEntryAt(cnt - 2).getName();
                                    Fragment fragment = fm.findFragmentByTag(name);
                                    if (fragment instanceof ServiceAddressListFragment) {
                                        ((ServiceAddressListFragment) fragment).syncData(false);
                                    }
                                }
                                // The form closes only after a non-null checked response; when
                                // checkJsonResponse returns null, the form stays open.
                                clickBack();
                            }
                        }
                    }).setTag(this).setShouldCache(false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume focuses the address field and opens the keyboard; clickAdd hides the
        // keyboard before leaving for the city picker.
        et_address.requestFocus();
        ((MainActivity) getActivity()).showSoftKeyboard(et_address);
    }


    @Override
    public void doReturn(Bundle bundle) {
        super.doReturn(bundle);
        // 编辑服务地址时选择完城市回来后或新增服务地址时选择完城市回来后更新页面
        if (bundle.containsKey("commond")) {
            switch (bundle.getInt("commond")) {
                case 4:
                    try {
                        int cityId = bundle.getInt("cityId");
                        String cityName = bundle.getString("cityName");
                        serviceAdd.setCityId(cityId);
                        serviceAdd.setCityInfo(cityName);
                        tv_city.setText(cityName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }
}
