package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 显示科室选择界面
 */
public class ShowDepartmentSelectEvent extends AbstractMessage {

}
