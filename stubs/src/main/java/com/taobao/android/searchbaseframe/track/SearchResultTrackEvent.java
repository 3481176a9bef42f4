// Stand-in for the search frame's result tracking event (com.taobao.android.searchbaseframe.track.SearchResultTrackEvent), written from its callers.
package com.taobao.android.searchbaseframe.track;

/**
 * A search result was shown; the result page loads the class early, before it is needed.
 */
public class SearchResultTrackEvent {
}
