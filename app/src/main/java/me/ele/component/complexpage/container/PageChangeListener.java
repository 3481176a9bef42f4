/*
 * Callback for the index of the newly selected page.
 */
package me.ele.component.complexpage.container;

public interface PageChangeListener {

    void onPageSelected(int position);
}
