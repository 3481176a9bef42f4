/*
 * Registers and recognizes the keyword template keyed by "key_words", reads the dynamic tag item
 * stored in a template context's fields, and cuts keyword lists into fixed groups of three for two
 * page codes. Every method is static and stateless. The only shared values are the constants.
 */
package me.ele.shopping.agent.keyword;

import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.biz.model.SearchKeyword;
import me.ele.shopping.ui.home.HomePageAdapter;

public class KeywordUtils {

    public static final String KEYWORD_TAG_KEY = "key_words";

    public static final int FIRST_GROUP_SIZE = 3;

    public static final int FIRST_TYPE_CODE = 25;
    private static final int SECOND_TYPE_CODE = 41;

    /**
     * Builds an empty template named with the keyword key and stores it under that same key.
     * Because Map.put is used, any template already stored under "key_words" is replaced.
     */
    public static void addTemplate(Map<String, MistTemplatePO> templates) {
        MistTemplatePO mistTemplatePO = new MistTemplatePO();
        mistTemplatePO.setName(KeywordUtils.KEYWORD_TAG_KEY);
        templates.put(KEYWORD_TAG_KEY, mistTemplatePO);
    }

    private static boolean isKeywordTag(TemplateContext2 templateContext) {
        if (templateContext == null) {
            return false;
        }
        return "key_words".equals(templateContext.getTemplateId());
    }

    /**
     * A null context returns false. Otherwise the template id must equal "key_words" exactly, case
     * included.
     */
    public static boolean isKeyword(TemplateContext2 templateContext) {
        return templateContext != null && KEYWORD_TAG_KEY.equals(templateContext.getTemplateId());
    }

    /**
     * Returns null for a null context. Any exception while reading the fields map or casting the
     * "DynamicTagItem" entry is swallowed, so a missing map or a value of another type also yields
     * null.
     */
    public static HomePageAdapter.DynamicTagItem getDynamicTagItem(TemplateContext2 templateContext) {
        if (templateContext == null) {
            return null;
        }
        HomePageAdapter.DynamicTagItem tagItem = null;
        try {
            tagItem = ((HomePageAdapter.DynamicTagItem) templateContext.getFields().get("DynamicTagItem"));
        } catch (Exception e) {
        }
        return tagItem;
    }

    // Picks the slice of keywords shown for the given page code, or null if there are too few.
    public static List<SearchKeyword> subListForPage(List<SearchKeyword> modelData, int pageCode) {
        int size = CollectionUtils2.collectionSize(modelData);

        // Worked example for code 25 with groups of 3: 2 items gives null, 4 items gives indexes 0
        // to 2, and 7 items gives indexes 0 to 5.
        if (pageCode == FIRST_TYPE_CODE) {
            if (size < FIRST_GROUP_SIZE) {
                return null;
            }
            if (size < FIRST_GROUP_SIZE * 2) {
                return modelData.subList(0, FIRST_GROUP_SIZE);
            }
            return modelData.subList(0, FIRST_GROUP_SIZE * 2);
        } else if (pageCode == SECOND_TYPE_CODE) {
            if (size < FIRST_GROUP_SIZE * 3) {
                return null;
            }
            if (size < FIRST_GROUP_SIZE * 4) {
                return modelData.subList(FIRST_GROUP_SIZE * 2, FIRST_GROUP_SIZE * 3);
            }
            // subList returns a view backed by modelData, not a copy, so later changes to the
            // source list show through.
            return modelData.subList(FIRST_GROUP_SIZE * 2, FIRST_GROUP_SIZE * 4);
        }
        return null;
    }
}
