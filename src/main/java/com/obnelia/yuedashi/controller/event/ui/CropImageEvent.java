/*
 * A message that carries an image URI string and an integer origin code, both set in the
 * constructor and read through getters.
 */
package com.obnelia.yuedashi.controller.event.ui;

import com.obnelia.framework.AbstractMessage;

/**
 * 此消息为裁剪图片消息
 */
public class CropImageEvent extends AbstractMessage {

    public String uri;
    public int from;
    public CropImageEvent(String uri, int from) {
        super();
        this.uri = uri;
        this.from = from;
    }
    public String getUri() {
        return uri;
    }
    public int getFrom() {
        return from;
    }




}
