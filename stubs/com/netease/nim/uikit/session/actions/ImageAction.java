// Stand-in for the NIM UI kit (no cloud service here): picks a picture from the gallery and sends
// it as an image message of the session (onPicked).
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import com.netease.nimlib.sdk.msg.MessageBuilder;

public class ImageAction extends BaseAction {
    static final int PICK_IMAGE_REQUEST = 0x4e01;

    public ImageAction() {
        super(android.R.drawable.ic_menu_gallery, 0);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(getActivity(), data.getData(), "image.jpg");
        if (file != null) {
            onPicked(file);
        }
    }

    protected void onPicked(File file) {
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
