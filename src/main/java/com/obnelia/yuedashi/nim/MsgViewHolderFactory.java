/*
 * Keeps one replaceable tip viewholder class and builds a fresh instance of it by reflection on
 * each request. A class passed to registerTipMsgViewHolder is used by every later
 * createTipMsgViewHolder call.
 */
package com.obnelia.yuedashi.nim;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

/**
 * 消息列表的viewholder注册表: MessageListPanel 用注册的 tip viewholder 显示系统简单消息。
 */
public class MsgViewHolderFactory {

    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder = MsgViewHolderTip.class;

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    /** A new instance of the registered tip viewholder. */
    public static MsgViewHolderBase createTipMsgViewHolder() {
        try {
            return tipMsgViewHolder.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // When reflection can't build the registered class (for example it is abstract or has
            // no accessible no-argument constructor), the default tip holder is returned instead
            // of failing.
            return new MsgViewHolderTip();
        }
    }
}
