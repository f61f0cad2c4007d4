// Stand-in for the NIM UI kit (no cloud service here): picks a video and sends it as a video message
// of the session.
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import com.netease.nimlib.sdk.msg.MessageBuilder;

public class VideoAction extends BaseAction {
    static final int PICK_VIDEO_REQUEST = 0x4e02;

    public VideoAction() {
        super(android.R.drawable.ic_media_play, 0);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        getActivity().startActivityForResult(intent, PICK_VIDEO_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_VIDEO_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(getActivity(), data.getData(), "video.mp4");
        if (file != null) {
            sendMessage(MessageBuilder.createVideoMessage(getAccount(), getSessionType(), file, file.getName()));
        }
    }
}
