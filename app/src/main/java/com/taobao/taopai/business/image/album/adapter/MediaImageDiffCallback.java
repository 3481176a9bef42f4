/*
 * Tells DiffUtil how two lists of media images relate: items match by id, and a matched item
 * counts as unchanged only when both have the same non-empty path.
 */
package com.taobao.taopai.business.image.album.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Collections;

import java.util.List;

public class MediaImageDiffCallback extends DiffUtil.Callback {
    private List<MediaImage> mNewList;
    private List<MediaImage> mOldList;
    private int count;

    public MediaImageDiffCallback(List<MediaImage> mNewList, List<MediaImage> mOldList) {
        this.mNewList = mNewList;
        this.mOldList = mOldList;

    }

    @Override
    public int getOldListSize() {
        // A list that Collections.isEmpty reports as empty counts as size 0.
        return !Collections.isEmpty(mOldList) ? mOldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return !Collections.isEmpty(mNewList) ? mNewList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage newImage = mNewList.get(newItemPosition);
        MediaImage oldImage = mOldList.get(oldItemPosition);
        // Images with the same id count as one item, which DiffUtil can keep in place and only
        // rebind instead of removing and inserting it.
        return newImage.getId() == oldImage.getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        //content changes
        MediaImage newImage = mNewList.get(newItemPosition);
        MediaImage oldImage = mOldList.get(oldItemPosition);
        if (newImage != null && oldImage != null) {
            String path = newImage.getPath();
            String oldPath = oldImage.getPath();
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(oldPath)) {
                return path.equals(oldPath);
            }
        }
        // A null image or an empty path on either side counts as changed, so DiffUtil has that row
        // rebound.
        return false;
    }
}
