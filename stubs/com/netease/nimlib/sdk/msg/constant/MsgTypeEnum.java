// Stand-in for the NIM IM SDK (no cloud service here): the kind of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    video,
    location,
    file,
    avchat,
    notification,
    tip
}
