/*
 * Searches past services as the user types and shows the paged results in a pull-to-refresh list.
 * Text edits, pull-down and reaching the last row all go through syncData. It clears the list for
 * blank input, or otherwise sends a request for the first or next page. requestSeq numbers each
 * request so only the latest reply touches the list, and isLoadingMore blocks further load-more
 * while a request is pending. onResume focuses the input and raises the keyboard.
 */
package com.obnelia.yuedashi.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.adapter.HistoryServiceAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.HistoryServiceData;

import org.json.JSONObject;

public class FragSearchHistoryService extends BaseFragment {

	@Bind(R.id.lv) PullToRefreshListView lv;
	@Bind(R.id.et_key) EditText et_search;

	HistoryServiceAdapter adapter;
	UList<HistoryServiceData> list;
	String searchKey;
	View  viewEmpty;
	/**
	 * Rows requested per page.
	 */
	int size = 10;
	/**
	 * Page counters from the last reply; optInt makes both 0 when a reply lacks them.
	 */
	private int pageNo = 0, totalPage = 1;
	/**
	 * Set by each edit and by a search that has just run; the delayed check in init searches only
	 * while it is false.
	 */
	boolean isInpting=false;
	/**
	 * Number of the latest request; replies to earlier requests are ignored.
	 */
	int requestSeq = 0;
	boolean isLoadingMore = false;
	@Override
	protected boolean hasTitle () {
		return false;
	}

	@Override
	protected int getLayoutId () {
		return R.layout.frag_search_history_service;
	}

	@Override
	public void onResume () {
		super.onResume();
		et_search.requestFocus();
		((MainActivity)getActivity()).showSoftKeyboard(et_search);
	}

	@OnClick(R.id.tv_cancle) void onClickCancle () {
		ContextManager.getMainActivity().onBackPressed();
		ContextManager.getMainActivity().hideSoftKeyboard();
	}
	
	@Override
	protected void init () {
		super.init();
		// Inflated once and attached as the list's empty view only after a reply, so no empty
		// message shows before the first search.
		viewEmpty=getActivity().getLayoutInflater().inflate(R.layout.view_search_empty, null, true);
		list = new UList<HistoryServiceData>();
		adapter = new HistoryServiceAdapter(this, list);
		lv.getRefreshableView().setAdapter(adapter);
		// Reaching the last row asks for the next page; pull-down reloads from the first page.
		lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible () {
				syncData(true);
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh (PullToRefreshBase<ListView> refreshView) {
				syncData(false);
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isInpting=true;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				isInpting=false;
				// 停止输入500毫秒后再搜索
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// A search sets the flag, so other checks still pending from the same
							// burst of edits skip. For example, edits at 0 and 200 ms post checks
							// at 500 and 700 ms: the first searches with the current text, and the
							// second does nothing unless a later edit cleared the flag.
							if(!isInpting){
							syncData(false);
							isInpting=true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 500);

			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				// Send or Enter only hides the keyboard and consumes the event; searching is left
				// to the text watcher.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					ContextManager.getMainActivity().hideSoftKeyboard();
					return true;
				}

				return false;
			}
		});
	}

	private void syncData(final boolean isLoadMore) {
		int page = 0;
		// Blank input bumps requestSeq so any reply still in flight is dropped. It then empties
		// the list, removes the empty view and clears the adapter's search key.
		if(et_search.getText().toString().trim().length()==0){
			requestSeq++;
			isLoadingMore = false;
			lv.onRefreshComplete();
			lv.setEmptyView(null);
			list.clear();
			adapter.setSearchKey(null);
			adapter.notifyDataSetChanged();
		}else {
			if(isLoadMore) {
				// Load-more stops while a request is pending or once pageNo > totalPage - 1. For
				// example, with totalPage 3, pageNo 2 requests page 3 and pageNo 3 does not.
				if(isLoadingMore || pageNo > totalPage - 1) {
					return;
				}
				page = pageNo+1;
			} else {
				// A fresh search asks for page 0, since page keeps its initial value, and resets
				// pageNo.
				pageNo = 0;
			}
			// Any pending request holds off load-more; a fresh search still supersedes it.
			isLoadingMore = true;
			// seq is captured so each callback can compare it with requestSeq and drop a
			// superseded reply.
			final int seq = ++requestSeq;
			final String key = et_search.getText().toString().trim();
		VolleyUtil.addTask(UInterface.getHistoryService(size, page,key,new Response.ErrorListener() {
			@Override
			public void onErrorResponse (VolleyError error) {
				// A stale failure is ignored so it can't end the newer request's refresh or clear
				// its loading flag.
				if(seq != requestSeq) {
					return;
				}
				isLoadingMore = false;
				lv.onRefreshComplete();
				VolleyUtil.assertError(error);
			}
		}).setResponseListener(new Response.Listener() {
			@Override
			public void onResponse (Object response) {
				if(seq != requestSeq) {
					return;
				}
				isLoadingMore = false;
				lv.onRefreshComplete();
				UResponseMsg uresponse = VolleyUtil.checkJsonResponse(response, false);
				   if(uresponse != null) {
					JSONObject dataJson = uresponse.getDataOfJson();
						try {
							// optInt yields 0 for missing fields, which stops load-more until the
							// next fresh search.
							pageNo = dataJson.optInt("page");
							totalPage = dataJson.optInt("totalPage");
						} catch (Exception e) {
							e.printStackTrace();
						}
					// Load-more appends the page; otherwise the list is cleared and refilled in
					// place, because the adapter was given this same object in init.
					if(isLoadMore){
					   list.addAll(uresponse.getDataElementAsList("list", HistoryServiceData.class));
					}else{
					   list.clear();
					   list.addAll(uresponse.getDataElementAsList("list", HistoryServiceData.class));
					}
				}
				// The key is the text that was sent with this request.
				adapter.setSearchKey(key);
				adapter.notifyDataSetChanged();
				lv.setEmptyView(viewEmpty);
			}
		}).setTag(this).setShouldCache(false));
	}
}
}
