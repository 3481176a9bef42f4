/*
 * Mutable holder pairing a numeric id, a label and an AddressEntryType, read and written through
 * plain getters and setters that do no validation.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import me.ele.echeckout.placeorder.biz.common.model.AddressEntryType;

public class AddressEntry {

    /**
     * Starts at 0 until setId is called, while label and type stay null until set.
     */
    private long id = 0;
    private String label;
    private AddressEntryType type;


    //<editor-fold desc=" --[ Getter and setter] ">
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public AddressEntryType getType() {
        return type;
    }

    public void setType(AddressEntryType type) {
        this.type = type;
    }
    //</editor-fold>
}
