/*
 * Mutable holder for a view, its selection flag, a label and an index. The constructor sets only
 * the view and the flag, so the label stays null and the index 0 until their setters run.
 */
package me.ele.cartv2.event;

import android.view.View;

public class ItemViewState {

    private View view;
    private String label;
    private int index;
    private boolean selected;

    public ItemViewState(View view, boolean selected) {
        this.view = view;
        this.selected = selected;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
