package com.obnelia.framework.widget.shalog;

import com.obnelia.framework.widget.ShalogInterface;

/**
 * A dialog made by a {@link TouchableBuilder}. It is the {@link ShalogInterface} handed to the
 * button listeners.
 */
public interface TouchableDialog extends ShalogInterface {

    void show();

    void dismiss();

    void setCancelable(boolean cancelable);

    void setCanceledOnTouchOutside(boolean cancel);
}
