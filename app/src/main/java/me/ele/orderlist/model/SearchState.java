/*
 * Holds the state of an order search: whether login is needed, whether a network error occurred,
 * the search scheme and an optional offset. The constructors set every field, and the getters read
 * them.
 */
package me.ele.orderlist.model;

import androidx.annotation.NonNull;

public class SearchState {

    private final boolean needLogin;
    private final boolean networkError;
    private final String searchScheme;
    private Integer offset;


    public SearchState(boolean needLogin, boolean networkError, String scheme) {
        // The three-argument form leaves offset null.
        this(needLogin, networkError, scheme, null);
    }

    public SearchState(boolean needLogin, boolean networkError, String scheme, Integer offset) {
        this.needLogin = needLogin;
        this.searchScheme = scheme;
        this.networkError = networkError;
        this.offset = offset;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public boolean getNetworkError() {
        return networkError;
    }

    public String getSearchScheme() {
        return searchScheme;
    }

    public Integer getOffset() {
        return offset;
    }

    @Override
    @NonNull
    public String toString() {
        // The text shows three of the fields and leaves out offset.
        return "{mIsNeedLogin: " + needLogin + ", mIsNetworkErr: " + networkError + ", mSearchScheme: " + searchScheme + "}";
    }
}
