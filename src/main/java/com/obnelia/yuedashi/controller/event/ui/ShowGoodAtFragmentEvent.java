package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 显示擅长页面
 */
public class ShowGoodAtFragmentEvent extends AbstractMessage {

}
