/*
 * Callback contract that reports the index of the selected item as an int.
 */
package com.obnelia.framework.widget.timepicker;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
