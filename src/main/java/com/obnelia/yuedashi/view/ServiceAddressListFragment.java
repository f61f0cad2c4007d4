/*
 * Lists the user's service addresses from the server in a pull-to-refresh list, with edit and
 * delete on long press and an add button capped at ten entries. init builds the adapter on an
 * empty list and starts the first load. syncData replaces listAddress with the parsed reply, hands
 * it to the adapter and toggles the empty view. On long press, an entry's getDated value selects
 * either a notice dialog (1) or the edit screen or delete confirmation (0). A confirmed delete
 * calls deleteService, which reloads through syncData on success.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.ServiceAddressAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ServiceAddressData;
import com.obnelia.yuedashi.stats.ConstantID;

public class ServiceAddressListFragment extends BaseFragment {

	@Bind(R.id.Stores_listView)
	PullToRefreshListView pullToRefreshListView;

	// 数据集合
	protected UList<UBean> listAddress;
	// 适配器
	private ServiceAddressAdapter mVisitAdapter;

	/**
	 * The ListView inside pullToRefreshListView; the adapter and the long-press listener are set
	 * on it.
	 */
	protected ListView lv_acture;
	/**
	 * Handed to the pull-to-refresh view as its empty view, and also toggled by handleEmptyView
	 * after each load.
	 */
	private View mEmptyView;

	@Override
	protected int getLayoutId() {
		return R.layout.stores_fargment;
	}

	@Override
	protected void init() {
		super.init();

		// A pull reloads without the progress dialog, since the list shows its own refresh header.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				syncData(true, true);
			}
		});

		lv_acture = pullToRefreshListView.getRefreshableView();
		listAddress = new UList<UBean>();

		// The adapter starts on this same empty list; syncData later passes it each new list
		// through setListData.
		mVisitAdapter = new ServiceAddressAdapter(this, listAddress);
		lv_acture.setAdapter(mVisitAdapter);
		tv_title_center.setText(getResources().getString(R.string.service_address));
		// The centered title is hidden and the page name shows in tv_big_title instead.
		tv_title_center.setVisibility(View.GONE);
		TextView tv_big_title = (TextView) findViewById(R.id.tv_big_title);
		tv_big_title.setText(getResources().getString(R.string.service_address));

        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.stores_empty_view, null);
		TextView Stores_empty=(TextView)mEmptyView.findViewById(R.id.Stores_empty_view);
		Stores_empty.setVisibility(View.VISIBLE);
		Stores_empty.setText(getResources().getString(R.string.no_set_up_the_service_location));
		// The layout's own add button has no action here; btn_add below the list adds.
		mEmptyView.findViewById(R.id.Stores_empty_button).setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		// Lets the pull-to-refresh view show this view while the adapter has no rows.
		pullToRefreshListView.setEmptyView(mEmptyView);
		tv_title_right.setVisibility(View.GONE);
		tv_title_right.setText(getResources().getString(R.string.add_address));
		lv_acture.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
				// the pull-to-refresh header occupies position 0
				showDeleteDialog(position - 1);
				return true;
			}
		});
		// The first load is not a pull, so it shows the progress dialog.
		syncData(false);
	}
	private void showDeleteDialog(int position){
		// position indexes listAddress, which must be the list the adapter shows; syncData keeps
		// them the same and fills it only with ServiceAddressData, so the cast holds.
		final ServiceAddressData deleteAdd=(ServiceAddressData)listAddress.get(position);
		final CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
		alertDialog.addItem(getString(R.string.str_edit), new CustomAlertDialog.onSeparateItemClickListener() {

			@Override
			public void onClick() {
				try{
							// A value of 1 shows a notice whose confirm button goes to main tab 1.
							// A value of 0 opens ChangeAddressInfo with from=1 and this entry. Any
							// other value does nothing.
							if (deleteAdd.getDated() == 1) {
					((MainActivity)getActivity()).showSimpleDialog(getResources().getString(R.string.i_see),getResources().getString(R.string.dispose),getResources().getString(R.string.edit_hint), new ShalogInterface.OnClickListener() {
						@Override
						public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
							popToMianTab(1);
						}
					}, null);
				} else if (deleteAdd.getDated() == 0) {
								Bundle b = new Bundle();
								b.putInt("from", 1);
								b.putSerializable("serviceAdd", deleteAdd);
								showFragment(ChangeAddressInfo.class,b);
				}
					}catch(Exception e){
						e.printStackTrace();
					}
			}
		});
		alertDialog.addItem(getString(R.string.str_delete), new CustomAlertDialog.onSeparateItemClickListener() {
			@Override
			public void onClick() {
				try {
					// Same split for delete: 1 shows a notice leading to OrderListFragment, and 0
					// asks for confirmation before calling deleteService.
					if (deleteAdd.getDated() == 1) {
						((MainActivity)getActivity()).showSimpleDialog(getResources().getString(R.string.i_see),getResources().getString(R.string.dispose),getResources().getString(R.string.delete_hint),new ShalogInterface.OnClickListener() {
							@Override
							public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
								showFragment(OrderListFragment.class);
							}
						}, null);
					} else if (deleteAdd.getDated() == 0) {
						final TouchableBuilder builder = new CustomDialog.Builder(getActivity());
						builder.setMessage(R.string.introduce_thirty_five);
						builder.setPositiveButton(android.R.string.ok, new ShalogInterface.OnClickListener() {
							@Override
							public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
								deleteService(deleteAdd.getServicePointsID());

							}
						});
						builder.setNegativeButton(android.R.string.cancel, null);
						builder.create().show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		alertDialog.show();

	}
	@OnClick(R.id.btn_add)
	void clickNext(){
		// At ten or more entries only a toast shows; ten is also the second argument of the load
		// request in syncData.
		if(listAddress.size() >= 10){
			ToastHelper.showToast(R.string.Service_location_limit, Toast.LENGTH_SHORT);
		}else {
			MobclickAgent.onEvent(getActivity(), ConstantID.WORKPLACE_INCREASE);
			showFragment(AddServiceAddressFragment.class);
		}

	}

	/**
	 * Shorthand with forceSync false, used by init and after a delete.
	 */
	public void syncData(boolean isPull) {
		this.syncData(isPull, false);
	}

	public void syncData(boolean isPull, boolean forceSync) {
		if (!isPull) {
			// A pull skips the dialog because the refresh header already shows progress.
			ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.loading));
		}

		// Caching is off, so each load reaches the network instead of reusing an earlier reply.
		VolleyUtil.addTask(UInterface.getServiceAddress(0, 10,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error both the refresh header and the dialog are closed, whichever of
						// them this load started.
						pullToRefreshListView.onRefreshComplete();
						ContextManager.getMainActivity().hideProgressDialog();
						VolleyUtil.assertError(error);
					}
				}).setResponseListener(new Response.Listener() {
			@Override
            public void onResponse(Object response) {
				ContextManager.getMainActivity().hideProgressDialog();
				pullToRefreshListView.onRefreshComplete();

				UResponseMsg responseMsg = VolleyUtil
						.checkJsonResponse(response, true);

				// checkJsonResponse returns null for a reply it rejects, and then the old list
				// stays on screen.
				if (responseMsg != null) {
					// The new list replaces the old one. If dataList is missing, the outer catch
					// leaves it empty and the empty view shows. A single malformed entry is
					// skipped while the others are kept.
					listAddress = new UList<UBean>();
					try{
						Gson gosn = new Gson();
						JsonParser parser = new JsonParser();
						JsonArray array = parser.parse(responseMsg.getModelJson().getString("dataList")).getAsJsonArray();
						for (JsonElement jsonElement : array){
							try{
								listAddress.add(gosn.fromJson(jsonElement,ServiceAddressData.class));
							}catch(JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}

					// The adapter must get the new list object, because listAddress was reassigned
					// above.
					mVisitAdapter.setListData(listAddress);
					mVisitAdapter.notifyDataSetChanged();
					handleEmptyView();
				}
			}
		}).setTag(this).setShouldCache(false));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	protected void handleEmptyView() {

		// A null list and an empty list both show the empty view.
		if (listAddress != null && listAddress.size() != 0) {
			hideEmptyView();
		} else {
			showEmptyView();
		}
	}

	private void hideEmptyView() {
		if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	private void showEmptyView() {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}
	public void deleteService(int servicePointsID){
		ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.deletes));
		VolleyUtil.addTask(
				UInterface.deleteServiceAddress(servicePointsID,new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ContextManager.getMainActivity().hideProgressDialog();
						VolleyUtil.assertError(error);
					}
				}).setResponseListener(
						new Response.Listener() {

							@Override
							public void onResponse(Object response) {
								ContextManager.getMainActivity().hideProgressDialog();
								UResponseMsg responseMsg = VolleyUtil
										.checkJsonResponse(response, true);

								if (responseMsg != null) {
									// The click state of the right title image follows the
									// ten-entry limit, using the count from before the reload
									// below runs.
									if (listAddress.size() >= 10) {
										img_title_right.setClickable(false);
									} else {
										img_title_right.setClickable(true);
									}
									// Reloads with the progress dialog so the list reflects the
									// deletion.
									syncData(false);

								}
							}
						}).setShouldCache(false).setTag(this));
	}
	@Override
	public void doReturn() {
		if(listAddress.size() >= 10){
			img_title_right.setClickable(false);
		}else {
			img_title_right.setClickable(true);
		}
	}

}
