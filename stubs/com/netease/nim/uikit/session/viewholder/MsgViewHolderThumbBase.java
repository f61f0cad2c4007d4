// Stand-in for the NIM UI kit (no cloud service here): the base of rows showing a picture thumbnail.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    /** The longest edge of a thumbnail in pixels: half the screen width. */
    public static int getImageMaxEdge() {
        return ScreenUtil.screenWidth / 2;
    }
}
