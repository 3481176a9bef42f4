/*
 * Hosts a complex page made of a collapsing header (background, navigation bar and sticky header
 * blocks) above a body that is either a tab ViewPager of fragments or a single height-limited
 * RecyclerView. After construction, setup must supply the Lifecycle and DataCenter; that creates
 * the controllers and registers DataCenter callbacks that switch tabs or rebroadcast
 * notifications. Page data arrives as PageItem objects, is parsed into BlockState lists and is
 * routed by each block's meta position to the background, navigation or header controllers or to a
 * lazily built MagexEngine. App bar offsets and tab selections flow back out as DataCenter
 * messages. An optional rounded, bordered outline is applied when the children are drawn.
 */
package me.ele.component.complexpage.container.sticky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.container.ComplexPageContainer2;
import me.ele.component.complexpage.container.ComplexPageFragmentPagerAdapter;
import me.ele.component.complexpage.container.PageChangeListener;
import me.ele.component.complexpage.container.TabItem;
import me.ele.component.complexpage.container.controller.SingleMistController;
import me.ele.component.complexpage.container.controller.StickyHeaderController;
import me.ele.component.complexpage.magex.MagexRegistry;
import me.ele.component.complexpage.magex.MagexRegistry.EngineInitializer;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.MagexEngineFactory.MagexEngineBuilder;
import me.ele.component.magex.agent.MistPageAgent;
import me.ele.component.magex.agent.ScrollableMistPageAgent;
import me.ele.component.magex.agent.StickyMistPageAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.model.PageConfig;
import me.ele.component.widget.MaxHeightRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.components.refresh.MistRefreshHelper;

public class StickyComplexPageContainer extends FrameLayout implements ComplexPageContainer2 {

    /**
     * Every method here first checks this static hook. When AndroidInstantRuntime reports support
     * for the method's key, the call is handed over with this and the arguments (and its result
     * returned where there is one), and the method's own body is not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Forwards each app bar scroll offset to the navigation controller, the background controller
     * and the DataCenter, so that header blocks can follow the collapse. It is registered on
     * attach and removed on detach.
     */
    public class OffsetSyncListener implements AppBarLayout.OnOffsetChangedListener {

        private static transient IpChange $ipChange;

        OffsetSyncListener() {
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36283")) {
                change.ipc$dispatch("36283", new Object[]{this, appBarLayout, offset});
                return;
            }

            // AppBarLayout reports 0 when fully expanded and negative values while collapsing, so
            // the negation makes the "offset" sent out grow from 0 as the header collapses; both
            // values pass through ScreenUtil2.pxToDp first.
            int outSetTopPx = -ScreenUtil2.pxToDp(offset);
            int toolBarTotalPx = ScreenUtil2.pxToDp(appBarLayout.getTotalScrollRange());

            // The same map goes to the navigation controller and to the DataCenter message, so
            // both receive identical "offset" and "total" values.
            Map<String, Object> params = new HashMap<>();
            params.put("offset", outSetTopPx);
            params.put("total", toolBarTotalPx);

            if (mNavController != null) {
                mNavController.sendScrollEvent(params);
            }

            // The background controller gets the raw, unconverted and un-negated offset, unlike
            // the map sent to the other two receivers.
            if (mBkgController != null) {
                mBkgController.scrollToOffset(offset);
            }

