/*
 * Single callback passing the int position of the selected item.
 */
package me.ele.search.xsearch.muise.pager;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
