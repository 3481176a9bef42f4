/*
 * Summary text taken from the values of the first tag entity only; later entities are ignored.
 * texts starts as an empty list, so it is never null.
 */
package me.ele.shopping.vo.home;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

public class TagSummary {
    private List<String> texts = new ArrayList<>();

    /*package*/ TagSummary(List<? extends TagInfo2> entityList) {
        if (CollectionUtils2.isCollectionNotEmpty(entityList)) {
            texts.addAll(entityList.get(0).getValues());
        }
    }

    public List<String> getTexts() {
        return texts;
    }

    /**
     * True only for exactly three values.
     */
    public boolean isTriple() {
        return CollectionUtils2.collectionSize(texts) == 3;
    }
}
