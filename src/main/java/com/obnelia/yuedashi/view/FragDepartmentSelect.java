/*
 * Shows a list of departments and, on a tap, writes the chosen department into the shared user
 * info and returns to the previous screen. init builds listData from the departments held by
 * MainActivity, keeping only entries whose hasNext is not 1, and wires the click listener.
 * onResume and doReturn then call refreshUI, which creates the adapter once and afterwards only
 * asks it to redraw. The adapter reads listData directly, so every redraw reflects that field.
 */
package com.obnelia.yuedashi.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.data.DepartmentData;

import java.util.ArrayList;
import java.util.List;

public class FragDepartmentSelect extends BaseFragment {

	@Bind(R.id.list) ListView mlist;
	
	@Bind(R.id.list_title) TextView mListTitle;
	
	@Override
	protected int getLayoutId() {
		return R.layout.frag_department_select;
	}

	@Override
	protected void init() {
		super.init();
		mListTitle.setVisibility(View.GONE);
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// listData is indexed directly by position, which matches because the adapter
				// takes its count and its rows from the same list in the same order.
				final DepartmentData department = listData.get(position);
				// Only a change of department resets the dependent fields: good-at and job name
				// are cleared, job id is set to 0 and job type is taken from the new department.
				// Tapping the current department changes nothing but still goes back.
				if (getUserInfo().getDepartmentId() != department.getId()) {
					getUserInfo().setDepartmentId(department.getId());
					getUserInfo().setDepartmentName(department.getName());
					getUserInfo().setGoodAt(null);
					getUserInfo().setJobId(0);
					getUserInfo().setJobType(department.getJobType());
					getUserInfo().setJobName("");
				}
				
				getActivity().onBackPressed();
				
			}
		});
		
		
		((TextView)findViewById(R.id.tv_big_title)).setText(getResources().getString(R.string.str_select_department));

		tv_title_center.setText(getResources().getString(R.string.good_at_illness));
		tv_title_center.setVisibility(View.GONE);
		
		tv_title_right.setText(getResources().getString(R.string.accomplish));
		tv_title_right.setVisibility(View.GONE);
		
		List<DepartmentData> list = ((MainActivity)getActivity()).getDepartments();
		listData = new ArrayList<DepartmentData>();
		// A null or empty department list leaves listData empty, so the adapter reports no rows.
		if(list != null && list.size()>0)
		for(DepartmentData item : list)
			if(item.getHasNext() != 1)
				listData.add(item);
		
	}
	
	private GoodAtAdapter adapter;
	
	@Override
	public void onResume() {
		super.onResume();
		refreshUI();
	}
	
	@Override
	public void doReturn() {
		super.doReturn();
		refreshUI();
	}
	
	
	private void refreshUI() {
		// The adapter is built on the first call and reused; later calls only redraw from
		// listData.
		if (adapter == null) {
			adapter = new GoodAtAdapter();
			mlist.setAdapter(adapter);
		} else adapter.notifyDataSetChanged();
	}
	
	private List<DepartmentData> listData;
	
	class GoodAtAdapter extends BaseAdapter {

		public GoodAtAdapter() {
		}

		@Override
		public int getCount() {
			return listData == null ? 0 : listData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).
						inflate(R.layout.simple_list_check_item, parent, false);
				holder = new Holder();
				holder.btnChecked = (ImageView)convertView.findViewById(R.id.btn_check);
				holder.text = (TextView)convertView.findViewById(R.id.content);
				
				convertView.setTag(holder);
			} else holder = (Holder)convertView.getTag();
			
			holder.text.setText(listData.get(position).getName());
			holder.text.setTag(listData.get(position));
			
			return convertView;
		}

	}
	
	class Holder {
		
		ImageView btnChecked;
		
		TextView text;
		
		
	}
}
