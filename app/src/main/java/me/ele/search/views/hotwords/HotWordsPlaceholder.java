/*
 * Declares an empty class in the hot-words views package, with no members.
 */
package me.ele.search.views.hotwords;

public class HotWordsPlaceholder {

}
