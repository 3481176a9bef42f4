/*
 * Shows a vertically scrolling list of small template views inside a Mist addon node, each
 * rendered from a sub-template and one queued data entry. handleAttribute parses the settings,
 * createView makes the container once and joins the event bus, and applyAttribute starts a
 * main-thread loop. Each tick drops the top view once it has passed above zero and builds the next
 * entry on a background task. The entry is rendered on the main thread and placed at mBeginLine,
 * then every view slides up by mMoveHeight and the next tick is posted after mAnimateWait. Shop
 * info events add entries to the queue.
 */
package me.ele.shopdetailv2.food;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.WindowUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.shopdetailv2.events.ShopInfoEvent;

public class VerticalBarrage extends AbsAddonStub {

    private static final String TAG = "verticalBarrage";
    private String mSubTplId = "";
    private JSONArray mDatas = null;
    private Context mContext = null;
    private TemplateModel mModel;
    private Env env;
    private List<View> contentList = new ArrayList<>();
    private FrameLayout mFrameLayout;
    /**
     * Set by destroy; the next scheduled tick sees it, clears both lists and posts no further
     * tick, which ends the loop.
     */
    private boolean mIsDestoryed = false;
    private View mParentView;
    private DisplayAddonNode mNode;
    private Runnable animationMoveUpRunnable;

    public interface ViewCreatedCallback {
        void onViewCreated(Pair<View, MistItem> viewMistItemPair);
    }

    private int mBeginLine = 150;//开始移动的位置
    private int mMoveHeight = 56;//每次移动的高度
    private int mSpacing = 11;//上下间距
    private int mKeepCount = 3;//容器中同时存在的条数
    /**
     * Index in linkedList of the next entry to show in run-loop mode; it wraps modulo the list
     * size.
     */
    private int mCount = 0;
    private int mAnimateDuration = 1000;//动画时长
    private int mAnimateWait = 2000;//间隔多少毫秒移动一次
    private int mItemHeight = 26;//单行的高度
    private int mDefaultCount = 0;
    /**
     * Parallel to contentList: index i holds the MistItem rendered into view i, since both are
     * appended in the same callback and removed from the front together.
     */
    private List<MistItem> mistItemCache;
    private String mStoreId;
    private String mItemId;
    private boolean mRunLooper = true;
    /**
     * Entries to show, seeded from datas and grown by events; consumed from the front when runloop
     * is false, cycled otherwise.
     */
    private LinkedList<Object> linkedList = new LinkedList<>();

    @Override
    public void destroy(View view) {
        super.destroy(view);
        MistHelper.LogD(TAG, "destroy");
        EventBusWrapper.getDefault().unregister(this);
        mIsDestoryed = true;

    }

    @Override
    public boolean handleAttribute(String s, Object o) {
        MistHelper.LogD(TAG, "handleAttribute 1");

        if (TextUtils.equals(s, "attr")) {
            if (o instanceof TemplateObject) {
                TemplateObject jsonObject = (TemplateObject) o;
                parseParams(jsonObject);
            }
        }

        return false;
    }

    /**
     * Round-trips the template object through JSON to read its keys. Sizes arrive in dp and become
     * pixels through the display density: spacing 11 and item height 26 at density 2 give 22 and
     * 52 px. One step, mMoveHeight, is then 74 px, and with swimLane 3 new views start at
     * mBeginLine 222 px.
     */
    private void parseParams(TemplateObject jsonObject) {
        MistHelper.LogD(TAG, "parseParams");
        String json = JSON.toJSONString(jsonObject);
        JSONObject object = JSONObject.parseObject(json);
        mSubTplId = object.getString("singleStyle");
        mDatas = object.getJSONArray("datas");
        if (mDatas != null && mDatas.size() > 0) {
            linkedList.addAll(mDatas);
        }
        mSpacing = object.getInteger("verticalSpacing");
        mKeepCount = object.getInteger("swimLane");
        mAnimateDuration = object.getInteger("androidAnimateDuration");
        mAnimateWait = object.getInteger("androidAnimateWait");
        mItemHeight = object.getInteger("androidItemHeight");
        mStoreId = object.getString("storeId");
        mItemId = object.getString("itemId");
        mRunLooper = object.getBoolean("runloop");
        mDefaultCount = object.getIntValue("defaultCount");
        mistItemCache = new LinkedList<>();
        DisplayMetrics metrics = WindowUtil.getDisplayMetrics(BaseApplication.get());
        mSpacing = (int) (mSpacing * metrics.density);
        mItemHeight = (int) (mItemHeight * metrics.density);
        mBeginLine = (mSpacing + mItemHeight) * mKeepCount;
        mMoveHeight = mSpacing + mItemHeight;
    }

    @Override
    public View createView(Context context, DisplayAddonNode displayAddonNode) {
        MistHelper.LogD(TAG, "createView 2");
        // The guard keeps a single container and a single event-bus registration even if the view
        // is requested again.
        if (mFrameLayout == null) {
            mContext = context;
            mModel = displayAddonNode.getMistContext().item.getTemplateModel().getSubTemplate(mSubTplId);
            env = displayAddonNode.getMistContext().env;
            EventBusWrapper.getDefault().register(this);
            mFrameLayout = new FrameLayout(context);
        }

        return mFrameLayout;
    }

    @Override
    public void applyAttribute(View parentView, DisplayAddonNode displayAddonNode) {
        mParentView = parentView;
        mNode = displayAddonNode;
        // Only the first call starts the loop; later calls just refresh the parent view and node
        // that the loop reads.
        if (animationMoveUpRunnable == null) {
            animationMoveUpRunnable = AnimationMoveUp();
            MainHandler2.handler.postDelayed(animationMoveUpRunnable, 0);
        }
    }

