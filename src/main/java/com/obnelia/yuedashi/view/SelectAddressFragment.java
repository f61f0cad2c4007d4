/*
 * Turns the service address list into a picker: tapping a row goes back with a bundle holding
 * commond 5, the address text and its id.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;

import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.ServiceAddressData;

public class SelectAddressFragment extends ServiceAddressListFragment {

	@Override
	public void init() {
		super.init();
		lv_acture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted down by one to index listAddress, so position 1 selects
				// the first address.
				ServiceAddressData select = (ServiceAddressData) listAddress.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putInt("commond", 5);
				bundle.putString("address", select.getAddress());
				bundle.putInt("addressId", select.getServicePointsID());
				((MainActivity) getActivity()).onBackPressed(bundle);
			}
		});
	}

	@OnClick(R.id.img_back) @Override
	public void clickBack() {
		// Passing null returns to the previous screen with no selection.
		ContextManager.getMainActivity().onBackPressed(null);
	}
}
