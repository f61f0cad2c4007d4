/*
 * Builder.create builds the whole view tree in code and hands it to a CustomDialog, whose onStart
 * makes the window background transparent and sizes the window from the screen width. The builder
 * only records texts, listeners and flags, so setters may be called in any order and each create
 * call returns a new dialog. An empty title or message is left out entirely. The button row
 * appears only when at least one button text is set.
 */
package com.obnelia.framework.widget.shalog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnelia.framework.widget.AndroidDialogWrapper;
import com.obnelia.framework.widget.ShalogInterface;

/**
 * The app's dialog: a white card with an optional title, a message, an optional content view and
 * a row of up to two buttons (negative left, positive right). The views are built in code; the
 * title, message and buttons carry the framework ids android.R.id.title, android.R.id.message,
 * android.R.id.button1 (positive) and android.R.id.button2 (negative).
 */
public class CustomDialog extends AndroidDialogWrapper implements TouchableDialog {

    private static final int COLOR_TEXT = 0xff333333;
    private static final int COLOR_NEGATIVE = 0xff999999;
    private static final int COLOR_POSITIVE = 0xff39e296;
    private static final int COLOR_DIVIDER = 0xffe5e5e5;

    public CustomDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, and create calls
        // setContentView only after this constructor returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window w = getWindow();
        if (w != null) {
            // The transparent window background lets the rounded white card show its corners
            // instead of a rectangular frame behind them.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The card takes 85% of the screen width and the height it needs.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            // For example, a 1080px-wide screen gives a 918px card and a 720px screen gives 612px.
            w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder implements TouchableBuilder {

        /**
         * Texts are kept as CharSequence, so spans such as colored keywords carry over into the
         * TextViews.
         */
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View contentView;
        private CharSequence positiveText;
        private ShalogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private ShalogInterface.OnClickListener negativeListener;
        // The same defaults as a plain Dialog.
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        @Override
        public TouchableBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        @Override
        public TouchableBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public TouchableBuilder setMessage(int messageId) {
            // Resolved at once with getText, which keeps styling from the string resource; an
            // unknown id throws here rather than in create.
            this.message = context.getText(messageId);
            return this;
        }

        @Override
        public TouchableBuilder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        @Override
        public TouchableBuilder setPositiveButton(CharSequence text, ShalogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        @Override
        public TouchableBuilder setPositiveButton(int textId, ShalogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        @Override
        public TouchableBuilder setNegativeButton(CharSequence text, ShalogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        @Override
        public TouchableBuilder setNegativeButton(int textId, ShalogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        @Override
        public TouchableBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @Override
        public TouchableBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        @Override
        public TouchableDialog create() {
            // The dialog is made first so the button listeners built below can dismiss it and pass
            // it to their callbacks.
            final CustomDialog dialog = new CustomDialog(context);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // 8dp corners; together with the transparent window from onStart, this drawable is the
            // dialog's only visible outline.
            bg.setCornerRadius(dp(8));
            root.setBackgroundDrawable(bg);

            // TextUtils.isEmpty treats null and zero-length alike, so either one leaves the title
            // out.
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = newText(android.R.id.title, title, 18, COLOR_TEXT);
                // Fake bold thickens the strokes without needing a bold typeface.
                tvTitle.getPaint().setFakeBoldText(true);
                // No bottom padding here; when a message follows, its 20dp top padding makes the
                // gap.
                tvTitle.setPadding(dp(20), dp(20), dp(20), 0);
                root.addView(tvTitle, matchWrap());
            }
            if (!TextUtils.isEmpty(message)) {
                TextView tvMessage = newText(android.R.id.message, message, 16, COLOR_TEXT);
                tvMessage.setPadding(dp(20), dp(20), dp(20), dp(20));
                root.addView(tvMessage, matchWrap());
            }
            if (contentView != null) {
                // Added with match-width, wrap-height params, which replace any layout params the
                // caller set on the view.
                root.addView(contentView, matchWrap());
            }

            // Buttons test for null, not emptiness, so a zero-length text still produces a blank
            // but tappable button.
            boolean hasNegative = negativeText != null;
            boolean hasPositive = positiveText != null;
            if (hasNegative || hasPositive) {
                View line = new View(context);
                line.setBackgroundColor(COLOR_DIVIDER);
                // A divider 1 raw pixel high, not 1dp, so it stays a hairline at every density.
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                if (hasNegative) {
                    // The negative button is added first so it sits on the left. Both buttons take
                    // weight 1 and split the row evenly, while the split line between them keeps
                    // its fixed 1px width.
                    buttons.addView(newButton(dialog, android.R.id.button2, negativeText, COLOR_NEGATIVE,
                            ShalogInterface.BUTTON_NEGATIVE, negativeListener), buttonLP());
                }
                if (hasNegative && hasPositive) {
                    View split = new View(context);
                    split.setBackgroundColor(COLOR_DIVIDER);
                    buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (hasPositive) {
                    buttons.addView(newButton(dialog, android.R.id.button1, positiveText, COLOR_POSITIVE,
                            ShalogInterface.BUTTON_POSITIVE, positiveListener), buttonLP());
                }
                // The button row is a fixed 48dp high, and the buttons fill it through their
                // MATCH_PARENT height.
                root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            }

            dialog.setContentView(root);
            // Both flags default to true, so a dialog built without these setters closes on back
            // and on a tap outside.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        /**
         * A click dismisses the dialog first, then calls the listener (if any) with the button id
         * and false, as no check box is shown.
         */
        private TextView newButton(final CustomDialog dialog, int id, CharSequence text, int color,
                                   final int which, final ShalogInterface.OnClickListener listener) {
            TextView button = newText(id, text, 16, color);
            button.setClickable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so a listener that opens another dialog
                    // does so after this one is closing.
                    dialog.dismiss();
                    if (listener != null) {
                        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve
                        // both buttons.
                        listener.onClick(dialog, which, false);
                    }
                }
            });
            return button;
        }

        /**
         * Shared by the title, message and buttons. All are centered and sized in sp, so they
         * follow the user's font scale.
         */
        private TextView newText(int id, CharSequence text, int sp, int color) {
            TextView tv = new TextView(context);
            tv.setId(id);
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            return tv;
        }

        private LinearLayout.LayoutParams matchWrap() {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        private LinearLayout.LayoutParams buttonLP() {
            // Width 0 with weight 1 makes LinearLayout share the row width equally among the
            // weighted children.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }

        private int dp(float value) {
            // Uses this context's density, so it works even before ViewUtils has been initialized.
            // For example, 8dp at density 3.0 gives 24.5, which casts to 24.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
