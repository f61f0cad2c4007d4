/*
 * An empty support-library fragment with no fields, view or lifecycle overrides.
 */
package com.obnelia.yuedashi.view;

import android.support.v4.app.Fragment;

public class GradeFragment extends Fragment {

}
