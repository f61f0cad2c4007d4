// Stand-in for the NIM IM SDK (no cloud service here): how an audio/video call ended.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success,
    Missed
}
