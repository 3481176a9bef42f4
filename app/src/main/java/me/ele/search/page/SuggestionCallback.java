/*
 * Contract between a suggestion list and its host page for picking suggestions.
 */
package me.ele.search.page;

import me.ele.search.views.suggestion.model.SuggestResponse;

public interface SuggestionCallback {

    void onSuggestionSelected(SuggestResponse response, String words);

    boolean isSuggestionVisible();

    String getQuery();

}
