/*
 * Holds one SearchHistory value in a public field named settings.
 */
package me.ele.newretail.shop.event;

import me.ele.newretail.shop.model.SearchHistory;

public class SettingsHolder {

    public SearchHistory settings;

    public SettingsHolder(SearchHistory settings) {
        this.settings = settings;
    }

}
