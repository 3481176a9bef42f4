/*
 * Builds the row of shop tag views for a search result inside an ExpandableLabelFlowLayout, using
 * the shop's smart tags or, if there are none, its support tags. The first bind (bindTags,
 * bindTagsWithExpand or calculate) runs initSplitBar once. That call picks the tag list, marks an
 * empty result, and registers a one-shot pre-measure listener when some tag needs a split bar.
 * Plain tags are built at once from cached TagViews. Split-bar layouts wait for that listener,
 * which calls buildViews with the measured width and then stores that width in lastWidth and sets
 * post, so later binds can rebuild at once. reset clears this state so the next bind starts over.
 */
package me.ele.search.main;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.DebugConfig;
import me.ele.search.SearchCacheManager;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.components.TagView;
import me.ele.search.views.ComplexTagLinearLayout;
import me.ele.search.views.ExpandableLabelFlowLayout;

/**
 * One instance holds layout state for one shop; create and copy both give a presenter that still
 * initialises on its first bind.
 */
public class ShopTagPresenter implements TagBinder {
    /**
     * Every method first checks this IpChange hook: when AndroidInstantRuntime.support accepts the
     * method's key, the call goes to ipc$dispatch instead and the body below does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 两个必要的数据 , 列表的标签 , 以及正在竖线分割的延伸扩展信息 .
     */
    protected SearchShop shop;
    /**
     * Tag list chosen by initSplitBar: shop.smartTags when non-empty, otherwise shop.supportTags;
     * it stays unset until the first bind.
     */
    protected List<SearchSupportTag> tags;
    /**
     * A non-null value switches binds from the plain path to the measured buildViews path; it is
     * either a tag from tags that has a non-empty extensionList, or splitTagBackup.
     */
    protected SearchSupportTag splitTag = null;
    // Shared placeholder used as the split tag when a tag only carries a split-bar extension
    protected SearchSupportTag splitTagBackup = null;
    /**
     * Head and extension TagViews for splitTag, created once in initSplitBar and reused by every
     * buildViews call until reset.
     */
    protected SplitBarViews splitBarViews;
    public boolean expandedFlag = false;
    /**
     * Passed to every toPromotionIcon call; splitBarViews keep the value in force when
     * initSplitBar ran until reset, while other views pick up a change on the next bind.
     */
    boolean promotionEnabled;
    /**
     * Guards the one-time initSplitBar call; reset clears it so the tag list is chosen again.
     */
    protected boolean inited;
    /**
     * init_empty means neither list had tags, so binds hide the layout; post means the pre-measure
     * listener has run, so lastWidth holds a measured width.
     */
    protected boolean init_empty, post;
    /**
     * Width from the last pre-measure pass; zero until then and after reset.
     */
    protected int lastWidth;

    /**
     * Only stores the shop; its tag lists are read on the first bind, not here.
     */
    public ShopTagPresenter(SearchShop shop) {
        this.shop = shop;
    }

