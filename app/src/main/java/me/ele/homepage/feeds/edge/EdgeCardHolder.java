/*
 * Plain mutable holder that groups a card model with its refresh trace, refresh type, edge index
 * and edge count.
 */
package me.ele.homepage.feeds.edge;

import me.ele.android.lmagex.model.CardModel;

public class EdgeCardHolder {
    public CardModel card;
    public String refreshTrace;
    public String refreshType;
    public int edgeIndex;
    public int edgeCount;

}
