/*
 * Callback with no arguments, invoked when a section's height is updated.
 */
package com.taobao.android.searchbaseframe.eleshop.list;

public interface IEleSectionHeightListener {

    void onSectionHeightUpdated();
}
