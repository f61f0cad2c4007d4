package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 显示级别选择页面
 */
public class ShowLevelSelectEvent extends AbstractMessage {

}
