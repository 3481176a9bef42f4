/*
 * Pairs a delivery address with an optional note so both travel as one object.
 */
package me.ele.service.booking.event;

import android.text.TextUtils;

import me.ele.service.booking.model.DeliverAddress;

public class AddressNoteHolder {

    private DeliverAddress address;

    private String note;

    /**
     * Leaves the note null; getNote reports that as empty.
     */
    public AddressNoteHolder(DeliverAddress address) {
        this.address = address;
    }

    public AddressNoteHolder(DeliverAddress address, String note) {
        this.address = address;
        this.note = note;
    }

    public DeliverAddress getAddress() {
        return address;
    }

    /**
     * Null and empty notes both come back as the empty string, so this never returns null.
     */
    public String getNote() {
        return TextUtils.isEmpty(note) ? "" : note;
    }
}
