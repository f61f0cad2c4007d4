// Stand-in for the NIM IM SDK (no cloud service here): what a non-text message carries.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
}
