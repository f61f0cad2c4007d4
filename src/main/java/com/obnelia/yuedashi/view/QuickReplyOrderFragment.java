/*
 * Shows a fixed list of three phrases in an ArrayAdapter on a drag-sortable list. The list uses
 * the same handle-only drag controller settings as the quick reply list. A drop removes the
 * dragged string from the adapter and inserts it at the target index. Both the title's right
 * button and back finish the host activity. saveEditInfo runs from onDestroyView before the base
 * teardown.
 */
package com.obnelia.yuedashi.view;

import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnelia.framework.widget.dragListView.DragSortController;
import com.obnelia.framework.widget.dragListView.DragSortListView;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;

import java.util.ArrayList;

public class QuickReplyOrderFragment extends BaseFragment {
    @Bind(R.id.list)
    DragSortListView mlist;
    ArrayAdapter<String> adapter;
    private DragSortController mController;
    private ArrayList<String> mQuickReplyDatas;
    @Override
    protected int getLayoutId() {
        return R.layout.drag_list_view;
    }

    @Override
    protected void init() {
        super.init();

        tv_title_center.setText("常用语");
        tv_title_right.setText("完成");
        mQuickReplyDatas=new ArrayList<>();
        mQuickReplyDatas.add("打开打开的的看到啦");
        mQuickReplyDatas.add("打开打开的的看到啦");
        mQuickReplyDatas.add("打开打开的的看到啦");
        adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.drag_item_handle_right, R.id.text, mQuickReplyDatas);
        mController = buildController(mlist);
        mlist.setFloatViewManager(mController);
        mlist.setOnTouchListener(mController);
        mlist.setDragEnabled(true);
        mlist.setAdapter(adapter);
        // from equal to to means the row went back to where it started, so nothing is moved.
        mlist.setDropListener(new DragSortListView.DropListener()  {

            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    String item = adapter.getItem(from);
                    // ArrayAdapter.remove removes the first entry equal to the string, and insert
                    // then places it at the drop index, with each call refreshing the list.
                    adapter.remove(item);
                    adapter.insert(item, to);
                }
            }
        });
    }

    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        // Drags start only from the drag_handle view in each row, and removal through the
        // controller is turned off.
        controller.setDragHandleId(R.id.drag_handle);
        controller.setSortEnabled(true);
        controller.setRemoveEnabled(false);
        controller.setDragInitMode(0);
        return controller;
    }

    @OnClick(R.id.tv_next)
    void clickNext() {
        getActivity().finish();
    }
    @Override
    public void onDestroyView() {
        // Called before super.onDestroyView so the bound views and the adapter are still in place
        // while it runs.
        saveEditInfo();
        super.onDestroyView();
    }
    private void saveEditInfo(){
    }
    @Override
    @OnClick(R.id.img_back)
    public void clickBack() {
        getActivity().finish();
    }
}
