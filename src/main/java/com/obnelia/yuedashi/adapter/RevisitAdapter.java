/*
 * Renders revisit records as rows showing type, description, time and a read badge, with each
 * record a RevisitData. getView inflates item_revisit_data only when there is no recycled row. It
 * keeps a ButterKnife-bound ViewHolder in the row's tag and refills every view on each call.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.RevisitData;

public class RevisitAdapter extends UbaseAdapter {

    public RevisitAdapter(Fragment hostFragment, UList listData) {
        super(hostFragment, listData);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_revisit_data, null, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RevisitData itemData = (RevisitData) getItem(i);
        // Only is_read equal to 1 counts as read. Any other value, such as 0 or 2, gets the
        // not-read text and the blue background. Text and background use the same test, so they
        // always agree.
        holder.tv_isread.setText(context.getString(itemData.getIs_read() == 1
                ? R.string.str_is_read
                : R.string.str_not_read));
        holder.tv_isread.setBackgroundResource(itemData.getIs_read() == 1
                ? R.drawable.rbg_deep_gray_8dp
                : R.drawable.rbg_deep_blue_8dp);
        holder.tv_des.setText(itemData.getDescript());
        holder.tv_type.setText(itemData.getType_des());
        holder.tv_time.setText(itemData.getTime());
        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.tv_type)
        TextView tv_type;//复诊类型
        @Bind(R.id.tv_isread)
        TextView tv_isread;//是否阅读标识
        @Bind(R.id.tv_des)
        TextView tv_des;//复诊描述
        @Bind(R.id.tv_time)
        TextView tv_time;//复诊时间

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
