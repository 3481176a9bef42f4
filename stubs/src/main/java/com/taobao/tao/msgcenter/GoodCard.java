/*
 * Stand-in for the message center's goods card model (GoodCard): one shared item, read from the
 * JSON list that the message center hands to the publisher; only its id is used.
 */
package com.taobao.tao.msgcenter;

public class GoodCard {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
