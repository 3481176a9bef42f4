/*
 * Converts suggestion tag data into SearchSupportTag objects and fits them into an
 * ExpandableLabelFlowLayout within a width limit. The layout's existing TagView children are
 * pooled and handed to TagBuilder.bindTo in order, so old views are reused. A tag carrying an
 * extension becomes a LinearLayout that holds the main view and the extension view side by side.
 * Each candidate is measured and kept while the running width stays below the limit. The layout's
 * views are then replaced with the kept ones.
 */
package me.ele.search.views.suggestion.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.components.TagView;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.suggestion.model.SuggestionResponse;

public class SearchTagHelper {

    /**
     * Returns null for null input. Otherwise it copies border, name and color, and turns a
     * non-empty background into a gradient whose two ends are the same color, giving a flat fill.
     * The tag is marked all-round only when an extension is present and styleType equals
     * TAG_EXT_SPLIT_WITH_CORNER (2), so the default styleType of 1 leaves it false.
     */
    public static SearchSupportTag toSearchTag(SuggestionResponse.TagInfo2 tagInfo2) {
        if (tagInfo2 == null) {
            return null;
        }

        SearchSupportTag tag = new SearchSupportTag();
        tag.border = tagInfo2.border;
        tag.text = tagInfo2.name;
        tag.color = tagInfo2.color;

        if (!TextUtils.isEmpty(tagInfo2.background)) {
            SearchSupportTag.GradientColor bgColor = new SearchSupportTag.GradientColor();
            bgColor.rgbFrom = tagInfo2.background;
            bgColor.rgbTo = tagInfo2.background;
            tag.setBackground(bgColor);
        }
        if(tagInfo2.extension != null && tagInfo2.styleType == SuggestionResponse.TAG_EXT_SPLIT_WITH_CORNER) {
            tag.isAllRound = true;
        }

        return tag;
    }

    /**
     * Copies only border, name and color, since ExtensionTag has no background or style type; null
     * input gives null.
     */
    public static SearchSupportTag toSearchTag(SuggestionResponse.ExtensionTag tag) {
        if (tag == null) {
            return null;
        }

        SearchSupportTag searchTag = new SearchSupportTag();
        searchTag.border = tag.border;
        searchTag.text = tag.name;
        searchTag.color = tag.color;

        return searchTag;
    }

    /**
     * Returns the accumulated width of the kept views, where spacing is added only before the
     * second and later views. Example: maxWidth 100, spacing 8, widths 40, 50, 30: the first adds
     * 40, the second adds 58 for 98, which is below 100 so it is kept, and the third would reach
     * 136, so the loop breaks and it and every later tag are dropped. A sum exactly equal to
     * maxWidth is rejected because the test is strict.
     */
    public static int layoutTags(ExpandableLabelFlowLayout layout, List<SearchSupportTag> tags, int maxWidth) {
        // Only existing TagView children form the reuse pool; other children, such as earlier
        // containers, are not reused.
        List<TagView> tagViews = filterTagViews(layout.getViews());
        List<View> targetTagViews = new ArrayList<>();

        int totalWidth = 0;
        int horizontalSpacing;
        for (SearchSupportTag tag : tags) {
            horizontalSpacing = targetTagViews.size() > 0 ? layout.getHorizontalSpacing() : 0;
            if (tag.extension != null) {
                TagView.TagBuilder builder = tag.toPromotionIcon(false);
                TagView tagView = builder.bindTo(layout.getContext(), pollTagView(tagViews));

                // A null from bindTo skips this tag without adding any width.
                if(tagView == null){
                    continue;
                }

                // All-round tags use the one-argument background update; split tags pass true here
                // and false for the extension below.
                if (tag.isAllRound) {
                    tagView.updateBackground(builder);
                } else {
                    tagView.updateBackground(builder,true);
                }

                builder = tag.extension.toPromotionIcon(false);
                TagView tagViewExt = builder.bindTo(layout.getContext(), pollTagView(tagViews));

                if(tagViewExt == null){
                    continue;
                }

                tagViewExt.updateBackground(builder,false);

                // A fresh container holds both halves so they are measured and placed as one unit.
                LinearLayout containerView = new LinearLayout(layout.getContext());
                if (tag.isAllRound) {
                    tagViewExt.updateLayoutBackground(builder, containerView);
                    tagViewExt.setBackground(null);
                }

                // A pooled view may still sit in an earlier container, and Android throws if a
                // view that has a parent is added to another ViewGroup, so it is detached first.
                if (tagView.getParent() != null && tagView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tagView.getParent()).removeView(tagView);
                }
                if (tagView.getParent() == null) {
                    containerView.addView(tagView);
                }

                if (tagViewExt.getParent() != null && tagViewExt.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tagViewExt.getParent()).removeView(tagViewExt);
                }
                if (tagViewExt.getParent() == null) {
                    containerView.addView(tagViewExt);
                }

                // measure(0,0) is an UNSPECIFIED spec, so the measured width is the content's
                // natural width.
                containerView.measure(0,0);
                totalWidth += containerView.getMeasuredWidth() + horizontalSpacing;
                if (maxWidth > totalWidth) {
                    targetTagViews.add(containerView);
                } else {
                    totalWidth -= containerView.getMeasuredWidth() - horizontalSpacing;
                    break;
                }
            } else {
                TagView.TagBuilder builder = tag.toPromotionIcon(false);
                TagView tagView = builder.bindTo(layout.getContext(), pollTagView(tagViews));
                if(tagView  == null){
                    continue;
                }

                tagView.measure(0,0);
                totalWidth += tagView.getMeasuredWidth() + horizontalSpacing;
                if (maxWidth > totalWidth) {
                    targetTagViews.add(tagView);
                } else {
                    totalWidth -= tagView.getMeasuredWidth() - horizontalSpacing;
                    break;
                }
            }
        }

        // Replaces the layout's children with only the kept views, so pooled views that were not
        // reused leave the layout.
        layout.setViews(targetTagViews);

        return totalWidth;
    }

    /**
     * Takes from the front so views are reused in their previous order; returns null when the pool
     * is null or empty.
     */
    private static TagView pollTagView(List<TagView> targetTagViews) {
        if (targetTagViews != null && targetTagViews.size() > 0) {
            return targetTagViews.remove(0);
        }
        return null;
    }

    @NonNull
    private static List<TagView> filterTagViews(List<View> tagViews) {
        List<TagView> targetTagViews = new ArrayList<>();
        if (tagViews == null) {
            return targetTagViews;
        }
        for (View view : tagViews) {
            if (view instanceof TagView) {
                targetTagViews.add((TagView) view);
            }
        }
        return targetTagViews;
    }
}
