/*
 * A vertical LinearLayout that hosts a MagexEngine over containers inflated from its layout:
 * header, top frame, footer, and a body that is either a LinearLayout or a RecyclerView. setType
 * picks which body is visible and which cell manager the engine gets. createMagexEngine builds and
 * attaches the engine once, and setData parses a PageItem into BlockStates and hands them to the
 * engine. Calls must run in that order: setType before createMagexEngine, and createMagexEngine
 * before setData, which uses the engine without a null check.
 */
package me.ele.component.complexpage.magex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent.ScrollableMistPageAgent;
import me.ele.component.magex.agent.StickyMistPageAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.model.PageConfig;

public class SimpleMagexPageView extends LinearLayout implements MagexPageContract {
    private static transient IpChange $ipChange;
    private LinearLayout mBodyContainerLinearLayout;
    private RecyclerView mBodyContainerRecyclerView;
    private FrameLayout mBodyTopContainer;
    private PageItem mData;
    private LinearLayout mFooterContainer;
    private LinearLayout mHeaderContainer;
    private MagexEngine mMagexEngine;
    private FrameLayout mTopContainer;
    /**
     * Null until setType is called; createMagexEngine treats null the same as RECYCLER_VIEW.
     */
    private ViewType mType;

    public enum ViewType {
        LINEAR_LAYOUT,
        RECYCLER_VIEW
    }

    public SimpleMagexPageView(Context context) {
        super(context);
        init();
    }

