/*
 * Turns a list of TagInfo2 entries into display Tags. Each Tag takes its name from the entry's
 * label and its selected flag from the entry's highlighted state. The package-private constructor
 * does all of this work once, and size and getTag then read the result by position. The public
 * accessors first offer the call to $ipChange and return the dispatched result when
 * AndroidInstantRuntime.support accepts it.
 */
package me.ele.shopping.vo.home;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

public class TagGroup {

    private static transient IpChange $ipChange;
    private List<Tag> tags;

    static {
        ReportUtil.addClassCallTime(-2087057783);
    }

    public int size() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8238")) {
            return (Integer) change.ipc$dispatch("8238", new Object[]{this});
        }
        return CollectionUtils2.size(tags);
    }

    public Tag getTag(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8223")) {
            return (Tag) change.ipc$dispatch("8223", new Object[]{this, position});
        }
        // position must lie in the range 0 to size() - 1.
        return tags.get(position);
    }

    TagGroup(List<? extends TagInfo2> tagInfos) {
        // An empty input returns early and leaves tags null, so getTag must not be called in that
        // case.
        if (CollectionUtils2.isEmpty(tagInfos)) {
            return;
        }

        tags = new ArrayList<>();

        for (int i = 0; i < tagInfos.size(); i++) {
            TagInfo2 tagInfo = tagInfos.get(i);
            String label = tagInfo.getLabel();
            // Entries with empty labels are skipped, so a tag's position can differ from its input
            // position. For example, inputs labelled "A", "", "B" give two tags, with "B" at
            // position 1.
            if (StringUtils2.isNotEmpty(label)) {
                tags.add(new Tag(label, tagInfo.isHighlighted()));
            }
        }
    }

    public static class Tag {

        private static transient IpChange $ipChange;
        private String name;
        private boolean selected;

        static {
            ReportUtil.addClassCallTime(398588174);
        }

        public boolean isSelected() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8252")) {
                return (Boolean) change.ipc$dispatch("8252", new Object[]{this});
            }
            return selected;
        }

        public String getName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8247")) {
                return (String) change.ipc$dispatch("8247", new Object[]{this});
            }
            return name;
        }

        private Tag(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }

    }

}
