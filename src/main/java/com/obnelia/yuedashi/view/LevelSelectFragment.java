/*
 * Lets the user pick a job title from a server list. On each onResume it shows a loading dialog
 * and posts the token to Appointment/JobTitleList. On status 1 it stores dataList, adds a row for
 * each entry with a non-empty jobTitle, and records in rowIndexes which dataList index each row
 * came from. A tap looks up that entry. If hasNext is 1 it opens SelectGradeFragment with the id
 * and title. Otherwise it stores the choice according to from, pops back to this fragment and
 * calls doReturn on the current fragment.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelSelectFragment extends BaseFragment {
	@Bind(R.id.list)
	ListView mLevels;
	@Bind(R.id.list_title)
	TextView mListTitle;

	/**
	 * Last accepted server array. It is null until a status-1 response, and the click handler
	 * reads it together with rowIndexes.
	 */
	JSONArray dataList = null;
	/** The dataList index of each adapter row; entries with an empty jobTitle get no row. */
	ArrayList<Integer> rowIndexes;

	/**
	 * Caller mode from the arguments: 0 stores the level in the local model, 2 writes it into the
	 * model's bundle, and other values store nothing.
	 */
	int from;
	@Override
	protected int getLayoutId() {
		return R.layout.auth_city;
	}

	@Override
	protected void init() {
		super.init();
		from = getArguments().getInt("from");
		mListTitle.setVisibility(View.GONE);
		mLevels.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				try {
					// The row position is mapped to its dataList entry through rowIndexes.
					int hasNext =  dataList.getJSONObject(rowIndexes.get(position)).getInt("hasNext");
					int levelid = dataList.getJSONObject(rowIndexes.get(position)).getInt("Id");
					// The cast needs the root of simple_list_item to be a TextView. Its text is
					// the shown jobTitle.
					String level1 = ((TextView)view).getText().toString();
					if(hasNext == 1) {
						Bundle b = new Bundle();
						b.putInt("jobTitleId", levelid);
						b.putString("jobTitle", level1);
						showFragment(SelectGradeFragment.class, b);
					} else {
						if(from ==0) {
							getLocalModel().setLevel(((TextView)view).getText().toString());
							getLocalModel().setLevelId(levelid);
						} else if(from ==2) {
							Bundle b = getLocalModel().getBundle();
							b.putString("Level",((TextView)view).getText().toString());
						}
						// After the pop, doReturn is called on whichever fragment MainActivity
						// reports as current.
						popToFragment(LevelSelectFragment.class.getSimpleName());
						((BaseFragment)((MainActivity)getActivity()).mCurrentFragment).doReturn();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		tv_title_center.setText(getResources().getString(R.string.job));
		tv_title_center.setVisibility(View.VISIBLE);
		tv_title_right.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// data is rebuilt on every resume, so the list reloads each time the fragment returns to
		// the foreground, for example from SelectGradeFragment.
		final ArrayList<String> data = new ArrayList();
		((MainActivity)getActivity()).showProgressDialog(getResources().getString(R.string.loading));
		RequestParams params = new RequestParams();
		params.put("token", getToken());

		CustomJsonObjectRequest req = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/JobTitleList"),
				params, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				((MainActivity)getActivity()).hideProgressDialog();
				try {
					//解析dataLIst
					int status = response.getInt("status");
					// A status other than 1 reports the server message and keeps the previous
					// dataList and adapter.
					if(status ==1){
						//成功
						dataList = response.getJSONArray("dataList");
					}else{
						VolleyUtil.assertValidationError(status, response.optString("message"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				if(!StringUtils.isEmpty(dataList.toString())) {
					String level1= null;
					rowIndexes = new ArrayList<Integer>();
					for(int i=0;i<dataList.length();i++) {
						try {
							// getString throws for a missing jobTitle. The exception is printed
							// and the emptiness check below decides whether a row is added.
							level1 =  dataList.getJSONObject(i).getString("jobTitle");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// For jobTitles ["A", "", "B"], data becomes [A, B] and rowIndexes becomes
						// [0, 2], so tapping row 1 reads dataList entry 2.
						if(!StringUtils.isEmpty(level1)) {
							data.add(level1);
							rowIndexes.add(i);
						}
					}
					ArrayAdapter<String> popapadapter = new ArrayAdapter<String>(
							ContextManager.getMainActivity(), R.layout.simple_list_item,
							data);
					mLevels.setAdapter(popapadapter);

				}

			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the dialog closes and the current list stays as it was.
				ContextManager.getMainActivity().hideProgressDialog();
				VolleyUtil.assertError(error);
			}
		});
		// Tagged with this fragment and not cached, so each resume fetches fresh titles.
		req.setTag(this);
		req.setShouldCache(false);
		VolleyUtil.getQueue(getActivity()).add(req);
	}
}
