package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 此消息为SplashView隐藏事件
 */
public class SplashViewHideEvent extends AbstractMessage {

}
