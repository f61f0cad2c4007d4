/*
 * Token input that turns typed text into Contact chips drawn from the contact_token layout with
 * the contact's name; the token library calls getViewForObject to render a chip and defaultObject
 * to build a Contact from raw text.
 */
package com.obnelia.framework.widget.recipientEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;
import com.obnelia.yuedashi.R;

public class RecipientEditor extends TokenCompleteTextView<Contact> {

    public RecipientEditor(Context context) {
        super(context);
    }

    public RecipientEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecipientEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getViewForObject(Contact person) {

        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The parent is passed so the inflated root gets layout params; with attachToRoot false
        // the view is returned unattached.
        LinearLayout view = (LinearLayout)l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        ((TextView)view.findViewById(R.id.name)).setText(person.getName());

        return view;
    }

    @Override
    protected Contact defaultObject(String completionText) {
        //Simple guess whether the text is an email address or not
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new Contact(completionText, completionText.replace(" ", ""));
        } else {
            return new Contact(completionText.substring(0, index), completionText);
        }
    }
}
