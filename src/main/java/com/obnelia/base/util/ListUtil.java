/*
 * Null-tolerant emptiness checks for lists, where null counts as empty.
 */
package com.obnelia.base.util;

import java.util.List;

public class ListUtil {

    /**
     * null或者没有元素
     */
    public static boolean isNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 至少有一个元素
     */
    public static boolean isNotNull(List<?> list) {
        return !isNull(list);
    }
}
