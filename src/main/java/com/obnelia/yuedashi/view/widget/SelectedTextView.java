/*
 * A text view that acts as a picker: a click shows a list dialog built from the adapter given to
 * setAdapter, and tapping a row puts that item's text into the view. An empty adapter also makes a
 * click do nothing. The view registers itself as its own click listener, so setting another click
 * listener from outside replaces this behaviour.
 */
package com.obnelia.yuedashi.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A text field filled by choosing: a click lists the adapter's items, and the chosen item's text
 * (String.valueOf of getItem) becomes the view's text. Without an adapter a click does nothing.
 */
public class SelectedTextView extends TextView implements View.OnClickListener {

    private BaseAdapter mAdapter;

    public SelectedTextView(Context context) {
        this(context, null);
    }

    public SelectedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // A new dialog is built on every click, so it always lists the adapter's current items.
        new AlertDialog.Builder(getContext())
                .setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // String.valueOf turns a null item into the text "null" rather than
                        // throwing.
                        setText(String.valueOf(mAdapter.getItem(which)));
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
