/*
 * Helpers for a keyword card whose template id is "key_words". They register that template in a
 * name-to-template map, recognise TemplateData built from it, read its DynamicTagItem field, and
 * cut a keyword hint list into two display groups. Every method is static and keeps no state. The
 * group key the caller passes decides which slice sliceByGroup returns.
 */
package me.ele.shopping.agent.keyword;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.biz.model.KeywordHint;
import me.ele.shopping.ui.home.HomePageAdapter;

public class KeywordHelper {
    private static transient IpChange $ipChange;

    /**
     * Group key 25 takes hints from index 0; the group holds either firstGroupCount or 6 of them.
     */
    public static final int firstGroupKey = 25;
    public static final int firstGroupCount = 3;
    public static final String templateName = "key_words";

    /**
     * Group key 41 takes hints starting at index 6, right after the largest first group.
     */
    private static final int secondGroupKey = 41;

    static {
        ReportUtil.addClassCallTime(755525175);
    }

    public static void registerTemplate(Map<String, MistTemplatePO> templateToBussinessCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5915")) {
            change.ipc$dispatch("5915", new Object[]{templateToBussinessCard});
            return;
        }
        MistTemplatePO mistTemplatePO = new MistTemplatePO();
        mistTemplatePO.setName(templateName);
        // put replaces any template already registered under "key_words".
        templateToBussinessCard.put(templateName, mistTemplatePO);
    }

    private static boolean matchesKeyWords(TemplateData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5892")) {
            return (Boolean) change.ipc$dispatch("5892", new Object[]{data});
        }
        if (data == null) {
            return false;
        }
        return templateName.equals(data.getTemplateId());
    }

    public static boolean isKeyWords(TemplateData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5900")) {
            return (Boolean) change.ipc$dispatch("5900", new Object[]{data});
        }
        // Same test as matchesKeyWords: null data or any other template id gives false.
        return data != null && templateName.equals(data.getTemplateId());
    }

    public static HomePageAdapter.DynamicTagItem getDynamicTagItem(TemplateData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5879")) {
            return (HomePageAdapter.DynamicTagItem) change.ipc$dispatch("5879", new Object[]{data});
        }
        if (data == null) return null;
        // Any exception from reading the fields or from the cast, such as a value of another type,
        // becomes null; a missing entry also yields null.
        try {
            return (HomePageAdapter.DynamicTagItem) data.getFields().get("DynamicTagItem");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The lists returned are subList views backed by the input, so changes to either show in the
     * other. Example: with 10 hints, key 41 gives indices 6 to 8 and key 25 gives indices 0 to 5.
     */
    public static List<KeywordHint> sliceByGroup(List<KeywordHint> keywordHints, int key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5869")) {
            return (List<KeywordHint>) change.ipc$dispatch("5869", new Object[]{keywordHints, key});
        }
        int size = CollectionUtils2.size(keywordHints);
        if (key == firstGroupKey) {
            // Fewer than 3 hints means there is no first group; 3 to 5 hints give exactly the
            // first 3, and the rest are dropped.
            if (size < firstGroupCount) {
                return null;
            }
            if (size < 6) {
                return keywordHints.subList(0, firstGroupCount);
            }
            return keywordHints.subList(0, 6);
        } else if (key == secondGroupKey) {
            // The second group needs at least 9 hints; 9 to 11 give indices 6 to 8, and 12 or more
            // give 6 to 11, with any later hints ignored.
            if (size < 9) {
                return null;
            }
            if (size < 12) {
                return keywordHints.subList(6, 9);
            }
            return keywordHints.subList(6, 12);
        } else {
            // Any key other than 25 or 41 yields null.
            return null;
        }
    }
}
