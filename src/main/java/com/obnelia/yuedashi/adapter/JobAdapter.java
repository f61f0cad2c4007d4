package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.JobData;

/**
 * Rows of JobData, each showing the job name.
 */
public class JobAdapter extends UbaseAdapter {

    public JobAdapter(Fragment hostFragment, UList listData) {
        super(hostFragment, listData);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_list_item, viewGroup, false);
        }
        ((TextView) convertView).setText(((JobData) getItem(i)).getName());
        return convertView;
    }
}
