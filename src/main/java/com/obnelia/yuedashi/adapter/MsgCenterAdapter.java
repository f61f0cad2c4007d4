/*
 * Shows message center entries, each a MsgCenterItemData from the UList given to UbaseAdapter, as
 * item_msg_center rows whose ButterKnife holder is reused through the view tag. Each row gets its
 * title, time, avatar and message text; the message line is hidden when the message is null or
 * empty, and an unread badge appears only for a positive count.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.MsgCenterItemData;

/**
 * 消息中心适配器
 * */
public class MsgCenterAdapter extends UbaseAdapter {
	
	public MsgCenterAdapter(Fragment fragment, UList<UBean> listData) {
		super(fragment, listData);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.item_msg_center, null, true);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		MsgCenterItemData itemData = (MsgCenterItemData) getItem(position);

		holder.tv_des.setText(itemData.getMessage());
		// Visible only when the message is non-null and not ""; setText runs first regardless, and
		// TextView shows a null message as empty text.
		holder.tv_des.setVisibility(itemData.getMessage() != null && !itemData.getMessage().equals("") ? View.VISIBLE
				: View.GONE);
		holder.tv_title.setText(itemData.getTitle());
		holder.tv_time.setText(itemData.getTime());

		// 头像
		UImgLoader.disPlay(itemData.getIconUrl(), holder.img_icon, R.drawable.ic_def_user_hedaer);

		// Zero or negative counts hide the badge, counts from 1 to 99 show the number (7 shows
		// "7"), and anything above 99 shows "99" (150 shows "99").
		if (itemData.getUnReadCount() > 0) {

			if (itemData.getUnReadCount() > 99) {
				holder.tv_remind.setText("99");
			} else {
				// Joining with "" turns the int into text; passing the int alone would pick the
				// setText overload that takes a string resource id.
				holder.tv_remind.setText("" + itemData.getUnReadCount());
			}
			holder.tv_remind.setVisibility(View.VISIBLE);
		} else {
			holder.tv_remind.setVisibility(View.GONE);
		}
		return view;
	}

	public static class ViewHolder {
		@Bind(R.id.img_icon)
		ImageView img_icon;
		@Bind(R.id.tv_remind)
		TextView tv_remind;
		@Bind(R.id.tv_title)
		TextView tv_title;
		@Bind(R.id.tv_des)
		TextView tv_des;
		@Bind(R.id.tv_time)
		TextView tv_time;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
