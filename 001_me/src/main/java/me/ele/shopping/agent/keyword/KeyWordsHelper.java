/*
 * Registers and recognizes home-page blocks built from the "key_words" template, and cuts a search
 * keyword list into two display groups. putKeyWordsTemplate adds that template to a caller's map,
 * isKeyWords matches a block's template id against the same string, and getDynamicTagItem reads a
 * tag item stored in the block's fields. sliceItemsByType takes the first group from indices 0 to
 * 5 and the second from 6 to 11, each in steps of three. Every method first asks
 * AndroidInstantRuntime whether a handler is registered for its numeric id; if so, it returns the
 * dispatcher's result and skips its own body.
 */
package me.ele.shopping.agent.keyword;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.model.BlockData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.biz.model.SearchKeyword;
import me.ele.shopping.ui.home.HomePageAdapter;

public class KeyWordsHelper {
    /**
     * Dispatcher checked at the top of each method against that method's id.
     */
    private static transient IpChange $ipChange;
    public static final int FIRST_GROUP_ROWS = 3;
    public static final String KEY_WORDS = "key_words";
    /**
     * sliceItemsByType compares against the literal 41, so this value and that literal must stay
     * equal.
     */
    private static final int TYPE_SECOND_GROUP = 41;
    public static final int TYPE_FIRST_GROUP = 25;

    public KeyWordsHelper() {
    }

    public static void putKeyWordsTemplate(Map<String, MistTemplatePO> templates) {
        if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support(KeyWordsHelper.$ipChange, "41151")) {
            KeyWordsHelper.$ipChange.ipc$dispatch("41151", new Object[]{templates});
        }
        else {
            MistTemplatePO template = new MistTemplatePO();
            template.setName("key_words");
            // The key and template name are the same string that isKeyWords tests, and Map.put
            // replaces any template already under this key.
            templates.put(KeyWordsHelper.KEY_WORDS, template);
        }
    }

    /**
     * Same test as isKeyWords: a null block or any other template id gives false.
     */
    private static boolean isKeyWordsCell(BlockData blockData) {
        boolean b = false;
        if (AndroidInstantRuntime.support(KeyWordsHelper.$ipChange, "41144")) {
            b = ((Boolean) KeyWordsHelper.$ipChange.ipc$dispatch("41144", new Object[]{blockData})).booleanValue();
        }
        else if (blockData == null) {
            b = false;
        }else
            b = "key_words".equals(blockData.getTemplateId());
        return b;
    }

    public static boolean isKeyWords(BlockData blockData) {
        boolean b = false;
        if (AndroidInstantRuntime.support(KeyWordsHelper.$ipChange, "41147")) {
            b = ((Boolean) KeyWordsHelper.$ipChange.ipc$dispatch("41147", new Object[]{blockData})).booleanValue();
        }
        else if (blockData == null) {
            b = false;
        }else
            b = "key_words".equals(blockData.getTemplateId());
        return b;
    }

    public static HomePageAdapter.DynamicTagItem getDynamicTagItem(BlockData blockData) {
        HomePageAdapter.DynamicTagItem dynamicTagItem = null;
        if (AndroidInstantRuntime.support(KeyWordsHelper.$ipChange, "41140")) {
            dynamicTagItem = ((HomePageAdapter.DynamicTagItem)KeyWordsHelper.$ipChange.ipc$dispatch("41140", new Object[]{blockData}));
        }
        else if (blockData != null) {
            try {
                // A null fields map throws NullPointerException here, which the catch also turns
                // into null.
                dynamicTagItem = ((HomePageAdapter.DynamicTagItem)blockData.getFields().get("DynamicTagItem"));
            }
            catch(Exception exception) {
                // a missing or mistyped field yields null
            }
        }
        return dynamicTagItem;
    }

    public static List<SearchKeyword> sliceItemsByType(List<SearchKeyword> list, int type) {
        List<SearchKeyword> result = null;
        if (AndroidInstantRuntime.support(KeyWordsHelper.$ipChange, "41136")) {
            result = (List<SearchKeyword>)KeyWordsHelper.$ipChange.ipc$dispatch("41136", new Object[]{list, type});
        }
        else {
            // A type other than 25 or 41 leaves result null.
            int size = CollectionUtils2.sizeOf(list);
            if(KeyWordsHelper.TYPE_FIRST_GROUP == type) {

                // For example, size 5 gives indices 0–2, and size 8 gives 0–5. The returned
                // subList is a view backed by the caller's list, not a copy.
                if(size < 3) {
                    result = null;
                }
                else if(size < 6) {
                    result = list.subList(0, 3);
                }
                else {
                    result = list.subList(0, 6);
                }
            }
            else if(41 == type) {
                // The second group needs at least nine items, so a size of 8 gives null here even
                // though the first group gets six. Size 10 gives indices 6–8, and size 15 gives
                // 6–11.
                if(size < 9) {
                    result = null;
                }
                else if(size < 12) {
                    result = list.subList(6, 9);
                }
                else {
                    result = list.subList(6, 12);
                }
            }
        }
        return result;
    }
}
