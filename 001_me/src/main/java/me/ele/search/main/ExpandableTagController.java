/*
 * Builds and refreshes the row of promotion tag views shown for one search shop inside an
 * ExpandableLabelFlowLayout. The first call to calculateTags, update or updateExpanded picks the
 * shop's smart tags, or its support tags when those are empty, and hides the layout if both are
 * empty. That call also looks for a complex tag, and this setup runs again only after reset.
 * Without a complex tag the views are built at once. With one, building waits for the layout's
 * first pre-measure callback, which records the width that later calls and expand toggles pass to
 * buildViews.
 */
package me.ele.search.main;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.AppConfig3;
import me.ele.search.SearchCacheManager;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.components.TagView;
import me.ele.search.views.ComplexTagLinearLayout;
import me.ele.search.views.ExpandableLabelFlowLayout;

public class ExpandableTagController implements TagLayoutBinder {

    /**
     * Holds the main view and the extension views built for the complex tag. They are kept across
     * rebuilds, so buildViews detaches them from their previous parents before placing them again.
     */
    public static class ComplexTagCache {
        TagView mainView;
        ArrayList<TagView> extensionViews;
    }

    /**
     * When a handler is set here and reports support for a method's id, each method forwards its
     * call to the handler and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Chosen by prepareComplexTags: the shop's smartTags, or supportTags when smartTags is null or
     * empty.
     */
    List<SearchSupportTag> tags;
    /**
     * Null until prepareComplexTags finds a complex tag; reset clears it again.
     */
    ComplexTagCache complexCache;
    /**
     * Width reported by the layout's first pre-measure callback; it is 0 until then and after
     * reset.
     */
    int measuredWidth;
    /**
     * Set on the first calculate or update so that tag selection runs once; reset clears it.
     */
    boolean initialized;
    /**
     * True when the shop has no tags in either list; every later call then only sets the layout to
     * GONE.
     */
    boolean hidden;
    /**
     * Becomes true only inside the pre-measure listener; until then the complex-tag paths return
     * without building.
     */
    boolean measured;
    private boolean promotionEnabled;
    SearchShop shop;

    /**
     * Either the first tag in tags with a non-empty extensionList or the split-bar placeholder; a
     * non-null value routes building through the measured path.
     */
    SearchSupportTag complexTag = null;
    // Placeholder marking that a split-bar tag was found
    SearchSupportTag splitBarTag = null;

    public ExpandableTagController(SearchShop shop) {
        this.shop = shop;
    }

