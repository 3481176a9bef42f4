package me.ele.shopdetailv2.header.widget.navigator;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * User-profile section of the header: whether the follow notice is shown and whether the user
 * closed it. Each field maps to the JSON key of the same name.
 */
public class AppUserProfile implements Serializable {
    @JSONField(name = "showFollowNotice")
    public boolean showFollowNotice;
    @JSONField(name = "followNoticeClosed")
    public boolean followNoticeClosed;
}
