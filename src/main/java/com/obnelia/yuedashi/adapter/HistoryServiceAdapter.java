/*
 * Renders service history entries from a UList, handed to the UbaseAdapter base along with a
 * fragment, as rows of item_history_service. Each row's ViewHolder is filled by ButterKnife and
 * kept as the view tag for reuse. getView sets avatar, names, type, price, time, age and
 * description, and then, when a search key is set, passes the two name fields to
 * TextViewUtil.matcherSearchContent.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnelia.base.util.TextViewUtil;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.HistoryServiceData;

public class HistoryServiceAdapter extends UbaseAdapter {
	

	public HistoryServiceAdapter(Fragment fragment, UList listData) {
		super(fragment, listData);
	}

	/**
	 * Current search term; null turns matching off. Rows pick up a new value only the next time
	 * getView runs for them.
	 */
	String searchKey;
	
	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// With a null parent the attach flag has no effect, and the root's layout params from
			// the XML are not applied to the returned view.
			convertView = inflater.inflate(R.layout.item_history_service, null, true);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem comes from UbaseAdapter; the cast assumes every list element is a
		// HistoryServiceData and throws ClassCastException otherwise.
		HistoryServiceData itemData = (HistoryServiceData) getItem(position);
		UImgLoader.disPlay(itemData.getHeadIconUrl(), holder.img_icon, R.drawable.ic_def_user_hedaer);
		holder.tv_name.setText(itemData.getUser());
		holder.tv_des.setText(itemData.getType());
		// tv_remind carries the price string.
		holder.tv_remind.setText(itemData.getPrice());
		holder.tv_time.setText(itemData.getTime());
		

		holder.tv_uname.setText(itemData.getName());
		holder.tv_uage.setText(itemData.getAge());
		holder.tv_illness_intro.setText(itemData.getDescript());
		
		
		//匹配搜索关键词
		if(searchKey !=null){
			TextViewUtil.matcherSearchContent(holder.tv_name, searchKey);
			TextViewUtil.matcherSearchContent(holder.tv_uname, searchKey);
		}
		return convertView;

	}

	/**
	 * Inner holder whose annotated ids must all exist in item_history_service, or the
	 * constructor's bind call fails.
	 */
	public class ViewHolder {
		@Bind(R.id.img_icon)
		ImageView img_icon;
		@Bind(R.id.tv_name)
		TextView tv_name;
		@Bind(R.id.tv_remind)
		TextView tv_remind;
		@Bind(R.id.tv_des)
		TextView tv_des;
		@Bind(R.id.tv_time)
		TextView tv_time;

		@Bind(R.id.tv_uname)
		TextView tv_uname;
		@Bind(R.id.tv_user_age)
		TextView tv_uage;
		@Bind(R.id.tv_illness_intro)
		TextView tv_illness_intro;
		

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
