/*
 * Mutable holder for a slot's index, count, template card and titles.
 */
package me.ele.homepage.feeds.edge;

import me.ele.android.lmagex.model.Card;

public class EdgeSlot {
    public int index;
    public int count;
    public Card template;
    public String title;
    public String subtitle;
}
