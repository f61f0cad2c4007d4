/*
 * Empty support fragment that adds no view or behaviour of its own.
 */
package com.obnelia.yuedashi.view;

import android.support.v4.app.Fragment;

public class ChangeAuthFragment extends Fragment {
}
