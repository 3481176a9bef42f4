package me.ele.search.adapter;

import me.ele.search.utils.SearchItem;

/**
 * List item for the separate line row of the search list. It carries no data;
 * SeparateLineHeaderView.SeparateLineHeaderViewHolder shows it.
 */
public class SeparateLineItem implements SearchItem {
}
