/*
 * Base for bus messages with a single int argument, which stays 0 when the no-argument constructor
 * is used.
 */
package com.obnelia.framework;

/**
 * 通过Messenger(Otto总线)发送的所有消息的基类
 */
public abstract class AbstractMessage {

    /**
     * 消息的参数, 例如切换后的tab id或者状态值
     */
    public int arg0;

    public AbstractMessage() {
    }

    public AbstractMessage(int arg0) {
        this.arg0 = arg0;
    }
}
