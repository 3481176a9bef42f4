/*
 * A vertical page container that stacks a header area above a body area; the body is either a
 * ViewPager of tab fragments or a height-limited RecyclerView, selected by
 * setUseAutoHeightContainer. The header and the first body page each get their own lazily built
 * MagexEngine, and both engines pull their agent types from the page id registered in
 * MagexRegistry. Tab selection flows both ways through the DataCenter: page swipes send an index
 * message out, and "onClickTab", "eventScrollX" and "selectViewPager" messages move the pager.
 * setPageId and setup must run before the page setters, because engine building reads mPageId,
 * mLifecycle and mDataCenter. dispatchDraw can optionally mask the whole container to a rounded
 * rectangle and stroke a border along it.
 */
package me.ele.component.complexpage.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.magex.MagexRegistry;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent.MistPageAgent;
import me.ele.component.magex.agent.ScrollableMistPageAgent;
import me.ele.component.magex.agent.StickyMistPageAgent;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.widget.MaxHeightRecyclerView;

public class ComplexPageContainer extends LinearLayout implements ComplexPageContainer2 {

    private ViewPager mViewPager;
    private DataCenter mDataCenter;
    private Lifecycle mLifecycle;
    private String mPageId;
    private PageItem mHeaderPage;
    private LinearLayout mHeaderContainer;
    private ComplexPageFragmentPagerAdapter mAdapter;
    private FrameLayout mTopContainer;
    private View mBodyContainer;
    private LinearLayout mBottomContainer;
    private MagexEngine mHeaderMagexEngine;
    private MagexEngine mFirstBodyMagexEngine;
    private MaxHeightRecyclerView mMaxHeightRecyclerView;
    /**
     * True shows the RecyclerView body and enables the custom measuring in onMeasure; false shows
     * the ViewPager and uses plain LinearLayout measuring.
     */
    private boolean mUseAutoHeightContainer = false;
    /**
     * Both limits cover header plus body; a value of zero or below turns that limit off in
     * onMeasure.
     */
    private int mMaxContainerHeight;
    private int mMinContainerHeight;
    private FrameLayout mBottomPanel;

    /**
     * Listeners are notified in insertion order on each page selection and are dropped when the
     * view leaves the window.
     */
    private List<PageChangeListener> mViewPageChangeListenerList = new ArrayList<>();

    public ComplexPageContainer(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ComplexPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ComplexPageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The inflated layout must contain every id looked up in initViews, or the later field
     * accesses fail with a null view.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.complex_page_container_layout, this);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        mHeaderContainer = findViewById(R.id.complex_page_container_header_container);
        mTopContainer = findViewById(R.id.complex_page_container_top_container);
        mBodyContainer = findViewById(R.id.complex_page_container_body_container);
        mMaxHeightRecyclerView = findViewById(R.id.complex_page_container_max_height_recycler_view);
        mViewPager = findViewById(R.id.complex_page_container_view_pager);
        mBottomPanel = findViewById(R.id.complex_page_container_bottom_panel);
        mBottomContainer = findViewById(R.id.complex_page_container_bottom_container);
        // Only selection matters here: the index is stored, broadcast to the DataCenter and passed
        // to every registered listener.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectedTab = position;
                // This goes through getDataCenter(), so a swipe before setup has supplied a
                // DataCenter has nothing to send through.
                sendTabChangedMesgToMist(position);
                for (Iterator<PageChangeListener> iterator = mViewPageChangeListenerList.iterator(); iterator.hasNext(); ) {
                    PageChangeListener pageChangeListener = iterator.next();
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts in ViewPager mode so exactly one of the two body views is visible from
        // construction.
        setUseAutoHeightContainer(false);
    }

    /**
     * The index travels under the key "index" in a fresh map, matching the key read back by the
     * "eventScrollX" callback.
     */
    private void sendTabChangedMesgToMist(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("index", position);
        getDataCenter().sendMessage("onReceiveEvent_observeEventScrollX", map);
    }

    @Override
    public void setUseAutoHeightContainer(boolean useAutoHeightContainer) {
        mUseAutoHeightContainer = useAutoHeightContainer;
        mMaxHeightRecyclerView.setVisibility(mUseAutoHeightContainer ? VISIBLE : GONE);
        mViewPager.setVisibility(!mUseAutoHeightContainer ? VISIBLE : GONE);
    }

    @Override
    public void setMaxContainerHeight(int height) {
        this.mMaxContainerHeight = height;
    }

    @Override
    public void setMinContainerHeight(int height) {
        this.mMinContainerHeight = height;
    }

