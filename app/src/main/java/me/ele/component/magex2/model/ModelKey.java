/*
 * Holds scope, label and tag as private strings; CellModel keeps one.
 */
package me.ele.component.magex2.model;

public class ModelKey extends BaseModel2 {

    private String scope;

    private String label;

    private String tag;
}
