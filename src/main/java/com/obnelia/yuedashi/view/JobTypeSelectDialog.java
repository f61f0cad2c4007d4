/*
 * Shows a dialog that lists identity entries by job title and reports the tapped row position to
 * an OptionClickListener. The constructor inflates the layout, makes the error icon dismiss the
 * dialog and attaches LvTypeOfSerivceAdapter to the list. The adapter reads mDatas on every call,
 * so updateList only swaps the reference and asks the list to redraw. A row tap calls the
 * listener, if one was given, and then dismisses the dialog.
 */
package com.obnelia.yuedashi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.IdentityData;

/**
 * 类描述:	选择服务类型界面
 */
public class JobTypeSelectDialog extends Dialog {

	private Context mContext;

	/**
	 * Receives the adapter position, which is the index into mDatas.
	 */
	OptionClickListener mListener;

	LvTypeOfSerivceAdapter mAdapter;
	UList<IdentityData> mDatas;
	ImageView mIVErrorIcon;
	ListView mLVJobTypeSelect;

	/**
	 * A null list shows as empty, because getCount treats it as zero rows.
	 */
	public JobTypeSelectDialog(Context context,UList<IdentityData> list,OptionClickListener listener) {
		super(context, R.style.common_one_option_dialog);
		// The content view must be set before the findViewById calls below, which search it.
		setContentView(R.layout.dialog_job_type_select);
		mContext = context;
		mListener = listener;
		mDatas = list;
		mIVErrorIcon = ((ImageView) findViewById(R.id.iv_error_icon));
		mIVErrorIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mLVJobTypeSelect = ((ListView) findViewById(R.id.list));
		mLVJobTypeSelect.setVisibility(View.VISIBLE);
		mAdapter = new LvTypeOfSerivceAdapter();
		mLVJobTypeSelect.setAdapter(mAdapter);
		mLVJobTypeSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mListener != null) {
					mListener.onClick(position);
				}
				dismiss();
			}
		});
	}

	/**
	 * Accepts a raw UList, but its entries must be IdentityData because getView reads them as that
	 * type.
	 */
	public void updateList(UList dataList){
		mDatas = dataList;
		mAdapter.notifyDataSetChanged();
	}

	class LvTypeOfSerivceHolder{
		SelectableRoundedImageView mIdentityPicture;
		TextView mIdentityIntroduce;
	}
	
	class LvTypeOfSerivceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mDatas==null?0:mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas==null?null:mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click path relies on position, not on id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LvTypeOfSerivceHolder holder = null;
			// A new row stores its holder as the view's tag. Recycled rows skip inflation and
			// findViewById and reuse that holder.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_identity_introduces, parent, false);
				holder = new LvTypeOfSerivceHolder();
				holder.mIdentityPicture = (SelectableRoundedImageView) convertView.findViewById(R.id.identity_picture);
				holder.mIdentityIntroduce = (TextView) convertView.findViewById(R.id.identity_introduce);
				convertView.setTag(holder);
			}
			holder = (LvTypeOfSerivceHolder) convertView.getTag();
			IdentityData identityData = mDatas.get(position);
			// Position 0 gets default_avatar and position 1 gets default_master_avatar. Later
			// positions set no image here.
			if(position == 0){
				holder.mIdentityPicture.setImageResource(R.drawable.default_avatar);
			}else if(position == 1){
				holder.mIdentityPicture.setImageResource(R.drawable.default_master_avatar);
			}
			String jobTitle = identityData.getJobTitle();
			holder.mIdentityIntroduce.setText(jobTitle);
			return convertView;
		}
	}

	interface OptionClickListener {

		/**
		 * dialogID is the tapped row position.
		 */
		public void onClick(int dialogID);
	}

}
