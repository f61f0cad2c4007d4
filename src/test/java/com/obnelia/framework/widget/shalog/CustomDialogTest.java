/*
 * Checks that a two-button confirm dialog from CustomDialog.Builder passes a button click to that
 * button's listener, together with the dialog itself, and then dismisses the dialog. It also
 * checks that a button with no listener still dismisses. Each test shows a dialog through
 * showConfirm in a bare Robolectric activity, clicks a platform button id, and drains the main
 * looper before asserting. The recorder listener writes the last which value and dialog into
 * one-element arrays, and the asserts read those arrays.
 */
package com.obnelia.framework.widget.shalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.obnelia.framework.widget.ShalogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    private Activity activity;
    /**
     * JUnit builds a fresh test instance for every test method, so this starts at 0 each time;
     * buttonWithoutListenerOnlyDismisses reads that untouched 0 as proof that no listener ran.
     */
    private final int[] clicked = {0};
    private final ShalogInterface[] clickedDialog = {null};

    /**
     * Keeps only the latest click, overwriting both slots on every call.
     */
    private final ShalogInterface.OnClickListener recorder = new ShalogInterface.OnClickListener() {
        @Override
        public void onClick(ShalogInterface dialog, int which, boolean isChecked) {
            clicked[0] = which;
            clickedDialog[0] = dialog;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A null listener leaves that button without a callback. The cast requires create() to return
     * a Dialog subclass. Asserting that the dialog is showing here is what lets a later
     * isShowing() of false prove that the click dismissed it.
     */
    private Dialog showConfirm(ShalogInterface.OnClickListener positive, ShalogInterface.OnClickListener negative) {
        TouchableBuilder builder = new CustomDialog.Builder(activity);
        builder.setMessage("确定删除此服务点？");
        builder.setPositiveButton("确定", positive);
        builder.setNegativeButton("取消", negative);
        TouchableDialog dialog = builder.create();
        dialog.show();
        Dialog shown = (Dialog) dialog;
        assertTrue(shown.isShowing());
        return shown;
    }

    @Test
    public void positiveButtonCallsItsListenerAndDismisses() {
        Dialog dialog = showConfirm(recorder, null);

        // button1 is the platform id of the positive button and button2 the negative one, which
        // the dialog's layout must use for these lookups to find anything.
        dialog.findViewById(android.R.id.button1).performClick();
        // Runs everything posted to the main looper, such as the dismissal, before the asserts
        // read the state.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ShalogInterface.BUTTON_POSITIVE, clicked[0]);
        assertSame(dialog, clickedDialog[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void negativeButtonCallsItsListenerAndDismisses() {
        Dialog dialog = showConfirm(null, recorder);

        dialog.findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ShalogInterface.BUTTON_NEGATIVE, clicked[0]);
        assertSame(dialog, clickedDialog[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonWithoutListenerOnlyDismisses() {
        // Only the positive button gets the recorder, while the click goes to button2, which has
        // no listener.
        Dialog dialog = showConfirm(recorder, null);

        dialog.findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
