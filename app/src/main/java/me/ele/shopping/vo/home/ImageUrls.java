/*
 * Collects image URLs from the first tag of a tag list and reports whether exactly three were
 * found. The list starts empty and is filled only once, in the constructor.
 */
package me.ele.shopping.vo.home;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

public class ImageUrls {

    private static transient IpChange $ipChange;
    private List<String> urls = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-402729129);
    }

    /**
     * Only the first tag's values are copied and later tags are ignored. An empty tag list leaves
     * urls empty.
     */
    ImageUrls(List<? extends TagInfo2> tagInfos) {
        if (CollectionUtils2.isNotEmpty(tagInfos)) {
            urls.addAll(tagInfos.get(0).getValues());
        }
    }

    public List<String> getUrls() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this method's key, ipc$dispatch
        // returns the result in place of the field.
        if (AndroidInstantRuntime.support(change, "8191")) {
            return (List) change.ipc$dispatch("8191", new Object[]{this});
        }
        return urls;
    }

    public boolean isThreeImages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8196")) {
            return (Boolean) change.ipc$dispatch("8196", new Object[]{this});
        }
        // True only for exactly three URLs, so two or four give false.
        return CollectionUtils2.size(urls) == 3;
    }

}
