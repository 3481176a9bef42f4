/*
 * Groups a named list of Sticker entries with a cover image address; being Serializable, the group
 * and its list travel together as one value.
 */
package com.taobao.android.pissarro.album.entities;

import java.io.Serializable;
import java.util.List;

public class StickerGroup implements Serializable {

    /**
     * 封面
     */
    private String cover;

    /**
     * 挂件列表
     */
    private List<Sticker> list;

    private String name;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<Sticker> getList() {
        return list;
    }

    /**
     * Keeps the given list reference as is, so later changes the caller makes to that list show up
     * here.
     */
    public void setList(List<Sticker> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
