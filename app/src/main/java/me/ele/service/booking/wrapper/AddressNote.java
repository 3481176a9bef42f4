/*
 * Pairs a DeliverAddress with an optional note. The one-argument constructor leaves the note null,
 * and getNote turns a null or empty note into an empty string, so it never returns null.
 */
package me.ele.service.booking.wrapper;

import android.text.TextUtils;

import me.ele.service.booking.model.DeliverAddress;

public class AddressNote {

    private DeliverAddress address;
    private String note;

    public AddressNote(DeliverAddress address) {
        this.address = address;
    }

    public AddressNote(DeliverAddress address, String note) {
        this.address = address;
        this.note = note;
    }

    public DeliverAddress getAddress() {
        return address;
    }

    public String getNote() {
        return TextUtils.isEmpty(note) ? "" : note;
    }
}
