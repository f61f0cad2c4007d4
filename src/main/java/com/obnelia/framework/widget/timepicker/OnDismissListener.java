/*
 * Callback contract that passes an arbitrary object and an int position when a dismissal happens.
 */
package com.obnelia.framework.widget.timepicker;

public interface OnDismissListener {
    public void onDismiss(Object o, int position);
}
