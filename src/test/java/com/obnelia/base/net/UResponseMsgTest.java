/*
 * Checks how UResponseMsg reads a server reply. isValid holds only when status is 1: any other
 * status, or a missing status, is invalid, and the message is still readable. getDataElementAsList
 * maps the array under a key of data to typed items and gives an empty list, not null, when the
 * key is absent. Robolectric supplies a working org.json, since the plain Android jar only has
 * stubs in JVM tests.
 */
package com.obnelia.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.MsgCenterItemData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UResponseMsgTest {

    @Test
    public void onlyStatusOneIsValid() throws Exception {
        assertTrue(new UResponseMsg(new JSONObject("{\"status\":1,\"message\":\"\",\"data\":{}}")).isValid());
        UResponseMsg refused = new UResponseMsg(new JSONObject("{\"status\":999,\"message\":\"token失效\"}"));
        assertFalse(refused.isValid());
        assertEquals("token失效", refused.getMessage());
        // A reply without a status field counts as invalid.
        assertFalse(new UResponseMsg(new JSONObject("{\"message\":\"\"}")).isValid());
    }

    @Test
    public void dataElementListIsReadFromItsKeyAndEmptyWhenMissing() throws Exception {
        UResponseMsg msg = new UResponseMsg(new JSONObject(
                "{\"status\":1,\"data\":{\"list\":[{\"messageType\":3,\"unReadCount\":2},{\"messageType\":5}]}}"));
        UList<MsgCenterItemData> list = msg.getDataElementAsList("list", MsgCenterItemData.class);
        assertEquals(2, list.size());
        assertEquals(3, list.get(0).getMessageType());
        assertEquals(2, list.get(0).getUnReadCount());
        // An absent key yields an empty list, so callers can take size() without a null check.
        assertEquals(0, msg.getDataElementAsList("other", MsgCenterItemData.class).size());
    }
}
