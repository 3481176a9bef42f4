/*
 * Mutable pair of an int position and a string id. The constructor sets both, and setters can
 * change either later, with no validation of range or null.
 */
package me.ele.service.tracking.model;

public class ItemPosition {

    public ItemPosition(int position, String id) {
        this.position = position;
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private int position;

    private String id;
}
