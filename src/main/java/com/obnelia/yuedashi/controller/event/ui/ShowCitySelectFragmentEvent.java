package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 显示城市选择页面
 */
public class ShowCitySelectFragmentEvent extends AbstractMessage {

}
