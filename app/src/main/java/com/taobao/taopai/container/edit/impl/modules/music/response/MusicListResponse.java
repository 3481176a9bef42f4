/*
 * Holds the parsed shape of the song query reply. Bean carries the status fields and the raw Music
 * entries, and result2MusicInfo turns those entries into MusicInfo objects for the list adapter.
 */
package com.taobao.taopai.container.edit.impl.modules.music.response;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.publish.util.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MusicListResponse extends BaseResponse<MusicListResponse.Bean> {

    public static class Bean {
        public String errorCode;
        public String errorMsg;
        public String resultCode;
        public String traceId;
        public List<Music> data;

        /**
         * Builds a new list on each call, and a null data list gives an empty one. Each Music
         * copies its duration, album logo, song id, name and listen URL; album is read directly,
         * so every entry is expected to carry one. State is not set here.
         */
        public List<MusicInfo> result2MusicInfo() {
            List<MusicInfo> musicInfos = new ArrayList<>();
            if (data != null) {
                for (Music music : data) {
                    MusicInfo musicInfo = new MusicInfo();
                    musicInfo.duration = music.duration;
                    musicInfo.logo = music.album.albumLogo;
                    musicInfo.musicId = music.songId;
                    musicInfo.name = music.songName;
                    musicInfo.url = music.listenUrl;
                    musicInfos.add(musicInfo);
                }
            }
            return musicInfos;
        }
    }

    public static class Music {
        public long duration;
        public AlbumDto album;
        public String songId;
        public String listenUrl;
        public String songName;
    }

    public static class AlbumDto {
        public String albumLogo;
    }
}
