/*
 * Compares an old and a new MediaImage list for DiffUtil: two entries are the same item when their
 * IDs match, and they have the same contents when their paths match. A list that the project's
 * isEmpty check reports as empty counts as size zero.
 */
package com.taobao.android.pissarro.album.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.util.Collections;

import java.util.List;

public class MediaImageDiffCallback extends DiffUtil.Callback {
    private List<MediaImage> mNewList;
    private List<MediaImage> mOldList;
    private int count;

    /**
     * The argument order is new list first, old list second.
     */
    public MediaImageDiffCallback(List<MediaImage> newList, List<MediaImage> oldList) {
        this.mNewList = newList;
        this.mOldList = oldList;
    }

    /**
     * 以前的数据集合Size
     */
    @Override
    public int getOldListSize() {
        // Collections here is the project's utility class rather than java.util; a size of zero
        // means every new row is reported as an insertion.
        return (Collections.isEmpty(mOldList)) ? 0 : mOldList.size();
    }

    /**
     * 新的数据集合Size
     */
    @Override
    public int getNewListSize() {
        return (Collections.isEmpty(mNewList)) ? 0 : mNewList.size();
    }

    /**
     * 判断两个对象是否相同
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage newPassenger = mNewList.get(newItemPosition);
        MediaImage oldPassenger = mOldList.get(oldItemPosition);
        String newPassengerId = newPassenger.getId();
        String oldPassengerId = oldPassenger.getId();
        // A missing or empty ID on either side never matches, so such an entry is handled as a
        // removal plus an insertion instead of a move or update.
        if (TextUtils.isEmpty(newPassengerId) || TextUtils.isEmpty(oldPassengerId)) {
            return false;
        }
        return newPassengerId.equals(oldPassengerId);
    }

    /**
     * 判断两个对象的内容是否相同
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MediaImage newPassenger = mNewList.get(newItemPosition);
        MediaImage oldPassenger = mOldList.get(oldItemPosition);
        if (null == newPassenger || null == oldPassenger) {
            return false;
        }
        String newPassengerPath = newPassenger.getPath();
        String oldPassengerPath = oldPassenger.getPath();
        // With equal IDs, a changed or empty path reports the row as changed, so it is rebound
        // with the new image.
        if (TextUtils.isEmpty(newPassengerPath) || TextUtils.isEmpty(oldPassengerPath)) {
            return false;
        }
        return newPassengerPath.equals(oldPassengerPath);
    }
}
