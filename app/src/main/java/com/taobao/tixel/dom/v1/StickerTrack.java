package com.taobao.tixel.dom.v1;

import java.io.File;

/**
 * A sticker whose content is read from a path.
 */
public interface StickerTrack extends Track {
    String getPath();

    void setPath(String path);

    void setPath(File file);
}
