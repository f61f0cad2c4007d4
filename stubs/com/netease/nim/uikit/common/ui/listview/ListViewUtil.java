// Stand-in for the NIM UI kit (no cloud service here): list view helpers.
package com.netease.nim.uikit.common.ui.listview;

import android.widget.ListView;

public final class ListViewUtil {

    private ListViewUtil() {
    }

    public static void scrollToBottom(ListView listView) {
        int count = listView.getCount();
        if (count > 0) {
            listView.setSelection(count - 1);
        }
    }
}
