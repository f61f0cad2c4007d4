/*
 * Immutable name and phone pair without equals or hashCode, so two contacts with the same number
 * are distinct objects. toString gives the phone alone, or null when the phone is null.
 */
package com.obnelia.framework.widget.recipientEditor;

import java.io.Serializable;

/**
 * A recipient token of {@link RecipientEditor}: a name and a phone number. The token's text is the
 * phone number, which is what the SMS invite sends to. Serializable so the editor can keep its
 * tokens across a state save.
 */
public class Contact implements Serializable {

    private final String name;
    private final String phone;

    public Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return phone;
    }
}
