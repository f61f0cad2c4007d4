/*
 * Edits the price of a consulting service. init reads the id, current price and allowed range from
 * the fragment arguments, fills the input, and shows a clear icon only while the input has text. A
 * text watcher keeps the typed text in a plain decimal form. clickSubmit rejects empty or
 * out-of-range values with a dialog, and save posts the trimmed text, then goes back when the
 * reply checks out.
 */
package com.obnelia.yuedashi.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;

public class FragSetServicePrice extends BaseFragment {
    @Bind(R.id.et_service_charge)
    EditText mEtServiceCharge;
    @Bind(R.id.img_delete)
    ImageView img_delete;

    /**
     * Together with maxNum, this is the inclusive range that clickSubmit checks.
     */
    int minNum;
    int maxNum;
    int consultionId;
    String price;

    @Override
    protected int getLayoutId() {
        return R.layout.service_charge_fragment;
    }

    @Override
    protected void init() {
        super.init();
        // The arguments must be present. Bundle.getInt gives 0 for a missing key.
        consultionId = getArguments().getInt("consultingId");
        price = getArguments().getString("price");
        minNum = getArguments().getInt("minNum");
        maxNum = getArguments().getInt("maxNum");
        tv_title_center.setText(R.string.service_charge);
        tv_title_right.setVisibility(View.GONE);
        mEtServiceCharge.setText(price);
        String temp = "" + price;
        img_delete.setVisibility(temp.toString().length() > 0 ? View.VISIBLE : View.GONE);

        mEtServiceCharge.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Limits the input to two decimals and normalizes leading "." and "0"
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the dot. For example, "12.345" has 3, so it is
                    // cut to indexOf(".") + 3 characters, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText runs this watcher again with the shortened text, which then
                        // passes this check.
                        mEtServiceCharge.setText(s);
                        mEtServiceCharge.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0.", with the cursor after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEtServiceCharge.setText(s);
                    mEtServiceCharge.setSelection(2);
                }

                // A leading 0 followed by anything but a dot, such as "05", is cut back to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtServiceCharge.setText(s.subSequence(0, 1));
                        mEtServiceCharge.setSelection(1);

                    }
                }
            }

            public void afterTextChanged(Editable s) {
                img_delete.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
            }

        });
        img_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mEtServiceCharge.setText("");
            }
        });
    }

    @OnClick(R.id.submit)
    void clickSubmit() {
        // Empty input shows the not-null message and is never parsed.
        if (mEtServiceCharge.getText().toString().trim().isEmpty()) {
            String message =getResources().getString(R.string.not_null);
            ((MainActivity)getActivity()).showSimpleDialog(null,"确定",message,null,null);
        } else {
            Double value = Double.valueOf(mEtServiceCharge.getText().toString().trim());
            // The int bounds are widened to double. With a range of 10 to 500, both 9.99 and
            // 500.01 are rejected while 500 passes.
            if (minNum > value || value > maxNum) {
                String message =getResources().getString(R.string.set_service_price)+ String.valueOf(minNum)+"～"+String.valueOf(maxNum);
                ((MainActivity)getActivity()).showSimpleDialog(null,"确定",message,null,null);
            } else {
                save();
            }
        }
    }

    private void save() {
        ((MainActivity)getActivity()).showProgressDialog(getResources().getString(R.string.loadings_three));
        // Sends the trimmed text rather than the parsed number, so "12.50" goes out exactly as
        // typed.
        VolleyUtil.addTask(UInterface.setServicePrice(consultionId, mEtServiceCharge.getText().toString().trim(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((MainActivity)getActivity()).hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ((MainActivity)getActivity()).hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    ToastHelper.showToast(responseMsg.getMessage(), Toast.LENGTH_SHORT);
                    // Shows the server's message and leaves the screen only when the reply checks
                    // out.
                    clickBack();
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the price field and opens the keyboard each time the screen resumes.
        mEtServiceCharge.requestFocus();
        ((MainActivity)getActivity()).showSoftKeyboard(mEtServiceCharge);
    }
}
