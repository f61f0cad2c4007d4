/*
 * Adapts a list of FansData into list rows, inflating my_fans_item only when no recycled row is
 * offered and caching its child views in a ViewHolder kept as the row's tag. The list passed to
 * the constructor is held as is, so addList and clearData change it in place, and neither of them
 * notifies the list view, so callers refresh it themselves. getView resets the avatar to a default
 * drawable before loading the remote icon, then shows either the baby's name, age and sex icon or
 * the no-baby text.
 */
package com.obnelia.yuedashi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.obnelia.base.util.ListUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.data.FansData;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Backing list, shared with whoever passed it in; it may be null, in which case getCount
	 * returns 0 and addList creates a new ArrayList on its first accepted add.
	 */
	private List<FansData> mDatas;

	public FansAdapter(Context context, List<FansData> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null; an out-of-range position still reaches List.get
		// and throws.
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; ids are not derived from the data.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflating against parent with attachToRoot false gives the row the parent's layout
		// params without adding it; the list view adds the returned row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_fans_item, parent, false);
			vh = new ViewHolder();
			vh.mHeadIcon = (SelectableRoundedImageView) convertView
					.findViewById(R.id.head_icon);
			vh.mTVName = (TextView) convertView.findViewById(R.id.tv_name);
			vh.mIVBabySex = (ImageView) convertView
					.findViewById(R.id.iv_baby_sex);
			vh.mTVRemark = (TextView) convertView.findViewById(R.id.tv_remark);
			vh.mTVTime = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Reset to the default image first so a recycled row does not keep the previous item's
		// avatar until disPlay sets the new one.
		vh.mHeadIcon.setImageResource(R.drawable.iv_income_default);
		// Reads mDatas directly, so this assumes the list is non-null whenever getCount was above
		// zero.
		FansData model = mDatas.get(position);
		UImgLoader.disPlay(model.getUserIcon(), vh.mHeadIcon);
		vh.mTVName.setText(model.getUserName());
		vh.mTVTime.setText(model.getCollectTime());

		// An empty tag is written as "" explicitly so a recycled row's old tag text is cleared.
		if (StringUtils.isEmpty(model.getTagInfo())) {
			vh.tv_tag.setText("");
		} else {
			vh.tv_tag.setText(model.getTagInfo());
		}

		// Hidden by default so only the baby branch shows it; a recycled row that showed an icon
		// loses it for a no-baby item.
		vh.mIVBabySex.setVisibility(View.GONE);
		if (TextUtils.isEmpty(model.getBabyName())) {
			vh.mTVRemark.setText(model.getNoBaby());
		} else {
			vh.mIVBabySex.setVisibility(View.VISIBLE);
			if (model.isBabySex()) {
				vh.mIVBabySex.setImageResource(R.drawable.ic_fans_male);
			} else {
				vh.mIVBabySex.setImageResource(R.drawable.ic_fans_female);
			}
			// Name and age are joined by three spaces, e.g. name "Lele" and age "2" give "Lele
			// 2".
			vh.mTVRemark.setText(model.getBabyName() + "   "
					+ model.getBabyAge());
		}
		return convertView;
	}

	public void addList(List<FansData> datas) {
		// Appends only when ListUtil.isNotNull accepts the list; new items go after existing ones
		// and duplicates are kept.
		if (ListUtil.isNotNull(datas)) {
			if (mDatas == null) {
				mDatas = new ArrayList<FansData>();
			}
			mDatas.addAll(datas);
		}
	}

	/**
	 * Empties the shared list in place, so the caller's list is emptied too; a null list stays
	 * null.
	 */
	public void clearData() {
		if (mDatas != null) {
			mDatas.clear();
		}
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		SelectableRoundedImageView mHeadIcon;
		TextView mTVName;
		TextView mTVRemark;
		ImageView mIVBabySex;
		TextView mTVTime;
		TextView tv_tag;
	}
}
