/*
 * Lists order messages, each a MsgOfTypeItemData from the UList given to MsgOfTypeAdapter, as
 * item_msg_of_order rows. Each row keeps its ViewHolder under the tag key R.id.tag_holder and its
 * current item under R.id.tag_bean, so code holding the row view can reach its data. getView
 * styles read and unread items differently: tag icon, title and description colors, unread dot,
 * and a grayscale or normal avatar. An item's consulting id picks both its tag icon and its title
 * through the three private switch methods.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.MsgOfTypeItemData;

/**
 * 订单消息列表适配器
 * */
public class MsgOfOrderAdapter extends MsgOfTypeAdapter {
	// 是否编辑模式
	private boolean isEditMode = false;

	public MsgOfOrderAdapter(Fragment fragment, UList listData) {
		super(fragment, listData);
	}

	/**
	 * @param position
	 * 
	 *            index of the item whose view we want.
	 * @param convertView
	 *            view 这个参数是滑动过程中要回收的 view不是空的时候，就不用新建一个view 这里如果没有优化做的不好
	 *            就会出现listview卡顿的情况
	 * 
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cast assumes every list element is a MsgOfTypeItemData.
		MsgOfTypeItemData item = (MsgOfTypeItemData) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_msg_of_order, null, true);
			holder = new ViewHolder(convertView);
			// A keyed tag lets the row carry both holder and item; the reuse branch must read with
			// the same key.
			convertView.setTag(R.id.tag_holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
		}
		// Set on every call, reused rows included, so the tag always refers to the item now shown
		// rather than the one the row was built for.
		convertView.setTag(R.id.tag_bean, getItem(position));
		if (item.getIsRead()) {
			holder.img_tag.setBackgroundResource(getReadResourceByData(item));
		} else {
			holder.img_tag.setBackgroundResource(getUnReadResourceByData(item));
		}
		holder.tv_title.setText(getItemTitle(item));
		holder.tv_time.setText(item.getTime());
		// Restored from the item on each bind so a recycled row does not keep another item's check
		// state.
		holder.cb_isSelected.setChecked(item.isSelected());
		// Text is set only when shown; a hidden description may keep an old value, which stays
		// unseen while it is GONE.
		if (item.getMessage() == null || item.getMessage().equals("")) {
			holder.tv_des.setVisibility(View.GONE);
		} else {
			holder.tv_des.setVisibility(View.VISIBLE);
			holder.tv_des.setText(item.getMessage());
		}
		// INVISIBLE rather than GONE keeps the dot's space, so read and unread rows keep the same
		// layout.
		holder.img_unread_tip.setVisibility(item.getIsRead() ? View.INVISIBLE : View.VISIBLE);
		// Colors and avatar are set in both branches because a recycled row may still carry the
		// other state's styling.
		if (item.getIsRead()) {
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.cl_txt_gray));
			holder.tv_des.setTextColor(context.getResources().getColor(R.color.cl_txt_gray_light));
			UImgLoader.disPlayGrayImage(item.getIconUrl(), holder.img_icon, R.drawable.ic_def_user_hedaer);

		} else {
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.cl_txt_black));
			holder.tv_des.setTextColor(context.getResources().getColor(R.color.cl_txt_gray));
			UImgLoader.disPlay(item.getIconUrl(), holder.img_icon, R.drawable.ic_def_user_hedaer);
		}
		return convertView;
	}

	/**
	 * Maps consulting id to the unread tag icon: 1 gives the p2p icon and 4 the phone icon, while
	 * 2, 3, 5 and any other id end with the pic icon, which is also the starting value.
	 */
	private int getUnReadResourceByData(MsgOfTypeItemData messageType) {
		int tagImgRes = R.drawable.ic_msg_of_pic_unread;

		switch (messageType.getConsultingId()) {
		case 1:
			tagImgRes = R.drawable.ic_msg_of_p2p_unread;
			break;
		case 2:
		case 3:
			tagImgRes = R.drawable.ic_msg_of_pic_unread;
			break;
		case 4:
			tagImgRes = R.drawable.ic_msg_of_phone_unread;
			break;
		case 5:
			tagImgRes = R.drawable.ic_msg_of_pic_unread;
			break;

		default:
			break;
		}

		return tagImgRes;
	}

	/**
	 * Same mapping as getUnReadResourceByData with the read variants; for example id 4 gives
	 * ic_msg_of_phone_read and id 9 the pic default.
	 */
	private int getReadResourceByData(MsgOfTypeItemData messageType) {
		int tagImgRes = R.drawable.ic_msg_of_pic_read;

		switch (messageType.getConsultingId()) {
		case 1:
			tagImgRes = R.drawable.ic_msg_of_p2p_read;
			break;
		case 2:
		case 3:
			tagImgRes = R.drawable.ic_msg_of_pic_read;
			break;
		case 4:
			tagImgRes = R.drawable.ic_msg_of_phone_read;
			break;
		case 5:
			tagImgRes = R.drawable.ic_msg_of_pic_read;
			break;

		default:
			break;
		}

		return tagImgRes;
	}

	/**
	 * Ids 1 to 8 and 11 each have their own title (the cases list 4 before 3, which does not
	 * matter in a switch); any other id, such as 0 or 9, keeps the generic "订单消息".
	 */
	private String getItemTitle(MsgOfTypeItemData messageType) {
		String titleStr = "订单消息";

		switch (messageType.getConsultingId()) {
		case 1:
			titleStr = "见面咨询订单";
			break;
		case 2:
			titleStr = "快速咨询订单";
			break;
		case 4:
			titleStr = "电话咨询订单";
			break;
		case 3:
			titleStr = "图文咨询订单";
			break;
		case 5:
			titleStr = "视频咨询订单";
			break;
		case 6:
			titleStr = "IGS见面咨询订单";
			break;
		case 7:
			titleStr = "IGS电话咨询订单";
			break;
		case 8:
			titleStr = "IGS微信咨询订单";
			break;

		case 11:
			titleStr = "胎心咨询订单";
			break;
		default:
			break;
		}

		return titleStr;
	}

	/**
	 * tv_title, cb_isSelected and img_unread_tip are public, so code outside the package can reach
	 * them through the holder stored under R.id.tag_holder.
	 */
	public static class ViewHolder {
		@Bind(R.id.img_icon)
		ImageView img_icon;
		@Bind(R.id.iv_tag)
		ImageView img_tag;
		@Bind(R.id.time)
		TextView tv_time;
		@Bind(R.id.message)
		public TextView tv_title;
		@Bind(R.id.tv_des)
		TextView tv_des;
		@Bind(R.id.radiobtn)
		public CheckBox cb_isSelected;
		@Bind(R.id.unread_tip)
		public ImageView img_unread_tip;
		@Bind(R.id.nextbtn)
		ImageView img_next;
		@Bind(R.id.divider)
		View divider;
		@Bind(R.id.ll_container)
		LinearLayout ll_container;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
