package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 此消息为引导界面点击消息
 */
public class GuideFragmentClickEvent extends AbstractMessage {

}
