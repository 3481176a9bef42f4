/*
 * Serializable record for one music track in list results, carrying its id, display fields, file
 * location, duration and trim attributes. As a download tracking listener, it reports musicId as
 * its tracking id. The selected, state and hasLike fields are plain mutable flags for callers to
 * set.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.Serializable;

public class MusicInfo implements DownloadTrackerImpl.GetTidListener, Serializable {

    /**
     * Named values for the int state field, which starts at 0 (STATE_INIT) by Java default.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_DOWNLOAD = 1;
    public static final int STATE_PLAY = 2;

    public String musicId;
    public String name;
    public String logo;
    public int type;
    public String url;
    public long duration;
    public MusicAttr musicAttr;
    public boolean selected;
    public int state;
    public String filePath;
    public String author;
    public boolean hasLike;

    @Override
    public String getTid() {
        // The tracker keys downloads by track id, so this is null until musicId is filled in.
        return musicId;
    }

    /**
     * Time positions for the track, kept with it so they survive serialization.
     */
    public static class MusicAttr implements Serializable {
        /**
         * 滚动起始位置
         */
        public long scroll;
        /**
         * 入点
         */
        public long in;
        /**
         * 出点
         */
        public long out;
    }

}
