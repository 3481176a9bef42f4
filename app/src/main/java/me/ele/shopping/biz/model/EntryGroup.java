/*
 * One group of search entrances as parsed by Gson, tagged with a display template that
 * SearchApi.SearchResponse uses to choose which groups to read. getEntries returns an empty list
 * in place of a missing one.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EntryGroup {

    /**
     * A template string that matches none of these names leaves template null, so every template
     * lookup in SearchResponse skips the group.
     */
    public static enum GroupTemplate {
        @SerializedName(value = "keyword_entry_template")
        ENTRY,
        @SerializedName(value = "keyword_banner_template")
        BANNER,
        @SerializedName(value = "keyword_none_entry_template")
        HELP_BUY
    }

    @SerializedName( "entries")
    private List<Entrance> entries;
    @SerializedName( "group_name")
    private String groupName;
    @SerializedName( "group_type")
    private String groupType;
    @SerializedName( "template")
    private GroupTemplate template;
    @SerializedName( "rank_id")
    private String rankId;

    public List<Entrance> getEntries() {
        return entries == null ? new ArrayList<Entrance>() : entries;
    }

    public GroupTemplate getTemplate() {
        return template;
    }

}
