/*
 * Wraps a chosen PoiSearchResult with an optional tag, fixed at construction, and a text that can
 * be set later. The one-argument constructor leaves tag null, and text stays null until setText is
 * called.
 */
package me.ele.service.address.model;

import me.ele.service.poi.PoiSearchResult;

public class AddressSelection {

    private PoiSearchResult selection;

    private String tag;

    private String text;

    public AddressSelection(PoiSearchResult selection) {
        this.selection = selection;
    }

    public AddressSelection(PoiSearchResult selection, String tag) {
        this.selection = selection;
        this.tag = tag;
    }

    public PoiSearchResult getSelection() {
        return selection;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
