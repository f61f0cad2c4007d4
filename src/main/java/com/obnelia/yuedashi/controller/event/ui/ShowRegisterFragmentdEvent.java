package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 显示注册页面
 */
public class ShowRegisterFragmentdEvent extends AbstractMessage {

}
