/*
 * Hosts one templated cell inside a RecyclerView. On the first bind the holder builds a
 * MUSInstance from its template bytes, and on later binds it reuses that instance through refresh.
 * Once rendering succeeds, the instance's render root is added into the inflated dynamic
 * container. Binds that arrive while a render or refresh is still running are coalesced, so only
 * the latest pending bean is kept and rendered after the success callback. Appear and disappear
 * messages go to the instance either on window attach and detach or, in precise mode, only while
 * both the holder and the wrapped widget are visible.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.util.RunnableEx;

import me.ele.R;
import me.ele.base.log.BaseLogger;

public class CellViewHolder
    extends RecyclerView.ViewHolder
    implements IMUSRenderListener
{

    private static final String LOG_TAG = "CellViewHolder";
    /**
     * Values stored in mLastFiredEventType; TYPE_NONE means no appear or disappear has been
     * recorded yet.
     */
    private static final int TYPE_APPEAR = 0;
    private static final int TYPE_DISAPPEAR = 1;
    private static final int TYPE_NONE = -1;
    /**
     * Created on the first bind that passes the guards in render and reused after that; destroy
     * sets it to null, so every later use checks it first.
     */
    private MUSInstance mInstance;
    /**
     * Kept by the attach and detach callbacks; in non-precise mode onRenderSuccess sends appear
     * only while this is true.
     */
    private boolean mWindowAttached;

    /**
     * 是否已经Prepare过
     */
    private boolean mPrepared = false;

    /**
     * 是否遇到致命错误
     */
    private boolean mFatal = false;

    /**
     * 是否正在Render
     */
    private boolean mRendering = false;

    /**
     * Set only by destroy; render then refuses every further bind.
     */
    private boolean mDestroy = false;

    /**
     * 正在被渲染的数据
     */
    private CellBean mLastBindData = null;

    /**
     * 下一个渲染数据
     */
    private CellBean mNextBind = null;

    /**
     * 模板信息
     */
    private RecyclerAdapter.Template mTemplate = null;

    /**
     * 开启精准曝光：holder与widget均可见时才触发appear 未开启：通过判断当前holder是否已经attachToWindow触发appear
     */
    protected boolean mUsingPreciseAppear = false;

    /**
     * 标识目前cell在Viewportc处于出现或者消失 true 出现 false 消失
     */
    private boolean mViewHolderAppearState = false;

    /**
     * 精准曝光状态
     */
    private boolean mPreciseAppearState = false;

    /**
     * 上一次触发曝光事件的位置
     */
    private int mLastFiredEventPosition = -1;

    /**
     * triggerAppear reads this to suppress a repeated appear, and triggerDisappear sets it to
     * TYPE_DISAPPEAR so the next appear can fire.
     */
    private int mLastFiredEventType = TYPE_NONE;

    /**
     * 等待渲染的Index
     */
    protected int mNextBeanPosition = -1;

    /**
     * 当前正被Render的Index
     */
    protected int mRenderedPosition = -1;
    /**
     * 关联绑定的Index
     */
    private int mDataPosition = -1;

    /**
     * The parent view
     */
    protected ViewGroup mParent;
    protected Context mContext;
    protected TemplateManager templateManager;
    /**
     * Parsed into the Uri passed to initWithData; a null or empty value is turned into an empty
     * string first.
     */
    private String bundleUrl;
    /**
     * Child of itemView that receives the instance's render root and whose layout height follows
     * the cell height.
     */
    private View dynamicContainer;

    /**
     * Only inflates and looks up views; the instance itself is created later, on the first
     * accepted bind.
     */
    public CellViewHolder(ViewGroup parent, TemplateManager templateManager, String bundleUrl) {
        super(createRootView(parent.getContext(), parent));
        this.mParent = parent;
        this.bundleUrl = bundleUrl;
        this.mContext = parent.getContext();
        dynamicContainer = itemView.findViewById(R.id.mus_dynamic_container);
        this.templateManager = templateManager;
    }

    /**
     * Passing parent with attachToRoot false gives the root parent's layout params without adding
     * it, since RecyclerView attaches holder views itself.
     */
    private static View createRootView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.mus_item_view, parent, false);
    }

    /**
     * recyclerview wrapped widget appear
     */
    public void onWidgetViewAppear() {
        // Widget visibility counts only in precise mode; appear fires once the holder side is also
        // visible.
        if (!mUsingPreciseAppear) {
            return;
        }
        mPreciseAppearState = true;
        triggerAppear();
    }

    /**
     * recyclerview wrapped widget disappear
     */
    public void onWidgetViewDisappear() {
        if(!mUsingPreciseAppear){
            return;
        }
        mPreciseAppearState = false;
        triggerDisappear();
    }

    /**
     * Stores the bound position before rendering so triggerAppear can compare it with the rendered
     * position, then marks the holder visible for precise appear.
     */
    public void bindData(int position, CellBean bean) {

        mDataPosition = position;
        render(position, bean);
        viewHolderAppearStateToVisible();
    }

    /**
     * Returns early for a fatal or destroyed holder, for a bean whose template differs from the
     * first one seen, and for template bytes still missing after asking templateManager. It also
     * returns early for the same bean bound twice. While a render is in flight the bean is parked,
     * replacing any earlier parked one, so binding A, B and C quickly renders A and then C.
     */
    private void render(int position, CellBean bean) {
        // Set before the guards, so even a bind that returns early updates the rendered position.
        mRenderedPosition = position;
        if (mFatal || mDestroy) {
            BaseLogger.e(LOG_TAG, "bind on Fatal/Destroy: " + bean + " at " + getAdapterPosition());
            return;
        }
        // A holder stays tied to the first template it renders; templates are compared by
        // reference.
        if (mTemplate == null) {
            //第一次bind
            mTemplate = bean.template;
        } else {
            //二次bind应该检查模板一致性
            if (mTemplate != bean.template) {
                //出现异常
                BaseLogger.e(LOG_TAG, "template invalid: " + bean + " at " + getAdapterPosition());
                return;
            }
        }

        //模板并未真正下载 随时进入该解决逻辑
        if (mTemplate.bytes == null) {
            templateManager.getTemplateData(mTemplate);
        }

        // Checked again because getTemplateData may have filled the bytes synchronously.
        if (mTemplate.bytes == null) {
            BaseLogger.e(LOG_TAG, "模板下载失败: " + bean + " at " + getAdapterPosition());
            return;
        }

        // Reference equality: a different bean object with the same content still renders.
        if (mLastBindData == bean) {
            //如果是重复绑定则直接忽略
            BaseLogger.d(LOG_TAG, "Skip: " + bean + " at " + getAdapterPosition());
            return;
        }

        if (mRendering) {
            //正在Render，则检查是否为最新数据，替换最新数据。
            BaseLogger.d(LOG_TAG, "去重: " + bean + " at " + getAdapterPosition());
            mNextBind = bean;
            mNextBeanPosition = position;
            return;
        }

        // Both are set before starting, so the callbacks can read mLastBindData and clear
        // mRendering.
        mRendering = true;
        mLastBindData = bean;

        if (mPrepared) {
            //已经执行过初始化，采用refresh方式.
            BaseLogger.d(LOG_TAG, "Refresh: " + bean + " at " + getAdapterPosition());
            // The render root is detached here and added back to dynamicContainer in
            // onRefreshSuccess.
            View renderView = mInstance.getRenderRoot();
            if (renderView != null && renderView.getParent() != null) {
                ((ViewGroup)renderView.getParent()).removeView(renderView);
            }
            // Presizes the container from the bean's cached height before the new content is
            // measured.
            initCellHeight(bean);
            mInstance.refresh(bean.data, null);
        } else {
            initCellHeight(bean);
            MUSInstanceConfig config = new MUSInstanceConfig();
            config.setRecycledWhenDetached(true);
            mInstance = MUSInstanceFactory.getInstance().createInstance(mContext, config);
            mInstance.registerRenderListener(this);
            String bundleSource = TextUtils.isEmpty(bundleUrl) ? "" : bundleUrl;
            mInstance.initWithData(mTemplate.bytes, Uri.parse(bundleSource));
            mInstance.render(bean.data, null);
            BaseLogger.d(LOG_TAG, "Render: " + bean + " at " + getAdapterPosition());
            // Later binds take the refresh branch.
            mPrepared = true;
        }
    }

    /**
     * viewholder display state -> visible
     */
    private void viewHolderAppearStateToVisible() {
        if (!mUsingPreciseAppear) {
            return;
        }
        mViewHolderAppearState = true;
        triggerAppear();
    }

    /**
     * viewholder display state -> invisible
     */
    private void viewHolderAppearStateToInVisible() {
        if (!mUsingPreciseAppear) {
            return;
        }
        mViewHolderAppearState = false;
        mPreciseAppearState = false;
        triggerDisappear();
    }

    /**
     * 触发Appear事件
     */
    private void triggerAppear() {
        // The native visibility state is updated on every call, even when the appear message
        // itself is held back below.
        if (mInstance != null) {
            mInstance.updateNativeState("visibility", "appear");
        }
        // Both flags must be true; with only one, only the native state changes.
        if (mViewHolderAppearState && mPreciseAppearState) {
            // onRenderSuccess calls triggerAppear again after clearing mRendering, so the message
            // is deferred, not lost.
            if (mRendering) {
                //正在Render过程中，不发送通知
                // 在渲染结束后触发
                return;
            }
            // Skips when the last recorded event is appear and the bound and rendered positions
            // match.
            if ((mDataPosition == mRenderedPosition && mLastFiredEventType == TYPE_APPEAR)) {
                // 不能重复发送通知
                return;
            }
            // Removing first keeps at most one appear pending; it is sent 100 milliseconds later
            // on the UI thread, and triggerDisappear cancels it if visibility ends sooner.
            itemView.removeCallbacks(mTriggerAppearRunnable);
            itemView.postDelayed(mTriggerAppearRunnable, 100);
            // Recorded when posted; triggerDisappear reads it to decide whether to send disappear.
            mLastFiredEventType = TYPE_APPEAR;
            mLastFiredEventPosition = mRenderedPosition;
        }
    }


    /**
     * 触发disappear事件
     */
    private void triggerDisappear() {
        if (mInstance != null) {
            mInstance.updateNativeState("visibility", "disappear");
        }
        // Cancels an appear still waiting out its delay.
        itemView.removeCallbacks(mTriggerAppearRunnable);
        if (mLastFiredEventType == TYPE_APPEAR) {
            sendDisappear();
        }
        mLastFiredEventType = TYPE_DISAPPEAR;
        mLastFiredEventPosition = -1;
    }

    /**
     * Kept as a single shared object so removeCallbacks can find and cancel the posted appear.
     */
    private RunnableEx mTriggerAppearRunnable = new RunnableEx() {
        @Override
        public void safeRun() {
            sendAppear();
        }
    };

    /**
     * Does nothing before the instance exists or after destroy; the same holds for sendDisappear.
     */
    public void sendAppear() {
        if (mInstance != null) {
            mInstance.sendInstanceMessage("appear", null);
        }
    }

    public void sendDisappear() {
        if (mInstance != null) {
            mInstance.sendInstanceMessage("disappear", null);
        }
    }

    /**
     * In precise mode viewHolderAppearStateToInVisible already runs triggerDisappear, and the else
     * branch then runs it again, which sends no second message because the type is now
     * TYPE_DISAPPEAR.
     */
    public void onDetachedFromWindow() {
        //当CellView滚动出屏幕外的时候，会触发DetachFromWindow
        mWindowAttached = false;
        viewHolderAppearStateToInVisible();
        // Without precise mode, detaching sends disappear every time, whatever was sent before.
        if (!mUsingPreciseAppear) {
            if (mInstance != null) {
                mInstance.updateNativeState("visibility", "disappear");
            }
            sendDisappear();
        } else {
            triggerDisappear();
        }
    }

    /**
     * Without precise mode appear is sent at once on attach; in precise mode only the holder flag
     * is set, and triggerAppear waits for the widget flag.
     */
    protected void onAttachedToWindow() {
        //当CellView重新attach回去的时候，触发Attach
        mWindowAttached = true;
        // when using precise appear stage will be handle
        if (!mUsingPreciseAppear) {
            if (mInstance != null) {
                mInstance.updateNativeState("visibility", "appear");
            }
            sendAppear();
        }
        viewHolderAppearStateToVisible();
    }

    /**
     * 简单的渲染出默认高度,有缓存则使用缓存高度渲染
     */
    protected void initCellHeight(CellBean bean) {
        // A null bean uses 600; a cached height of 0 or below leaves the container height
        // unchanged.
        final int height = bean != null ? bean.getCachedHeight() : 600;
        if(height > 0) {
            if (dynamicContainer != null
                    && dynamicContainer.getLayoutParams() != null) {
                dynamicContainer.getLayoutParams().height = height;
            }
        }
    }

    /**
     * Stores the measured height on the bean and sets the container height from the bean's height
     * field. It then moves the render root into dynamicContainer with match-parent width and
     * wrap-content height. Finally it clears mRendering, fires appear and renders any parked bean.
     */
    @Override
    public void onRenderSuccess(MUSInstance instance) {

        updateCellHeight();
        if (dynamicContainer.getLayoutParams() != null) {
            if(dynamicContainer.getLayoutParams().height != mLastBindData.height) {
                dynamicContainer.getLayoutParams().height = mLastBindData.height;
            }
            View child = mInstance.getRenderRoot();
            if(child != null && child.getParent() != null){
                ((ViewGroup)child.getParent()).removeView(child);
            }
            ((ViewGroup) dynamicContainer).addView(child, -1, -2);
            itemView.requestLayout();
        }

        mRendering = false;
        if (!mUsingPreciseAppear) {
            if (mWindowAttached) {
                if (mInstance != null) {
                    mInstance.updateNativeState("visibility", "appear");
                }
                sendAppear();
            }
        } else {
            triggerAppear();
        }
        // Called last, so a parked bean starts rendering only after this render's state is
        // settled.
        tryRenderNext();
    }

    private void updateCellHeight() {
        //即便没有Append一次，也会更新。
        //渲染容器高度，更新结果到Cell
        if (mLastBindData != null) {
            //refresh or render 结束之后，更新各个Item的真实高度。
            int layoutHeight = mInstance.getRootHeight();
            // A negative root height falls back to itemView's current laid-out height.
            if(layoutHeight < 0){
                layoutHeight = itemView.getHeight();
            }
            mLastBindData.setCachedHeight(layoutHeight);
        }
    }

    /**
     * Only a failure reported with throwable sets mFatal, after which render ignores every bind.
     */
    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean throwable) {

        BaseLogger.e(LOG_TAG, "Exception At Render: " + mLastBindData + ":" + errCode + " -- " + msg);
        if (throwable) {
            mFatal = true;
        }
    }

    /**
     * Does the same container update as onRenderSuccess but sends no appear message.
     */
    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        //Refresh之后，可能会造成大小变化，直接Relayout
        updateCellHeight();
        if (dynamicContainer.getLayoutParams() != null) {
            if(dynamicContainer.getLayoutParams().height != mLastBindData.height) {
                dynamicContainer.getLayoutParams().height = mLastBindData.height;
            }
            View child = mInstance.getRenderRoot();
            if(child != null && child.getParent() != null){
                ((ViewGroup)child.getParent()).removeView(child);
            }
            ((ViewGroup) dynamicContainer).addView(child, -1, -2);
            itemView.requestLayout();
        }
        mRendering = false;
        tryRenderNext();
    }

    /**
     * Clears the parked bean before rendering it, so render can park a newer one if it finds
     * mRendering set.
     */
    private void tryRenderNext() {
        //之前有提交新的渲染数据，则进行提交渲染
        if (mNextBind != null) {
            final CellBean retryBind = mNextBind;
            final int position = mNextBeanPosition;
            mNextBind = null;
            mNextBeanPosition = -1;
            render(position, retryBind);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean throwable) {
        BaseLogger.e(LOG_TAG, "Exception At Refresh: " + mLastBindData + ":" + errCode + " -- " + msg);
        if (throwable) {
            mFatal = true;
        }
    }

    /**
     * Only logs; unlike onFatalException, a JS exception does not block later binds.
     */
    @Override
    public void onJSException(MUSInstance instance, int errCode, String msg) {
        BaseLogger.e(LOG_TAG, "JSException: " + mLastBindData + ":" + errCode + " -- " + msg);
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String msg) {

        BaseLogger.e(LOG_TAG, "JSFatal: " + mLastBindData + ":" + errCode + " -- " + msg);
        mFatal = true;
    }

    /**
     * These lifecycle callbacks need no handling here.
     */
    @Override
    public void onDestroyed(MUSDKInstance instance) {
    }

    @Override
    public void onForeground(MUSInstance instance) {
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
    }

    /**
     * The flag keeps render from running after the instance is destroyed and nulled;
     * removeAllViews clears every child of itemView.
     */
    public void destroy() {
        mDestroy = true;
        if (mInstance != null) {
            mInstance.destroy();
            ((ViewGroup)itemView).removeAllViews();
            mInstance = null;
        }
    }
}
