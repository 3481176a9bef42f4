/*
 * Gson model for the channel payload, mapping the retail_tab, retail_searchbar and retail_float
 * keys to the tab list, the search bar and the float entry.
 */
package me.ele.newretail.channel.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelData {
    @SerializedName("retail_tab")
    public List<TabInfo> tabs;

    @SerializedName("retail_searchbar")
    public SearchBar searchBar;

    @SerializedName("retail_float")
    public FloatEntry floatEntry;
}
