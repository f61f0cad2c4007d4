/*
 * Shows a department's tags as a checkable list and keeps the user's chosen tags in order. Tapping
 * a row toggles its select flag, adds it to or drops it from list_nowGoodAt, updates the count in
 * the title and the order text, and moves the chosen tags to the top. refreshUI rebuilds the
 * selection from the user info on resume and after doReturn. setOrder saves a copy and opens
 * GoodAtOrderFragment, which reads the same user info. clickNext saves a copy and goes back.
 * list_nowGoodAt is first created in refreshUI, so row taps depend on onResume having run.
 */
package com.obnelia.yuedashi.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnelia.base.util.ToastHelper;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.data.DepartmentData;
import com.obnelia.yuedashi.model.data.GoodAtData;

import java.util.ArrayList;
import java.util.List;

public class GoodAtFragment extends BaseFragment {
    @Bind(R.id.list) ListView mlist;
    @Bind(R.id.list_title) TextView mListTitle;
    @Bind(R.id.tv_set_order) TextView mTvSetOrder;
    /**
     * Every tag of the department in display order; these objects carry the select flag that the
     * adapter draws.
     */
    private List<GoodAtData> list_allGoodAt;
    /**
     * Chosen tags in their saved order, holding the same objects as list_allGoodAt.
     */
    private List<GoodAtData> list_nowGoodAt;
    private List<GoodAtData> list_preGoodAt;
    private GoodAtAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.goodat_fragment;
    }

    @Override
    protected void init() {
        super.init();
        mListTitle.setVisibility(View.GONE);
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The adapter renders list_allGoodAt directly, so the row position indexes it
                // without translation.
                GoodAtData selectitem = list_allGoodAt.get(position);
                if(selectitem.isSelect()){
                    selectitem.setSelect(false);
                    for (GoodAtData item : list_nowGoodAt) {
                        if(item.getId() == selectitem.getId()){
                            // Breaking right after remove stops the for-each before its iterator
                            // can touch the changed list.
                            list_nowGoodAt.remove(selectitem);
                            break;
                        }
                    }
                }else{
                    selectitem.setSelect(true);
                    list_nowGoodAt.add(selectitem);
                }
                // Both branches set the same order text; only the title differs. With 3 tags
                // chosen it reads the accomplish text followed by "(3)", and with none it shows
                // the bare text.
                if (list_nowGoodAt.size() == 0) {
                    tv_title_right.setText(getResources().getString(R.string.accomplish));
                    mTvSetOrder.setText(getResources().getString(R.string.set_goodat_order,list_nowGoodAt.size()));
                } else {
                    tv_title_right.setText(
                            getResources().getString(R.string.accomplish) + "(" + String
                                    .valueOf(list_nowGoodAt.size()) + ")");
                    mTvSetOrder.setText(getResources().getString(R.string.set_goodat_order,list_nowGoodAt.size()));
                }
                // Reordering needs at least two tags, so the order text is tappable only from 2
                // upward.
                if(list_nowGoodAt.size()>1){
                    mTvSetOrder.setClickable(true);
                }else{
                    mTvSetOrder.setClickable(false);
                }
                sortAndRefreshList();
            }
        });
        tv_title_center.setText(getResources().getString(R.string.good_at_illness));
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setText(getResources().getString(R.string.accomplish));
        tv_title_right.setVisibility(View.VISIBLE);
        // getArguments() must be non-null here. Without a department the list stays empty and
        // every later loop skips.
        if(getArguments().containsKey("department")){
            list_allGoodAt = ((DepartmentData) getArguments().getSerializable("department")).getTagList();
        }else{
            list_allGoodAt = new ArrayList<>();
        }
    }
    /**
     * Walks the selection from last to first and moves each match to index 0, so the chosen tags
     * end up heading the list in list_nowGoodAt order. With all=[A,B,C,D] and now=[C,A]: A moves
     * first, giving [A,B,C,D]; then C moves, giving [C,A,B,D].
     */
    private void sortAndRefreshList(){
        if (list_allGoodAt != null && list_allGoodAt.size() > 0){
            for (int i = list_nowGoodAt.size()-1; i >= 0 ; i--){
                for (int j = 0; j < list_allGoodAt.size(); j++) {
                    if (list_allGoodAt.get(j).getId() == list_nowGoodAt.get(i).getId()) {
                        GoodAtData goodAtData = list_allGoodAt.get(j);
                        list_allGoodAt.remove(goodAtData);
                        list_allGoodAt.add(0,goodAtData);
                        break;
                    }
                }
            }
        }
        // The adapter is created on first use and only notified afterwards.
        if(adapter == null){
            adapter = new GoodAtAdapter();
            mlist.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
    @OnClick(R.id.tv_next)
    void clickNext(){
            // An empty selection is refused with a toast, and nothing is saved.
            if(list_nowGoodAt.size() == 0){
                ToastHelper.showToast(R.string.goodAt_empty_hint,Toast.LENGTH_SHORT);
            }else{
                // A fresh copy, so later taps do not alter the list stored in user info.
                list_preGoodAt = new ArrayList<>();
                list_preGoodAt.addAll(list_nowGoodAt);
                getUserInfo().setGoodAt(list_preGoodAt);
                // After popping back, doReturn is called on whatever fragment MainActivity holds
                // as current.
                popToFragment(GoodAtFragment.class.getSimpleName());
                ((BaseFragment)((MainActivity)getActivity()).mCurrentFragment).doReturn();
            }
    }

    @OnClick(R.id.tv_set_order)
    void setOrder() {
        // The bundle stays empty; GoodAtOrderFragment reads the selection from user info, which is
        // why it is saved first.
        Bundle b = new Bundle();
        list_preGoodAt = new ArrayList<>();
        list_preGoodAt.addAll(list_nowGoodAt);
        getUserInfo().setGoodAt(list_preGoodAt);
        showFragment(GoodAtOrderFragment.class, b);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
    }

    /**
     * Both this and onResume call refreshUI, so an order saved by GoodAtOrderFragment shows up
     * here.
     */
    @Override
    public void doReturn() {
        super.doReturn();
        refreshUI();
    }

    private void refreshUI(){
        list_nowGoodAt = new ArrayList<>();
        list_preGoodAt = getUserInfo().getGoodAt();
        // The tags are the cached department's, shared by every visit: marks left by an
        // abandoned visit are cleared before the chosen ones are marked.
        for (int i = 0; list_allGoodAt != null && i < list_allGoodAt.size(); i++) {
            list_allGoodAt.get(i).setSelect(false);
        }
        if (list_preGoodAt != null && list_preGoodAt.size() > 0){
            tv_title_right.setText(
                    getResources().getString(R.string.accomplish) + "(" + String
                            .valueOf(list_preGoodAt.size()) + ")");
            mTvSetOrder.setText(getResources().getString(R.string.set_goodat_order,list_preGoodAt.size()));
            if(list_preGoodAt.size()>1){
                mTvSetOrder.setClickable(true);
            }else{
                mTvSetOrder.setClickable(false);
            }
            if (list_allGoodAt != null && list_allGoodAt.size() > 0){
                // Uses the same back-to-front walk as sortAndRefreshList, also inserting at 0 in
                // list_nowGoodAt so it keeps the saved order. It holds the department's own tag
                // objects rather than the saved ones. Saved ids with no match among the
                // department's tags are skipped.
                for (int i = list_preGoodAt.size()-1; i >= 0 ; i--){
                    for (int j = 0; j < list_allGoodAt.size(); j++) {
                        if (list_allGoodAt.get(j).getId() == list_preGoodAt.get(i).getId()) {
                            GoodAtData goodAtData = list_allGoodAt.get(j);
                            goodAtData.setSelect(true);
                            list_nowGoodAt.add(0,goodAtData);
                            list_allGoodAt.remove(goodAtData);
                            list_allGoodAt.add(0,goodAtData);
                            break;
                        }
                    }
                }
            }
        }else{
            // With nothing saved, the order text shows a count of 0 and cannot be tapped.
            mTvSetOrder.setText(getResources().getString(R.string.set_goodat_order,0));
            mTvSetOrder.setClickable(false);
        }
        if(adapter == null){
            adapter = new GoodAtAdapter();
            mlist.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
    class GoodAtAdapter extends BaseAdapter{

        public GoodAtAdapter() {
        }

        @Override
        public int getCount() {
            // A null tag list shows as an empty list instead of failing.
            return list_allGoodAt == null?0:list_allGoodAt.size();
        }

        @Override
        public Object getItem(int position) {
            // Callers read rows through list_allGoodAt, so no item or id is supplied here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodAtHolder holder;
            // Recycled rows reuse the holder stored in the view tag and skip findViewById.
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.simple_list_check_item,parent,false);
                holder = new GoodAtHolder();
                holder.btnChecked = (ImageView) convertView.findViewById(R.id.btn_check);
                holder.text = (TextView)convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            }else {
                holder = (GoodAtHolder) convertView.getTag();
            }
            holder.text.setText(list_allGoodAt.get(position).getTag());
            holder.text.setTag(list_allGoodAt.get(position));
            // The check icon follows the tag's select flag, so rows must be redrawn after each
            // toggle.
            if(list_allGoodAt.get(position).isSelect()){
                holder.btnChecked.setVisibility(View.VISIBLE);
            }else{
                holder.btnChecked.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class GoodAtHolder{
        ImageView btnChecked;
        TextView text;
    }
}
