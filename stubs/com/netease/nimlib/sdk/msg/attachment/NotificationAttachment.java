// Stand-in for the NIM IM SDK (no cloud service here): the attachment of a team notification
// (there are no teams in the stand-in, so none is ever made).
package com.netease.nimlib.sdk.msg.attachment;

public class NotificationAttachment implements MsgAttachment {
}
