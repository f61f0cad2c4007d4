/*
 * Lists the user's quick reply phrases and lets them be reordered, deleted one at a time, or
 * deleted all at once. DragAdapter parses the JSON string from QuickReplyManager into its own
 * list. Drops, long-press deletes and delete-all all change that list and set hasChange. The
 * title's right button toggles isEditing, and leaving edit mode writes a copy of the list back to
 * QuickReplyManager and starts a server update. Tapping an item or the add button opens
 * EditQuickReplyFragment. When that screen returns, doReturn rebuilds the adapter from the
 * manager.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.obnelia.framework.widget.PopCommon;
import com.obnelia.framework.widget.dragListView.DragSortController;
import com.obnelia.framework.widget.dragListView.DragSortListView;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.manager.QuickReplyManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.QuickReplyItemData;

import org.json.JSONArray;

public class QuickReplyFragment extends BaseFragment {
    @Bind(R.id.list)
    DragSortListView mListView;

    @Bind(R.id.tv_add_quick_reply)
    TextView tv_add_quick_reply;

    @Bind(R.id.tv_delete_all)
    TextView tv_delete_all;

    DragAdapter mQuickReplayAdapter;

    private DragSortController mController;

    /**
     * True after any reorder or delete that has not yet been saved; onBackPressed uses it to
     * decide whether to ask before leaving.
     */
    private boolean hasChange;

    /**
     * Read by every getView call to show or hide the drag handles, so after it changes the adapter
     * must be told to redraw.
     */
    private boolean isEditing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.quick_reply_fragment;
    }

    @Override
    protected void init() {
        super.init();

        tv_title_center.setText("常用语");
        tv_title_right.setText(R.string.edit);

        // Any failure while building the adapter or controller is printed and skipped. The screen
        // then stays up, but the list may have no adapter.
        try {
            String strJsonArray = QuickReplyManager.getListJsonStr();

            mQuickReplayAdapter = new DragAdapter(ContextManager.getMainActivity(), strJsonArray);
            mController = buildController(mListView);
            mListView.setFloatViewManager(mController);
            mListView.setOnTouchListener(mController);
            mListView.setDragEnabled(true);
            mListView.setAdapter(mQuickReplayAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The edit screen receives the tapped row's index under "position"; the add button
                // below opens the same screen without a bundle.
                bundle.putInt("position", position);
                showFragment(EditQuickReplyFragment.class, bundle);
            }
        });

        mListView.setDropListener(new DragSortListView.DropListener() {

            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    // The item is read before it is removed so it can be put back at the target
                    // index. For example, in [A, B, C] a drop from 0 to 2 takes A, leaves [B, C],
                    // then inserts A at 2 to give [B, C, A].
                    QuickReplyItemData item = mQuickReplayAdapter.getItem(from);
                    mQuickReplayAdapter.remove(from);
                    mQuickReplayAdapter.insert(item, to);

                    hasChange = true;
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position);
                return true;
            }
        });
    }

    private void showDeleteDialog(final int position) {

        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        String title = getString(R.string.str_delete);
        // The index is taken when the long press happens; choosing delete removes whatever row is
        // at that index when the item is tapped.
        alertDialog.addItem(title, new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                mQuickReplayAdapter.remove(position);
                hasChange = true;
            }
        });

        alertDialog.show();
    }

    /**
     * Drags start only from the view with id drag_handle in each row, and that handle is hidden
     * outside edit mode. Removal through the controller is turned off, so rows leave the list only
     * through the delete dialog or delete-all.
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
        boolean hasProcess = false;
        // Returns true only when there are unsaved changes, so in that case the caller does not go
        // back on its own.
        if (hasChange) {
            hasProcess = true;
            PopCommon dialog = new PopCommon(getActivity(), mRootView, R.string.str_change_nosave,
                    R.string.str_save, R.string.cancel);
            dialog.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {
                @Override
                public void firstButtonClick() {
                    // Save writes the list to the manager and clears hasChange before going back,
                    // so if the back reaches this method again it returns false and the screen
                    // closes.
                    saveEditInfo();
                    ContextManager.getMainActivity().onBackPressed();
                }

                @Override
                public void secondButtonClick() {
                    // Cancel throws the edits away by clearing the flag, so the repeated back is
                    // let through.
                    hasChange = false;
                    ContextManager.getMainActivity().onBackPressed();
                }
            });
        }
        return hasProcess;
    }

    @OnClick(R.id.tv_add_quick_reply)
    void clickQuickReply() {
        showFragment(EditQuickReplyFragment.class);
    }

    @Override
    @OnClick(R.id.img_back)
    public void clickBack() {
        ContextManager.getMainActivity().onBackPressed();
    }

    @Override
    public void doReturn() {
        super.doReturn();
        try {
            String strJsonArray = QuickReplyManager.getListJsonStr();
            // A new adapter is built from the manager's current JSON, so edits made on the edit
            // screen appear here; this replaces the adapter and its list, not just the rows.
            mQuickReplayAdapter = new DragAdapter(ContextManager.getMainActivity(), strJsonArray);
            mListView.setAdapter(mQuickReplayAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the phrases as QuickReplyItemData parsed from a JSON array string. Every change to the
     * list is followed by notifyDataSetChanged so the list view redraws.
     */
    class DragAdapter extends BaseAdapter {
        UList<QuickReplyItemData> listData;

        private Context context;
        private String strListDataJson;


        public DragAdapter(Context context, String strJson) {
            this.context = context;
            this.strListDataJson = strJson;

            refreshData();
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public QuickReplyItemData getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * An invalid index is caught and printed, and the list view is still told to refresh.
         */
        public void remove(int arg0) {
            try {
                listData.remove(arg0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }

        public void insert(QuickReplyItemData item, int arg0) {
            // Unlike remove, this does not catch an invalid index.
            listData.add(arg0, item);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_drag_quick_reply, null, false);
                holder.tv_info = (TextView) convertView.findViewById(R.id.text);
                holder.drag_handle = (ImageView) convertView.findViewById(R.id.drag_handle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows are updated too, because the handle's visibility is set on every call
            // and not only when a row is first inflated.
            int handleVisibilty = isEditing ? View.VISIBLE : View.GONE;
            holder.drag_handle.setVisibility(handleVisibilty);
            holder.tv_info.setText(getItem(position).getTag());
            return convertView;
        }

        public void removeAll() {
            listData.clear();
            notifyDataSetChanged();
        }

        public void refreshData() {
            // The list is replaced rather than cleared, so any reference handed out earlier by
            // getListData keeps the old contents.
            listData = new UList<>();
            // An empty or null string gives an empty list. If parsing fails partway, the items
            // read before the failure are kept: in a three-item array whose second object is
            // malformed, only the first item remains.
            if (!TextUtils.isEmpty(strListDataJson)) {
                try {
                    JSONArray jsonArray = new JSONArray(strListDataJson);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        QuickReplyItemData item = new QuickReplyItemData(jsonArray.getJSONObject(i));
                        listData.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, not a copy. saveEditInfo hands a copy of it to the manager.
         */
        public UList<QuickReplyItemData> getListData() {
            return listData;
        }

        class ViewHolder {
            TextView tv_info;
            ImageView drag_handle;
        }
    }

    /**
     * 切换编辑状态，退出编辑时保存
     */
    @OnClick(R.id.tv_next)
    void witchEditStatus() {
        // Leaving edit mode always saves, even if nothing was changed. Both branches call
        // notifyDataSetChanged after flipping isEditing so the drag handles are redrawn.
        if(isEditing){
            isEditing = false;
            tv_title_right.setText(R.string.edit);
            mListView.setDragEnabled(false);
            mQuickReplayAdapter.notifyDataSetChanged();
            tv_add_quick_reply.setVisibility(View.VISIBLE);
            tv_delete_all.setVisibility(View.GONE);
            saveEditInfo();
        }else{
            isEditing = true;
            tv_title_right.setText(R.string.save);
            mListView.setDragEnabled(true);
            mQuickReplayAdapter.notifyDataSetChanged();
            tv_add_quick_reply.setVisibility(View.GONE);
            tv_delete_all.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_delete_all)
    void deleteAll() {
        PopCommon dialog = new PopCommon(getActivity(), mRootView, "", getResources().getString(R.string.str_delete_all), getResources().getString(R.string.str_cancle));
        dialog.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {
            @Override
            public void firstButtonClick() {
                // An already empty list is left alone, so hasChange is not set when there was
                // nothing to delete.
                if (mQuickReplayAdapter.getCount() != 0) {
                    mQuickReplayAdapter.removeAll();
                    hasChange = true;
                }
            }

            @Override
            public void secondButtonClick() {

            }
        });
    }

    /**
     * A copy of the list is given to the manager before the server update is started.
     */
    private void saveEditInfo(){
        UList<QuickReplyItemData> listData = mQuickReplayAdapter.getListData();
        UList<QuickReplyItemData> copy = new UList<>();
        copy.addAll(listData);
        // The manager gets a separate list, so later reorders and deletes on this screen do not
        // reach it until the next save.
        QuickReplyManager.listQuiclReply = copy;
        QuickReplyManager.updateServerQuickReplyTask();
        hasChange = false;
    }
}
