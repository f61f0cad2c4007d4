/*
 * A message type with no fields beyond what AbstractMessage supplies.
 */
package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

public class BackEvent extends AbstractMessage {

}
