/*
 * Generic contract exposing an item count, lookup of an item by index, and reverse lookup from
 * item to index.
 */
package com.obnelia.framework.widget.timepicker;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
