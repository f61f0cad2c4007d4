/*
 * Lists service points, one text line per entry, reusing row views through a holder stored in the
 * row tag.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ServiceAddressData;

/*
* 
* 服务点 适配器
*/
public class ServiceAddressAdapter extends UbaseAdapter {

	public ServiceAddressAdapter(Fragment fragment, UList listData) {
		super(fragment, listData);
	}
	
	
	
	
	@Override
	public ServiceAddressData getItem(int arg0) {
		return listData == null ? null : 
			(ServiceAddressData) listData.get(arg0);
	}




	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		ToVisitItemHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.stores_item, arg2, false);
			vh = new ToVisitItemHolder();
			vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(vh);
		} else {
			vh = (ToVisitItemHolder) convertView.getTag();
		} 
		ServiceAddressData item = getItem(pos);
		// City info and address are joined with no separator, so "CityA" and "Road 1" show as
		// "CityARoad 1".
		vh.tv_address.setText(item.getCityInfo()+item.getAddress());
		return convertView;
	}
	
	class ToVisitItemHolder {
		TextView tv_address;
	}
	
	private void deleteService(final int servicePointsId) {
	}
}