    /**
     * Clears per-bind state so the next bind re-runs initSplitBar; tags, splitTagBackup and
     * promotionEnabled are left as they are, and that pass replaces tags and reuses the
     * placeholder.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6821")) {
            ipChange.ipc$dispatch("6821", new Object[]{this});
            return;
        }
        splitBarViews = null;
        splitTag = null;
        lastWidth = 0;
        post = false;
        init_empty = false;
        inited = false;
    }

    public void setPromotionEnabled(boolean promotionEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6823")) {
            ipChange.ipc$dispatch("6823", new Object[]{this, Boolean.valueOf(promotionEnabled)});
            return;
        }
        this.promotionEnabled = promotionEnabled;
    }

    public static ShopTagPresenter create(SearchShop shop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6813")) {
            return (ShopTagPresenter) ipChange.ipc$dispatch("6813", new Object[]{shop});
        }
        return new ShopTagPresenter(shop);
    }

    /**
     * Returns a new presenter for the same shop; none of this one's state, promotionEnabled
     * included, is carried over.
     */
    public ShopTagPresenter copy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6811")) {
            return (ShopTagPresenter) ipChange.ipc$dispatch("6811", new Object[]{this});
        }
        return new ShopTagPresenter(this.shop);
    }

    /**
     * Trace of the calling step with the shop's name and both tag lists; prints only when
     * DebugConfig.debug is set.
     */
    protected void log(String method) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6824")) {
            ipChange.ipc$dispatch("6824", new Object[]{this, method});
        } else if (DebugConfig.debug) {
            System.out.println(method + "->[" + this.shop.name + ", smartTags:\t" + this.shop.smartTags + ", supportTags:\t" + this.shop.supportTags);
        }
    }

    /**
     * Like bindTags but always laid out expanded: initSplitBar gets expand true for the first
     * measured build, and later builds after post also pass true. No expand listener is installed,
     * so the layout stays expanded.
     */
    public void calculate(ExpandableLabelFlowLayout labelFlowLayout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6797")) {
            ipChange.ipc$dispatch("6797", new Object[]{this, labelFlowLayout});
            return;
        }
        log("calculate");
        if (!this.inited) {
            this.inited = true;
            initSplitBar(labelFlowLayout, true);
        }
        // 8 is View.GONE: with no tags in either list the layout is hidden and nothing else runs.
        if (this.init_empty) {
            labelFlowLayout.setVisibility(8);
            return;
        }
        // The layout is emptied and shown before filling, so views from an earlier bind do not
        // remain.
        labelFlowLayout.removeAllViews();
        labelFlowLayout.setVisibility(0);
        labelFlowLayout.setExpand(true);
        labelFlowLayout.setOnExpandChange(null);
        if (this.splitTag == null) {
            // Plain path: the old views go back to the tag cache before new ones are taken from it
            // by obtainFromCache.
            SearchCacheManager.TagCache.recycleAll(labelFlowLayout.getViews());
            ArrayList<View> views = new ArrayList<>(this.tags.size());
            for (SearchSupportTag tag : this.tags) {
                // A tag with an extension is drawn as two TagViews side by side in a LinearLayout,
                // with updateBackground given true for the main view and false for the extension;
                // if either view cannot be obtained, the pair is left out.
                if (tag.extension != null) {
                    TagView.TagBuilder builder = tag.toPromotionIcon(this.promotionEnabled);
                    TagView tagView = builder.obtainFromCache(labelFlowLayout.getContext());
                    if (tagView != null) {
                        tagView.updateBackground(builder, true);
                        TagView.TagBuilder b1 = tag.extension.toPromotionIcon(this.promotionEnabled);
                        TagView tagView1 = b1.obtainFromCache(labelFlowLayout.getContext());
                        if (tagView1 != null) {
                            tagView1.updateBackground(b1, false);
                            LinearLayout linear = new LinearLayout(labelFlowLayout.getContext());
                            // A cached view may still be attached to an earlier row, and Android
                            // allows a view only one parent, so it is removed from that parent
                            // before being added here.
                            if (!(tagView.getParent() == null || !(tagView.getParent() instanceof ViewGroup) || tagView.getParent() == null)) {
                                ((ViewGroup) tagView.getParent()).removeView(tagView);
                            }
                            if (tagView.getParent() == null) {
                                linear.addView(tagView);
                            }
                            if (!(tagView1.getParent() == null || !(tagView1.getParent() instanceof ViewGroup) || tagView1.getParent() == null)) {
                                ((ViewGroup) tagView1.getParent()).removeView(tagView1);
                            }
                            if (tagView1.getParent() == null) {
                                linear.addView(tagView1);
                            }
                            views.add(linear);
                        }
                    }
                } else {
                    TagView tagView2 = tag.toPromotionIcon(this.promotionEnabled).obtainFromCache(labelFlowLayout.getContext());
                    if (tagView2 != null) {
                        views.add(tagView2);
                    }
                }
            }
            labelFlowLayout.setViews(views);
        } else if (this.post) {
            buildViews(labelFlowLayout, true, this.lastWidth);
        }
    }

    @Override
    public void bindTags(final ExpandableLabelFlowLayout layout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6826")) {
            ipChange.ipc$dispatch("6826", new Object[]{this, layout});
            return;
        }
        log("updateV0");
        if (!this.inited) {
            this.inited = true;
            initTags(layout);
        }
        if (this.init_empty) {
            layout.setVisibility(8);
            return;
        }
        layout.removeAllViews();
        layout.setVisibility(0);
        layout.setExpand(false);
        layout.setOnExpandChange(null);
        if (this.splitTag == null) {
            SearchCacheManager.TagCache.recycleAll(layout.getViews());
            ArrayList<View> views = new ArrayList<>(this.tags.size());
            for (SearchSupportTag tag : this.tags) {
                if (tag.extension != null) {
                    TagView.TagBuilder builder = tag.toPromotionIcon(this.promotionEnabled);
                    TagView tagView = builder.obtainFromCache(layout.getContext());
                    if (tagView != null) {
                        tagView.updateBackground(builder, true);
                        TagView.TagBuilder b1 = tag.extension.toPromotionIcon(this.promotionEnabled);
                        TagView tagView1 = b1.obtainFromCache(layout.getContext());
                        if (tagView1 != null) {
                            tagView1.updateBackground(b1, false);
                            LinearLayout linear = new LinearLayout(layout.getContext());
                            linear.addView(tagView);
                            linear.addView(tagView1);
                            views.add(linear);
                        }
                    }
                } else {
                    TagView tagView2 = tag.toPromotionIcon(this.promotionEnabled).obtainFromCache(layout.getContext());
                    if (tagView2 != null) {
                        views.add(tagView2);
                    }
                }
            }
            layout.setViews(views);
            return;
        }
        layout.setOnExpandChange(new ExpandableLabelFlowLayout.OnExpandChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.search.views.ExpandableLabelFlowLayout.OnExpandChangeListener
            public void onExpandChanged(boolean expand) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6841")) {
                    ipChange.ipc$dispatch("6841", new Object[]{this, Boolean.valueOf(expand)});
                    return;
                }
                ShopTagPresenter.this.log("onExpand-" + expand);
                ShopTagPresenter.this.buildViews(layout, expand, ShopTagPresenter.this.lastWidth);
            }
        });
        if (this.post) {
            buildViews(layout, false, this.lastWidth);
        }
    }

    /**
     * Same flow as bindTags, but the caller picks the expand state used for setExpand and for the
     * immediate rebuild; the first measured build still uses expand false, which initTags passes.
     */
    public void bindTagsWithExpand(final ExpandableLabelFlowLayout layout, final boolean expand) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6828")) {
            ipChange.ipc$dispatch("6828", new Object[]{this, layout, Boolean.valueOf(expand)});
            return;
        }
        log("updateV1");
        if (!this.inited) {
            this.inited = true;
            initTags(layout);
        }
        if (this.init_empty) {
            layout.setVisibility(8);
            return;
        }
        layout.removeAllViews();
        layout.setVisibility(0);
        layout.setExpand(expand);
        layout.setOnExpandChange(null);
        if (this.splitTag == null) {
            SearchCacheManager.TagCache.recycleAll(layout.getViews());
            ArrayList<View> views = new ArrayList<>(this.tags.size());
            for (SearchSupportTag tag : this.tags) {
                if (tag.extension != null) {
                    TagView.TagBuilder builder = tag.toPromotionIcon(this.promotionEnabled);
                    TagView tagView = builder.obtainFromCache(layout.getContext());
                    if (tagView != null) {
                        tagView.updateBackground(builder, true);
                        TagView.TagBuilder b1 = tag.extension.toPromotionIcon(this.promotionEnabled);
                        TagView tagView1 = b1.obtainFromCache(layout.getContext());
                        if (tagView1 != null) {
                            tagView1.updateBackground(b1, false);
                            LinearLayout linear = new LinearLayout(layout.getContext());
                            linear.addView(tagView);
                            linear.addView(tagView1);
                            views.add(linear);
                        }
                    }
                } else {
                    TagView tagView2 = tag.toPromotionIcon(this.promotionEnabled).obtainFromCache(layout.getContext());
                    if (tagView2 != null) {
                        views.add(tagView2);
                    }
                }
            }
            layout.setViews(views);
            return;
        }
        layout.setOnExpandChange(new ExpandableLabelFlowLayout.OnExpandChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.search.views.ExpandableLabelFlowLayout.OnExpandChangeListener
            public void onExpandChanged(boolean expanded) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6856")) {
                    ipChange.ipc$dispatch("6856", new Object[]{this, Boolean.valueOf(expanded)});
                    return;
                }
                ShopTagPresenter.this.log("onExpand-" + expanded);
                ShopTagPresenter.this.buildViews(layout, expanded, ShopTagPresenter.this.lastWidth);
            }
        });
        if (this.post) {
            buildViews(layout, expand, this.lastWidth);
        }
    }

    /**
     * Chooses tags, then scans for a split tag. The first tag with a non-empty extensionList wins
     * and ends the scan. A tag with an extension and split bar type "2" on itself or its extension
     * only sets splitTag to the shared placeholder, and the scan goes on, so a later extensionList
     * tag still takes over. The expand flag is captured for the first measured build.
     */
    protected void initSplitBar(final ExpandableLabelFlowLayout layout, final boolean expand) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6816")) {
            ipChange.ipc$dispatch("6816", new Object[]{this, layout, Boolean.valueOf(expand)});
            return;
        }
        this.tags = this.shop.smartTags;
        if (this.tags == null || this.tags.isEmpty()) {
            this.tags = this.shop.supportTags;
        }
        if (this.tags == null || this.tags.isEmpty()) {
            // No tags at all: splitTag stays null and no listener is registered; every bind then
            // just hides the layout.
            this.init_empty = true;
            return;
        }
        Iterator<SearchSupportTag> it = this.tags.iterator();
        while (true) {
            if (it.hasNext()) {
                SearchSupportTag tag = it.next();
                if (tag.extensionList != null && !tag.extensionList.isEmpty()) {
                    this.splitTag = tag;
                    break;
                } else if (tag.extension != null && ("2".equals(tag.splitBarType) || "2".equals(tag.extension.splitBarType))) {
                    if (this.splitTagBackup == null) {
                        this.splitTagBackup = new SearchSupportTag();
                    }
                    // The placeholder is never an element of tags, so buildViews never matches it
                    // and renders these tags through wrapExtension; its role is to make splitTag
                    // non-null so the measured path is taken.
                    this.splitTag = this.splitTagBackup;
                }
            } else {
                break;
            }
        }
        // Head and extension views are taken from the cache once here and kept in splitBarViews
        // with their backgrounds cleared; an exception while building them is printed, and the
        // listener is still registered.
        if (this.splitTag != null) {
            this.splitBarViews = new SplitBarViews();
            TagView head = this.splitTag.toPromotionIcon(this.promotionEnabled).obtainFromCache(layout.getContext());
            if (head != null) {
                head.clearBg();
            }
            try {
                head.setEllipsize(TextUtils.TruncateAt.END);
                this.splitBarViews.head = head;
                int tailSize = this.splitTag.extensionList.size();
                this.splitBarViews.extensions = new ArrayList<>(tailSize);
                for (int i = 0; i < tailSize; i++) {
                    TagView tail = this.splitTag.extensionList.get(i).toPromotionIcon(this.promotionEnabled).obtainFromCache(layout.getContext());
                    if (tail != null) {
                        tail.clearBg();
                        this.splitBarViews.extensions.add(tail);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One-shot: the listener removes itself, builds with the measured width, then records
            // post and lastWidth so later binds and expand changes can rebuild without waiting for
            // another measure pass.
            layout.setOnPreMeasureListener(new ExpandableLabelFlowLayout.OnPreMeasureListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // me.ele.search.views.ExpandableLabelFlowLayout.OnPreMeasureListener
                public boolean onPreMeasure(int measuredWidth, int measuredHeight) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6833")) {
                        return ((Boolean) ipChange.ipc$dispatch("6833", new Object[]{this, Integer.valueOf(measuredWidth), Integer.valueOf(measuredHeight)})).booleanValue();
                    }
                    layout.setOnPreMeasureListener(null);
                    ShopTagPresenter.this.buildViews(layout, expand, measuredWidth);
                    ShopTagPresenter.this.post = true;
                    ShopTagPresenter.this.lastWidth = measuredWidth;
                    return true;
                }
            });
        }
    }

    protected void initTags(ExpandableLabelFlowLayout layout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6820")) {
            ipChange.ipc$dispatch("6820", new Object[]{this, layout});
            return;
        }
        initSplitBar(layout, false);
    }

    /**
     * Frees the reused split-bar views from the rows the previous build put them in, so buildViews
     * can add them to new rows; does nothing before splitBarViews and its head exist.
     */
    protected void detachSplitBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6815")) {
            ipChange.ipc$dispatch("6815", new Object[]{this});
        } else if (this.splitBarViews != null && this.splitBarViews.head != null) {
            if (this.splitBarViews.head.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.splitBarViews.head.getParent()).removeView(this.splitBarViews.head);
            }
            ExpandableLabelFlowLayout.detachAllViews(this.splitBarViews.extensions);
        }
    }

    /**
     * Rebuilds all views for row width i with expanded state z. Tags before splitTag are built
     * normally and measured, so the split bar starts in the space left on the current row.
     * splitTag itself becomes rows from ComplexTagLinearLayout, and type "2" extension tags become
     * their own split bar through wrapExtension.
     */
    protected void buildViews(ExpandableLabelFlowLayout layout, boolean z, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6790")) {
            ipChange.ipc$dispatch("6790", new Object[]{this, layout, Boolean.valueOf(z), Integer.valueOf(i)});
            return;
        }
        SearchCacheManager.TagCache.recycleAll(layout.getViews());
        ArrayList<View> views = new ArrayList<>();
        for (SearchSupportTag tag : this.tags) {
            if (tag == this.splitTag) {
                detachSplitBar();
                if (!(this.splitBarViews == null || this.splitBarViews.head == null || this.splitBarViews.extensions == null)) {
                    // Space left on the row is i minus each earlier view's width plus horizontal
                    // spacing. With i = 300, views of 120 and 200 and spacing 8: 300 - 128 - 208 =
                    // -36, so the row is treated as wrapped and the loop adds 300 to give 264; the
                    // i > 0 test keeps a zero width from looping forever.
                    int remain = i;
                    for (int j = 0; j < views.size(); j++) {
                        views.get(j).measure(0, 0);
                        remain = (remain - views.get(j).getMeasuredWidth()) - layout.getHorizontalSpacing();
                    }
                    while (remain < 0 && i > 0) {
                        remain += i;
                    }
                    try {
                        // The expanded build gets both the leftover width and the full row width
                        // for the following rows; the collapsed build gets only the leftover
                        // width.
                        if (z) {
                            views.addAll(ComplexTagLinearLayout.buildExpandViews(this.splitTag, this.splitBarViews.extensions, this.splitBarViews.head, remain, i, null, null));
                        } else {
                            views.addAll(ComplexTagLinearLayout.buildCollapseViews(this.splitTag, this.splitBarViews.extensions, this.splitBarViews.head, remain, null, null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (tag.extension == null || !("2".equals(tag.extension.splitBarType) || "2".equals(tag.splitBarType))) {
                if (tag.extension != null) {
                    TagView.TagBuilder builder = tag.toPromotionIcon(this.promotionEnabled);
                    TagView tagView = builder.obtainFromCache(layout.getContext());
                    if (tagView != null) {
                        tagView.updateBackground(builder, true);
                        TagView.TagBuilder b1 = tag.extension.toPromotionIcon(this.promotionEnabled);
                        TagView tagView1 = b1.obtainFromCache(layout.getContext());
                        if (tagView1 != null) {
                            tagView1.updateBackground(b1, false);
                            LinearLayout linear = new LinearLayout(layout.getContext());
                            if (!(tagView.getParent() == null || !(tagView.getParent() instanceof ViewGroup) || tagView.getParent() == null)) {
                                ((ViewGroup) tagView.getParent()).removeView(tagView);
                            }
                            if (tagView.getParent() == null) {
                                linear.addView(tagView);
                            }
                            if (!(tagView1.getParent() == null || !(tagView1.getParent() instanceof ViewGroup) || tagView1.getParent() == null)) {
                                ((ViewGroup) tagView1.getParent()).removeView(tagView1);
                            }
                            if (tagView1.getParent() == null) {
                                linear.addView(tagView1);
                            }
                            views.add(linear);
                        }
                    }
                } else {
                    TagView tagView2 = tag.toPromotionIcon(this.promotionEnabled).obtainFromCache(layout.getContext());
                    if (tagView2 != null) {
                        views.add(tagView2);
                    }
                }
            } else {
                // Type "2" pair: it is wrapped into a synthetic tag and built from freshly
                // obtained views. It gets the full width i as its starting space rather than the
                // measured leftover. The tag's own background is passed only when
                // canShowShortBarBackground allows it.
                SearchSupportTag dumy = wrapExtension(tag);
                TagView head = dumy.toPromotionIcon(this.promotionEnabled).obtainFromCache(layout.getContext());
                if (head != null) {
                    head.clearBg();
                }
                SplitBarViews sbv = new SplitBarViews();
                try {
                    head.setEllipsize(TextUtils.TruncateAt.END);
                    sbv.head = head;
                    int tailSize = dumy.extensionList.size();
                    sbv.extensions = new ArrayList<>(tailSize);
                    for (int i2 = 0; i2 < tailSize; i2++) {
                        TagView tail = dumy.extensionList.get(i2).toPromotionIcon(this.promotionEnabled).obtainFromCache(layout.getContext());
                        if (tail != null) {
                            tail.clearBg();
                            sbv.extensions.add(tail);
                        }
                    }
                    // Views from the cache are detached before ComplexTagLinearLayout places them
                    // in rows.
                    if (sbv.head.getParent() instanceof ViewGroup) {
                        ((ViewGroup) sbv.head.getParent()).removeView(sbv.head);
                    }
                    ExpandableLabelFlowLayout.detachAllViews(sbv.extensions);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                views.addAll(ComplexTagLinearLayout.buildExpandViews(dumy, sbv.extensions, sbv.head, i, i, tag.canShowShortBarBackground() ? tag.getBackground() : null, null));
            }
        }
        layout.setViews(views);
    }

    /**
     * Builds a synthetic split-bar tag whose extensionList holds the given tag followed by its
     * extension, with background and border copied; buildViews only calls it for tags whose
     * extension is non-null, so both entries are set.
     */
    protected SearchSupportTag wrapExtension(SearchSupportTag shield) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6825")) {
            return (SearchSupportTag) ipChange.ipc$dispatch("6825", new Object[]{this, shield});
        }
        SearchSupportTag dumy = new SearchSupportTag();
        dumy.background = shield.background;
        dumy.border = shield.border;
        dumy.extensionList = new ArrayList<>();
        dumy.extensionList.add(shield);
        dumy.extensionList.add(shield.extension);
        return dumy;
    }

    /**
     * Head view and extension views of one split bar, kept together so they can be detached and
     * placed again on each rebuild.
     */
    public static class SplitBarViews {
        ArrayList<TagView> extensions;
        TagView head;
    }
}
