/*
 * Callbacks a suggestion list uses: report a chosen suggestion, check visibility, read the query.
 */
package me.ele.search.page;

import me.ele.search.views.suggestion.model.SuggestCardData;

public interface SuggestionHost {
    void onSuggestionSelected(SuggestCardData data, String itemText);

    boolean isSuggestionVisible();

    String getQueryText();
}
