/*
 * Shows quick-reply items parsed from a JSON array string, one text row per item. Both
 * constructors store the string and call refreshData, which rebuilds listData from it. remove and
 * insert then edit that list in place and notify the list view. getListData returns the list
 * itself, not a copy.
 */
package com.obnelia.yuedashi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.model.data.QuickReplyItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QuickReplyAdapter extends BaseAdapter {

    private List<QuickReplyItem> listData;
    private Context context;
    private String strListDataJson;

    private int layoutId = 0;

    public QuickReplyAdapter(Context context, String _strListDataJson) {
        this.context = context;
        this.strListDataJson = _strListDataJson;
        refreshData();
    }

    public QuickReplyAdapter(Context context, String _strListDataJson, String strJsonArray, int itemlayoutId) {
        this.layoutId = itemlayoutId;
        this.context = context;
        this.strListDataJson = _strListDataJson;
        refreshData();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public QuickReplyItem getItem(int i) {
        return listData.get(i);
    }

    /**
     * pos must be in 0..size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void remove(int pos) {
        listData.remove(pos);
        this.notifyDataSetChanged();
    }

    public void insert(QuickReplyItem Item, int pos) {
        // pos may range over 0..size, where size appends at the end.
        listData.add(pos, Item);
        this.notifyDataSetChanged();
    }

    @Override public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The holder caches the single text view, so findViewById runs once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_quick_reply, null, true);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_info.setText(getItem(i).getTag());
        return convertView;
    }

    class ViewHolder {
        TextView tv_info;
    }

    /**
     * Starts from a new empty list every time, so a null, empty or malformed string leaves the
     * adapter empty instead of keeping stale items. If parsing fails partway, the items read
     * before the failure stay. For example, a three-element array whose second entry is not an
     * object keeps only the first.
     */
    public void refreshData() {
        listData = new ArrayList<QuickReplyItem>();
        if (!TextUtils.isEmpty(strListDataJson)) {
            try {
                JSONArray jsonArray = new JSONArray(strListDataJson);
                QuickReplyItem item;
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    item = new QuickReplyItem(jsonArray.getJSONObject(i));
                    listData.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Notifies even when nothing parsed, so an attached list clears its rows.
        notifyDataSetChanged();
    }

    public List<QuickReplyItem> getListData() {
        return listData;
    }
}
