/*
 * Mutable holder that keeps one CellItem in a public field.
 */
package me.ele.newretail.cell.model;

public class CellHolder {
    public CellItem item;

    public CellHolder(CellItem item) {
        this.item = item;
    }
}
