package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * SplashView 初始化完成事件
 */
public class SplashViewInitedEvent extends AbstractMessage {

}
