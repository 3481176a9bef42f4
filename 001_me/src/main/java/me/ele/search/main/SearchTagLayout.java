/*
 * Builds the row of shop tag views shown in an ExpandableLabelFlowLayout. On first bind it takes
 * the shop's smart tags, or its support tags when those are null or empty, and picks out the
 * split-bar tags. For those tags it pre-creates a head view and extension views, kept in a list
 * that runs parallel to visibleTags. If there are no split-bar tags, the bind methods lay out each
 * tag directly. Otherwise layout waits for the flow layout's first pre-measure callback, which
 * supplies the width buildViews needs to fit split bars into the space left on a line. Tag views
 * are obtained and recycled through a cache chosen by expandedFlag.
 */
package me.ele.search.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.components.TagView;
import me.ele.search.views.ComplexTagLinearLayout;
import me.ele.search.views.ExpandableLabelFlowLayout;

public class SearchTagLayout extends ShopTagPresenter {

    /**
     * Tags that get pre-built split bar views: each tag with a non-empty extensionList, plus the
     * shared placeholderTag once for each tag whose extension has split bar type "2". Entry i
     * matches tagViewHolders entry i. When this list is empty, the bind methods skip measuring and
     * lay out every tag directly.
     */
    private List<SearchSupportTag> visibleTags = new ArrayList<>();

    /**
     * Views for the visibleTags entry at the same index, or null where that entry has no extension
     * list (such as the placeholder), so the two lists stay index-aligned. Refilled by
     * initSplitBar and detached from their parents by detachSplitBar before each build.
     */
    private List<SplitBarViews> tagViewHolders = new ArrayList<>();

    @Override
    public void setPromotionEnabled(boolean enable) {
        // Only stores the flag. It takes effect the next time views are built, since every
        // toPromotionIcon call reads it.
        this.promotionEnabled = enable;
    }

    public static SearchTagLayout create(SearchShop shop) {
        return new SearchTagLayout(shop);
    }

    public SearchTagLayout(SearchShop shop) {
        super(shop);
    }

    @Override
    public ShopTagPresenter copy() {
        // The copy shares only the shop. Its own visibleTags and tagViewHolders start empty and
        // are filled on its own first bind.
        return new SearchTagLayout(shop);
    }

