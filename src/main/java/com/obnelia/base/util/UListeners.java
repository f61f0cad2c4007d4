/*
 * Holds a callback interface whose one method receives a FragScheduleSumUpItem and the
 * SechduleSumInfo selected with it.
 */
package com.obnelia.base.util;

import com.obnelia.yuedashi.model.data.SechduleSumInfo;
import com.obnelia.yuedashi.view.FragScheduleSumUpItem;

public class UListeners {

    public interface OnSelecteScheduleListener {
        void onSelectedScheduleInfo(FragScheduleSumUpItem fragObject, SechduleSumInfo schedule);
    }
}
