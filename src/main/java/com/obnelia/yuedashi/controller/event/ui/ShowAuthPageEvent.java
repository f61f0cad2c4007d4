/*
 * A message with no fields of its own; receivers recognise it solely by its class.
 */
package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

public class ShowAuthPageEvent extends AbstractMessage {

}
