/*
 * Holds a lyric string and a url string for one track.
 */
package com.taobao.taopai.business.music2.request.url;

import java.io.Serializable;

public class MusicUrlModel implements Serializable {

    public String lyric;
    public String url;
}
