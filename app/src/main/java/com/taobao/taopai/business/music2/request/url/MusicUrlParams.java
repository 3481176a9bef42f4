/*
 * Request fields for a url lookup: a track id in mid and an int type.
 */
package com.taobao.taopai.business.music2.request.url;

import java.io.Serializable;

public class MusicUrlParams implements Serializable {
    public String mid;
    public int type = 0;

    /**
     * The common argument becomes type, replacing the field's default of 0.
     */
    public MusicUrlParams(String musicId, int common) {
        this.mid = musicId;
        this.type = common;
    }
}
