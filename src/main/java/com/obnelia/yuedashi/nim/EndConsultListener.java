/*
 * Abstract, serializable callback set for a consultation window that covers ending the consult,
 * commenting, adding a quick reply and updating the last message.
 */
package com.obnelia.yuedashi.nim;

import java.io.Serializable;

public abstract class EndConsultListener implements Serializable {

    public  static String str_quickListJSON;

    /**
     * @return 该窗口是否能被关闭
     */
    public abstract boolean onEndConsultClick();

    public abstract void onCommentClick();

    public  String getStr_quickListJSON() {
        return str_quickListJSON;
    }

    /**
     * The instance setter writes a static field, so every listener shares one quick-list JSON
     * string.
     */
    public void setStr_quickListJSON(String str_quickListJSON) {
        EndConsultListener.str_quickListJSON = str_quickListJSON;
    }
    
    public abstract void onClickAddQucikReply(String ret);

    public abstract void updateLastMessage(String eventDate, int mInnerTab);
}
