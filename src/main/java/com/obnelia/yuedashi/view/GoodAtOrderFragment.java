/*
 * Lets the user reorder the chosen tags by dragging. init copies the saved selection from user
 * info into list_nowGoodAt, the adapter renders that list, and the drop listener moves items
 * within it. save writes the list back, goes back, and calls doReturn on the current fragment so
 * the list screen refreshes. onBackPressed compares the order with the saved one and, if it
 * changed, asks whether to save.
 */
package com.obnelia.yuedashi.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnelia.base.util.Ulog;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.dragListView.DragSortController;
import com.obnelia.framework.widget.dragListView.DragSortListView;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.GoodAtData;

import java.util.ArrayList;
import java.util.List;

public class GoodAtOrderFragment extends BaseFragment {
    @Bind(R.id.list)  DragSortListView mlist;

    private DragSortController mController;
    GoodAtAdapter adapter;
    private List<GoodAtData> list_nowGoodAt;

    @Override
    protected int getLayoutId() {
        return R.layout.drag_list_view;
    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText("标签排序");
        tv_title_right.setText(R.string.save);
        list_nowGoodAt = new ArrayList<>();
        // The copy lets drags change the order without touching the saved list until save.
        list_nowGoodAt.addAll(getUserInfo().getGoodAt());
        adapter = new GoodAtAdapter();
        mController = buildController(mlist);
        mlist.setFloatViewManager(mController);
        mlist.setOnTouchListener(mController);
        mlist.setDragEnabled(true);
        mlist.setAdapter(adapter);
        mlist.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Moves one item. drop(0,2) on [A,B,C] removes A to give [B,C], then inserts it at
                // 2, giving [B,C,A].
                if (from != to) {
                    GoodAtData item = list_nowGoodAt.get(from);
                    list_nowGoodAt.remove(item);
                    list_nowGoodAt.add(to, item);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.tv_next)
    void clickNext(){
        save();
    }

    /**
     * Drags start only from the row's drag_handle view; sorting is on and removal is off.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setSortEnabled(true);
        controller.setRemoveEnabled(false);
        controller.setDragInitMode(0);
        return controller;
    }


    @Override
    public boolean onBackPressed() {
        boolean result = true;
        boolean hasDef = false;
        // Compares ids position by position with the saved list. Both lists hold the same tags,
        // since drags only reorder them.
        for(int i=0;i<list_nowGoodAt.size();i++){
            if(list_nowGoodAt.get(i).getId() != getUserInfo().getGoodAt().get(i).getId()){
                hasDef = true;
                break;
            }
        }
        Ulog.v("wztest hasDef="+hasDef);
        // With no change it goes straight back through the main activity and returns false;
        // otherwise it shows a save-or-leave dialog and returns true.
        if(!hasDef){
            ContextManager.getMainActivity().onBackPressed();
            result = false;
        }else{
            ((MainActivity)getActivity()).showSimpleDialog(true, "返回", "保存", "返回前是否确认保存您所设置的擅长标签排序？", new ShalogInterface.OnClickListener() {
                    @Override
                    public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                        save();
                    }
                }, new ShalogInterface.OnClickListener() {
                        @Override
                        public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
                            // Leaving without saving restores the saved order before going back.
                            list_nowGoodAt = getUserInfo().getGoodAt();
                            ContextManager.getMainActivity().onBackPressed();
                        }
                    });
        }
        return result;
    }

    /**
     * Writes the new order into user info, goes back, then calls doReturn on the fragment
     * MainActivity holds as current.
     */
    private void save(){
        getUserInfo().setGoodAt(list_nowGoodAt);
        ContextManager.getMainActivity().onBackPressed();
        ((BaseFragment)((MainActivity)getActivity()).mCurrentFragment).doReturn();
    }

    class GoodAtAdapter extends BaseAdapter {

        public GoodAtAdapter() {
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list.
            return list_nowGoodAt == null?0:list_nowGoodAt.size();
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
            GoodAtHolder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.drag_item_handle_right,parent,false);
                holder = new GoodAtHolder();
                holder.text = (TextView)convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }else {
                holder = (GoodAtHolder) convertView.getTag();
            }
            // Rows show only the tag text; the drag handle comes from the row layout.
            holder.text.setText(list_nowGoodAt.get(position).getTag());
            return convertView;
        }
        class GoodAtHolder{
            TextView text;
        }
    }
}
