/*
 * Plain holder of four public strings for an avatar entry: head image, account name, location and
 * a feed detail URL. The three-argument constructor delegates to the four-argument one with a null
 * URL, and every field stays writable afterwards.
 */
package com.taobao.taolive.room.ui.avatarinfo;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AvatarInfo {
    public String mAccountName;
    public String mFeedDetailUrl;
    public String mHeadImg;
    public String mLocation;

    static {
        ReportUtil.addClassCallTime(-1885362252);
    }

    public AvatarInfo(String headImg, String accountName, String location) {
        this(headImg, accountName, location, null);
    }

    public AvatarInfo(String headImg, String accountName, String location, String feedDetailUrl) {
        this.mHeadImg = headImg;
        this.mAccountName = accountName;
        this.mLocation = location;
        this.mFeedDetailUrl = feedDetailUrl;
    }
}
