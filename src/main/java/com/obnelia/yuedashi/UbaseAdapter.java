package com.obnelia.yuedashi;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;

/**
 * Base of the list adapters: holds the host fragment's context and inflater and the UList shown.
 * A null list shows no rows. Subclasses write getView and may narrow getItem.
 */
public abstract class UbaseAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected UList<UBean> listData;

    public UbaseAdapter(Fragment hostFragment, UList listData) {
        this.context = hostFragment.getActivity();
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    /**
     * Replaces the list; callers notify the change themselves.
     */
    public void setListData(UList<UBean> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData == null ? null : listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
