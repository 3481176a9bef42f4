// Stand-in for the map search SDK's input suggestion query (com.amap.api.services.help): no search server can be had here.
package com.amap.api.services.help;

/** Typed text and the city it is looked up in. */
public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() { return keyword; }
    public String getCity() { return city; }
}
