/*
 * Shows a search box above a list of earlier search keys, which are kept in preferences as one
 * string under "searchHistory" with SPLIT_kEY after each key, newest first. A search starts from
 * the keyboard's search action, or from the tv_back button when the box has text. search() records
 * the key through saveKey, which rewrites the stored string, caps it at LENGTH keys and calls
 * refreshSearchHistory to rebuild listData and the list, then hands the key to FragSearchExperts.
 * Tapping a history row hands that row's key over without saving it again, and tv_not_history
 * wipes the stored string.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FragInputSearchKey extends BaseFragment implements View.OnClickListener {

    private TextView mTvBack;

    private EditText mEtSearch;

    /**
     * Maximum number of keys saveKey keeps; once the history holds this many, saving a new key
     * drops the oldest.
     */
    private static final int LENGTH = 10;

    /**
     * Separator written after every stored key; it is 17 characters long, and saveKey's offset
     * arithmetic depends on that length.
     */
    public static final String SPLIT_kEY = "/r/n/r&%Y%&/r/n/r";

    /**
     * Key most recently submitted; search() reads it, so callers set it first.
     */
    private String mSearchText = "";

    private ListView mLvHistory;

    private TextView mTvNotHistory;

    SearchKeyAdapter mHistoryAdapter;

    /**
     * Rows shown in lv_history, one HotSearch per stored key; refreshSearchHistory rebuilds it,
     * and the item click listener indexes into it by position.
     */
    public UList<UBean> listData;

    /**
     * Same tv_back view that init also stores in mTvBack.
     */
    @Bind(R.id.tv_back)
    TextView tv_right;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_input_search_key;
    }


    /**
     * Runs on taps on ll_container and has an empty body.
     */
    @OnClick(R.id.ll_container) void onClickContainer() {

    }

    @Override
    protected void init() {
        super.init();
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mLvHistory = (ListView) findViewById(R.id.lv_history);
        mTvNotHistory = (TextView) findViewById(R.id.tv_not_history);
        mTvBack.setOnClickListener(this);
        mTvNotHistory.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // tv_back's label follows the box, showing search while it holds text and cancel
                // when it is empty, which matches onClick: an empty box goes back, any other text
                // is searched.
                if (s.length() > 0) {
                    tv_right.setText(getString(R.string.search));
                } else {
                    tv_right.setText(getString(R.string.cancel));
                }
            }
        });


        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so default handling continues. Input that is only whitespace gets a toast
                // instead of a search.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                        try {
                            mSearchText = mEtSearch.getText().toString().trim();
                            search();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastHelper.showToast("请输入搜索内容", Toast.LENGTH_SHORT);
                    }
                    return true;
                }
                return false;
            }
        });
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // search() turns focusability off, so a touch turns it back on first; returning
                // false lets the EditText handle the touch as usual.
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                return false;
            }
        });

        // listData and the adapter must exist before refreshSearchHistory runs, since it fills the
        // list and passes it to the adapter.
        listData = new UList<>();
        mHistoryAdapter = new SearchKeyAdapter(this, listData);
        mLvHistory.setAdapter(mHistoryAdapter);
        mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    hideSoftKeyboard();
                    // Navigates with the tapped key without calling saveKey, so the history order
                    // stays unchanged; a row with null or empty content is ignored.
                    HotSearch search = (HotSearch) listData.get(position);
                    if (search.getContent() != null && !search.getContent().equals("")) {
                        Bundle b = new Bundle();
                        b.putSerializable("key", search.getContent());
                        popOrShowFragment(FragInputSearchKey.class, FragSearchExperts.class, b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        refreshSearchHistory();
    }

    /**
     * Shows the key in the box, makes the box unfocusable until it is touched again, saves the
     * key, hides the keyboard and opens FragSearchExperts with the key under "key".
     */
    void search() {
        mEtSearch.setText(mSearchText);
        mEtSearch.clearFocus();
        mEtSearch.setFocusable(false);
        saveKey(mSearchText);
        hideSoftKeyboard();
        Bundle b = new Bundle();
        b.putSerializable("key", mSearchText);
        popOrShowFragment(FragInputSearchKey.class, FragSearchExperts.class, b);
    }

    public void saveKey(String content) {
        try {
            String mSearchHistory = PreferencesUtil.getStringValue("searchHistory", "");
            StringBuilder sb = new StringBuilder();
            //Note 1.init searchHistory
            int len = -1;
            List<String> dataList = new ArrayList<String>();
            if (null == mSearchHistory || mSearchHistory.isEmpty()) {//the key is the first key

            } else {
                len = mSearchHistory.split(SPLIT_kEY).length;
                sb.append(mSearchHistory);

                /**add all elements to the list*/
                if (null != mSearchHistory && !"".equals(mSearchHistory)) {
                    String[] historys = mSearchHistory.split(SPLIT_kEY);
                    for (String history : historys) {
                        dataList.add(history);
                    }
                }
            }

            // Each key adds its length plus 17, so on a match end lies just past that key's
            // separator and start is where the key begins. Example: stored a·S·bb·S, saving bb,
            // gives end 18 then 37 and start 37 - 2 - 17 = 18, so deleting 18 to 37 removes
            // exactly bb·S.
            boolean contain = false;
            int end = 0;
            for (String string : dataList) {
                end += string.length() + SPLIT_kEY.length();
                if (string.equals(content)) {
                    contain = true;
                    break;
                }
            }
            int start = end - content.length() - SPLIT_kEY.length();
            // An empty history makes the key the only entry. Below LENGTH keys, a repeated key is
            // cut from its old place and the key then goes to the front.
            if (len < 0) {
                sb.append(content + SPLIT_kEY);
            } else if (len < LENGTH) {
                if (contain) {
                    sb.delete(start, end);
                    sb.insert(0, content + SPLIT_kEY);
                } else {
                    sb.insert(0, content + SPLIT_kEY);
                }
            } else {
                // At LENGTH keys, a repeated key is moved to the front and the count stays the
                // same.
                if (contain) {
                    sb.delete(start, end);
                    sb.insert(0, content + SPLIT_kEY);
                } else {
                    // The first delete removes the final separator, and the second removes the
                    // last key after the separator before it, which then becomes the trailing
                    // separator. Prepending the new key keeps the count at LENGTH.
                    sb.delete(sb.lastIndexOf(SPLIT_kEY), sb.length()).delete(sb.lastIndexOf(SPLIT_kEY) + SPLIT_kEY.length(), sb.length());
                    sb.insert(0, content + SPLIT_kEY);
                }
            }
            // An exception thrown before this write is only printed and leaves the stored history
            // as it was.
            PreferencesUtil.putStringValue("searchHistory", sb.toString());
            refreshSearchHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds listData from the stored string in stored order, newest first, and writes a missing
     * value back as empty. With rows, the list is shown and tv_not_history offers to clear it;
     * without rows, the list is hidden and the label reports that there is no history.
     */
    public void refreshSearchHistory() {
        if (listData == null) {
            listData = new UList<>();
        }
        listData.clear();
        String histroyData = PreferencesUtil.getStringValue("searchHistory", "");
        if (null != histroyData && !"".equals(histroyData)) {
            String[] historys = histroyData.split(SPLIT_kEY);
            for (String history : historys) {
                HotSearch item = new HotSearch();
                item.setContent(history);
                listData.add(item);
            }
        } else {
            PreferencesUtil.putStringValue("searchHistory", "");
        }
        if (listData.size() > 0) {
            mHistoryAdapter.setListData(listData);
            mLvHistory.setVisibility(View.VISIBLE);
            mTvNotHistory.setText(getString(R.string.str_clear_history));
        } else {
            mLvHistory.setVisibility(View.GONE);
            mTvNotHistory.setVisibility(View.VISIBLE);
            mTvNotHistory.setText(getString(R.string.str_not_history));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (mEtSearch.getText().toString().length() == 0) {
                    clickBack();
                } else {
                    // Unlike the keyboard path, this searches the text untrimmed.
                    mSearchText = mEtSearch.getText().toString();
                    search();
                }
                break;
            case R.id.tv_not_history:
                // Clears only when rows exist; refreshSearchHistory then hides the list and shows
                // the no-history text.
                if (listData.size() > 0) {
                    clearHistory();
                    refreshSearchHistory();
                }
                break;
        }
    }

    private void clearHistory() {
        PreferencesUtil.putStringValue("searchHistory", "");
    }

    class SearchKeyAdapter extends UbaseAdapter {
        public SearchKeyAdapter(Fragment fragment, UList listData) {
            super(fragment, listData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and bound once; reused rows take their ViewHolder from the
            // view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_key, null, true);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_key.setText(((HotSearch) getItem(position)).getContent());
            return convertView;
        }

        public class ViewHolder {
            @Bind(R.id.tv_key)
            TextView tv_key;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public void doReturn(Bundle b) {
        super.doReturn(b);
        Ulog.v("wztest do return frag input search key");
    }

    /**
     * History row holding one key; initJSON has an empty body, and rows get their key through
     * setContent.
     */
    class HotSearch extends UBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        protected void initJSON(JSONObject data) {

        }
    }
}
