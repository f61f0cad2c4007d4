package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 显示忘记密码页面
 */
public class ShowForgetPasswordFragmentdEvent extends AbstractMessage {

}
