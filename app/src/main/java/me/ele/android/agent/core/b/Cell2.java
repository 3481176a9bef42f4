/*
 * Abstract cell node: subclasses create a holder per type and bind cells; titles default to null.
 */
package me.ele.android.agent.core.b;

public abstract class Cell2 extends Node2 {
    public String getTitle() {
        return null;
    }

    public String getTitleAt(int tabIndex) {
        return null;
    }

    public abstract ViewHolder2 createHolder(String type);

    public abstract void bind(Cell2 cell2, ViewHolder2 holder2);
}
