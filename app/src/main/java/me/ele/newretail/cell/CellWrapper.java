/*
 * Holds one CellItem in a public mutable field and adds no behavior.
 */
package me.ele.newretail.cell;

public class CellWrapper {
    public CellItem cell;

    public  CellWrapper(CellItem cellItem){
        this.cell = cellItem;
    }
}