    @NonNull
    private Runnable AnimationMoveUp() {
        return new Runnable() {
            @Override
            public void run() {
                if (mIsDestoryed) {
                    deleteAllObject();
                    return;
                }
                MistItem mistItem = null;
                if (contentList.size() > 0) {
                    // A negative Y means the oldest view has moved past the top; its MistItem is
                    // passed to createMistView for reuse. With the numbers above, a view enters at
                    // 222, moves to 148, 74, 0 and then -74, and it is removed on the tick after
                    // that.
                    if (contentList.get(0).getY() < 0) {
                        ((ViewGroup) mParentView).removeView(contentList.get(0));
                        contentList.remove(0);
                        mistItem = mistItemCache.remove(0);
                    }
                }
                if (linkedList.size() > 0) {
                    Object o;
                    // For example, with 3 entries and mCount 2, entry 2 is shown and mCount wraps
                    // to 0.
                    if (mRunLooper) {
                        o = linkedList.get(mCount);
                        mCount++;
                        mCount = mCount % linkedList.size();
                    } else {
                        o = linkedList.removeFirst();
                    }
                    createMistView(o, mistItem, new ViewCreatedCallback() {
                        @Override
                        public void onViewCreated(Pair<View, MistItem> viewMistItemPair) {
                            View contentView = viewMistItemPair.first;
                            mistItemCache.add(viewMistItemPair.second);
                            ((ViewGroup) mParentView).addView(contentView);
                            contentView.setY(mBeginLine);
                            contentList.add(contentView);
                            startAnimation();
                        }
                    });
                } else {
                    // With nothing queued, existing views still move up; startAnimation posts the
                    // next tick only if contentList is non-empty.
                    startAnimation();
                }
            }
        };
    }

    private void startAnimation() {
        if (CollectionUtils2.isCollectionEmpty(contentList)) {
            return;
        }
        // Each view moves relative to its current translationY, so successive ticks add up.
        for (View cv : contentList) {
            float start = cv.getTranslationY();

            ObjectAnimator animatorMoveUp = ObjectAnimator.ofFloat(cv, "translationY", start - mMoveHeight);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playSequentially(animatorMoveUp);
            animSet.setDuration(mAnimateDuration);
            animSet.start();
        }
        // A new Runnable is posted for each tick; animationMoveUpRunnable only guards the first
        // start.
        MainHandler2.handler.postDelayed(AnimationMoveUp(), mAnimateWait);
    }

    private Pair<View, MistItem> createMistView(Object data, MistItem tmpMistItem) {
        MistItem itemContainer = tmpMistItem;
        if (itemContainer == null) {
            itemContainer = new MistItem(mContext, env, mModel, data);
        } else {
            itemContainer.updateData(data);
        }
        ViewGroup.LayoutParams lp = mParentView.getLayoutParams();
        long renderTime = System.nanoTime();
        itemContainer.buildDisplayNode(lp.width / mNode.density, lp.height / mNode.density, renderTime);
        View convertView = itemContainer.renderConvertView(mContext, (ViewGroup) mParentView, null, renderTime);

        return new Pair<>(convertView, itemContainer);
    }

    /**
     * Builds the display node on a background task from the parent's layout size scaled by the
     * node density. It then posts to the main handler to render the view and invoke the callback,
     * which attaches the view.
     */
    private void createMistView(final Object data, final MistItem tmpMistItem, final ViewCreatedCallback callback) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                final MistItem itemContainer;
                if (tmpMistItem == null) {
                    itemContainer = new MistItem(mContext, env, mModel, data);
                } else {
                    itemContainer = tmpMistItem;
                    itemContainer.updateData(data);
                }
                ViewGroup.LayoutParams lp = mParentView.getLayoutParams();
                final long renderTime = System.nanoTime();
                itemContainer.buildDisplayNode(lp.width / mNode.density, lp.height / mNode.density, renderTime);
                MainHandler2.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        View convertView = itemContainer.renderConvertView(mContext, (ViewGroup) mParentView, null, renderTime);
                        callback.onViewCreated(new Pair<View, MistItem>(convertView, itemContainer));
                    }
                });
            }
        });

    }

    private void deleteAllObject() {
        contentList.clear();
        mistItemCache.clear();
    }

    /**
     * Accepts an event only if its store ID matches mStoreId and its ID equals the hash code of
     * this node's Mist context object; the event itself is converted to a JSON entry and queued.
     */
    public void onEvent(ShopInfoEvent event) {
        if (getDisplayNode() != null && getDisplayNode().getMistContext() != null
                && getDisplayNode().getMistContext().context != null) {
            int id = getDisplayNode().getMistContext().context.hashCode();
            String method = event.getStoreId();
            int dispatchId = event.getId();
            if (StringUtils2.equalsIgnoreNull(method, mStoreId) && dispatchId == id) {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(event);
                // For example, mCount 1 with 3 entries inserts at index 2; the min keeps the index
                // within bounds when mCount+1 passes the end.
                if (mRunLooper) {
                    //如果为轮播，则插入到下一条的位置
                    linkedList.add(Math.min(mCount + 1, linkedList.size()), jsonObject);
                    LogUtil2.info(TAG, "onEvent: " + (mDatas == null ? 0 : mDatas.size()));
                } else {
                    linkedList.add(jsonObject);
                }
            }
        }
    }

    @Override
    public boolean handleStyle(String s, Object o) {
        return false;
    }
}
