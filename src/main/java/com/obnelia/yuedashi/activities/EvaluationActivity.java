/*
 * Evaluation screen activity: on creation it only inflates the evaluation_activity layout, so that
 * layout defines its content.
 */
package com.obnelia.yuedashi.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obnelia.yuedashi.R;

/*
评价
 */
public class EvaluationActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation_activity);
    }
}
