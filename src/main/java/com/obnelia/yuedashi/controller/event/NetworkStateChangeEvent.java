package com.obnelia.yuedashi.controller.event;

import com.obnelia.framework.AbstractMessage;

/**
 * 此消息为网络状态变化消息
 */
public class NetworkStateChangeEvent extends AbstractMessage {

}
