/*
 * Holds a group key and label as private fields.
 */
package me.ele.component.magex2.model;

public class ModelGroup extends BaseModel2 {

    private String groupKey;

    private String groupLabel;
}
