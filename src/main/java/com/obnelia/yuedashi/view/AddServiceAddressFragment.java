/*
 * Lets the user pick a city in FragCitySelect and type a street address, then posts both to the
 * server. The picked city id and name arrive through doReturn and are held in cityId and tv_city
 * until clickSave reads them. clickSave checks both inputs, shows a progress dialog and sends the
 * request, and a successful reply makes the previous page reload its list before this page pops
 * itself.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Adds a service address: the city comes from FragCitySelect (commond 4), the street address is
 * typed. After a successful save the address list below is reloaded and the page closes.
 */
public class AddServiceAddressFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_city;
    private EditText et_address;
    /** 0 until a city is picked. */
    private int cityId;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_add_service_address;
    }

    @Override
    protected void init() {
        super.init();
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_address = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.ll_city).setOnClickListener(this);
        findViewById(R.id.add_Stores_save).setOnClickListener(this);
        tv_title_center.setVisibility(View.GONE);
        tv_title_right.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city:
                // Hides the keyboard before leaving, since onResume raised it for the address
                // field.
                ContextManager.getMainActivity().hideSoftKeyboard();
                showFragment(FragCitySelect.class);
                break;
            case R.id.add_Stores_save:
                clickSave();
                break;
        }
    }

    private void clickSave() {
        // Whether a city has been picked is decided by the shown city text, which doReturn sets
        // together with cityId.
        if (StringUtils.isEmpty(tv_city.getText().toString().trim())) {
            ToastHelper.showToast(R.string.select_your_city, Toast.LENGTH_SHORT);
            return;
        }
        String address = et_address.getText().toString().trim();
        if (StringUtils.isEmpty(address)) {
            ToastHelper.showToast(R.string.input_address, Toast.LENGTH_SHORT);
            return;
        }
        // The dialog shown here is hidden again in both the error listener and the response
        // listener.
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loadings_three));
        VolleyUtil.addTask(UInterface.addServiceAddress(cityId, address, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ((MainActivity) getActivity()).hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                // Only a non-null result counts as saved; otherwise the page stays open and keeps
                // what the user typed.
                if (responseMsg != null) {
                    ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                    FragmentManager fm = ContextManager.getMainActivity().getSupportFragmentManager();
                    // The top back-stack entry is this page, so index cnt - 2 is the page below
                    // it; for example, with 3 entries the page at index 1 is refreshed. Its entry
                    // name is used as a fragment tag, so the lookup finds that page only when
                    // entries are named by their fragment's tag.
                    int cnt = fm.getBackStackEntryCount();
                    // 刷新上一个页面的服务地址列表
                    if (cnt > 1) {
                        String name = fm.getBackStackEntryAt(cnt - 2).getName();
                        Fragment fragment = fm.findFragmentByTag(name);
                        if (fragment instanceof ServiceAddressListFragment) {
                            ((ServiceAddressListFragment) fragment).syncData(false);
                        }
                    }
                    // clickBack pops this page only after the list below has been asked to reload.
                    clickBack();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and keyboard go to the address field on every resume, including when the city list
        // returns here.
        et_address.requestFocus();
        ((MainActivity) getActivity()).showSoftKeyboard(et_address);
    }

    @Override
    public void doReturn(Bundle bundle) {
        super.doReturn(bundle);
        // 选择完城市回来后更新页面
        if (bundle != null && bundle.getInt("commond") == 4) {
            cityId = bundle.getInt("cityId");
            tv_city.setText(bundle.getString("cityName"));
        }
    }
}
