/*
 * Renders message rows from a UList whose items are MsgOfTypeItemData. getView reuses a row
 * through a ViewHolder kept under the tag_holder key and stores the current item under tag_bean.
 * It then fills the title, time, selection box, optional description, unread marker and icon, and
 * colours the text by read state. getImageResourceByItemData picks the icon from the message type
 * and kind. isEditMode is only stored and returned here; getView does not read it.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.MsgOfTypeItemData;

public class MsgOfTypeAdapter extends UbaseAdapter {

    protected boolean isEditMode = false;


    public MsgOfTypeAdapter(Fragment hostFragment, UList listData) {
        super(hostFragment, listData);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        MsgOfTypeItemData itemData = (MsgOfTypeItemData) getItem(i);
        // A row is inflated only when the list has none to recycle. The holder goes under a keyed
        // tag so the row's other tag key can carry the item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg_of_type, null, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
        }
        // This is set on every call, recycled rows included, so code reading tag_bean from the row
        // gets the item shown now, not one the row showed earlier.
        convertView.setTag(R.id.tag_bean, getItem(i));
        holder.tv_title.setText(itemData.getTitle());
        holder.tv_time.setText(itemData.getTime());
        holder.cb_isSelected.setChecked(itemData.isSelected());

        // A null or empty message sets the description to GONE, so it takes no space in the row.
        if (itemData.getMessage() != null && !itemData.getMessage().equals("")) {
            holder.tv_des.setVisibility(View.VISIBLE);
            holder.tv_des.setText(itemData.getMessage());
        } else {
            holder.tv_des.setVisibility(View.GONE);
        }
        // type 8 shows an unread counter instead of the unread dot
        if (itemData.getMessageType() == 8) {
            holder.img_unread_tip.setVisibility(View.GONE);
            holder.tv_remind.setText("" + itemData.getUnRead());
            // For example, an unread count of 3 shows "3". A count of 0 still sets the text to "0"
            // but hides the counter.
            holder.tv_remind.setVisibility(itemData.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.tv_remind.setVisibility(View.GONE);
            // Other types use the dot instead. INVISIBLE when read keeps its space in the layout,
            // while GONE for the counter does not.
            holder.img_unread_tip.setVisibility(itemData.getIsRead() ? View.INVISIBLE : View.VISIBLE);
        }

        holder.img_icon.setImageResource(getImageResourceByItemData(itemData));

        // Both branches set both colours so a recycled row never keeps the previous item's read
        // styling.
        if (itemData.getIsRead()) {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.cl_txt_gray));
            holder.tv_des.setTextColor(context.getResources().getColor(R.color.cl_txt_gray_light));
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.cl_txt_black));
            holder.tv_des.setTextColor(context.getResources().getColor(R.color.cl_txt_gray));
        }
        return convertView;
    }

    boolean result = false;

    /**
     * Returns a drawable id from the message type, choosing the read or unread variant by
     * getIsRead. Types 1, 2 and 5 also switch on the message kind, while type 4 ignores it. Any
     * other type, or a kind not listed under its type, returns 0. For example, type 2 with kind 1
     * gives 0, and type 1 with kind 4 gives the same invite icon as kind 3.
     */
    private int getImageResourceByItemData(MsgOfTypeItemData itemData) {
        boolean isRead = itemData.getIsRead();
        int messType = itemData.getMessageType();
        int result = 0;
        switch (messType) {
            case 1:
                switch (itemData.getMessageKind()) {
                    case 1:
                        result = isRead ? R.drawable.ic_msg_of_activity_read
                                : R.drawable.ic_msg_of_activity_unread;
                        break;
                    case 2:
                        result = isRead ? R.drawable.ic_msg_of_sys_read : R.drawable.ic_msg_of_sys_unread;
                        break;
                    case 3:
                        result = isRead ? R.drawable.ic_msg_of_invite_read : R.drawable.ic_msg_of_invite_unread;
                        break;
                    case 4:
                        result = isRead ? R.drawable.ic_msg_of_invite_read : R.drawable.ic_msg_of_invite_unread;
                        break;
                }
                break;
            case 2:
            case 5:
                switch (itemData.getMessageKind()) {
                    case 3:
                        result = isRead ? R.drawable.ic_invite_schedule_read
                                : R.drawable.ic_invite_schedule_unread;
                        break;
                    case 4:
                        result = isRead ? R.drawable.ic_consulting_chat_read
                                : R.drawable.ic_consulting_chat_unread;
                        break;
                }
                break;
            case 4:
                result = isRead ? R.drawable.ic_msg_of_account_read
                        : R.drawable.ic_msg_of_account_unread;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Holds the row's eight views; ButterKnife.bind in the constructor fills every annotated field
     * from the given row by its id.
     */
    public static class ViewHolder {
        @Bind(R.id.message)
        public TextView tv_title;
        @Bind(R.id.time)
        TextView tv_time;
        @Bind(R.id.tv_remind)
        TextView tv_remind;
        @Bind(R.id.tv_des)
        TextView tv_des;
        @Bind(R.id.radiobtn)
        public CheckBox cb_isSelected;
        @Bind(R.id.nextbtn)
        ImageView img_next;
        @Bind(R.id.unread_tip)
        public ImageView img_unread_tip;
        @Bind(R.id.img_icon)
        ImageView img_icon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