    public SimpleMagexPageView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public SimpleMagexPageView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public SimpleMagexPageView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        init();
    }

    protected void init() {
        if (!AndroidInstantRuntime.support($ipChange, "35810")) {
            inflate(getContext(), R.layout.linear_layout_magex_view_layout, this);
            // Orientation 1 is VERTICAL. The layout is inflated with this view as root, so
            // setupViews can find the containers by id.
            setOrientation(1);
            setupViews();
            return;
        }
        $ipChange.ipc$dispatch("35810", new Object[]{this});
    }

    private void setupViews() {
        if (AndroidInstantRuntime.support($ipChange, "35834")) {
            $ipChange.ipc$dispatch("35834", new Object[]{this});
            return;
        }
        this.mHeaderContainer = (LinearLayout) findViewById(R.id.magex_page_header_container);
        this.mBodyTopContainer = (FrameLayout) findViewById(R.id.magex_page_body_top_container);
        this.mBodyContainerLinearLayout = (LinearLayout) findViewById(R.id.magex_page_body_container_linear_layout);
        this.mBodyContainerRecyclerView = (RecyclerView) findViewById(R.id.magex_page_body_container_recycler_view);
        this.mTopContainer = (FrameLayout) findViewById(R.id.magex_page_top_container);
        this.mFooterContainer = (LinearLayout) findViewById(R.id.magex_page_footer_container);
    }

    public void setType(ViewType viewType) {
        if (AndroidInstantRuntime.support($ipChange, "35831")) {
            $ipChange.ipc$dispatch("35831", new Object[]{this, viewType});
            return;
        }
        this.mType = viewType;
        // 0 is VISIBLE and 8 is GONE, so exactly one body container takes up space.
        if (this.mType == ViewType.LINEAR_LAYOUT) {
            this.mBodyContainerLinearLayout.setVisibility(0);
            this.mBodyContainerRecyclerView.setVisibility(8);
            return;
        }
        this.mBodyContainerRecyclerView.setVisibility(0);
        this.mBodyContainerLinearLayout.setVisibility(8);
    }

    @Override // me.ele.component.complexpage.magex.MagexPageContract
    public void createMagexEngine(Context context, Lifecycle lifecycle, DataCenter dataCenter) {
        if (AndroidInstantRuntime.support($ipChange, "35803")) {
            $ipChange.ipc$dispatch("35803", new Object[]{this, context, lifecycle, dataCenter});
            return;
        }
        // This guard makes engine creation one-time. Later calls with another lifecycle or data
        // center are ignored, and changing the type afterwards does not change the cell manager.
        if (this.mMagexEngine != null) {
            return;
        }
        if (this.mType == ViewType.LINEAR_LAYOUT) {
            this.mMagexEngine = createDefaultEngineBuilder(context, lifecycle, dataCenter).withCell(new LinearLayoutCellManager()).build();
            this.mMagexEngine.setHeaderEnabled(true);
            this.mMagexEngine.setFooterEnabled(true);
            // In linear mode the body container and top frame are passed to attachHeaderLayout. In
            // RecyclerView mode the list is bound instead, with a vertical, non-reversed
            // LinearLayoutManager, and the top frame goes through setFrameContainer.
            this.mMagexEngine.attachHeaderLayout(this.mBodyContainerLinearLayout, this.mTopContainer);
            this.mMagexEngine.attachHeaderFooter(this.mHeaderContainer, this.mFooterContainer);
            this.mMagexEngine.onCreateEvent();
        } else {
            this.mMagexEngine = createDefaultEngineBuilder(context, lifecycle, dataCenter).withCell(new RecyclerViewCellManager()).build();
            this.mMagexEngine.setHeaderEnabled(true);
            this.mMagexEngine.setFooterEnabled(true);
            this.mMagexEngine.bindRecyclerView(this.mBodyContainerRecyclerView, new LinearLayoutManager(getContext(), 1, false));
            this.mMagexEngine.setFrameContainer(this.mTopContainer);
            this.mMagexEngine.attachHeaderFooter(this.mHeaderContainer, this.mFooterContainer);
            this.mMagexEngine.onCreateEvent();
        }
        // Written for both body types, after the engine's create event has fired.
        this.mMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, false);
    }

    public MagexEngineFactory.MagexEngineBuilder createDefaultEngineBuilder(Context context, Lifecycle lifecycle, DataCenter dataCenter) {
        if (AndroidInstantRuntime.support($ipChange, "35798")) {
            return (MagexEngineFactory.MagexEngineBuilder) $ipChange.ipc$dispatch("35798", new Object[]{this, context, lifecycle, dataCenter});
        }
        // Three keys ("mist", "simple_list", "wm_mist_single_list") map to MagexPageSection, so
        // those blocks all render through the same list provider. This method is public and
        // non-final, so a subclass can override it to add agents.
        return MagexEngineFactory.newBuilder(context, lifecycle).withAgent("mist_header", StickyMistPageAgent.class).withAgent("mist", MagexPageSection.class).withAgent("mist_footer", ScrollableMistPageAgent.class).withAgent("simple_list", MagexPageSection.class).withAgent("wm_mist_single_list", MagexPageSection.class).withDataCenter(dataCenter);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        if (AndroidInstantRuntime.support($ipChange, "35819")) {
            $ipChange.ipc$dispatch("35819", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        super.onMeasure(i, i2);
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        if (AndroidInstantRuntime.support($ipChange, "35812")) {
            $ipChange.ipc$dispatch("35812", new Object[]{this, Boolean.valueOf(z), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
            return;
        }
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override // me.ele.component.complexpage.magex.MagexPageContract
    public void setData(PageItem pageItem) {
        if (AndroidInstantRuntime.support($ipChange, "35827")) {
            $ipChange.ipc$dispatch("35827", new Object[]{this, pageItem});
            return;
        }
        this.mData = pageItem;
        // A null PageItem or null page passes an empty list, so the engine is cleared rather than
        // left showing the old pages.
        List arrayList = new ArrayList();
        if (!(this.mData == null || this.mData.page == null)) {
            List<BlockState> parseComponentVOs = TransformerProtocol.parseComponentVOs(this.mData.page);
            // Only for loaded items, blocks positioned "background" or "navigation_bar" are
            // dropped, while blocks with no meta are kept. Example: [header, background, list]
            // becomes [header, list]. Unloaded items pass every parsed block.
            if (pageItem.loaded) {
                ArrayList arrayList2 = new ArrayList();
                for (BlockState blockState : parseComponentVOs) {
                    PageConfig meta = blockState.getMeta();
                    if (meta != null && ("background".equals(meta.position) || "navigation_bar".equals(meta.position))) {
                        continue;
                    }
                    arrayList2.add(blockState);
                }
                arrayList = arrayList2;
            } else {
                arrayList = parseComponentVOs;
            }
        }
        // mMagexEngine must already exist here; calling setData before createMagexEngine throws a
        // NullPointerException.
        this.mMagexEngine.setPages(arrayList);
    }

    @Override // me.ele.component.complexpage.magex.MagexPageContract
    public MagexEngine getMagexEngine() {
        if (AndroidInstantRuntime.support($ipChange, "35808")) {
            return (MagexEngine) $ipChange.ipc$dispatch("35808", new Object[]{this});
        }
        return this.mMagexEngine;
    }

    @Override // me.ele.component.complexpage.magex.MagexPageContract
    public DataCenter getDataCenter() {
        if (AndroidInstantRuntime.support($ipChange, "35807")) {
            return (DataCenter) $ipChange.ipc$dispatch("35807", new Object[]{this});
        }
        // Returns null until createMagexEngine has run. After that it returns the engine's own
        // data center, not necessarily the argument that was passed in.
        MagexEngine magexEngine = this.mMagexEngine;
        if (magexEngine != null) {
            return magexEngine.getDataCenter();
        }
        return null;
    }
}
