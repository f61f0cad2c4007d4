package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 显示修改密码页面
 */
public class ShowChangePasswordFragmentEvent extends AbstractMessage {

}
