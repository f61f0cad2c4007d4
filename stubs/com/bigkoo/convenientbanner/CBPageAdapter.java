// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.CBPageAdapter: the Holder interface the app implements.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;

public class CBPageAdapter {

    /** Makes the view of one banner page and fills it with that page's data. */
    public interface Holder<T> {

        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }
}
