/*
 * Shows the user's service locations in a pull-to-refresh list and lets them add, edit or delete
 * one. A resume (when connected) or a pull gesture calls syncData, which replaces the shared
 * mToVisitData array, notifies ToVisitAdapter and then toggles the empty view. Each row's overflow
 * icon opens a popup menu. Its delete choice asks for confirmation and calls deleteService, which
 * on success lowers the stored location count and reloads the list. Its edit choice opens the edit
 * screen with the row's fields in a Bundle.
 */
package com.obnelia.yuedashi.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.HttpUtil;
import com.obnelia.base.platform.NetworkDetector;
import com.obnelia.base.util.ContextManager;
import com.obnelia.base.util.Messenger;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.CompatiblePopupMenu;
import com.obnelia.framework.widget.MenuItem;
import com.obnelia.framework.widget.PopupMenuClickListener;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.framework.widget.shalog.TouchableDialog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.controller.event.ui.BackEvent;
import com.obnelia.yuedashi.model.LocalModel;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceLocationFragment extends Fragment implements AdapterView.OnItemClickListener {
	public static final String TAG = ServiceLocationFragment.class.getSimpleName();
	protected ListView mToVisit;
	private ToVisitAdapter mVisitAdapter;
	private TextView mTitle;
	private View mEmptyView;
	private View mContainer;
	/**
	 * Holds the last list returned by the server, and ToVisitAdapter reads it directly. It starts
	 * as an empty array, so getCount returns 0 until the first successful load. syncData replaces
	 * the reference rather than appending to it.
	 */
	private JSONArray mToVisitData = new JSONArray();
    private Button mAddStores;
    private View mBack;
    private View mNext;
    private PullToRefreshListView pullToRefreshListView;


    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContainer = inflater.inflate(R.layout.stores_fargment, null);
        pullToRefreshListView = (PullToRefreshListView) mContainer.findViewById(R.id.Stores_listView);
        // A pull gesture reloads with isPull true, so no progress dialog is shown. The library's
        // own refresh indicator stays until onRefreshComplete runs in either callback.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //开始刷新时调用
              syncData(true);

            }
        });
		// The adapter and click listener go on the inner ListView, not on the
		// pull-to-refresh wrapper.
		mToVisit = pullToRefreshListView.getRefreshableView();
		mVisitAdapter = new ToVisitAdapter();
		mToVisit.setAdapter(mVisitAdapter);
		mToVisit.setOnItemClickListener(this);
		initNaxBar();
		// The empty view starts GONE and is attached to the pull-to-refresh list, and
		// handleEmptyView toggles it after each load. Its button opens the same add-location
		// screen as the nav bar's add button.
		mEmptyView = inflater.inflate(R.layout.stores_empty_view, null);
        TextView empty= (TextView) mEmptyView.findViewById(R.id.Stores_empty_view);
        empty.setVisibility(View.VISIBLE);
        empty.setText("还没设置服务地点");
        mAddStores = (Button) mEmptyView.findViewById(R.id.Stores_empty_button);

        mAddStores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment.showFragment(AddStoresFragment.class);
            }
        });
		mEmptyView.setVisibility(View.GONE);
		pullToRefreshListView.setEmptyView(mEmptyView);
		return mContainer;
	}

    /**
     * Loads the first page of locations (page 0, at most 10 items) for the current token. A
     * blocking progress dialog is shown only when isPull is false. Both callbacks hide the dialog
     * and end the pull refresh unconditionally, so one handler serves both the pull and the resume
     * paths.
     */
    public void syncData(final boolean isPull) {
        if(!isPull){
            ((MainActivity) ContextManager.getContext()).showProgressDialog("加载中...");
        }
        RequestParams params = new RequestParams();
        params.put("token", getLocalModel().getToken());
        params.put("page", "0");
        params.put("size", "10");
        HttpUtil.post("Appointment/AddressList", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                pullToRefreshListView.onRefreshComplete();
                ((MainActivity) ContextManager.getContext()).hideProgressDialog();
                Log.v("samplelog", "response:" + response.toString());
                try {
                    // Status 1 replaces the list. Status 0 or -1 shows a message and leaves the
                    // previous rows on screen. Any other status does nothing but still reaches
                    // handleEmptyView. A missing status or dataList key throws JSONException,
                    // which skips handleEmptyView entirely.
                    int status = response.getInt("status");
                    if (status == 1) {
                        mToVisitData = response.getJSONArray("dataList");
                        mVisitAdapter.notifyDataSetChanged();
                    } else if (status == 0) {
                        ToastHelper.showToast("获取数据失败，请稍后再试", Toast.LENGTH_SHORT);
                    } else if (status == -1) {
                        ToastHelper.showToast("未登录或非法操作", Toast.LENGTH_SHORT);
                    }
                    handleEmptyView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.v("samplelog", "response fail :" + responseString);
                pullToRefreshListView.onRefreshComplete();
                ((MainActivity) ContextManager.getContext()).hideProgressDialog();
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No response body (e.g. no network) comes here, not to the String overload.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
        // The list reloads on every resume, so coming back from the add or edit screens refreshes
        // it. When offline, only a toast is shown and the existing rows stay.
        if (!NetworkDetector.isNetworkConnected()) {
            ToastHelper.showToast("没有数据连接，无法更新信息，请先连接网络", Toast.LENGTH_SHORT);
        } else {
            syncData(false);
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}


	/**
	 * Supplies the login token and the stored location count. The context held by ContextManager
	 * must be a MainActivity, or the cast throws ClassCastException.
	 */
	public  LocalModel getLocalModel() {
		return ((MainActivity) ContextManager.getContext()).getLocalModel();
	}

	/**
	 * Wires the shared nav bar: back posts a BackEvent for the host to handle, and the add button
	 * opens the same screen as the empty view's button.
	 */
	private void initNaxBar() {
		mBack = mContainer.findViewById(R.id.btn_back);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Messenger.sendUiEvent(new BackEvent());
			}
		});
		mTitle = (TextView) mContainer.findViewById(R.id.title);
		mTitle.setText("服务地点");
		mTitle.setVisibility(View.VISIBLE);
		mNext=mContainer.findViewById(R.id.nav_bar_add);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment.showFragment(AddStoresFragment.class);
            }
        });
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Shows the empty view for a null or zero-length array. When deleteService's callback calls
	 * this, the reload it has just started has not finished, so the check sees the data from
	 * before the reload.
	 */
	protected void handleEmptyView() {
		if (mToVisitData == null || mToVisitData.length() == 0) {
			showEmptyView();
		} else {
			hideEmptyView();
		}
	}

	private void hideEmptyView() {
		// Hides only when currently visible. A null mEmptyView, which is the case before
		// onCreateView runs, turns both helpers into no-ops.
		if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	private void showEmptyView() {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Deletes one service point by ID behind a cancelable spinner dialog. On status 1 it lowers
	 * the locally stored location count by one (3 becomes 2), shows the server's message and calls
	 * syncData(false) to reload with the blocking dialog. On status 0 or -1 it only shows the
	 * message.
	 */
	public void deleteService(final int servicePointsID){
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("删除中...");
        dialog.setCancelable(true);
        dialog.show();

        RequestParams params=new RequestParams();
        params.put("token", getLocalModel().getToken());
        params.put("servicePointsID", servicePointsID);
        HttpUtil.post("Appointment/DeleteAddress", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.cancel();
                Log.v("samplelog", "response:" + response.toString());
                try {
                    int status = response.getInt("status");
                    // message is read before the status branch, so a response without it throws,
                    // and the catch block runs handleEmptyView instead.
                    String message = response.getString("message");
                    if (status == 1) {
                        int storeNumber=getLocalModel().getStoresNumber();
                        getLocalModel().setStoresNumber(storeNumber-1);
                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                        syncData(false);

                    } else if (status == 0) {
                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                    } else if (status == -1) {
                        ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                    }
                    handleEmptyView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    handleEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.v("samplelog", "response fail :" + responseString);
                dialog.cancel();
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastHelper.showToast("请确保连接网络", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }

	/**
	 * Maps mToVisitData to rows, one JSON object per row. getItem returns null when the array is
	 * null or the index is out of range, instead of throwing.
	 */
	class ToVisitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mToVisitData == null ? 0 : mToVisitData.length();
        }

        @Override
        public Object getItem(int position) {
            Object o = null;
            if (mToVisitData != null) {
                try {
                    o = mToVisitData.get(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return o;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {

            // Rows are recycled. A newly inflated view gets a holder and an overflow-click
            // listener once, and every call, new or recycled, rebinds the holder's fields further
            // down.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.stores_item, parent, false);
                final ToVisitItemHolder vh = new ToVisitItemHolder();
                vh.No = (TextView) view.findViewById(R.id.number);
                vh.maddress = (TextView) view.findViewById(R.id.item_Stores);
                vh.mMore = (ImageView) view.findViewById(R.id.stores_more);
                // The listener reads vh at click time. vh is the same object that is rebound each
                // time this view is reused, so the popup acts on the row currently shown, not the
                // row the view was first built for.
                vh.mMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CompatiblePopupMenu menu = new CompatiblePopupMenu(getActivity());
                        // Menu IDs 0 and 1 are matched in onPopupMenuItemClick: 0 asks for
                        // confirmation and then deletes, and 1 opens the edit screen.
                        MenuItem[] items = new MenuItem[]{
                                new MenuItem(0, getActivity().getResources().getString(R.string.delete_service)),
                                new MenuItem(1, getActivity().getResources().getString(R.string.edit_service)),

                        };

                        menu.setOptions(items);
                        menu.setParentView(v);
                        menu.setPopupMenuClickListener(new PopupMenuClickListener() {

                            @Override
                            public void onPopupMenuItemClick(int menuId) {
                                switch (menuId) {
                                    case 0:
                                        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
                                        builder.setMessage("确定删除此服务点？");
                                        builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                                                deleteService(vh.servicePointsID);
                                            }
                                        });
                                        builder.setNegativeButton(android.R.string.cancel, null);
                                        TouchableDialog dialog = builder.create();
                                        dialog.show();
                                        break;
                                    case 1:
                                        // Passes the row's ID, city text, address and city ID
                                        // under these keys. The values come from the holder fields
                                        // set during the last bind.
                                        Bundle b = new Bundle();
                                        b.putInt("servicePointsID", vh.servicePointsID);
                                        b.putString("CScityInfo", vh.CScityInfo);
                                        b.putString("CSaddress", vh.CSaddress);
                                        b.putInt("cityId", vh.cityId);
                                        BaseFragment.showFragment(CompileStoresFragment.class, b);
                                        break;
                                }

                            }

                            @Override
                            public void onPopupMenuDismiss() {

                            }
                        });

                        menu.show();
                    }
                });
                view.setTag(vh);
            }

            final ToVisitItemHolder vh = (ToVisitItemHolder) view.getTag();
            try {
                // Binds position pos. The shown address is cityInfo followed directly by address
                // with no separator, so city "A" with address "B" displays "AB". The number column
                // shows servicePointsNo, while servicePointsID is kept only for the delete and
                // edit actions.
                JSONObject tmp = mToVisitData.getJSONObject(pos);
                String mCity = tmp.getString("cityInfo");
                vh.cityId=tmp.getInt("cityId");
                String maddress = tmp.getString("address");
                int servicePointsNo=tmp.getInt("servicePointsNo");
                vh.servicePointsID=tmp.getInt("servicePointsID");
                vh.CScityInfo=tmp.getString("cityInfo");
                vh.CSaddress=tmp.getString("address");
                Log.v("Demotag", "maddress:" + maddress);
                vh.maddress.setText(mCity+maddress);
                vh.No.setText(Integer.toString(servicePointsNo));
                Log.v("DemoTag",vh.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;

        }
    }

	/**
	 * Per-row cache stored as the view's tag. Besides the three views, it carries the bound row's
	 * IDs and text so the menu actions need not read mToVisitData again.
	 */
	class ToVisitItemHolder {

        TextView No;
        TextView maddress;
        ImageView mMore;
        public String CScityInfo;
        public String CSaddress;
        int servicePointsID;
        public int cityId;

    }

}
