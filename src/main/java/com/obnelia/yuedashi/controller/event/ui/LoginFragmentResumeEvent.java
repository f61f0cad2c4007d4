package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 此消息为登陆fragment的onResume消息
 */
public class LoginFragmentResumeEvent extends AbstractMessage {

}
