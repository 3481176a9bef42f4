/*
 * Supplies a pager with one newly built page fragment per LocalMedia item, choosing a video page
 * when the item's MIME type has video and an image page otherwise. setData swaps the list that
 * getCount and getItem read, and it does not notify the pager itself. Each fragment receives its
 * item as a parcelable argument under "eleCommentMedia", plus the expand listener held at the
 * moment it is built. Being a FragmentStatePagerAdapter, it may destroy off-screen pages and call
 * getItem again to rebuild them.
 */
package com.taobao.taopai.business.image.elealbum.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taobao.taopai.business.image.elealbum.entities.LocalMedia;
import com.taobao.taopai.business.image.elealbum.fragment.EleImagePageFragment;
import com.taobao.taopai.business.image.elealbum.fragment.ElePageBaseFragment;
import com.taobao.taopai.business.image.elealbum.fragment.EleVideoPageFragment;
import com.taobao.taopai.business.image.elealbum.utils.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

public class EleCommentPagerAdapter extends FragmentStatePagerAdapter {
    public ElePageBaseFragment.OnChangeExpandListener mOnChangeExpandListener;

    public EleCommentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Kept non-null, because setData turns a null argument into an empty list, so getCount returns
     * 0 instead of throwing.
     */
    private List<LocalMedia> mMediaList = new ArrayList<>();

    /**
     * 设置数据
     */
    public void setData(List<LocalMedia> data) {
        mMediaList = data == null ? new ArrayList<>() : data;
    }

    /**
     * 获取数据
     */
    public List<LocalMedia> getData() {
        return mMediaList;
    }

    public void setOnChangeExpandListener(ElePageBaseFragment.OnChangeExpandListener onChangeExpandListener) {
        mOnChangeExpandListener = onChangeExpandListener;
    }

    @Override
    public Fragment getItem(int position) {
        // The position lies in 0..getCount()-1, because the pager only asks for pages it counted.
        LocalMedia media = mMediaList.get(position);
        String mimeType = media.getMimeType();
        Bundle bundle = new Bundle();
        bundle.putParcelable("eleCommentMedia", media);
        ElePageBaseFragment fragment;
        if (PictureMimeType.isHasVideo(mimeType)) {
            fragment = new EleVideoPageFragment();
        } else {
            fragment = new EleImagePageFragment();
        }
        // The current listener reference is handed over at build time, so a later
        // setOnChangeExpandListener call does not reach fragments that already exist.
        fragment.setOnChangeExpandListener(mOnChangeExpandListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mMediaList.size();
    }
}
