package com.ralrolia.android.ltracker.ext;

/**
 * A view or page that names the page object its tracking events belong to.
 */
public interface ITrackPage {

    Object trackContext();

    /**
     * The b part of the page's spm; "" when the page has none of its own.
     */
    default String getSpmb() {
        return "";
    }
}
