/*
 * Holds one filter's card model, label, value, and its selected and total counts.
 */
package me.ele.foodchannel.emagex.edge.result;

import me.ele.android.lmagex.model.CardModel;

public class FilterState {
    public CardModel filterModel;
    public String label;
    public String value;
    public int selectedCount;
    public int totalCount;
}