    @Override
    public void calculate(ExpandableLabelFlowLayout labelFlowLayout) {
        log("calculateV2");
        // calculate always lays out expanded, so initSplitBar is told to build expanded views when
        // the first pre-measure callback arrives.
        if (!initialized) {
            initialized = true;
            initSplitBar(labelFlowLayout, true);
        }
        // empty is set by initSplitBar when the shop has no tags in either list; the layout is
        // then hidden and nothing is built.
        if (empty) {
            labelFlowLayout.setVisibility(View.GONE);
            return;
        }
        labelFlowLayout.removeAllViews();
        labelFlowLayout.setVisibility(View.VISIBLE);
        labelFlowLayout.setExpand(true);
        labelFlowLayout.setOnExpandChange(null);
        // No split bar tags, so no width is needed. Each plain tag becomes one view. A tag with an
        // extension becomes a LinearLayout (horizontal by default) holding a start view, styled
        // with updateBackground(start, true), and an end view, styled with false. If either view
        // is null, the whole tag is skipped.
        if (visibleTags.isEmpty()) {
            List<View> views = new ArrayList<>(tags.size());
            for (SearchSupportTag tag : tags) {
                if (tag.extension != null) {
                    // tagWithSplit
                    TagView.TagBuilder start = tag.toPromotionIcon(promotionEnabled);
                    TagView startView = createTagView(start, labelFlowLayout.getContext());
                    if (startView == null) {
                        continue;
                    }
                    startView.updateBackground(start, true);
                    TagView.TagBuilder end = tag.extension.toPromotionIcon(promotionEnabled);
                    TagView endView = createTagView(end, labelFlowLayout.getContext());
                    if (endView == null) {
                        continue;
                    }
                    endView.updateBackground(end, false);

                    LinearLayout linearLayout = new LinearLayout(labelFlowLayout.getContext());
                    // A view can have only one parent, so it is first removed from any previous
                    // ViewGroup. It is added only if it is now parentless, so a view whose parent
                    // could not be removed is left out.
                    if (startView.getParent() != null && startView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) startView.getParent()).removeView(startView);
                    }
                    if (startView.getParent() == null) {
                        linearLayout.addView(startView);
                    }

                    if (endView.getParent() != null && endView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) endView.getParent()).removeView(endView);
                    }
                    if (endView.getParent() == null) {
                        linearLayout.addView(endView);
                    }
                    views.add(linearLayout);
                    continue;
                }
                TagView view = createTagView(tag.toPromotionIcon(promotionEnabled), labelFlowLayout.getContext());
                if (view == null) {
                    continue;
                }
                views.add(view);
            }
            labelFlowLayout.setViews(views);
            return;
        }
        // Split bars need the available width. Until the pre-measure callback has run, nothing is
        // built here; that callback does the first build itself.
        if (!measured) {
            return;
        }
        buildViews(labelFlowLayout, true, measuredWidth);
    }

    @Override
    public void bindTags(ExpandableLabelFlowLayout labelFlowLayout) {
        log("updateV2Refresh");
        if (!initialized) {
            initialized = true;
            // bindTags starts collapsed, unlike calculate, and uses initTags rather than
            // initSplitBar for its first-time setup.
            initTags(labelFlowLayout);
        }
        if (empty) {
            labelFlowLayout.setVisibility(View.GONE);
            return;
        }
        labelFlowLayout.removeAllViews();
        labelFlowLayout.setVisibility(View.VISIBLE);
        labelFlowLayout.setExpand(false);
        // Clearing the listener first means the simple path below leaves no earlier rebuild
        // listener attached.
        labelFlowLayout.setOnExpandChange(null);
        if (visibleTags.isEmpty()) {
            List<View> views = new ArrayList<>(tags.size());
            for (SearchSupportTag tag : tags) {
                if (tag.extension != null) {
                    // tagWithSplit
                    TagView.TagBuilder start = tag.toPromotionIcon(promotionEnabled);
                    TagView startView = createTagView(start, labelFlowLayout.getContext());
                    if (startView == null) {
                        continue;
                    }
                    startView.updateBackground(start, true);
                    TagView.TagBuilder end = tag.extension.toPromotionIcon(promotionEnabled);
                    TagView endView = createTagView(end, labelFlowLayout.getContext());
                    if (endView == null) {
                        continue;
                    }
                    endView.updateBackground(end, false);

                    LinearLayout linearLayout = new LinearLayout(labelFlowLayout.getContext());
                    linearLayout.addView(startView);
                    linearLayout.addView(endView);
                    views.add(linearLayout);
                    continue;
                }
                TagView view = createTagView(tag.toPromotionIcon(promotionEnabled), labelFlowLayout.getContext());
                if (view == null) {
                    continue;
                }
                views.add(view);
            }
            labelFlowLayout.setViews(views);
            return;
        }

        // On each expand toggle, the split bar layout is rebuilt at the last measured width in the
        // new state.
        labelFlowLayout.setOnExpandChange(new ExpandableLabelFlowLayout.OnExpandChangeListener() {
            @Override
            public void onExpandChanged(boolean expand) {
                log("onExpand-" + expand);
                buildViews(labelFlowLayout, expand, measuredWidth);
            }
        });
        if (!measured) {
            return;
        }

        buildViews(labelFlowLayout, false, measuredWidth);
    }

    @Override
    public void bindTagsWithExpand(ExpandableLabelFlowLayout labelFlowLayout, boolean expand) {
        // Same flow as bindTags, but the caller's expand state is applied both to the layout and
        // to the first build.
        log("updateV2");
        if (!initialized) {
            initialized = true;
            initTags(labelFlowLayout);
        }
        if (empty) {
            labelFlowLayout.setVisibility(View.GONE);
            return;
        }
        labelFlowLayout.removeAllViews();
        labelFlowLayout.setVisibility(View.VISIBLE);
        labelFlowLayout.setExpand(expand);
        labelFlowLayout.setOnExpandChange(null);
        if (visibleTags.isEmpty()) {
            List<View> views = new ArrayList<>(tags.size());
            for (SearchSupportTag tag : tags) {
                if (tag.extension != null) {
                    // tagWithSplit
                    TagView.TagBuilder start = tag.toPromotionIcon(promotionEnabled);
                    TagView startView = createTagView(start, labelFlowLayout.getContext());
                    if (startView == null) {
                        continue;
                    }
                    startView.updateBackground(start, true);
                    TagView.TagBuilder end = tag.extension.toPromotionIcon(promotionEnabled);
                    TagView endView = createTagView(end, labelFlowLayout.getContext());
                    if (endView == null) {
                        continue;
                    }
                    endView.updateBackground(end, false);

                    LinearLayout linearLayout = new LinearLayout(labelFlowLayout.getContext());
                    linearLayout.addView(startView);
                    linearLayout.addView(endView);
                    views.add(linearLayout);
                    continue;
                }
                TagView view = createTagView(tag.toPromotionIcon(promotionEnabled), labelFlowLayout.getContext());
                if (view == null) {
                    continue;
                }
                views.add(view);
            }
            labelFlowLayout.setViews(views);
            return;
        }

        labelFlowLayout.setOnExpandChange(new ExpandableLabelFlowLayout.OnExpandChangeListener() {
            @Override
            public void onExpandChanged(boolean expand) {
                log("onExpand-" + expand);
                buildViews(labelFlowLayout, expand, measuredWidth);
            }
        });
        if (!measured) {
            return;
        }
        buildViews(labelFlowLayout, expand, measuredWidth);
    }

    @Override
    protected void initSplitBar(final ExpandableLabelFlowLayout labelFlowLayout, final boolean expanded) {
        // Smart tags take precedence; support tags are used only when smart tags are null or
        // empty.
        tags = shop.smartTags;
        if (tags == null || tags.isEmpty()) {
            tags = shop.supportTags;
        }
        if (tags == null || tags.isEmpty()) {
            empty = true;
            return;
        }
        // Both lists are cleared so a repeated init does not append to entries from an earlier
        // run.
        visibleTags.clear();
        tagViewHolders.clear();
        for (SearchSupportTag tag : tags) {
            if (tag.extensionList != null && !tag.extensionList.isEmpty()) {
                visibleTags.add(tag);
            }
            if (tag.extension != null) {
                // Type "2" on either the tag or its extension marks a short split bar. Only the
                // placeholder is recorded, because these views are built fresh in buildViews from
                // wrapExtension. The single placeholderTag instance is never an element of tags,
                // so buildViews never matches it, and such tags fall through to the short split
                // bar branch there.
                if ("2".equals(tag.splitBarType) || tag.extension.splitBarType.equals("2")) {
                    if (placeholderTag == null) {
                        placeholderTag = new SearchSupportTag();
                    }
                    visibleTags.add(placeholderTag);
                }
            }
        }

        // With no split bar tags, no pre-measure listener is installed, and the bind methods take
        // their simple path.
        if (visibleTags.isEmpty()) {
            return;
        }

        for (SearchSupportTag tag : visibleTags) {
            if (tag.extensionList == null || tag.extensionList.isEmpty()) {
                // A null holder keeps tagViewHolders aligned with visibleTags for entries that
                // have nothing to pre-build.
                tagViewHolders.add(null);
                continue;
            }
            SplitBarViews views = new SplitBarViews();
            TagView view = createTagView(tag.toPromotionIcon(promotionEnabled), labelFlowLayout.getContext());
            if (view != null) {
                // Backgrounds are cleared on the head and extension views; buildViews passes any
                // background array separately to ComplexTagLinearLayout.
                view.clearBg();
            }
            // On an exception, the stack trace is printed and no holder is added for this entry.
            try {
                view.setEllipsize(TextUtils.TruncateAt.END);
                views.head = view;
                int size = tag.extensionList.size();
                views.extensions = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    TagView extView = createTagView(tag.extensionList.get(i).toPromotionIcon(promotionEnabled), labelFlowLayout.getContext());
                    if (extView != null) {
                        extView.clearBg();
                        views.extensions.add(extView);
                    }
                }

                tagViewHolders.add(views);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // One-shot listener: it removes itself, builds at the width offered, then records measured
        // and measuredWidth. Later binds and expand toggles can then rebuild at once without
        // waiting for a measure pass.
        labelFlowLayout.setOnPreMeasureListener(new ExpandableLabelFlowLayout.OnPreMeasureListener() {
            @Override
            public boolean onPreMeasure(int maxWidth, int maxHeight) {
                labelFlowLayout.setOnPreMeasureListener(null);
                buildViews(labelFlowLayout, expanded, maxWidth);
                measured = true;
                measuredWidth = maxWidth;
                return true;
            }
        });
    }

    /**
     * expandedFlag picks a measure-style or a main-style view. The same flag picks safeCache or
     * mainCache in getCacheManager, so creation and recycling follow one setting. WRAP_CONTENT
     * margin params are set only when the view has none, so a reused view keeps the params it
     * already has.
     */
    private TagView createTagView(@NonNull TagView.TagBuilder tagBuilder, Context context) {
        TagView tagView;
        if (expandedFlag) {
            tagView = tagBuilder.obtainMeasureTagView(context);
        } else {
            tagView = tagBuilder.obtainMainTagView(context);
        }

        if (tagView.getLayoutParams() == null) {
            tagView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        }
        return tagView;
    }

    @Override
    protected void buildViews(ExpandableLabelFlowLayout labelFlowLayout, boolean expanded, int maxWidth) {
        List<View> views = new ArrayList<>();

        // Detach split bar first
        detachSplitBar();

        // Tags are handled in their original order, so the output views keep the tag order.
        for (SearchSupportTag tag : tags) {
            boolean isSplitBar = false;
            for (int i = 0; i < visibleTags.size(); i++) {
                SearchSupportTag mainTag = visibleTags.get(i);
                // Matching is by identity, and the i < tagViewHolders.size() check keeps the
                // holder lookup in range.
                if (tag == mainTag && i < tagViewHolders.size()) {
                    SplitBarViews views1 = tagViewHolders.get(i);
                    if (views1 != null && views1.head != null && views1.extensions != null) {
                        // Estimates the width left on the current line. It starts at maxWidth,
                        // subtracts each collected view's natural width (measure(0, 0) is an
                        // unspecified spec) plus horizontal spacing, then adds maxWidth while
                        // negative. Example: maxWidth 300, spacing 8, views of 120 and 250 give
                        // 300 - 128 - 258 = -86, then -86 + 300 = 214.
                        int width = maxWidth;
                        for (int j = 0; j < views.size(); j++) {
                            views.get(j).measure(0, 0);
                            width -= views.get(j).getMeasuredWidth();
                            width -= labelFlowLayout.getHorizontalSpacing();
                        }
                        // The maxWidth > 0 guard keeps the loop from running forever when the
                        // width is zero or negative; the clamp below then yields 0.
                        while (width < 0 && maxWidth > 0) {
                            width += maxWidth;
                        }
                        if (width < 0) {
                            width = 0;
                        }
                        try {
                            int[] background = null;
                            // A background array is passed only when the tag has extensions and a
                            // background set; otherwise null is passed.
                            if (tag.extensionList != null && !tag.extensionList.isEmpty() && tag.background != null) {
                                background = tag.getBackground();
                            }
                            // Expanded builds get both the remaining width and the full line
                            // width; collapsed builds get only the remaining width.
                            List<View> copyViews = expanded ? ComplexTagLinearLayout.buildExpandViews(mainTag, views1.extensions, views1.head, width, maxWidth, background,
                                    getCacheManager(labelFlowLayout.getContext())) : ComplexTagLinearLayout.buildCollapseViews(mainTag,
                                    views1.extensions, views1.head, width, background, getCacheManager(labelFlowLayout.getContext()));
                            // If the built views did not take the head as a child, the head is
                            // returned to the cache instead of being left unused.
                            if (views1.head.getParent() == null) {
                                recycleView(labelFlowLayout.getContext(), views1.head);
                            }
                            views.addAll(copyViews);
                            isSplitBar = true;
                            // Stops scanning visibleTags once this tag's views have been added, so
                            // a tag is emitted only once.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (!isSplitBar) {
                // Short split bar: build expanded views from the wrapped tag
                if (tag.extension != null && (tag.extension.splitBarType.equals("2") || "2".equals(tag.splitBarType))) {
                    SearchSupportTag tag1 = wrapExtension(tag);
                    TagView view = createTagView(tag1.toPromotionIcon(promotionEnabled), labelFlowLayout.getContext());
                    if (view != null) {
                        view.clearBg();
                    }
                    SplitBarViews views1 = new SplitBarViews();
                    try {
                        view.setEllipsize(TextUtils.TruncateAt.END);
                        views1.head = view;
                        int size = tag1.extensionList.size();
                        views1.extensions = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            TagView extView = createTagView(tag1.extensionList.get(i).toPromotionIcon(promotionEnabled), labelFlowLayout.getContext());
                            if (extView != null) {
                                extView.clearBg();
                                views1.extensions.add(extView);
                            }
                        }
                        // Detach split bar first
                        if (views1.head.getParent() instanceof ViewGroup) {
                            ((ViewGroup) views1.head.getParent()).removeView(views1.head);
                        }
                        ExpandableLabelFlowLayout.detachAllViews(views1.extensions);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Always built in expanded form with maxWidth as both widths, whatever the
                    // expanded flag or space already used. A background is passed only if
                    // canShowShortBarBackground allows it.
                    List<View> copyViews = ComplexTagLinearLayout.buildExpandViews(tag1, views1.extensions, views1.head, maxWidth, maxWidth,
                            tag.canShowShortBarBackground() ? tag.getBackground() : null, getCacheManager(labelFlowLayout.getContext()));
                    if (views1.head.getParent() == null) {
                        recycleView(labelFlowLayout.getContext(), views1.head);
                    }
                    views.addAll(copyViews);
                    continue;
                }
                // An ordinary tag with an extension gets the same start/end LinearLayout as in the
                // simple path.
                if (tag.extension != null) {
                    TagView.TagBuilder start = tag.toPromotionIcon(promotionEnabled);
                    TagView startView = createTagView(start, labelFlowLayout.getContext());
                    if (startView == null) {
                        continue;
                    }
                    startView.updateBackground(start, true);
                    TagView.TagBuilder end = tag.extension.toPromotionIcon(promotionEnabled);
                    TagView endView = createTagView(end, labelFlowLayout.getContext());
                    if (endView == null) {
                        continue;
                    }
                    endView.updateBackground(end, false);

                    LinearLayout linearLayout = new LinearLayout(labelFlowLayout.getContext());
                    if (startView.getParent() != null && startView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) startView.getParent()).removeView(startView);
                    }
                    if (startView.getParent() == null) {
                        linearLayout.addView(startView);
                    }

                    if (endView.getParent() != null && endView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) endView.getParent()).removeView(endView);
                    }
                    if (endView.getParent() == null) {
                        linearLayout.addView(endView);
                    }
                    views.add(linearLayout);
                    continue;
                }
                TagView view = createTagView(tag.toPromotionIcon(promotionEnabled), labelFlowLayout.getContext());
                if (view == null) {
                    continue;
                }
                views.add(view);
            }
        }
        labelFlowLayout.setViews(views);
    }

    /**
     * Passes the left-tag flag through to recycleAll; does nothing when there is no cache manager.
     */
    private void recycleViews(Context context, List<View> tags, boolean isLeftTag) {
        SearchTagCacheManagerV2.TagCache manager = getCacheManager(context);
        if (manager != null) {
            manager.recycleAll(tags, isLeftTag);
        }
    }

    /**
     * Recycles a single view with the flag set to true; does nothing when there is no cache
     * manager.
     */
    private void recycleView(Context context, TagView tag) {
        SearchTagCacheManagerV2.TagCache manager = getCacheManager(context);
        if (manager != null) {
            manager.recycleTag(tag, true);
        }
    }

    private SearchTagCacheManagerV2.TagCache getCacheManager(Context context) {
        // Returns null when SearchGlobal has no tag cache manager, and every recycle path then
        // skips recycling.
        SearchTagCacheManagerV2 tagCacheManager = SearchGlobal.getInstance(context).tagCacheManager;
        if (tagCacheManager == null) {
            return null;
        }
        return expandedFlag ? tagCacheManager.safeCache : tagCacheManager.mainCache;
    }

    @Override
    protected void detachSplitBar() {
        // Null holders are skipped. Each remaining head is removed from its parent and its
        // extensions detached, so buildViews can reuse them.
        for (SplitBarViews barViews : tagViewHolders) {
            if (barViews != null && barViews.head != null) {
                if (barViews.head.getParent() instanceof ViewGroup) {
                    ((ViewGroup) barViews.head.getParent()).removeView(barViews.head);
                }
                ExpandableLabelFlowLayout.detachAllViews(barViews.extensions);
            }
        }
    }

}