            // A null DataCenter (setup not yet called) just skips the message; the two controllers
            // are likewise null until setup runs.
            if (mDataCenter != null) {
                mDataCenter.sendMessage("onReceiveEvent_observeEventScrollY", params);
            }
        }

    }

    /**
     * View references below are all looked up once in initViews from the inflated layout and are
     * never reassigned.
     */
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private LinearLayout mHeaderContainer;
    private View mBodyContainer;
    private FrameLayout mTopContainer;
    private FrameLayout mBkg;
    private FrameLayout mNav;
    private EMSwipeRefreshLayout mRefreshLayout;
    private ViewPager mViewPager;
    private LinearLayout mBottomContainer;
    private FrameLayout mBottomPanel;
    /**
     * Built lazily by setHeaderBkgAndNav on its first call and reused afterwards.
     */
    private MagexEngine mHeaderMagexEngine;
    private MistRefreshHelper mRefreshController;
    /**
     * Built lazily by whichever of setFirstBodyPage or setBodyPageExcludeHead runs first, then
     * reused; it renders into mMaxHeightRecyclerView and mTopContainer.
     */
    private MagexEngine mFirstBodyMagexEngine;
    /**
     * Created on the first setBodyFragmentList call with that call's FragmentManager; later calls
     * only replace its tabs.
     */
    private ComplexPageFragmentPagerAdapter mAdapter;
    private SingleMistController mBkgController;
    private SingleMistController mNavController;
    private StickyHeaderController mHeaderController;
    private com.google.android.material.appbar.AppBarLayout mAppBarLayout;
    /**
     * Current ViewPager position, updated only from onPageSelected; it starts at 0.
     */
    private int mSelectedTab;
    private DataCenter mDataCenter;

    private OffsetSyncListener mOffsetSyncListener;
    /**
     * When true, the RecyclerView replaces the ViewPager and onMeasure sizes header and body
     * itself instead of using FrameLayout's measuring.
     */
    private boolean mUseAutoHeightContainer = false;
    private MaxHeightRecyclerView mMaxHeightRecyclerView;
    /**
     * Max and min total heights for the auto-height mode; 0 or less means no limit, since
     * onMeasure only applies values above 0.
     */
    private int mMaxContainerHeight;
    private int mMinContainerHeight;
    /**
     * Key into MagexRegistry for page-specific agents and the engine initializer; it must be set
     * before the first engine is built to have any effect.
     */
    private String mPageId;

    private Lifecycle mLifecycle;

    /**
     * Listeners notified on tab selection; the list is cleared on every detach from the window.
     */
    private List<PageChangeListener> mViewPageChangeListenerList = new ArrayList<>();

    /**
     * Rounded drawing is off by default; when off, dispatchDraw draws the children without a layer
     * or border.
     */
    private boolean mDrawRadius;
    /**
     * Eight values in Path.addRoundRect order: x and y radius for top-left, top-right,
     * bottom-right, then bottom-left.
     */
    private float[] mRadii = new float[8];
    /**
     * A uniform radius above 0 overrides all four per-corner radii when drawing.
     */
    private float mRadius = 0f;
    private float mRadiusTopLeft = 0f;
    private float mRadiusTopRight = 0f;
    private float mRadiusBottomLeft = 0f;
    private float mRadiusBottomRight = 0f;
    private float mBorderWidth;
    private int mBorderColor;
    private RectF mBorderRectF = new RectF();
    private Path mBorderPath = new Path();
    private Path mBorderPath2 = new Path();
    /**
     * Strokes the rounded outline; dispatchDraw sets its color and width on every draw.
     */
    private Paint mBorderPaint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Style.STROKE);
        }
    };
    /**
     * Masks the drawn children to the rounded outline; its transfer mode is replaced on every draw
     * according to the SDK level.
     */
    private Paint mXfermodePaint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Style.FILL);
            setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    };

    public StickyComplexPageContainer(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StickyComplexPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StickyComplexPageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Inflates the layout into this FrameLayout and then resolves the child views; all three
     * constructors pass through here, so every view field is set before any other method can run.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35821")) {
            change.ipc$dispatch("35821", new Object[]{this, context, attrs, defStyle});
            return;
        }

        inflate(context, R.layout.sticky_complex_page_container_layout, this);
        initViews();
    }

    /**
     * Called only from setup, after mLifecycle and mDataCenter are assigned, because every
     * controller is created with getLifecycle() and the header controller also takes the
     * DataCenter.
     */
    private void initControllers() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35824")) {
            change.ipc$dispatch("35824", new Object[]{this});
            return;
        }

        Activity activity = getActivity();

        //初始化背景渲染控制器
        mBkgController = SingleMistController.create(activity, getLifecycle(), mBkg);
        // The navigation controller renders into mNav the same way the background controller
        // renders into mBkg.
        mNavController = SingleMistController.create(activity, getLifecycle(), mNav);
        mHeaderController = StickyHeaderController.create(activity, getLifecycle(), getDataCenter(), mCollapsingToolbarLayout);

        // The collapsing toolbar gets the insets back with their system window part consumed, so
        // that part is not passed on as seen from this layout.
        ViewCompat.setOnApplyWindowInsetsListener(mCollapsingToolbarLayout, new androidx.core.view.OnApplyWindowInsetsListener() {
            private static transient IpChange $ipChange;

            @Override
            public WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat insets) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36251")) {
                    return (WindowInsetsCompat) change.ipc$dispatch("36251", new Object[]{this, v, insets});
                }
                return insets.consumeSystemWindowInsets();
            }
        });
        // The refresh helper ties pull-to-refresh to the app bar, and binding the background
        // controller connects it to the refresh gesture.
        mRefreshController = MistRefreshHelper.create(activity, getLifecycle(), mAppBarLayout, mRefreshLayout);
        mRefreshController.bindController(mBkgController);
    }

    /**
     * Casts the view's context directly, so this view must be created with an Activity context or
     * initControllers throws ClassCastException.
     */
    private Activity getActivity() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35787")) {
            return (Activity) change.ipc$dispatch("35787", new Object[]{this});
        }

        return (Activity) getContext();
    }

    /**
     * Returns null until setup has been called.
     */
    public Lifecycle getLifecycle() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35813")) {
            return (Lifecycle) change.ipc$dispatch("35813", new Object[]{this});
        }

        return mLifecycle;
    }

    private void initViews() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35828")) {
            change.ipc$dispatch("35828", new Object[]{this});
            return;
        }

        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.scp_collapsing_tool_bar_layout);
        mBkg = (FrameLayout) findViewById(R.id.cpc_bkg_container);
        mNav = (FrameLayout) findViewById(R.id.cpc_nav_container);
        mHeaderContainer = (LinearLayout) findViewById(R.id.complex_page_container_header_container);
        mTopContainer = (FrameLayout) findViewById(R.id.complex_page_container_top_container);
        mBodyContainer = findViewById(R.id.complex_page_container_body_container);
        mMaxHeightRecyclerView = (MaxHeightRecyclerView) findViewById(R.id.complex_page_container_max_height_recycler_view);
        mViewPager = (ViewPager) findViewById(R.id.complex_page_container_view_pager);
        mBottomPanel = (FrameLayout) findViewById(R.id.complex_page_container_bottom_panel);
        mBottomContainer = (LinearLayout) findViewById(R.id.complex_page_container_bottom_container);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.cpc_appbar_layout);
        mRefreshLayout = (EMSwipeRefreshLayout) findViewById(R.id.cpc_refresh_layout);

        // Only onPageSelected does work; the scroll and state callbacks do nothing beyond the
        // dispatch hook.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int
                    positionOffsetPixels) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36323")) {
                    change.ipc$dispatch("36323", new Object[]{this, position, positionOffset, positionOffsetPixels});
                }
            }

            @Override
            public void onPageSelected(final int position) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36336")) {
                    change.ipc$dispatch("36336", new Object[]{this, position});
                    return;
                }

                // The position is stored before the message and listener loop, so getSelectedTab
                // already reports the new tab inside those callbacks.
                mSelectedTab = position;
                sendTabChangedMesgToMist(position);
                for (PageChangeListener listener : mViewPageChangeListenerList) {
                    listener.onPageSelected(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(final int state) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36316")) {
                    change.ipc$dispatch("36316", new Object[]{this, state});
                }
            }
        });
        // Starts in ViewPager mode with the RecyclerView hidden.
        setUseAutoHeightContainer(false);
    }

    /**
     * Publishes the selected tab index to the DataCenter as "onReceiveEvent_observeEventScrollX";
     * it needs setup to have run, since getDataCenter() is not null-checked here.
     */
    private void sendTabChangedMesgToMist(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36045")) {
            change.ipc$dispatch("36045", new Object[]{this, position});
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("index", position);
        getDataCenter().sendMessage("onReceiveEvent_observeEventScrollX", params);
    }

    /**
     * Exactly one of the RecyclerView and the ViewPager is visible at a time; the flag also
     * switches onMeasure between its two paths.
     */
    @Override
    public void setUseAutoHeightContainer(boolean use) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36141")) {
            change.ipc$dispatch("36141", new Object[]{this, use});
            return;
        }

        mUseAutoHeightContainer = use;
        mMaxHeightRecyclerView.setVisibility(use ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(mUseAutoHeightContainer ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setMaxContainerHeight(int maxHeight) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36121")) {
            change.ipc$dispatch("36121", new Object[]{this, maxHeight});
            return;
        }

        mMaxContainerHeight = maxHeight;
    }

    @Override
    public void setMinContainerHeight(int minHeight) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36127")) {
            change.ipc$dispatch("36127", new Object[]{this, minHeight});
            return;
        }

        mMinContainerHeight = minHeight;
    }

    /**
     * In auto-height mode only the header and body containers are measured, and the view's height
     * becomes their sum, so the view wraps the body up to the configured limits instead of filling
     * the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35832")) {
            change.ipc$dispatch("35832", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        if (!mUseAutoHeightContainer) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The header is measured first because its height decides both the RecyclerView limits and
        // the space left for the body.
        measureChild(mHeaderContainer, widthMeasureSpec, heightMeasureSpec);

        int headerHeight = mHeaderContainer.getMeasuredHeight();
        if (mMaxContainerHeight > 0) {
            // Example: a max of 800 and a 300-high header cap the RecyclerView at 500; a 900-high
            // header gives -1.
            mMaxHeightRecyclerView.setMaxHeight(Math.max(-1, mMaxContainerHeight - headerHeight));
        }
        if (mMinContainerHeight > 0) {
            // The same min limit goes to both the RecyclerView and the body container, so the body
            // keeps that height even when the list is short; e.g. a min of 600 with a 300 header
            // gives 300.
            mMaxHeightRecyclerView.setMinimumHeight(Math.max(0, mMinContainerHeight - headerHeight));
            mBodyContainer.setMinimumHeight(Math.max(0, mMinContainerHeight - headerHeight));
        }

        // The parent's height mode is reused for the body, so an EXACTLY parent gives the body an
        // exact height and AT_MOST gives it a cap.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int topContainerHeight = headerHeight;

        // The header's vertical margins are taken away from its measured height here. Example: a
        // 300 header with margins 10 and 10 gives 280, so with a 1000 spec the body starts with
        // 720.
        if (mHeaderContainer.getLayoutParams() instanceof MarginLayoutParams) {
            topContainerHeight -= ((MarginLayoutParams) mHeaderContainer.getLayoutParams()).topMargin + ((MarginLayoutParams) mHeaderContainer.getLayoutParams()).bottomMargin;
        }

        int exactlyHeight = MeasureSpec.getSize(heightMeasureSpec) - topContainerHeight;
        int measureSpec;

        // The body's own margins come off the remaining space; margins of 5 and 5 turn 720 into
        // 710.
        if (mBodyContainer.getLayoutParams() instanceof MarginLayoutParams) {
            exactlyHeight -= ((MarginLayoutParams) mBodyContainer.getLayoutParams()).topMargin + ((MarginLayoutParams) mBodyContainer.getLayoutParams()).bottomMargin;
        }

        measureSpec = MeasureSpec.makeMeasureSpec(exactlyHeight, heightMode);

        measureChild(mBodyContainer, widthMeasureSpec, measureSpec);

        // The width is the wider of the two children, and the height adds both measured heights
        // plus both children's margins, e.g. 300 + body + 20 + 10.
        int width = Math.max(mHeaderContainer.getMeasuredWidth(), mBodyContainer.getMeasuredWidth());
        int height = mHeaderContainer.getMeasuredHeight() + mBodyContainer.getMeasuredHeight();

        if (mHeaderContainer.getLayoutParams() instanceof MarginLayoutParams) {
            height += ((MarginLayoutParams) mHeaderContainer.getLayoutParams()).topMargin + ((MarginLayoutParams) mHeaderContainer.getLayoutParams()).bottomMargin;
        }

        if (mBodyContainer.getLayoutParams() instanceof MarginLayoutParams) {
            height += ((MarginLayoutParams) mBodyContainer.getLayoutParams()).topMargin + ((MarginLayoutParams) mBodyContainer.getLayoutParams()).bottomMargin;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35779")) {
            change.ipc$dispatch("35779", new Object[]{this, canvas});
            return;
        }

        // With rounding off the children are drawn normally and no border is drawn.
        if (!mDrawRadius) {
            super.dispatchDraw(canvas);
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // An offscreen layer is needed so the PorterDuff mask below affects only this view's
        // pixels and not what lies behind it.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        mBorderPaint.setColor(mBorderColor);
        // The stroke is centered on the outline and the area outside is then masked away, so
        // doubling the width leaves mBorderWidth visible inside the edge.
        mBorderPaint.setStrokeWidth(mBorderWidth * 2);
        mBorderRectF.set(0, 0, width, height);
        // Example: mRadius 8 sets all eight entries to 8; with mRadius 0 each corner takes its own
        // value for both its x and y radius.
        if (mRadius > 0f) {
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

        // clip the drawn children to the rounded outline
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // DST_IN keeps the existing pixels only where the rounded path is filled, which clears
            // the corners.
            mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(mBorderPath, mXfermodePaint);
        } else {
            // From Android P the mask instead fills the rectangle minus the rounded path and
            // erases it with DST_OUT, which also leaves only the rounded area.
            mXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mBorderPath2.reset();
            mBorderPath2.addRect(0, 0, width, height, Path.Direction.CW);
            mBorderPath2.op(mBorderPath, Path.Op.DIFFERENCE);
            canvas.drawPath(mBorderPath2, mXfermodePaint);
        }
        // Restoring the layer composites the masked children and border onto the real canvas.
        canvas.restore();
    }

    @Override
    public void setDrawRadius(final boolean drawRadius) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36091")) {
            change.ipc$dispatch("36091", new Object[]{this, drawRadius});
            return;
        }

        // Invalidating makes the new setting take effect on the next draw.
        mDrawRadius = drawRadius;
        invalidate();
    }

    @Override
    public void setCornersRadii(final float radiusTopLeft, final float radiusTopRight, final float
            radiusBottomLeft, final float radiusBottomRight) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36081")) {
            change.ipc$dispatch("36081", new Object[]{this, radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight});
            return;
        }

        // These per-corner radii are used only while mRadius is not above 0.
        mRadiusTopLeft = radiusTopLeft;
        mRadiusTopRight = radiusTopRight;
        mRadiusBottomLeft = radiusBottomLeft;
        mRadiusBottomRight = radiusBottomRight;
        invalidate();
    }

    /**
     * Must run before any page setter: it stores the Lifecycle and DataCenter, builds the
     * controllers and registers the DataCenter callbacks. Each of the three tab callbacks reads a
     * different key ("code", "index", "position") and accepts a Number or a numeric String.
     */
    @Override
    public void setup(Lifecycle lifecycle, DataCenter dataCenter) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36145")) {
            change.ipc$dispatch("36145", new Object[]{this, lifecycle, dataCenter});
            return;
        }

        mLifecycle = lifecycle;
        mDataCenter = dataCenter;
        initControllers();

        registerNotificationCallback();

        getDataCenter().registerCallback("onClickTab", new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(final String funcKey, final Object data) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36349")) {
                    return change.ipc$dispatch("36349", new Object[]{this, funcKey, data});
                }

                // Data that is not a Map, a missing key or another value type leaves the tab
                // unchanged; the callback always returns null.
                if (data instanceof Map) {
                    Object index = ((Map) data).get("code");
                    if (index instanceof Number) {
                        mViewPager.setCurrentItem(((Number) index).intValue());
                    } else if (index instanceof String) {
                        // A String that does not parse as an int is printed and ignored, leaving
                        // the current tab as it is.
                        try {
                            mViewPager.setCurrentItem(Integer.parseInt((String) index));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        });

        // Moving the pager here fires onPageSelected when the tab really changes, which in turn
        // sends "onReceiveEvent_observeEventScrollX" back out through the DataCenter.
        getDataCenter().registerCallback("eventScrollX", new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(final String funcKey, final Object data) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36161")) {
                    return change.ipc$dispatch("36161", new Object[]{this, funcKey, data});
                }

                if (data instanceof Map) {
                    Object index = ((Map) data).get("index");
                    if (index instanceof Number) {
                        mViewPager.setCurrentItem(((Number) index).intValue());
                    } else if (index instanceof String) {
                        try {
                            mViewPager.setCurrentItem(Integer.parseInt((String) index));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        });

        getDataCenter().registerCallback("selectViewPager", new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(final String funcKey, final Object data) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36265")) {
                    return change.ipc$dispatch("36265", new Object[]{this, funcKey, data});
                }

                if (data instanceof Map) {
                    Object index = ((Map) data).get("position");
                    if (index instanceof Number) {
                        mViewPager.setCurrentItem(((Number) index).intValue());
                    } else if (index instanceof String) {
                        try {
                            mViewPager.setCurrentItem(Integer.parseInt((String) index));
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
     * Turns each "mist_notification" message into a local broadcast whose action is the message's
     * "key" and whose "params" extra carries its "params" map.
     */
    public void registerNotificationCallback() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36029")) {
            change.ipc$dispatch("36029", new Object[]{this});
            return;
        }

        getDataCenter().registerCallback("mist_notification", new MessageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public Object onCalled(final String funcKey, final Object data) {

                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "35749")) {
                    return change.ipc$dispatch("35749", new Object[]{this, funcKey, data});
                }

                // Only a HashMap is accepted here, not any Map; other data is dropped.
                if (data instanceof HashMap) {
                    HashMap mistData = (HashMap) data;
                    String eventKey = mistData.get("key") instanceof String ? (String) mistData.get("key") : null;
                    // A "params" value that is not a HashMap is sent as a null extra rather than
                    // stopping the broadcast.
                    HashMap params = mistData.get("params") instanceof HashMap ? (HashMap) mistData.get("params") : null;
                    // Without a String "key" there is no action to broadcast, so nothing is sent.
                    if (eventKey != null) {
                        Intent intent = new Intent(eventKey);
                        intent.putExtra("params", params);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
                return null;
            }
        });
    }

    public DataCenter getDataCenter() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35809")) {
            return (DataCenter) change.ipc$dispatch("35809", new Object[]{this});
        }

        return mDataCenter;
    }

    /**
     * Routes the header page to the background, navigation and header controllers, with the header
     * blocks included.
     */
    @Override
    public void setHeaderPage(final PageItem pageItem) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36117")) {
            change.ipc$dispatch("36117", new Object[]{this, pageItem});
            return;
        }

        setHeaderBkgAndNav(pageItem, true);
    }

    /**
     * Only blocks whose meta position is "body" reach the header controller; an empty list is
     * passed when none match.
     */
    private void setHeader(List<BlockState> list) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36101")) {
            change.ipc$dispatch("36101", new Object[]{this, list});
            return;
        }

        List<BlockState> headerAgents = getAgents("body", list);
        mHeaderController.setItems(headerAgents);
    }

    /**
     * The first block positioned "background" is bound; with none, null is passed to the
     * controller.
     */
    private void setBkg(List<BlockState> list) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36059")) {
            change.ipc$dispatch("36059", new Object[]{this, list});
            return;
        }

        BlockState bkgAgent = getAgent("background", list);
        mBkgController.bindBlock(bkgAgent);
    }

    /**
     * The first block positioned "navigation_bar" is bound, or null if none exists.
     */
    private void setNav(List<BlockState> list) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36132")) {
            change.ipc$dispatch("36132", new Object[]{this, list});
            return;
        }

        BlockState navAgent = getAgent("navigation_bar", list);
        mNavController.bindBlock(navAgent);
    }

    /**
     * Returns the first block whose meta position equals the given one; blocks with no meta never
     * match, and an empty position, a null list or no match gives null.
     */
    private static BlockState getAgent(final String position, List<BlockState> list) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35789")) {
            return (BlockState) change.ipc$dispatch("35789", new Object[]{position, list});
        }

        if (TextUtils.isEmpty(position) || list == null) {
            return null;
        }
        for (BlockState item : list) {
            PageConfig meta = item.getMeta();
            if (meta != null && position.equals(meta.position)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same match rule as getAgent but it collects every matching block in list order, and returns
     * an empty list instead of null.
     */
    private static List<BlockState> getAgents(final String position, List<BlockState> list) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35795")) {
            return (List<BlockState>) change.ipc$dispatch("35795", new Object[]{position, list});
        }

        List<BlockState> res = new ArrayList<>();

        if (TextUtils.isEmpty(position) || list == null) {
            return res;
        }
        for (BlockState item : list) {
            PageConfig meta = item.getMeta();
            if (meta != null && position.equals(meta.position)) {
                res.add(item);
            }
        }
        return res;
    }

    /**
     * Starts a builder for the current Lifecycle, adds any page-specific agents registered for
     * mPageId, then the fixed agent types, and attaches the DataCenter.
     */
    public MagexEngineBuilder getDefaultMagexEngineBuilder() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35811")) {
            return (MagexEngineBuilder) change.ipc$dispatch("35811", new Object[]{this});
        }

        MagexEngineBuilder builder = MagexEngineFactory.newBuilder(getContext(), mLifecycle);
        Map actions = MagexRegistry.getInstance().getActions(mPageId);
        if (actions != null) {
            // The registry map is used raw, so each key must be a String and each value a Class or
            // the casts fail.
            for (Map.Entry entry : (Set<Map.Entry>) actions.entrySet()) {
                builder.withAgent((String) entry.getKey(), (Class) entry.getValue());
            }
        }
        return builder.withAgent("mist_header", StickyMistPageAgent.class)
                .withAgent("mist", MistPageAgent.class)
                .withAgent("mist_footer", ScrollableMistPageAgent.class)
                .withAgent("simple_list", MistPageAgent.class)
                .withAgent("wm_mist_single_list", MistPageAgent.class)
                .withDataCenter(mDataCenter);
    }

    /**
     * On its first call it builds the body engine with a RecyclerView cell manager; each call then
     * replaces the engine's pages with the parsed blocks.
     */
    @Override
    public void setFirstBodyPage(final PageItem pageItem) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36094")) {
            change.ipc$dispatch("36094", new Object[]{this, pageItem});
            return;
        }

        if (mFirstBodyMagexEngine == null) {
            mFirstBodyMagexEngine = getDefaultMagexEngineBuilder().withCell(new RecyclerViewCellManager()).build();
            // A registered initializer is created through its no-argument constructor; any failure
            // there or in initialize is printed and the engine is used without it.
            Class engineInitializerClass = MagexRegistry.getInstance().getInitializer(mPageId);
            if (engineInitializerClass != null) {
                try {
                    EngineInitializer engineInitializer = (EngineInitializer) engineInitializerClass.newInstance();
                    engineInitializer.initialize(getContext(), mFirstBodyMagexEngine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mFirstBodyMagexEngine.setFrameContainer(mTopContainer);
            // The engine renders into the auto-height RecyclerView with a vertical, non-reversed
            // layout, so this body is only visible when setUseAutoHeightContainer(true) has been
            // called.
            mFirstBodyMagexEngine.bindRecyclerView(mMaxHeightRecyclerView, new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            mFirstBodyMagexEngine.onCreateEvent();
        }
        // A null item or page gives an empty list, which clears the body instead of being ignored.
        List<BlockState> blocks = (pageItem == null || pageItem.page == null) ? new ArrayList<BlockState>() : TransformerProtocol.parseComponentVOs(pageItem.page);
        mFirstBodyMagexEngine.setPages(blocks);
    }

    /**
     * Fills the ViewPager with one fragment per tab and selects the default tab.
     */
    @Override
    public void setBodyFragmentList(final FragmentManager fragmentManager, final int
            defaultSelectedTab, final List<TabItem> itemList) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36064")) {
            change.ipc$dispatch("36064", new Object[]{this, fragmentManager, defaultSelectedTab, itemList});
            return;
        }

        if (mAdapter == null) {
            mAdapter = new ComplexPageFragmentPagerAdapter(fragmentManager, mDataCenter);
            mViewPager.setAdapter(mAdapter);
        }
        mAdapter.setTabs(itemList);
        mAdapter.notifyDataSetChanged();
        // ViewPager does not report a selection that leaves the current item unchanged, so the
        // check below sends the tab message itself in that case.
        mViewPager.setCurrentItem(defaultSelectedTab);

        if (defaultSelectedTab == mSelectedTab) {
            sendTabChangedMesgToMist(defaultSelectedTab);
        }
    }

    @Override
    public ViewPager getViewPager() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35817")) {
            return (ViewPager) change.ipc$dispatch("35817", new Object[]{this});
        }

        return mViewPager;
    }

    /**
     * Both bottom views are exposed for callers to fill; nothing in this class adds content to
     * them.
     */
    public FrameLayout getBottomPanel() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35802")) {
            return (FrameLayout) change.ipc$dispatch("35802", new Object[]{this});
        }

        return mBottomPanel;
    }

    public LinearLayout getBottomContainer() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35799")) {
            return (LinearLayout) change.ipc$dispatch("35799", new Object[]{this});
        }

        return mBottomContainer;
    }

    @Override
    public void setPageId(final String pageId) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36138")) {
            change.ipc$dispatch("36138", new Object[]{this, pageId});
            return;
        }

        mPageId = pageId;
    }

    /**
     * The single offset listener is created on first attach and registered again on each attach,
     * pairing with its removal on detach.
     */
    @Override
    protected void onAttachedToWindow() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35829")) {
            change.ipc$dispatch("35829", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        if (mAppBarLayout != null) {
            if (mOffsetSyncListener == null) {
                mOffsetSyncListener = new OffsetSyncListener();
            }
            mAppBarLayout.addOnOffsetChangedListener(mOffsetSyncListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35830")) {
            change.ipc$dispatch("35830", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        if (mAppBarLayout != null && mOffsetSyncListener != null) {
            mAppBarLayout.removeOnOffsetChangedListener(mOffsetSyncListener);
        }
        // Page change listeners do not survive a detach; callers must add them again after the
        // view is reattached.
        mViewPageChangeListenerList.clear();
    }

    /**
     * Clearing the scroll flags stops the collapsing toolbar from scrolling with the content, so
     * the header stays fully shown.
     */
    @Override
    public void pinHeader() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35836")) {
            change.ipc$dispatch("35836", new Object[]{this});
            return;
        }

        if (mCollapsingToolbarLayout != null) {
            ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).setScrollFlags(0);
        }
    }

    @Override
    public int getSelectedTab() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35815")) {
            return (Integer) change.ipc$dispatch("35815", new Object[]{this});
        }

        return mSelectedTab;
    }

    /**
     * Builds the header engine once and attaches it to the header container; each call then parses
     * the page and sends its blocks to the background and navigation controllers, and to the
     * header controller only when hasHead is true.
     */
    public void setHeaderBkgAndNav(PageItem pageItem, boolean hasHead) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36106")) {
            change.ipc$dispatch("36106", new Object[]{this, pageItem, hasHead});
            return;
        }

        if (mHeaderMagexEngine == null) {
            mHeaderMagexEngine = getDefaultMagexEngineBuilder().withCell
                    (new LinearLayoutCellManager()).build();
            mHeaderMagexEngine.attachHeaderLayout(mHeaderContainer, (FrameLayout) null);
            mHeaderMagexEngine.onCreateEvent();
        }

        // A null item or page yields an empty list, so the controllers are handed null blocks and
        // an empty header list.
        List<BlockState> blocks = (pageItem == null || pageItem.page == null) ? new
                ArrayList<BlockState>() : TransformerProtocol.parseComponentVOs(pageItem.page);
        setBkg(blocks);
        setNav(blocks);
        if (hasHead) {
            setHeader(blocks);
        }
    }

    /**
     * Feeds the body engine like setFirstBodyPage, but when hasHead is true it leaves out the
     * "background" and "navigation_bar" blocks that setHeaderBkgAndNav already hands to their
     * controllers.
     */
    public void setBodyPageExcludeHead(PageItem pageItem, boolean hasHead) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36070")) {
            change.ipc$dispatch("36070", new Object[]{this, pageItem, hasHead});
            return;
        }

        if (mFirstBodyMagexEngine == null) {
            mFirstBodyMagexEngine = getDefaultMagexEngineBuilder().withCell(new RecyclerViewCellManager()).build();
            Class engineInitializerClass = MagexRegistry.getInstance().getInitializer(mPageId);
            if (engineInitializerClass != null) {
                try {
                    EngineInitializer engineInitializer = (EngineInitializer) engineInitializerClass.newInstance();
                    engineInitializer.initialize(getContext(), mFirstBodyMagexEngine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mFirstBodyMagexEngine.setFrameContainer(mTopContainer);
            mFirstBodyMagexEngine.bindRecyclerView(mMaxHeightRecyclerView, new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            mFirstBodyMagexEngine.onCreateEvent();
        }

        List<BlockState> blocks = (pageItem == null || pageItem.page == null) ? new ArrayList<BlockState>() : TransformerProtocol.parseComponentVOs(pageItem.page);
        if (hasHead) {
            List<BlockState> itemList = new ArrayList<>();
            for (BlockState blockState : blocks) {
                PageConfig pageConfig = blockState.getMeta();
                if (pageConfig != null) {
                    // Example: blocks positioned background, body and navigation_bar leave only
                    // the body block; blocks without meta are always kept.
                    if ("background".equals(pageConfig.position) || "navigation_bar".equals(pageConfig.position)) {
                        continue;
                    }
                }
                itemList.add(blockState);
            }
            mFirstBodyMagexEngine.setPages(itemList);
        } else {
            mFirstBodyMagexEngine.setPages(blocks);
        }
    }

    /**
     * Null listeners are ignored; the same listener added twice is notified twice.
     */
    @Override
    public void addViewPageChangeListener(final PageChangeListener listener) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35778")) {
            change.ipc$dispatch("35778", new Object[]{this, listener});
            return;
        }

        if (listener != null) {
            mViewPageChangeListenerList.add(listener);
        }
    }

    /**
     * Returns this view itself as the container.
     */
    @Override
    public ViewGroup getContainer() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35806")) {
            return (ViewGroup) change.ipc$dispatch("35806", new Object[]{this});
        }

        return this;
    }
}
