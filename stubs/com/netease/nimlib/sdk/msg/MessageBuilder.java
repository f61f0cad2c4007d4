// Stand-in for the NIM IM SDK (no cloud service here): makes outgoing messages from the logged-in
// account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.auth.ImAccounts;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new KeptMessage(sessionId, sessionType, ImAccounts.account(), MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        // Here the attachment is a bare FileAttachment of path and name, while the SDK attaches an
        // ImageAttachment or VideoAttachment, which also carries width and height.
        return new KeptMessage(sessionId, sessionType, ImAccounts.account(), MsgTypeEnum.image, "",
                new FileAttachment(file.getPath(), displayName));
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return new KeptMessage(sessionId, sessionType, ImAccounts.account(), MsgTypeEnum.video, "",
                new FileAttachment(file.getPath(), displayName));
    }
}
