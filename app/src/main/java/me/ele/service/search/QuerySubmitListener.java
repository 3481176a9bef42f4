/*
 * Receives a submitted keyword and a single-result flag.
 */
package me.ele.service.search;

public interface QuerySubmitListener {
    void onSubmit(String keyword, boolean isSingle);
}
