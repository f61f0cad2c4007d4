/*
 * A message whose only data is the new tab id, passed unchanged to the AbstractMessage
 * constructor.
 */
package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 当MainTab切换完成时抛出
 */
public class MainTabSwitchedEvent extends AbstractMessage {
    public MainTabSwitchedEvent(int newTabId) {
        super(newTabId);
    }
}
