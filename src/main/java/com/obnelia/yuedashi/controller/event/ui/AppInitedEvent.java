package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 应用程序界面加载完成消息
 */
public class AppInitedEvent extends AbstractMessage {

}
