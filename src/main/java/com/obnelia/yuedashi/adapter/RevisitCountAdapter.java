/*
 * Shows revisit-count choices from RevisitCountData items as a single-choice list. getView draws
 * each row's description and selection mark. The mark's click handler rewrites every item's
 * is_selected flag so only the clicked one stays selected, then redraws the list. getSelecte reads
 * the choice back.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.RevisitCountData;

public class RevisitCountAdapter extends UbaseAdapter {

    public RevisitCountAdapter(Fragment hostFragment, UList listData) {
        super(hostFragment, listData);

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_revisit_count, null, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RevisitCountData itemdata = (RevisitCountData) getItem(i);
        // When the id is 0, the description is wrapped in a fixed label with the text inside a
        // coloured font tag and passed through Html.fromHtml. Other ids show the description as
        // given.
        holder.tv_descript.setText(Html.fromHtml(itemdata.getId() == 0
                ? "自定义（<font color=#39e296>" + itemdata.getDescript() + "</font>）"
                : itemdata.getDescript()));
        holder.tv_select.setSelected(itemdata.is_selected());
        // The position is stored on the view and read back on click, so a recycled row reports the
        // position it last drew.
        holder.tv_select.setTag(i);
        holder.tv_select.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                int position = (int) view.getTag();
                // single choice: select only the clicked item
                for (int i = 0; i < listData.size(); i++) {
                    RevisitCountData item = (RevisitCountData) listData.get(i);
                    // For example, with three items and a click on position 1, items 0 and 2 are
                    // cleared and item 1 is set.
                    item.setIs_selected(i==position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.tv_select)
        ImageView tv_select;
        @Bind(R.id.tv_descript)
        TextView tv_descript;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the lowest-index selected item, or null when no item is selected.
     */
    public RevisitCountData getSelecte(){
        for (int i =0;i<listData.size();i++){
            if(((RevisitCountData)listData.get(i)).is_selected()){
                return (RevisitCountData)listData.get(i);
            }
        }
        return null;
    }
}
