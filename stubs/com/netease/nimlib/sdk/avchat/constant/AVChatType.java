// Stand-in for the NIM IM SDK (no cloud service here): the kind of an audio/video call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO,
    VIDEO
}
