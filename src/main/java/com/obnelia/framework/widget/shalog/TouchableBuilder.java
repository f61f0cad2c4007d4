package com.obnelia.framework.widget.shalog;

import android.view.View;

import com.obnelia.framework.widget.ShalogInterface;

/**
 * Builds a {@link TouchableDialog}: title, message, an optional content view and up to two
 * buttons. A button click dismisses the dialog and then calls its listener, which may be null.
 */
public interface TouchableBuilder {

    TouchableBuilder setTitle(CharSequence title);

    TouchableBuilder setMessage(CharSequence message);

    TouchableBuilder setMessage(int messageId);

    TouchableBuilder setContentView(View view);

    TouchableBuilder setPositiveButton(CharSequence text, ShalogInterface.OnClickListener listener);

    TouchableBuilder setPositiveButton(int textId, ShalogInterface.OnClickListener listener);

    TouchableBuilder setNegativeButton(CharSequence text, ShalogInterface.OnClickListener listener);

    TouchableBuilder setNegativeButton(int textId, ShalogInterface.OnClickListener listener);

    TouchableBuilder setCancelable(boolean cancelable);

    TouchableBuilder setCanceledOnTouchOutside(boolean cancel);

    TouchableDialog create();
}
