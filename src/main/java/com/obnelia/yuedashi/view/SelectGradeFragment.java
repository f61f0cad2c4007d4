/*
 * Shows the grade titles fetched for one job title and stores the tapped grade in the local model.
 * init reads jobTitleId and jobTitle from the arguments and wires the tap handler. Each onResume
 * sends the token and jobTitleId, then fills dataList, rowIndexes and a fresh adapter from a
 * successful reply. A tap reads levelId through rowIndexes and stores the title and id. It then
 * pops back to LevelSelectFragment and calls doReturn on the fragment that is current at that
 * point.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectGradeFragment extends BaseFragment{
	int from;
	@Bind(R.id.list)
	ListView mLevels;
	@Bind(R.id.list_title)
	TextView mListTitle;
	
	/**
	 * Raw data array from the last successful reply; it stays null until one arrives.
	 */
	JSONArray dataList=null;
	/** The dataList index of each adapter row; entries with a blank levelTitle get no row. */
	ArrayList<Integer> rowIndexes;
	/**
	 * Read from the arguments in init; sent as a request parameter and also appended to the
	 * request path.
	 */
	int jobTitleId;
	/**
	 * Prefix of the level text stored in the local model when a row is tapped.
	 */
	String jobTitle;

	@Override
	protected int getLayoutId() {
		return R.layout.auth_city;
	}
	@Override
	protected void init(){
		super.init();
		// Bundle getters give 0 and null for keys the caller did not set.
		jobTitleId=getArguments().getInt("jobTitleId");
		jobTitle=getArguments().getString("jobTitle");
		mListTitle.setVisibility(View.GONE);
		mLevels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The job title and the row text are joined with no separator: job title "A" and
				// row "B" store "AB". The cast holds because an ArrayAdapter built with only a
				// layout id needs that layout to be a TextView.
				getLocalModel().setLevel(jobTitle+((TextView)view).getText().toString());
				try {
					// The tap position is mapped to its dataList entry through rowIndexes, because
					// blank titles are left out of the list.
					int levelid=dataList.getJSONObject(rowIndexes.get(position)).getInt("levelId");
					getLocalModel().setLevelId(levelid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The pop comes first so that mCurrentFragment refers to the screen returned to,
				// and its doReturn runs after the new level is stored.
				popToFragment(LevelSelectFragment.class.getSimpleName());
                ((BaseFragment)((MainActivity) getActivity()).mCurrentFragment).doReturn();
			}
		});
		tv_title_center.setText(getResources().getString(R.string.Select_Grade));
		tv_title_center.setVisibility(View.VISIBLE);
		tv_title_right.setVisibility(View.GONE);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Every resume refetches, so coming back to this screen reloads the list; both listeners
		// hide this dialog.
		ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
		// A new row list per request, captured by the response listener.
		final ArrayList<String> data= new ArrayList<String>();
		RequestParams params=new RequestParams();
		params.put("token", ContextManager.getMainActivity().getToken());
		params.put("jobTitleId", jobTitleId);
		// jobTitleId is appended to the path with no separator and is also sent as a parameter; id
		// 7 gives a path ending in GetJobTitleByDepartment7.
		CustomJsonObjectRequest request=new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/GetJobTitleByDepartment"+jobTitleId),params, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				ContextManager.getMainActivity().hideProgressDialog();
				try {
					int status=response.getInt("status");
					// Only status 1 counts as success; any other status goes to
					// assertValidationError with the message and leaves the shown list as it was.
					if(status == 1){
						dataList=response.getJSONArray("data");
					}else{
						VolleyUtil.assertValidationError(status, response.optString("message"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply without status or data stops here, leaving dataList and the list
					// unchanged.
					return;
				}
				if(!StringUtils.isEmpty(dataList.toString())){
					String job=null;
					rowIndexes = new ArrayList<Integer>();
					for(int i = 0;i<dataList.length();i++){
						try {
							job=dataList.getJSONObject(i).getString("levelTitle");
						} catch (JSONException e) {
							e.printStackTrace();

						}
						if (!StringUtils.isEmpty(job)) {
							data.add(job);
							// Keeps rows and dataList aligned: for titles "A", "", "C" the rows
							// are A and C and rowIndexes is [0, 2].
							rowIndexes.add(i);
						}
					}
					final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ContextManager.getMainActivity(),
							R.layout.simple_list_item, data);
					mLevels.setAdapter(adapter);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ContextManager.getMainActivity().hideProgressDialog();
				ToastHelper.showToast(R.string.please_to_internet, Toast.LENGTH_SHORT);
			}
		});
		// The fragment is the request tag, the key that Volley's cancelAll(tag) matches.
		request.setTag(this);
		VolleyUtil.getQueue(getActivity()).add(request);
	}
}
