/*
 * Holds one sticker's cover image address, numeric id and name as a serializable value object, and
 * provides a factory for the entry whose id is NONE_STICKER_ID.
 */
package com.taobao.android.pissarro.album.entities;

import java.io.Serializable;

public class Sticker implements Serializable{

    /**
     * Sentinel id -1 that newNoneSticker assigns; compare getId() against it to tell that entry
     * apart.
     */
    public static final int NONE_STICKER_ID = -1;

    /**
     * 挂件图片地址
     */
    private String cover;

    /**
     * 挂件ID
     */
    private int id;

    /**
     * 挂件名称
     */
    private String name;

    public Sticker(String cover, int id, String name) {
        this.cover = cover;
        this.id = id;
        this.name = name;
    }

    /**
     * Leaves every field at its default: null cover and name, and id 0 rather than
     * NONE_STICKER_ID.
     */
    public Sticker() {

    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Builds a new instance on each call, with an empty cover, id -1 and a fixed display name.
     */
    public static Sticker newNoneSticker() {
        return new Sticker("", NONE_STICKER_ID, "原图");
    }
}
