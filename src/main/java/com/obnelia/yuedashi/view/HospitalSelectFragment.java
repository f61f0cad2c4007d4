/*
 * Lets the user pick a hospital: a left list shows hospital levels, a right list shows the
 * hospitals of the selected level, and a search box filters all hospitals by name. init wires the
 * listeners and starts two chained requests, first for the levels and then, only on success, for
 * the city's hospitals, after which the first level's hospitals are shown. Level rows keep their
 * level id in the text view's tag and hospital rows keep the hospital id, and the click handlers
 * read these back from the row holders. Picking a hospital hands the result back according to the
 * "from" argument and returns to the previous screen.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalSelectFragment extends BaseFragment {
	@Bind(R.id.hospital_level) ListView mHospitalLevelList;
	@Bind(R.id.hospital_name) ListView mHospitalNameList;
	@Bind(R.id.search) EditText mSearchEt;
	@Bind(R.id.btn_clear) ImageView mBtnClear;
	@Bind(R.id.search_result) ListView mSearchResult;
	@Bind(R.id.Ll_search_result) View mLlSearchResult;
	@Bind(R.id.empty_view) TextView emptyView;

	private HospitalLevelAdapter mLevelAdapter;
	private HospitalNameAdapter mNameAdapter;
	private HospitalNameAdapter mSearchResultAdapter;
	/**
	 * Index of the highlighted level row; each level row's getView compares its position against
	 * it.
	 */
	private int selectPosition = 0;
	private HospitalLevelItemHolder mPrevHolder;
	/**
	 * Level records from the server, each with "levelname" and "id"; replaced when the level
	 * request succeeds.
	 */
	JSONArray mList = new JSONArray();
	/**
	 * All hospitals for the user's city, each read with "organName", "Id" and "OrganLevel"; both
	 * the per-level lists and search filter this array.
	 */
	JSONArray mHospitalList = new JSONArray();
	JSONArray mHospitalSelectList = new JSONArray();
	JSONArray mSearchResultList = new JSONArray();
	/**
	 * Caller mode from the arguments: 1 shows the add-hospital title button and stores the pick in
	 * user info, 2 returns the name in a bundle, and any other value only goes back.
	 */
	int from;

	@Override
	protected int getLayoutId() {
		return R.layout.hospital_select_fragment;
	}

	@Override
	protected void init() {
		super.init();
		// Bundle.getInt yields 0 when the key is absent, which selects neither mode.
		from = getArguments().getInt("from");
		tv_title_center.setText(getResources().getString(R.string.affiliated_hospital));


		tv_title_right.setVisibility(from == 1 ? View.VISIBLE :View.GONE);
		tv_title_right.setText(getResources().getString(R.string.str_add_hospital));
		mSearchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					mBtnClear.setVisibility(View.GONE);
					mLlSearchResult.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				} else {
					mBtnClear.setVisibility(View.VISIBLE);
					// The text is trimmed before matching, so input of only spaces searches for
					// the empty string, which every name contains.
					search(mSearchEt.getText().toString().trim());
				}
			}
		});

		emptyView.setText(getResources().getString(R.string.No_search_results));
		mLevelAdapter = new HospitalLevelAdapter();
		mHospitalLevelList.setAdapter(mLevelAdapter);
		mHospitalLevelList.setSelection(0);
		mHospitalLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag on vh.level holds the level id written in getView, not the row position.
				HospitalLevelItemHolder vh = (HospitalLevelItemHolder) view.getTag();
				mHospitalLevelList.setSelection(position);
				selectPosition = position;
				// Redraws every level row so the highlight moves to the new selectPosition.
				mLevelAdapter.notifyDataSetChanged();
				getHospitalNameData((Integer) vh.level.getTag());
			}
		});

		// Called after the level adapter is set because the success callback notifies that
		// adapter.
		syncLevelData();

		mHospitalNameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HospitalNameItemHolder holder = (HospitalNameItemHolder) view.getTag();
				doSelect(holder);

			}
		});
		mSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HospitalNameItemHolder holder = (HospitalNameItemHolder) view.getTag();
				doSelect(holder);
			}
		});
	}

	/**
	 * Reads the name from the row text and, in mode 1, the id from its tag; then, in every mode,
	 * closes this screen through the main activity.
	 */
	private void doSelect(HospitalNameItemHolder holder) {
		if (from == 1) {
			getUserInfo().setOrganName(holder.name.getText().toString());
			// The tag is the Integer set from "Id" in HospitalNameAdapter.getView, unboxed by the
			// cast.
			getUserInfo().setOrganId((int) holder.name.getTag());
		} else if (from == 2) {
			Bundle bundle = new Bundle();
			// The bundle carries command code 6 and the picked name to the activity's
			// onBackPressed overload that takes a bundle.
			bundle.putInt("commond", 6);
			bundle.putString("Hospital", holder.name.getText().toString());
			((MainActivity) getActivity()).onBackPressed(bundle);
		}
		ContextManager.getMainActivity().onBackPressed();
	}

	@OnClick(R.id.tv_next)
	void clickNext() {
		showFragment(HospitalAddFragment.class);
	}

	@OnClick(R.id.btn_clear)
	void clickClear() {
		mSearchEt.setText("");
		mBtnClear.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the results on each edit with a case-sensitive substring match on "organName"; e.g.
	 * "City" keeps "City First Hospital" but not "city hospital". A match count above zero shows a
	 * fresh adapter in the result panel, and zero shows the empty text instead.
	 */
	public void search(String text) {
		mSearchResultList = new JSONArray();

		for (int i = 0; i < mHospitalList.length(); i++) {
			try {
				JSONObject tmp = mHospitalList.getJSONObject(i);
				if (tmp.getString("organName").contains(text)) {
					mSearchResultList.put(tmp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (mSearchResultList.length() != 0) {
			mLlSearchResult.setVisibility(View.VISIBLE);
			mSearchResultAdapter = new HospitalNameAdapter(mSearchResultList);
			mSearchResult.setAdapter(mSearchResultAdapter);
			emptyView.setVisibility(View.GONE);
		} else {
			mLlSearchResult.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps the hospitals whose "OrganLevel" equals the given level id and swaps in a new adapter;
	 * e.g. level id 3 keeps only records with OrganLevel 3.
	 */
	void getHospitalNameData(int level) {
		mHospitalSelectList = new JSONArray();
		for (int i = 0; i < mHospitalList.length(); i++) {
			try {
				JSONObject tmp = mHospitalList.getJSONObject(i);
				if (tmp.getInt("OrganLevel") == level) {
					mHospitalSelectList.put(tmp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		mNameAdapter = new HospitalNameAdapter(mHospitalSelectList);
		mHospitalNameList.setAdapter(mNameAdapter);
	}

	/**
	 * The row at selectPosition gets a white background and the highlight text color and is kept
	 * in mPrevHolder; other rows get a transparent background and dark text. The isAdded check
	 * keeps getResources from running on a detached fragment, where it would throw.
	 */
	public void drawCurrentSelectedIndicator(int pos, HospitalLevelItemHolder vh) {
		if (mList != null && mList.length() > pos && isAdded()) {
			if (selectPosition == pos) {
				vh.ll_container.setBackgroundColor(getResources().getColor(R.color.white));
				vh.level.setTextColor(getResources().getColor(R.color.gray_65c4aa));
				mPrevHolder = vh;
			} else {
				// Color 0 is fully transparent in ARGB.
				vh.ll_container.setBackgroundColor( 0);
				vh.level.setTextColor(getResources().getColor(R.color.color_black_333333));
			}
		}
	}

	class HospitalLevelItemHolder {
		TextView level;
		LinearLayout ll_container;
	}

	class HospitalNameItemHolder {
		TextView name;
	}

	/**
	 * Reads the outer mList directly, so replacing mList and calling notifyDataSetChanged is
	 * enough to show new levels.
	 */
	class HospitalLevelAdapter extends BaseAdapter {

		public HospitalLevelAdapter() {

		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.length();
		}

		@Override
		public Object getItem(int position) {
			Object o = null;
			if (mList != null)
				try {
					o = mList.get(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			return o;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view = convertView;
			final HospitalLevelItemHolder vh;
			// Rows are recycled: a new view gets a holder stored as its tag, and a reused view
			// hands that holder back.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_select_3, parent, false);
				vh = new HospitalLevelItemHolder();
				vh.level = (TextView) view.findViewById(R.id.tv_title);
				vh.ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
				view.setTag(vh);
			} else {
				vh = (HospitalLevelItemHolder) view.getTag();
			}

			try {
				JSONObject tmp = mList.getJSONObject(pos);
				String name = tmp.getString("levelname");
				vh.level.setText(name);
				// The level id is stored here for the level click handler in init.
				vh.level.setTag(tmp.getInt("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			drawCurrentSelectedIndicator(pos, vh);
			return view;
		}
	}

	class HospitalNameAdapter extends BaseAdapter {
		/**
		 * Keeps the array given at construction; search and getHospitalNameData build a new
		 * adapter rather than changing this one.
		 */
		JSONArray data;

		public HospitalNameAdapter(JSONArray array) {

			data = array;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.length();
		}

		@Override
		public Object getItem(int position) {
			Object o = null;
			if (data != null)
				try {
					o = data.get(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			return o;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view = convertView;
			final HospitalNameItemHolder vh;
			if (view == null) {

				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_select_3, parent, false);
				vh = new HospitalNameItemHolder();
				vh.name = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(vh);
			} else {
				vh = (HospitalNameItemHolder) view.getTag();
			}
			try {
				JSONObject tmp = data.getJSONObject(pos);
				String name = tmp.getString("organName");
				vh.name.setText(name);
				// The hospital id travels in the tag to doSelect; its key "Id" differs in case
				// from the level key "id".
				vh.name.setTag(tmp.getInt("Id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	/**
	 * Shows a progress dialog that stays up across both requests; it is hidden on any failure here
	 * or when the hospital response arrives.
	 */
	void syncLevelData() {
		((MainActivity) getActivity()).showProgressDialog(getResources().getString(R.string.loading));

		final RequestParams params = new RequestParams();
		CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/OrganLevel"), params, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				try {
					int status = result.getInt("status");
					if (status == 1) {
						mList = result.getJSONArray("dataList");
						mLevelAdapter.notifyDataSetChanged();
						// Hospitals are fetched only after the levels arrive, because syncData
						// reads the first level to choose which hospitals to show.
						syncData();
					} else {
						((MainActivity) getActivity()).hideProgressDialog();
						VolleyUtil.assertValidationError(status, result.optString("message"));
					}
				} catch (JSONException e) {
					((MainActivity) getActivity()).hideProgressDialog();
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError err) {
				((MainActivity) getActivity()).hideProgressDialog();
				VolleyUtil.assertError(err);
			}
		});
		// Tagging with the fragment lets both requests be cancelled together through the queue's
		// cancelAll with this fragment.
		request.setTag(this);
		VolleyUtil.getQueue(getActivity()).add(request);
	}

	void syncData() {
		RequestParams params = new RequestParams();
		// The hospital list is limited to the user's city.
		params.put("cityId", getUserInfo().getCityId());
		CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/HospitalList"), params, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject result) {
				((MainActivity) getActivity()).hideProgressDialog();
				try {
					int status = result.getInt("status");
					if (status == 1) {
						mHospitalList = result.getJSONArray("dataList");
						// The first level is shown by default, which matches selectPosition 0; if
						// the level list is empty, getJSONObject(0) throws, the catch only logs
						// it, and no hospitals appear.
						getHospitalNameData(mList.getJSONObject(0).getInt("id"));
						mNameAdapter.notifyDataSetChanged();
					} else {
						VolleyUtil.assertValidationError(status, result.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError err) {
				((MainActivity) getActivity()).hideProgressDialog();
				VolleyUtil.assertError(err);
			}
		});
		request.setTag(this);
		request.setShouldCache(false); // 每回都获取新数据
		VolleyUtil.getQueue(getActivity()).add(request);
	}
}
