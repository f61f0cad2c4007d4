/*
 * A message that forwards an integer id to AbstractMessage; two constants name guide states, but
 * the constructor accepts any int.
 */
package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 此消息为引导界面状态变化消息
 */
public class GuideFragmentStateChangeEvent extends AbstractMessage {

    public static final int STATE_RESUME = 1;
    public static final int STATE_DESTROY = 2;

    public GuideFragmentStateChangeEvent(int aMessId) {
        super(aMessId);
    }
}
