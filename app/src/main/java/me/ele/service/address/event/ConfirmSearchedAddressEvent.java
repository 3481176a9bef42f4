package me.ele.service.address.event;

import me.ele.service.address2.PoiSearchResult;

/** Posted when the user confirms a searched address; fromCorrect tells a correction apart. */
public class ConfirmSearchedAddressEvent {
    private final PoiSearchResult searchResult;
    private final boolean fromCorrect;

    public ConfirmSearchedAddressEvent(PoiSearchResult searchResult, boolean fromCorrect) {
        this.searchResult = searchResult;
        this.fromCorrect = fromCorrect;
    }

    public PoiSearchResult getSearchResult() {
        return searchResult;
    }

    public boolean isFromCorrect() {
        return fromCorrect;
    }
}
