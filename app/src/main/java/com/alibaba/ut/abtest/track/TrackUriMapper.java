/*
 * Pairs a Uri with a page name and an experiment group ID in a plain mutable holder. Identity
 * rests only on groupId and pageName, since equals and hashCode both ignore uri. So two mappers
 * with different Uris but the same page and group count as the same key in hash-based collections.
 * Every method first checks the shared static $ipChange hook, and when it supports that method's
 * key, returns whatever the hook's dispatch yields in place of its own body.
 */
package com.alibaba.ut.abtest.track;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Uri与实验渠道Id的映射
 */
public class TrackUriMapper {

    /**
     * Shared by all instances and copied into a local once per call before the support check.
     */
    private static transient IpChange $ipChange;

    /**
     * Uri
     */
    private Uri uri;

    /**
     * 页面名称
     */
    private String pageName;

    /**
     * 实验组ID
     */
    private long groupId;

    /**
     * 获取Uri
     *
     * @return Uri
     */
    public Uri getUri() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132914")) {
            return (Uri) change.ipc$dispatch("132914", new Object[] { this });
        }
        return uri;
    }

    /**
     * 设置Uri
     *
     * @param uri
     *            Uri
     */
    public void setUri(Uri uri) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132944")) {
            change.ipc$dispatch("132944", new Object[] { this, uri });
            return;
        }
        this.uri = uri;
    }

    /**
     * 获取页面名称
     *
     * @return 页面名称
     */
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132908")) {
            return (String) change.ipc$dispatch("132908", new Object[] { this });
        }
        return pageName;
    }

    /**
     * 设置页面名称
     *
     * @param pageName
     *            页面名称
     */
    public void setPageName(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132937")) {
            change.ipc$dispatch("132937", new Object[] { this, pageName });
            return;
        }
        this.pageName = pageName;
    }

    /**
     * 获取实验组ID
     *
     * @return 实验组ID
     */
    public long getGroupId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132899")) {
            // The hook's dispatch returns an Object, so the long result comes back boxed and is
            // unboxed here; a result that is not a Long would fail the cast.
            return ((Long) change.ipc$dispatch("132899", new Object[] { this })).longValue();
        }
        return groupId;
    }

    /**
     * 设置实验组ID
     *
     * @param groupId
     *            实验组ID
     */
    public void setGroupId(long groupId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132928")) {
            // The primitive groupId is autoboxed to a Long to fit in the Object array handed to
            // the hook.
            change.ipc$dispatch("132928", new Object[] { this, groupId });
            return;
        }
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132890")) {
            return ((Boolean) change.ipc$dispatch("132890", new Object[] { this, o })).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackUriMapper)) {
            return false;
        }
        TrackUriMapper mapper = (TrackUriMapper) o;
        // Group IDs are compared first as the cheap primitive test, and pageName is compared only
        // when they match.
        if (mapper.groupId != groupId) {
            return false;
        }
        // TextUtils.equals treats two null page names as equal, which is why hashCode needs its
        // separate null branch.
        return TextUtils.equals(pageName, mapper.pageName);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132920")) {
            return ((Integer) change.ipc$dispatch("132920", new Object[] { this })).intValue();
        }
        if (pageName == null) {
            // equal mappers without a page name must share a hash code
            return (int) groupId;
        }
        // The cast keeps only the low 32 bits of groupId. Page "a" (hash 97) with group 5 gives
        // 102, and group 4294967297 hashes the same as group 1.
        return pageName.hashCode() + (int) groupId;
    }
}
