package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.QuestionData;

/**
 * Rows of QuestionData, each showing the question's title.
 */
public class QuestionListAdapter extends UbaseAdapter {

    public QuestionListAdapter(Fragment hostFragment, UList listData) {
        super(hostFragment, listData);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(((QuestionData) getItem(i)).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;

        ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
