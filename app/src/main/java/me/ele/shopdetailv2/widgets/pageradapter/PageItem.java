/*
 * Holds one pager tab's title, url, scheme string and JSON params, along with the Fragment built
 * for it, which starts as null and is filled in later through setFragment.
 */
package me.ele.shopdetailv2.widgets.pageradapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

public class PageItem {

    private String title;

    @NonNull
    private String url;

    private String scheme;

    private JSONObject params;

    /**
     * Cached fragment, null until set; the pager adapter reads it to reuse the instance and to map
     * fragments back to positions.
     */
    private Fragment fragment;

    public PageItem(String tab, @NonNull String url, String scheme, JSONObject params) {
        this.title = tab;
        this.url = url;
        this.scheme = scheme;
        this.params = params;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getScheme() {
        return scheme;
    }

    public JSONObject getParams() {
        return params;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

}
