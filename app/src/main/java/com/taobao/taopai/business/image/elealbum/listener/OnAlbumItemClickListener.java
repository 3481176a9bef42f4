/*
 * Callback for a tapped album entry, passing its sort order, camera-folder flag, bucket id,
 * directory and media.
 */
package com.taobao.taopai.business.image.elealbum.listener;

import com.taobao.taopai.business.image.elealbum.entities.LocalMedia;

import java.util.List;

public interface OnAlbumItemClickListener {
    void onAlbumItemClick(int sortOrder, boolean isCameraFolder, long bucketId, String directory, List<LocalMedia> media);

}