    /**
     * In auto-height mode the header is measured first, and whatever it takes is subtracted from
     * the configured limits before the body is measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mUseAutoHeightContainer) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(mHeaderContainer, widthMeasureSpec, heightMeasureSpec);
        int headerHeight = mHeaderContainer.getMeasuredHeight();
        if (mMaxContainerHeight > 0) {
            // For example, max 600 with a 200 px header gives the RecyclerView a 400 px cap; a
            // header taller than the limit floors the cap at -1 instead of going more negative.
            int max = Math.max(-1, mMaxContainerHeight - headerHeight);
            mMaxHeightRecyclerView.setMaxHeight(max);
        }
        if (mMinContainerHeight > 0) {
            // Both the RecyclerView and its body container get the same floor, so the body holds
            // its height even when the list is short; for example, min 300 with a 100 px header
            // gives 200, and it never goes below 0.
            mMaxHeightRecyclerView.setMinimumHeight(Math.max(0, mMinContainerHeight - headerHeight));
            mBodyContainer.setMinimumHeight(Math.max(0, mMinContainerHeight - headerHeight));
        }
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mHeaderContainer.getLayoutParams() instanceof MarginLayoutParams) {
            headerHeight -= ((MarginLayoutParams) mHeaderContainer.getLayoutParams()).topMargin;
            headerHeight -= ((MarginLayoutParams) mHeaderContainer.getLayoutParams()).bottomMargin;
        }
        // The body keeps the parent's measure mode but gets the parent's size less the header
        // value computed above and less the body's own vertical margins.
        int bodyMaxHeight = MeasureSpec.getSize(heightMeasureSpec) - headerHeight;
        if (mBodyContainer.getLayoutParams() instanceof MarginLayoutParams) {
            bodyMaxHeight -= ((MarginLayoutParams) mBodyContainer.getLayoutParams()).topMargin;
            bodyMaxHeight -= ((MarginLayoutParams) mBodyContainer.getLayoutParams()).bottomMargin;
        }

        int bodyHeightMeasureSpec = MeasureSpec.makeMeasureSpec(bodyMaxHeight, mode);
        measureChild(mBodyContainer, widthMeasureSpec, bodyHeightMeasureSpec);
        int finalWidth = Math.max(mHeaderContainer.getMeasuredWidth(), mBodyContainer.getMeasuredWidth());
        // The result is the sum of both children's measured heights plus their vertical margins,
        // taken as is rather than resolved against the incoming spec.
        int finalHeight = mHeaderContainer.getMeasuredHeight() + mBodyContainer.getMeasuredHeight();
        if (mHeaderContainer.getLayoutParams() instanceof MarginLayoutParams) {
            finalHeight += ((MarginLayoutParams) mHeaderContainer.getLayoutParams()).topMargin;
            finalHeight += ((MarginLayoutParams) mHeaderContainer.getLayoutParams()).bottomMargin;
        }
        if (mBodyContainer.getLayoutParams() instanceof MarginLayoutParams) {
            finalHeight += ((MarginLayoutParams) mBodyContainer.getLayoutParams()).topMargin;
            finalHeight += ((MarginLayoutParams) mBodyContainer.getLayoutParams()).bottomMargin;
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    private boolean mDrawRadius;
    /**
     * Eight values, one x/y pair per corner in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] mRadii = new float[8];
    /**
     * A positive value overrides all four per-corner radii; at 0 the values from setCornersRadii
     * are used.
     */
    private float mRadius = 0;
    private float mRadiusTopLeft = 0;
    private float mRadiusTopRight = 0;
    private float mRadiusBottomLeft = 0;
    private float mRadiusBottomRight = 0;
    private int mBorderColor;
    private float mBorderWidth;
    private RectF mBorderRectF = new RectF();
    private Paint mBorderPaint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Paint.Style.STROKE);
        }
    };
    /**
     * Starts with DST_IN, but dispatchDraw sets the transfer mode again on every frame depending
     * on the platform level.
     */
    private Paint mXfermodePaint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Paint.Style.FILL);
            setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    };
    private Path mBorderPath = new Path();
    /**
     * Holds the full-bounds rectangle minus the rounded outline, used only on API 28 and up.
     */
    private Path mBorderPath2 = new Path();

    /**
     * Children are drawn into an offscreen layer, the border is stroked over them, and then the
     * layer is masked to the rounded shape before restore composites it onto the canvas.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mDrawRadius) {
            super.dispatchDraw(canvas);
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        mBorderPaint.setColor(mBorderColor);
        // The stroke is centred on the path, so half of it lies outside the bounds and is masked
        // off; doubling the width leaves the requested width visible inside.
        mBorderPaint.setStrokeWidth(mBorderWidth * 2);
        mBorderRectF.set(0, 0, width, height);
        if (mRadius > 0) {
            for (int i = 0; i < mRadii.length; i++) {
                mRadii[i] = mRadius;
            }
        } else {
            mRadii[0] = mRadii[1] = mRadiusTopLeft;
            mRadii[2] = mRadii[3] = mRadiusTopRight;
            mRadii[4] = mRadii[5] = mRadiusBottomRight;
            mRadii[6] = mRadii[7] = mRadiusBottomLeft;
        }
        mBorderPath.reset();
        mBorderPath.addRoundRect(mBorderRectF, mRadii, Path.Direction.CW);
        canvas.drawPath(mBorderPath, mBorderPaint);
        // clip the drawn content to the rounded outline
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // DST_IN keeps layer pixels only where the filled rounded path covers them, so corners
            // outside it become transparent.
            mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(mBorderPath, mXfermodePaint);
        } else {
            // From API 28 the mask is drawn the other way round: DST_OUT erases the layer wherever
            // the region outside the rounded outline is filled.
            mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mBorderPath2.reset();
            mBorderPath2.addRect(0, 0, width, height, Path.Direction.CW);
            mBorderPath2.op(mBorderPath, Path.Op.DIFFERENCE);
            canvas.drawPath(mBorderPath2, mXfermodePaint);
        }
        // Pops the layer from saveLayer; without it the masked content would not be composited
        // back and the canvas save stack would be left unbalanced.
        canvas.restore();
    }

    @Override
    public void setDrawRadius(boolean drawRadius) {
        mDrawRadius = drawRadius;
        // invalidate is needed because the flag is only read in dispatchDraw.
        invalidate();
    }

    @Override
    public void setCornersRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mRadiusTopLeft = topLeft;
        mRadiusTopRight = topRight;
        mRadiusBottomLeft = bottomLeft;
        mRadiusBottomRight = bottomRight;
        invalidate();
    }

    /**
     * Must run before the page setters and before any tab is selected, since every DataCenter call
     * in this class goes through the instance stored here.
     */
    @Override
    public void setup(Lifecycle lifecycle, DataCenter dataCenter) {
        mLifecycle = lifecycle;
        mDataCenter = dataCenter;
        registerNotificationCallback();
        // Each of these three callbacks reads a tab index from a map under its own key ("code"
        // here), accepts a Number or a numeric String, ignores any other type, and logs a parse
        // failure without moving the pager.
        getDataCenter().registerCallback("onClickTab", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object message) {
                if (message instanceof Map) {
                    Object o = ((Map<String, Object>) message).get("code");
                    if (o instanceof Number) {
                        mViewPager.setCurrentItem(((Number) o).intValue());
                    } else if (o instanceof String) {
                        try {
                            mViewPager.setCurrentItem(Integer.parseInt(((String) o)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        });
        // Same handling under key "index", the key that sendTabChangedMesgToMist writes, so the
        // pager moves by the value in the message.
        getDataCenter().registerCallback("eventScrollX", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object message) {
                if (message instanceof Map) {
                    Object o = ((Map<String, Object>) message).get("index");
                    if (o instanceof Number) {
                        mViewPager.setCurrentItem(((Number) o).intValue());
                    } else if (o instanceof String) {
                        try {
                            mViewPager.setCurrentItem(Integer.parseInt(((String) o)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;

            }
        });
        // Same handling under key "position".
        getDataCenter().registerCallback("selectViewPager", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object message) {
                if (message instanceof Map) {
                    Object o = ((Map<String, Object>) message).get("position");
                    if (o instanceof Number) {
                        mViewPager.setCurrentItem(((Number) o).intValue());
                    } else if (o instanceof String) {
                        try {
                            mViewPager.setCurrentItem(Integer.parseInt(((String) o)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * Relays "mist_notification" messages as local broadcasts, using the message's "key" as the
     * Intent action and attaching its "params" map as the "params" extra.
     */
    public void registerNotificationCallback() {
        // register mist_notification callback
        getDataCenter().registerCallback("mist_notification", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object message) {
                // Only a HashMap passes this check; other Map types arrive here and are ignored,
                // as is a "params" value that is not a HashMap, which leaves the extra null.
                if (message instanceof HashMap) {
                    HashMap<String, Object> mapMessage = (HashMap<String, Object>) message;
                    String innerKey = null;
                    if (mapMessage.get("key") instanceof String) {
                        innerKey = (String) mapMessage.get("key");
                    }
                    HashMap<String, Object> params = null;
                    if (mapMessage.get("params") instanceof HashMap) {
                        params = (HashMap<String, Object>) mapMessage.get("params");
                    }
                    // Without a String "key" nothing is broadcast.
                    if (innerKey != null) {
                        Intent intent = new Intent(innerKey);
                        intent.putExtra("params", params);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
                return null;
            }
        });
    }

    public DataCenter getDataCenter() {
        return mDataCenter;
    }

    @Override
    public void setHeaderPage(PageItem page) {
        // The engine is built and attached once; later calls only replace its pages.
        if (mHeaderMagexEngine == null) {
            mHeaderMagexEngine = getDefaultMagexEngineBuilder()
                    .withCell(new LinearLayoutCellManager())
                    .build();
            // The header uses a LinearLayoutCellManager inside mHeaderContainer, and no frame
            // container is given.
            mHeaderMagexEngine.attachHeaderLayout(mHeaderContainer, (FrameLayout) null);
            mHeaderMagexEngine.onCreateEvent();
        }
        this.mHeaderPage = page;
        // A null item or null page clears the header by passing an empty component list.
        List components = mHeaderPage != null && mHeaderPage.page != null
                ? TransformerProtocol.parseComponentVOs(mHeaderPage.page)
                : new ArrayList<>();
        mHeaderMagexEngine.setPages(components);
    }

    /**
     * Updated only from onPageSelected, so it follows what the ViewPager reports rather than what
     * callers request.
     */
    private int mSelectedTab;

    /**
     * Page-specific agents from the registry are added first and the built-in mist agents after
     * them; a page id with no registration just gets the built-ins.
     */
    public MagexEngineFactory.MagexEngineBuilder getDefaultMagexEngineBuilder() {
        MagexEngineFactory.MagexEngineBuilder defaultMagexEngineBuilder = MagexEngineFactory.newBuilder(getContext(), mLifecycle);
        Map<String, Class<? extends BaseAgent>> agents = MagexRegistry.getInstance().getActions(mPageId);
        if (agents != null) {
            for (Map.Entry<String, Class<? extends BaseAgent>> element : agents.entrySet()) {
                defaultMagexEngineBuilder.withAgent(element.getKey(), element.getValue());
            }
        }

        return defaultMagexEngineBuilder
                .withAgent("mist_header", StickyMistPageAgent.class)
                .withAgent("mist", MistPageAgent.class)
                .withAgent("mist_footer", ScrollableMistPageAgent.class)
                .withAgent("simple_list", MistPageAgent.class)
                .withAgent("wm_mist_single_list", MistPageAgent.class)
                .withDataCenter(mDataCenter);
    }

    @Override
    public void setFirstBodyPage(PageItem page) {
        if (mFirstBodyMagexEngine == null) {
            // The first body page renders into mMaxHeightRecyclerView, so it is what shows in
            // auto-height mode.
            mFirstBodyMagexEngine = getDefaultMagexEngineBuilder()
                    .withCell(new RecyclerViewCellManager())
                    .build();
            // The initializer is created by reflection and needs a public no-argument constructor;
            // any failure, including a failed cast, is logged and the engine is still used without
            // it.
            Class initializerClass = MagexRegistry.getInstance().getInitializer(mPageId);
            if (initializerClass != null) {
                try {
                    ((MagexRegistry.EngineInitializer) initializerClass.newInstance())
                            .initialize(getContext(), mFirstBodyMagexEngine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // mTopContainer becomes the engine's frame container, separate from the header
            // container.
            mFirstBodyMagexEngine.setFrameContainer(mTopContainer);
            mFirstBodyMagexEngine.bindRecyclerView(mMaxHeightRecyclerView, new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mFirstBodyMagexEngine.onCreateEvent();
            // Sets the engine's "MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE" entry to false; the meaning of
            // the key and of the third argument lies in DataCenter and the engine.
            mFirstBodyMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, false);
        }
        List components = page != null && page.page != null
                ? TransformerProtocol.parseComponentVOs(page.page)
                : new ArrayList<>();
        mFirstBodyMagexEngine.setPages(components);
    }

    @Override
    public int getSelectedTab() {
        return mSelectedTab;
    }

    @Override
    public void setBodyFragmentList(FragmentManager fragmentManager, int selectedIndex, List<TabItem> tabItems) {
        if (mAdapter == null) {
            mAdapter = new ComplexPageFragmentPagerAdapter(fragmentManager,mDataCenter);
            mViewPager.setAdapter(mAdapter);
        }
        mAdapter.setTabs(tabItems);
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(selectedIndex);
        // ViewPager does not report a selection when the index is already current, so in that case
        // the tab message is sent here directly; for example, the first call with index 0 matches
        // the initial mSelectedTab of 0.
        if (selectedIndex == mSelectedTab) {
            sendTabChangedMesgToMist(selectedIndex);
        }
    }

    @Override
    public ViewPager getViewPager() {
        return mViewPager;
    }

    public FrameLayout getBottomPanel () {
        return mBottomPanel;
    }

    public LinearLayout getBottomContainer () {
        return mBottomContainer;
    }

    @Override
    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }

    @Override
    public void addViewPageChangeListener(PageChangeListener pageChangeListener) {
        if(pageChangeListener!=null){
            mViewPageChangeListenerList.add(pageChangeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are cleared on detach, so a view that is attached again must have its
        // listeners added again.
        super.onDetachedFromWindow();
        mViewPageChangeListenerList.clear();
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    @Override
    public void pinHeader() {

    }

}