    /**
     * Clears the computed state so that the next calculateTags or update runs tag selection again
     * and waits for a fresh measure. It leaves tags, splitBarTag and promotionEnabled unchanged;
     * tags is reassigned anyway when selection runs again.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23093")) {
            ipChange.ipc$dispatch("23093", new Object[]{this});
            return;
        }
        complexCache = null;
        complexTag = null;
        measuredWidth = 0;
        measured = false;
        hidden = false;
        initialized = false;
    }

    /**
     * Read each time a tag is turned into a builder through toPromotionIcon, so a change shows on
     * the next build.
     */
    public void setPromotionEnabled(boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23097")) {
            ipChange.ipc$dispatch("23097", new Object[]{this, Boolean.valueOf(value)});
            return;
        }
        this.promotionEnabled = value;
    }

    public static ExpandableTagController create(SearchShop shop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23068")) {
            return (ExpandableTagController) ipChange.ipc$dispatch("23068", new Object[]{shop});
        }
        return new ExpandableTagController(shop);
    }

    /**
     * Returns a fresh controller for the same shop that carries none of the selection, cache,
     * measured width or promotion flag of this one.
     */
    public ExpandableTagController copy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23063")) {
            return (ExpandableTagController) ipChange.ipc$dispatch("23063", new Object[]{this});
        }
        return new ExpandableTagController(shop);
    }

    /**
     * Prints only when AppConfig3.debug is set, adding the shop name and both tag lists to the
     * message.
     */
    private void logDebug(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23105")) {
            ipChange.ipc$dispatch("23105", new Object[]{this, str});
        } else if (AppConfig3.debug) {
            System.out.println(str + "->[" + shop.name + ", smartTags:\t" + shop.smartTags + ", supportTags:\t" + shop.supportTags);
        }
    }

    /**
     * Shows the tags in expanded form. It clears the expand listener, so toggling the layout
     * afterwards does not rebuild through this controller.
     */
    public void calculateTags(final ExpandableLabelFlowLayout layout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23056")) {
            ipChange.ipc$dispatch("23056", new Object[]{this, layout});
            return;
        }
        logDebug("calculate");

        // Selection runs with expanded set to true, so the first build by the pre-measure listener
        // is also expanded.
        if (!initialized) {
            initialized = true;
            prepareComplexTags(layout, true);
        }
        if (hidden) {
            layout.setVisibility(View.GONE);
            return;
        }

        layout.removeAllViews();
        layout.setVisibility(View.VISIBLE);
        layout.setExpand(true);
        layout.setOnExpandChange(null);

        // With no complex tag, no width is needed: each tag becomes a cached view at once. A tag
        // with an extension becomes a horizontal LinearLayout holding its main and extension
        // views, and the pair is skipped if either view is not obtained.
        if (complexTag == null) {
            // The layout's current views go to TagCache.recycleAll before new views are obtained
            // from the cache.
            SearchCacheManager.TagCache.recycleAll(layout.getViews());
            ArrayList<View> views = new ArrayList<>(tags.size());
            for (SearchSupportTag tag : tags) {
                if (tag.extension != null) {
                    TagView.TagBuilder builder1 = tag.toPromotionIcon(promotionEnabled);
                    TagView mainView = builder1.obtainFromCache(layout.getContext());
                    if (mainView == null) {
                        continue;
                    }
                    mainView.updateBackground(builder1, true);
                    TagView.TagBuilder builder2 = tag.extension.toPromotionIcon(promotionEnabled);
                    TagView extensionView = builder2.obtainFromCache(layout.getContext());
                    if (extensionView == null) {
                        continue;
                    }
                    extensionView.updateBackground(builder2, false);
                    LinearLayout container = new LinearLayout(layout.getContext());

                    // A cached view may still sit inside a previous container, and Android refuses
                    // to add a child that already has a parent, so it is removed first.
                    if (mainView.getParent() != null && mainView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mainView.getParent()).removeView(mainView);
                    }
                    if (mainView.getParent() == null) {
                        container.addView(mainView);
                    }

                    if (extensionView.getParent() != null && extensionView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) extensionView.getParent()).removeView(extensionView);
                    }

                    if (extensionView.getParent() == null) {
                        container.addView(extensionView);
                    }

                    views.add(container);
                } else {
                    View view = tag.toPromotionIcon(promotionEnabled).obtainFromCache(layout.getContext());
                    if (view == null) {
                        continue;
                    }
                    views.add(view);
                }
            }
            layout.setViews(views);
            return;
        }

        // Before the first pre-measure callback there is no width, so the listener set up in
        // prepareComplexTags does the first build instead.
        if (!measured) return;

        buildViews(layout, true, measuredWidth);

    }

    @Override
    public void update(ExpandableLabelFlowLayout layout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23114")) {
            ipChange.ipc$dispatch("23114", new Object[]{this, layout});
            return;
        }
        logDebug("update");

        // Selection runs with expanded set to false, so the listener's first build is collapsed.
        if (!initialized) {
            initialized = true;
            initCollapsed(layout);
        }

        if (hidden) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.removeAllViews();
        layout.setVisibility(View.VISIBLE);
        layout.setExpand(false);
        layout.setOnExpandChange(null);

        if (complexTag == null) {
            SearchCacheManager.TagCache.recycleAll(layout.getViews());
            ArrayList<View> views = new ArrayList<>(tags.size());
            for (SearchSupportTag tag : tags) {
                if (tag.extension != null) {
                    TagView.TagBuilder builder1 = tag.toPromotionIcon(promotionEnabled);
                    TagView mainView = builder1.obtainFromCache(layout.getContext());
                    if (mainView == null) {
                        continue;
                    }
                    mainView.updateBackground(builder1, true);
                    TagView.TagBuilder builder2 = tag.extension.toPromotionIcon(promotionEnabled);
                    TagView extensionView = builder2.obtainFromCache(layout.getContext());
                    if (extensionView == null) {
                        continue;
                    }
                    extensionView.updateBackground(builder2, false);
                    LinearLayout container = new LinearLayout(layout.getContext());
                    container.addView(mainView);
                    container.addView(extensionView);
                    views.add(container);
                } else {
                    View view = tag.toPromotionIcon(promotionEnabled).obtainFromCache(layout.getContext());
                    if (view == null) {
                        continue;
                    }
                    views.add(view);
                }
            }
            layout.setViews(views);
            return;
        }

        // The listener reads measuredWidth when it fires rather than capturing it now, so a toggle
        // after the first measure uses the recorded width.
        layout.setOnExpandChange(new ExpandableLabelFlowLayout.ExpandListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onExpandChanged(boolean expanded) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23164")) {
                    ipChange.ipc$dispatch("23164", new Object[]{this, Boolean.valueOf(expanded)});
                    return;
                }
                ExpandableTagController expandableTagController = ExpandableTagController.this;
                expandableTagController.logDebug("onExpand-" + expanded);
                ExpandableTagController.this.buildViews(layout, expanded, ExpandableTagController.this.measuredWidth);
            }
        });

        if (!measured) return;
        buildViews(layout, false, measuredWidth);
    }

    /**
     * Same flow as update, but the layout and the first build take the given expanded state. The
     * expand listener still passes on whatever state the layout reports.
     */
    public void updateExpanded(ExpandableLabelFlowLayout layout, final boolean expanded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23118")) {
            ipChange.ipc$dispatch("23118", new Object[]{this, layout, Boolean.valueOf(expanded)});
            return;
        }
        logDebug("update");

        if (!initialized) {
            initialized = true;
            initCollapsed(layout);
        }

        if (hidden) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.removeAllViews();
        layout.setVisibility(View.VISIBLE);
        layout.setExpand(expanded);
        layout.setOnExpandChange(null);

        if (complexTag == null) {
            SearchCacheManager.TagCache.recycleAll(layout.getViews());
            ArrayList<View> views = new ArrayList<>(tags.size());
            for (SearchSupportTag tag : tags) {
                if (tag.extension != null) {
                    TagView.TagBuilder builder1 = tag.toPromotionIcon(promotionEnabled);
                    TagView mainView = builder1.obtainFromCache(layout.getContext());
                    if (mainView == null) {
                        continue;
                    }
                    mainView.updateBackground(builder1, true);
                    TagView.TagBuilder builder2 = tag.extension.toPromotionIcon(promotionEnabled);
                    TagView extensionView = builder2.obtainFromCache(layout.getContext());
                    if (extensionView == null) {
                        continue;
                    }
                    extensionView.updateBackground(builder2, false);
                    LinearLayout container = new LinearLayout(layout.getContext());
                    container.addView(mainView);
                    container.addView(extensionView);
                    views.add(container);
                } else {
                    View view = tag.toPromotionIcon(promotionEnabled).obtainFromCache(layout.getContext());
                    if (view == null) {
                        continue;
                    }
                    views.add(view);
                }
            }
            layout.setViews(views);
            return;
        }

        // Rebuilds with the state passed to onExpandChanged, which shadows the method's expanded
        // parameter.
        layout.setOnExpandChange(new ExpandableLabelFlowLayout.ExpandListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onExpandChanged(boolean expanded) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23151")) {
                    ipChange.ipc$dispatch("23151", new Object[]{this, Boolean.valueOf(expanded)});
                    return;
                }
                ExpandableTagController expandableTagController = ExpandableTagController.this;
                expandableTagController.logDebug("onExpand-" + expanded);
                ExpandableTagController.this.buildViews(layout, expanded, ExpandableTagController.this.measuredWidth);
            }
        });

        if (!measured) return;
        buildViews(layout, expanded, measuredWidth);
    }



    /**
     * Picks the tag list and the complex tag and caches the complex tag's views. It then defers
     * building until the layout reports its width. expanded only decides the state of that first
     * deferred build.
     */
    private void prepareComplexTags(final ExpandableLabelFlowLayout layout, final boolean expanded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23080")) {
            ipChange.ipc$dispatch("23080", new Object[]{this, layout, Boolean.valueOf(expanded)});
            return;
        }
        tags = shop.smartTags;
        if (tags == null || tags.isEmpty()) {
            tags = shop.supportTags;
        }
        if (tags == null || tags.isEmpty()) {
            hidden = true;
            return;
        }

        // A tag with a non-empty extensionList stops the search and becomes complexTag. A
        // split-bar tag only sets the placeholder and the loop goes on, so a later tag with
        // extensionList still replaces it. Example: tags [A split-bar, B with extensionList] gives
        // complexTag = B.
        for (SearchSupportTag tag : tags) {
            if (tag.extensionList != null && !tag.extensionList.isEmpty()) {
                complexTag = tag;
                break;
            } else if (tag.extension != null && ("2".equals(tag.splitBarType) || tag.extension.splitBarType.equals("2"))) {
                if (splitBarTag == null) {
                    splitBarTag = new SearchSupportTag();
                }
                complexTag = splitBarTag;
            }
        }
        if (complexTag == null) {
            return;
        }

        // The views are created once here and reused by every later buildViews call until reset.
        complexCache = new ComplexTagCache();
        TagView mainView = complexTag.toPromotionIcon(promotionEnabled).obtainFromCache(layout.getContext());
        if (mainView != null) {
            mainView.clearBg();
        }
        try {
            mainView.setEllipsize(TextUtils.TruncateAt.END);
            complexCache.mainView = mainView;
            int tagSize = complexTag.extensionList.size();
            complexCache.extensionViews = new ArrayList<>(tagSize);
            // Extension tags whose view cannot be obtained are left out, so extensionViews may be
            // shorter than extensionList.
            for (int i = 0; i < tagSize; i++) {
                SearchSupportTag tag = complexTag.extensionList.get(i);
                TagView extensionView = tag.toPromotionIcon(promotionEnabled).obtainFromCache(layout.getContext());
                if (extensionView != null) {
                    extensionView.clearBg();
                    complexCache.extensionViews.add(extensionView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Build the views once the available width is known
        layout.setOnPreMeasureListener(new ExpandableLabelFlowLayout.PreMeasureListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onPreMeasure(int measuredWidth, int measuredHeight) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23138")) {
                    return ((Boolean) ipChange.ipc$dispatch("23138", new Object[]{this, Integer.valueOf(measuredWidth), Integer.valueOf(measuredHeight)})).booleanValue();
                }
                // The listener removes itself before building, so it fires only once. Later builds
                // come from calculateTags, update or the expand listener, which use the width
                // stored here.
                layout.setOnPreMeasureListener(null);
                // buildViews receives the callback's width directly because measuredWidth is
                // assigned only after it returns.
                ExpandableTagController.this.buildViews(layout, expanded, measuredWidth);
                ExpandableTagController.this.measured = true;
                ExpandableTagController.this.measuredWidth = measuredWidth;
                return true;
            }
        });
    }

    /**
     * Runs tag selection with a collapsed first build; used by update and updateExpanded.
     */
    private void initCollapsed(ExpandableLabelFlowLayout layout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23088")) {
            ipChange.ipc$dispatch("23088", new Object[]{this, layout});
            return;
        }
        prepareComplexTags(layout, false);
    }

    /**
     * The cached complex views are placed into new containers on each build, so they are first
     * pulled out of whatever holds them from the previous build.
     */
    private void detachComplexViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23073")) {
            ipChange.ipc$dispatch("23073", new Object[]{this});
        } else if (complexCache != null && complexCache.mainView != null) {
            if (complexCache.mainView.getParent() instanceof ViewGroup) {
                ((ViewGroup) complexCache.mainView.getParent()).removeView(complexCache.mainView);
            }
            ExpandableLabelFlowLayout.detachAllViews(complexCache.extensionViews);
        }
    }

    /**
     * Rebuilds the layout's whole view list in tag order for the given width. The complex tag
     * fills the space left after the views before it. Split-bar tags are wrapped into a two-item
     * complex tag and laid out at full width. Other tags are built as in the unmeasured path.
     */
    private void buildViews(ExpandableLabelFlowLayout layout, boolean expanded, int measuredWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23030")) {
            ipChange.ipc$dispatch("23030", new Object[]{this, layout, Boolean.valueOf(expanded), Integer.valueOf(measuredWidth)});
            return;
        }
        SearchCacheManager.TagCache.recycleAll(layout.getViews());

        ArrayList list = new ArrayList();
        int remainWidth;
        for (SearchSupportTag tag : tags) {
            // This matches only a real complex tag from the list. The split-bar placeholder is
            // never in tags, so split-bar tags always take the wrap branch below.
            if (tag == complexTag) {
                detachComplexViews();

                if (complexCache == null || complexCache.mainView == null || complexCache.extensionViews == null)
                    continue;

                // Starts from the full width and subtracts each earlier view's natural width plus
                // spacing. Example: width 300, spacing 10, views of 120, 150 and 100 leave
                // 300-130-160-110 = -100, and the loop below adds 300 to give 200 on the next
                // line.
                remainWidth = measuredWidth;
                for (int i = 0; i < list.size(); i++) {
                    View view = ((View) list.get(i));
                    // A measure spec of 0 means UNSPECIFIED with size 0, so each view reports its
                    // natural width.
                    view.measure(0, 0);
                    remainWidth = remainWidth - view.getMeasuredWidth() - layout.getHorizontalSpacing();
                }

                // Wrap the remaining width onto following lines
                while (remainWidth < 0) {
                    // Without this check a width of zero or less would never lift remainWidth
                    // above zero and the loop would not end.
                    if (measuredWidth <= 0) break;
                    remainWidth += measuredWidth;
                }

                try {
                    // The complex tag's rows come from ComplexTagLinearLayout. The expanded form
                    // also receives the full width, presumably to lay out later lines, while the
                    // collapsed form receives only the remaining width.
                    if (expanded) {
                        list.addAll(ComplexTagLinearLayout.buildExpandViews(complexTag, complexCache.extensionViews, complexCache.mainView, remainWidth, measuredWidth, null));
                    } else {
                        list.addAll(ComplexTagLinearLayout.buildCollapseViews(complexTag, complexCache.extensionViews, complexCache.mainView, remainWidth));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A tag and its extension shown as a split bar are built through the same
                // complex-tag layout, using a synthetic tag from wrapExtensionTag. Fresh views are
                // obtained on each build instead of using complexCache.
                if (tag.extension != null && (tag.extension.splitBarType.equals("2") || "2".equals(tag.splitBarType))) {
                    SearchSupportTag complexTag1 = wrapExtensionTag(tag);
                    TagView mainView = complexTag1.toPromotionIcon(promotionEnabled).obtainFromCache(layout.getContext());
                    if (mainView != null) {
                        mainView.clearBg();
                    }
                    ComplexTagCache tempComplexCache = new ComplexTagCache();
                    try {
                        mainView.setEllipsize(TextUtils.TruncateAt.END);
                        tempComplexCache.mainView = mainView;
                        int tagSize = complexTag1.extensionList.size();
                        tempComplexCache.extensionViews = new ArrayList<>(tagSize);
                        for (int i = 0; i < tagSize; i++) {
                            SearchSupportTag tag2 = complexTag1.extensionList.get(i);
                            TagView extensionView = tag2.toPromotionIcon(promotionEnabled).obtainFromCache(layout.getContext());
                            if (extensionView != null) {
                                extensionView.clearBg();
                                tempComplexCache.extensionViews.add(extensionView);
                            }
                        }

                        // Views from the cache may still be attached from an earlier build, so
                        // they are detached before the layout helper adds them.
                        if (tempComplexCache.mainView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) tempComplexCache.mainView.getParent()).removeView(tempComplexCache.mainView);
                        }
                        ExpandableLabelFlowLayout.detachAllViews(tempComplexCache.extensionViews);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The full width is passed as both the remaining and the total width. The
                    // tag's own background is passed only when canShowShortBarBackground allows
                    // it, otherwise null.
                    list.addAll(ComplexTagLinearLayout.buildExpandViews(complexTag1, tempComplexCache.extensionViews, tempComplexCache.mainView, measuredWidth, measuredWidth, tag.canShowShortBarBackground() ? tag.getBackground() : null));
                } else if (tag.extension != null) {
                    TagView.TagBuilder builder1 = tag.toPromotionIcon(promotionEnabled);
                    TagView mainView = builder1.obtainFromCache(layout.getContext());
                    if (mainView == null) {
                        continue;
                    }
                    mainView.updateBackground(builder1, true);
                    TagView.TagBuilder builder2 = tag.extension.toPromotionIcon(promotionEnabled);
                    TagView extensionView = builder2.obtainFromCache(layout.getContext());
                    if (extensionView == null) {
                        continue;
                    }
                    extensionView.updateBackground(builder2, false);
                    LinearLayout container = new LinearLayout(layout.getContext());

                    if (mainView.getParent() != null && mainView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mainView.getParent()).removeView(mainView);
                    }
                    if (mainView.getParent() == null) {
                        container.addView(mainView);
                    }

                    if (extensionView.getParent() != null && extensionView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) extensionView.getParent()).removeView(extensionView);
                    }

                    if (extensionView.getParent() == null) {
                        container.addView(extensionView);
                    }
                    list.add(container);
                } else {
                    TagView view = tag.toPromotionIcon(promotionEnabled).obtainFromCache(layout.getContext());
                    if (view == null) {
                        continue;
                    }
                    list.add(view);
                }
            }
        }
        layout.setViews(list);
    }

    /**
     * Builds a synthetic tag carrying the original tag's background and border. Its extensionList
     * holds the tag first and its extension second, so the pair can be laid out by
     * buildExpandViews like a complex tag.
     */
    private SearchSupportTag wrapExtensionTag(SearchSupportTag tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23111")) {
            return (SearchSupportTag) ipChange.ipc$dispatch("23111", new Object[]{this, tag});
        }
        SearchSupportTag temp = new SearchSupportTag();
        temp.background = tag.background;
        temp.border = tag.border;
        temp.extensionList = new ArrayList();
        temp.extensionList.add(tag);
        temp.extensionList.add(tag.extension);
        return temp;
    }

}
