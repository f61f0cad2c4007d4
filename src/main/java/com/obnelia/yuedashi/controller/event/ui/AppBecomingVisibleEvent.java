package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 应用程序窗口可见消息
 */
public class AppBecomingVisibleEvent extends AbstractMessage {

}
