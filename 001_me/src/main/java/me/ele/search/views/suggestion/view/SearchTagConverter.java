/*
 * Turns suggestion tag data into SearchSupportTag objects and lays the resulting tag views into an
 * ExpandableLabelFlowLayout. layoutTags first collects the layout's current TagView children as a
 * reuse pool. Each tag then builds its view through toPromotionIcon and bindTo, consuming pooled
 * views front to back. Views are measured and added only while their summed width plus spacing
 * stays below containerWidth. A tag with an extension becomes a main and extension TagView pair
 * wrapped in a new horizontal LinearLayout, which is measured as one unit.
 */
package me.ele.search.views.suggestion.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.components.TagView;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.suggestion.model.SuggestCardData;

public class SearchTagConverter {
    private static transient IpChange $ipChange;

    /**
     * A null tag gives null. A non-empty background becomes a gradient whose two ends are the same
     * color, giving a flat fill. iconSize is used only when it holds exactly two values, read as
     * width then height in dp. isAllRound is set only when an extension exists and styleType is 2,
     * the value of SuggestCardData.TAG_EXT_SPLIT_WITH_CORNER.
     */
    public static SearchSupportTag convertTag(SuggestCardData.Tag2 tag2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5866")) {
            return (SearchSupportTag) ipChange.ipc$dispatch("5866", new Object[]{tag2});
        } else if (tag2 == null) {
            return null;
        } else {
            SearchSupportTag searchSupportTag = new SearchSupportTag();
            searchSupportTag.border = tag2.border;
            searchSupportTag.text = tag2.name;
            searchSupportTag.color = tag2.color;
            if (!TextUtils.isEmpty(tag2.background)) {
                SearchSupportTag.GradientColor gradientColor = new SearchSupportTag.GradientColor();
                gradientColor.rgbFrom = tag2.background;
                gradientColor.rgbTo = tag2.background;
                searchSupportTag.setBackground(gradientColor);
            }
            searchSupportTag.icon = tag2.icon;
            if (tag2.iconSize != null && tag2.iconSize.length == 2) {
                searchSupportTag.iconWidth = ScreenUtil2.dpToPx((float) tag2.iconSize[0]);
                searchSupportTag.iconHeight = ScreenUtil2.dpToPx((float) tag2.iconSize[1]);
            }
            if (tag2.extension != null && tag2.styleType == 2) {
                searchSupportTag.isAllRound = true;
            }
            return searchSupportTag;
        }
    }

    /**
     * Copies only border, color, and name (as text). A null extension gives null.
     */
    public static SearchSupportTag convertExtension(SuggestCardData.TagExtension extension) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5859")) {
            return (SearchSupportTag) ipChange.ipc$dispatch("5859", new Object[]{extension});
        } else if (extension == null) {
            return null;
        } else {
            SearchSupportTag searchSupportTag = new SearchSupportTag();
            searchSupportTag.border = extension.border;
            searchSupportTag.text = extension.name;
            searchSupportTag.color = extension.color;
            return searchSupportTag;
        }
    }

    /**
     * For example, with containerWidth 200, spacing 4 and measured widths 60, 70, 70, the running
     * total goes to 60, then 60+4+70=134, and the third would reach 208. That third tag is
     * therefore not added, and the loop stops without trying any later tags.
     */
    public static int layoutTags(ExpandableLabelFlowLayout flowLayout, List<SearchSupportTag> list, int containerWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5824")) {
            return ((Integer) ipChange.ipc$dispatch("5824", new Object[]{flowLayout, list, Integer.valueOf(containerWidth)})).intValue();
        }
        List<TagView> reuseCandidate = filterTagViews(flowLayout.getViews());
        List<View> updateTargets = new ArrayList<>();
        int occupiedWidth = 0;
        for (SearchSupportTag tag : list) {
            // No spacing is counted before the first accepted view.
            int hSpacing = updateTargets.size() > 0 ? flowLayout.getHorizontalSpacing() : 0;
            int topMargin = 0;
            TagView tagView = null;
            if (tag.extension != null) {
                // A tag with an extension is shown as a pair of views inside one horizontal container
                TagView.TagBuilder builderMain = tag.toPromotionIcon(false);
                applyMinSize(builderMain);
                builderMain.setTextSize4(10);
                tagView = builderMain.bindTo(flowLayout.getContext(), pollTagView(reuseCandidate));
                // A tag whose view cannot be bound is skipped without adding any width.
                if (tagView == null) {
                    continue;
                } else {
                    if (tag.isAllRound) {
                        tagView.updateBackground(builderMain);
                    } else {
                        tagView.updateBackground(builderMain, true);
                    }
                    TagView.TagBuilder builderExt = tag.extension.toPromotionIcon(false);
                    applyMinSize(builderExt);
                    builderExt.setTextSize4(10);
                    TagView extView = builderExt.bindTo(flowLayout.getContext(), pollTagView(reuseCandidate));
                    // The pooled view already taken for the main tag is not put back into the
                    // pool.
                    if (extView == null) {
                        continue;
                    } else {
                        extView.updateBackground(builderExt, false);
                        LinearLayout layout = new LinearLayout(flowLayout.getContext());
                        // For all-round tags, the extension's background is applied to the wrapper
                        // through updateLayoutBackground and then cleared on the extension view
                        // itself.
                        if (tag.isAllRound) {
                            extView.updateLayoutBackground(builderExt, layout);
                            extView.setBackground(null);
                        }
                        // Pooled views may still sit in the flow layout or in an earlier wrapper.
                        // Android rejects adding a view that already has a parent, so each one is
                        // detached first.
                        if (tagView.getParent() != null && (tagView.getParent() instanceof ViewGroup)) {
                            ((ViewGroup) tagView.getParent()).removeView(tagView);
                        }
                        if (tagView.getParent() == null) {
                            layout.addView(tagView);
                        }
                        if (extView.getParent() != null && (extView.getParent() instanceof ViewGroup)) {
                            ((ViewGroup) extView.getParent()).removeView(extView);
                        }
                        if (extView.getParent() == null) {
                            layout.addView(extView);
                        }
                        // A measure spec of 0 is UNSPECIFIED with size 0, so the pair is measured
                        // at its natural width.
                        layout.measure(0, 0);
                        occupiedWidth += hSpacing + layout.getMeasuredWidth();
                        if (containerWidth <= occupiedWidth) {
                            occupiedWidth -= layout.getMeasuredWidth() - hSpacing;
                            break;
                        }
                        updateTargets.add(layout);
                    }
                }
            } else {
                TagView.TagBuilder builder = tag.toPromotionIcon(false);
                applyMinSize(builder);
                builder.setTextSize4(10);
                tagView = builder.bindTo(flowLayout.getContext(), pollTagView(reuseCandidate));
                // Only single tags carry the builder's topMargin. For pairs it stays 0.
                topMargin = builder.topMargin;
                if (tagView == null) {
                    continue;
                } else {
                    tagView.measure(0, 0);
                    occupiedWidth += hSpacing + tagView.getMeasuredWidth();
                    if (containerWidth <= occupiedWidth) {
                        occupiedWidth -= tagView.getMeasuredWidth() - hSpacing;
                        break;
                    }
                    updateTargets.add(tagView);
                }
            }
            // tagView is non-null here, because every null case continued earlier. The margin is
            // applied to both top and bottom.
            if (tagView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) tagView.getLayoutParams()).topMargin = topMargin;
                ((ViewGroup.MarginLayoutParams) tagView.getLayoutParams()).bottomMargin = topMargin;
            }
        }
        // Only accepted views are passed, so pooled TagViews that were not reused are not in the
        // new list.
        flowLayout.setViews(updateTargets);
        return occupiedWidth;
    }

    /**
     * Only builders without a positive image height get a fixed 14 dp height.
     */
    private static void applyMinSize(@NonNull TagView.TagBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5852")) {
            ipChange.ipc$dispatch("5852", new Object[]{builder});
        } else if (builder.imageHeight <= 0) {
            builder.setFixedHeight(ScreenUtil2.dpToPx(14.0f));
        }
    }

    /**
     * Taking from index 0 reuses views in their previous on-screen order. A null or empty pool
     * gives null.
     */
    private static TagView pollTagView(List<TagView> reuses) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5840")) {
            return (TagView) ipChange.ipc$dispatch("5840", new Object[]{reuses});
        } else if (reuses == null || reuses.size() <= 0) {
            return null;
        } else {
            return reuses.remove(0);
        }
    }

    /**
     * Only direct items that are TagView are kept, so wrapper LinearLayouts from earlier pairs are
     * never reused. A null list gives an empty pool.
     */
    private static List<TagView> filterTagViews(List<View> views) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5845")) {
            return (List) ipChange.ipc$dispatch("5845", new Object[]{views});
        }
        List<TagView> tagViews = new ArrayList<>();
        if (views != null) {
            for (View item : views) {
                if (item instanceof TagView) {
                    tagViews.add((TagView) item);
                }
            }
        }
        return tagViews;
    }
}
