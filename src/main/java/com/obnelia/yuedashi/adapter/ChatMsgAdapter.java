/*
 * List adapter for chat messages that renders each ChatMsgItemdData in one of three row layouts.
 * getItemViewType sorts rows by sender uid into system, doctor and user messages. For a new row,
 * getView inflates the matching layout and ButterKnife holder; for a recycled row it takes the
 * holder from the view's tag. It then passes the holder to the matching display method. Doctor and
 * user rows show an attached image in place of the text when one is present, and tapping it opens
 * PhotoViewFragment on that single image.
 */
package com.obnelia.yuedashi.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnelia.base.PhotoViewFragment;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ChatMsgItemdData;

import java.util.ArrayList;

public class ChatMsgAdapter extends UbaseAdapter {
    public ChatMsgAdapter(Fragment ctx, UList listData) {
        super(ctx, listData);
    }

    /**
     * The three type values serve as indices for view recycling, so they must stay between 0 and
     * getViewTypeCount() minus 1.
     */
    private static final int SYS_MSG = 0;//系统消息
    private static final int DOC_MSG = 1;//医生消息
    private static final int USER_MSG = 2;//用户消息



    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return; a new message type
        // needs both changed.
        return 3;
    }

    @Override
    public ChatMsgItemdData getItem(int position) {
        // Assumes every element of the list data is a ChatMsgItemdData; any other element makes
        // this cast throw.
        return (ChatMsgItemdData) super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgItemdData itemdData = getItem(position);
        // uid 0 is a system message without consulting the main activity; otherwise, with user id
        // 1024, a uid of 1024 gives DOC_MSG and a uid of 57 gives USER_MSG.
        return itemdData.getUid() == 0 ? SYS_MSG : itemdData.getUid() == ContextManager.getMainActivity().getUserId() ? DOC_MSG : USER_MSG;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets assigned; the other two stay null and are never
        // passed on.
        DocViewHolder docHoleder =null;
        UserViewHolder userHoleder=null;
        SysViewHolder sysHolder=null;

        ChatMsgItemdData itemdData = getItem(position);
        int type = getItemViewType(position);
        // The list view hands back only a recycled view of the same type, so the tag read below is
        // the holder created for that type.
        if (convertView==null){
            switch (type){
                case SYS_MSG:
                    // Inflating with a null parent ignores the layout parameters of the row's root
                    // element.
                    convertView = inflater.inflate(R.layout.item_chat_sys, null,false);
                    sysHolder = new SysViewHolder(convertView);
                    convertView.setTag(sysHolder);
                    break;
                case DOC_MSG:
                    convertView = inflater.inflate(R.layout.item_chat_doc, null,false);
                    docHoleder = new DocViewHolder(convertView);
                    convertView.setTag(docHoleder);
                    break;
                case USER_MSG:
                    convertView = inflater.inflate(R.layout.item_chat_user, null,false);
                    userHoleder = new UserViewHolder(convertView);
                    convertView.setTag(userHoleder);
                    break;
                // getItemViewType returns only the three constants, so this branch is a fallback
                // that mirrors SYS_MSG.
                default:
                    convertView = inflater.inflate(R.layout.item_chat_sys, null,false);
                    sysHolder = new SysViewHolder(convertView);
                    convertView.setTag(sysHolder);
                    break;
            }
        }else {
            switch (type){
                case SYS_MSG:
                    sysHolder = (SysViewHolder) convertView.getTag();
                    break;
                case DOC_MSG:
                    docHoleder = (DocViewHolder) convertView.getTag();
                    break;
                case USER_MSG:
                  userHoleder = (UserViewHolder) convertView.getTag();
                    break;
                default:
                    sysHolder = (SysViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type){
            case SYS_MSG:
                disPlaySysMsg(itemdData, sysHolder);
                break;
            case DOC_MSG:
                disPlayDocMsg(itemdData, docHoleder);
                break;
            case USER_MSG:
                disPlayUserMsg(itemdData, userHoleder);
                break;
            default:
                disPlaySysMsg(itemdData, sysHolder);
                break;
        }
        return convertView;
    }

    //显示聊天记录患者
    private void disPlayUserMsg(final ChatMsgItemdData itemdData, UserViewHolder userHoleder) {
        userHoleder.tv_content.setText(itemdData.getContent());

        // Null or empty content hides the text here, but the attachment check below sets the final
        // visibility: gone with an attachment, visible without one.
        if (itemdData.getContent()!=null&&!itemdData.getContent().equals("") ){
            userHoleder.tv_content.setVisibility(View.VISIBLE);
            userHoleder.tv_content.setText(itemdData.getContent());
        }else {
            userHoleder.tv_content.setVisibility(View.GONE);
        }

        // A null name leaves the text from whatever row this view showed before.
        if (itemdData.getName()!=null){
            userHoleder.tv_uname.setText(itemdData.getName());
        }

        UImgLoader.disPlay(itemdData.getHeader(), userHoleder.img_header, R.drawable.ic_def_user_hedaer);

        // Null or empty time hides the view rather than showing blank text.
        if (itemdData.getTime()!=null&&!itemdData.getTime().equals("")){
            userHoleder.tv_time.setVisibility(View.VISIBLE);
            userHoleder.tv_time.setText(itemdData.getTime());
        }else {
            userHoleder.tv_time.setVisibility(View.GONE);
        }
        if (itemdData.getAttach_image()!=null&&!itemdData.getAttach_image().equals("")){
            userHoleder.img_attach.setVisibility(View.VISIBLE);
            userHoleder.tv_content.setVisibility(View.GONE);
            // The listener is set on every bind, so a recycled row opens its current item's image,
            // not an earlier one.
            userHoleder.img_attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes a one-element list under "data" and start index 0 under "pos".
                    Bundle b=new Bundle();
                    ArrayList<String> array = new ArrayList<String>();
                    array.add(itemdData.getAttach_image());
                    b.putStringArrayList("data", array);
                    b.putInt("pos",0);
                    BaseFragment.showFragment(PhotoViewFragment.class, b);
                }
            });
            UImgLoader.disPlay(itemdData.getAttach_image(), userHoleder.img_attach,R.drawable.nim_default_img);
        }else {
            // Both visibilities are reset because a recycled view may come from a row that showed
            // an attachment.
            userHoleder.tv_content.setVisibility(View.VISIBLE);
            userHoleder.img_attach.setVisibility(View.GONE);
        }

    }

    //显示聊天记录医生

    private void disPlayDocMsg(final ChatMsgItemdData itemdData, DocViewHolder docHoleder) {
        // Unlike the user row there is no name and no empty-content check, so the text shows
        // whenever no attachment is present.
        docHoleder.tv_content.setText(itemdData.getContent());
        UImgLoader.disPlay(itemdData.getHeader(), docHoleder.img_header, R.drawable.default_avatar);

        if (itemdData.getTime()!=null&&!itemdData.getTime().equals("")){
            docHoleder.tv_time.setVisibility(View.VISIBLE);
            docHoleder.tv_time.setText(itemdData.getTime());
        }else {
            docHoleder.tv_time.setVisibility(View.GONE);
        }
        if (itemdData.getAttach_image()!=null&&!itemdData.getAttach_image().equals("")){
            docHoleder.img_attach.setVisibility(View.VISIBLE);
            docHoleder.tv_content.setVisibility(View.GONE);
            docHoleder.img_attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b=new Bundle();
                    ArrayList<String> array = new ArrayList<String>();
                    array.add(itemdData.getAttach_image());
                    b.putStringArrayList("data", array);
                    b.putInt("pos",0);
                    BaseFragment.showFragment(PhotoViewFragment.class, b);
                }
            });
            UImgLoader.disPlay(itemdData.getAttach_image(), docHoleder.img_attach,R.drawable.nim_default_img);
        }else {
            docHoleder.tv_content.setVisibility(View.VISIBLE);
            docHoleder.img_attach.setVisibility(View.GONE);
        }
    }

    //显示聊天记录系统
    private void disPlaySysMsg(ChatMsgItemdData itemdData, SysViewHolder sysHolder) {
        // System rows carry text only, with no time, avatar or attachment.
        sysHolder.tv_content.setText(itemdData.getContent());
    }

    /**
     * Fields are filled by the DocViewHolder binder; item_chat_doc must contain all four ids.
     */
    class DocViewHolder {
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.img_header)
        ImageView img_header;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.img_attach)
        ImageView img_attach;
        public DocViewHolder(View converView) {
            ButterKnife.bind(this, converView);
        }
    }

    /**
     * item_chat_sys needs only tv_content.
     */
    class SysViewHolder {
        @Bind(R.id.tv_content)
        TextView tv_content;
        public SysViewHolder(View converView) {
            ButterKnife.bind(this, converView);
        }
    }


    /**
     * Like DocViewHolder plus tv_uname; item_chat_user must contain all five ids.
     */
    class UserViewHolder {
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.img_header)
        ImageView img_header;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.tv_uname)
        TextView tv_uname;
        @Bind(R.id.img_attach)
        ImageView img_attach;

        public UserViewHolder(View converView) {
            ButterKnife.bind(this, converView);
        }
    }
}
