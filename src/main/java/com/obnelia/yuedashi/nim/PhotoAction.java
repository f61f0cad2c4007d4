/*
 * Launches the camera app with a new output file and, when the matching result comes back OK,
 * sends that file as an image message to the action's account and session type. onClick must run
 * first, because it creates photoFile, which onActivityResult then checks before sending.
 */
package com.obnelia.yuedashi.nim;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

/**
 * 拍照: takes a photo with the camera and sends it as an image message of the session.
 */
public class PhotoAction extends BaseAction {
    /**
     * Request code that ties the camera result back to this action; onActivityResult ignores
     * results carrying any other code.
     */
    static final int TAKE_PHOTO_REQUEST = 0x4e03;

    /**
     * Set by onClick and replaced on every click; while it is still null, onActivityResult has
     * nothing to send.
     */
    private File photoFile;

    public PhotoAction() {
        super(android.R.drawable.ic_menu_camera, 0);
    }

    @Override
    public void onClick() {
        // Each photo gets its own file, so a sent message keeps its picture.
        photoFile = new File(Environment.getExternalStorageDirectory(), "photo" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the image into this file rather than returning it in the result
        // Intent, which is why the data argument is never read later.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        getActivity().startActivityForResult(intent, TAKE_PHOTO_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, or a camera that produced no file, is dropped without sending
        // anything.
        if (requestCode != TAKE_PHOTO_REQUEST || resultCode != Activity.RESULT_OK
                || photoFile == null || !photoFile.exists()) {
            return;
        }
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), photoFile, photoFile.getName()));
    }
}
