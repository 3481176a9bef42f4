/*
 * Hosts a horizontal bounce scroll view whose children are split over two private root nodes, one
 * for ordinary content and one for a single scroller-foot, each rendered by its own render
 * manager. The child-list overrides present both as one list, with content first and the foot at
 * the index equal to the content count. Props are stored as attributes and pushed to the mounted
 * BounceScrollView in onMount, or by the refresh setters once a view is mounted. The scroll view
 * reports state, bounce and scroll callbacks back here, where they become events on this node, and
 * the scroll position survives unmount through a saved offset.
 */
package me.ele.muise.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.ui.UINodeCreator;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_uikit.ui.INodeContainer;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.widget.scroller.MUScrollChangeListener;
import com.taobao.android.weex_uikit.widget.scroller.ScrollerRootNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Horizontal bounce scroller holding its content children and at most one scroller-foot.
 */
public class ScrollerNode extends UINode implements INodeContainer, MUScrollChangeListener, BounceScrollView.ScrollStateListener {

  /**
   * Handler used by most methods here; when AndroidInstantRuntime.support accepts it for a
   * method's key, that method forwards its arguments to it and returns instead of running its own
   * body.
   */
  private static transient IpChange $ipChange;


  /**
   * Log tag for out-of-range scrollTo indices.
   */
  private static final String TAG = "EleScroller";
  private static final String MAX_DISTANCE_KEY = "maxDistance";
  private static final String INVOKE_DISTANCE_KEY = "invokeDistance";
  private static final String STATE_CHANGED_EVENT = "statechanged";
  private static final String BOUNCE_BACK_EVENT = "bounceback";

  private static final String SHOW_SCROLLBAR_KEY = "showScrollbar";

  /**
   * Horizontal root holding every child that is not a ScrollerFootNode; handed to the scroll view
   * as its content through contentNodeTree.
   */
  private ScrollerRootNode contentNode;
  private MUSRenderManager contentNodeTree;
  /**
   * Horizontal root holding at most one ScrollerFootNode, a limit enforced by both addChild
   * overloads; given to the scroll view as its foot.
   */
  private ScrollerRootNode footNode;
  private MUSRenderManager footNodeTree;

  /**
   * Horizontal scroll offset in pixels, saved by onUnmount and applied by onMount as the view's
   * initial scroll; 0 before the first unmount.
   */
  private int lastScrollDistance;
  /**
   * Pending scroll recorded when scrollTo is called with no mounted view; a later call replaces an
   * earlier one, and onMount runs it once and then clears it.
   */
  private Runnable scrollToDelayTask;

  static {
    ReportUtil.addClassCallTime(267520689);
    ReportUtil.addClassCallTime(-1341537095);
    ReportUtil.addClassCallTime(-1604270541);
    ReportUtil.addClassCallTime(1024030747);
  }

  public ScrollerNode(final int nodeId, MUSDKInstance instance) {
    super(nodeId);
    // Both roots reuse this node's id and take this node as their parent.
    contentNode = new ScrollerRootNode(nodeId);
    contentNode.setParentNode(this);
    contentNode.setVertical(false);
    contentNodeTree = new MUSRenderManager();
    contentNodeTree.setRootNode(contentNode);
    contentNodeTree.setIncrementalMountEnabled(true);

    footNode = new ScrollerRootNode(nodeId);
    footNode.setParentNode(this);
    footNode.setVertical(false);
    footNodeTree = new MUSRenderManager();
    footNodeTree.setRootNode(footNode);
    footNodeTree.setIncrementalMountEnabled(true);

    // Called only after both roots exist, because the override below dereferences contentNode and
    // footNode.
    setInstance(instance);
  }

  @MUSNodeProp(name = MAX_DISTANCE_KEY)
  public void setMaxDistance(MUSValue maxDistance) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32359")) {
      $ipChange.ipc$dispatch("32359", new Object[]{this, maxDistance});
      return;
    }
    // Stores the value converted to whole pixels; it reaches the view in onMount through
    // getMaxDistance.
    setAttribute(MAX_DISTANCE_KEY, (int) MUSSizeUtil.attrMUSValueToPixel(maxDistance));
  }

  @MUSNodeProp(name = MAX_DISTANCE_KEY, refresh = true)
  public void refreshMaxDistance(int maxDistance) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32344")) {
      $ipChange.ipc$dispatch("32344", new Object[]{this, maxDistance});
      return;
    }
    // Pushes an already-pixel value straight to the mounted view; when nothing is mounted, the
    // stored attribute is used at the next mount instead.
    BounceScrollView bounceScrollView = (BounceScrollView) getMountContent();
    if (bounceScrollView == null) return;
    bounceScrollView.setMaxDistance(maxDistance);
  }

  private int getMaxDistance() {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32206")) {
      return ((Integer) $ipChange.ipc$dispatch("32206", new Object[]{this})).intValue();
    }
    Integer maxDistance = (Integer) getAttribute(MAX_DISTANCE_KEY);
    // An unset attribute reads as 0.
    return maxDistance != null ? maxDistance : 0;
  }

  @MUSNodeProp(name = INVOKE_DISTANCE_KEY)
  public void setInvokeDistance(MUSValue invokeDistance) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32358")) {
      $ipChange.ipc$dispatch("32358", new Object[]{this, invokeDistance});
      return;
    }
    // Same pixel conversion as maxDistance, read back by getInvokeDistance at mount.
    setAttribute(INVOKE_DISTANCE_KEY, (int) MUSSizeUtil.attrMUSValueToPixel(invokeDistance));
  }

  @MUSNodeProp(name = INVOKE_DISTANCE_KEY, refresh = true)
  public void refreshInvokeDistance(int invokeDistance) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32340")) {
      $ipChange.ipc$dispatch("32340", new Object[]{this, invokeDistance});
      return;
    }
    BounceScrollView bounceScrollView = (BounceScrollView) getMountContent();
    if (bounceScrollView == null) return;
    bounceScrollView.setInvokeDistance(invokeDistance);
  }

  @MUSNodeProp(defaultBoolean = true, name = SHOW_SCROLLBAR_KEY)
  public void setShowScrollBar(boolean showScrollBar) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32360")) {
      $ipChange.ipc$dispatch("32360", new Object[]{this, Boolean.valueOf(showScrollBar)});
      return;
    }
    // Stored as a Boolean; the prop's declared default is true, matching the fallback in
    // getShowScrollBar.
    setAttribute(SHOW_SCROLLBAR_KEY, showScrollBar);

  }

  @MUSNodeProp(name = SHOW_SCROLLBAR_KEY, refresh = true)
  public void refreshShowScrollBar(boolean bShow) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32348")) {
      $ipChange.ipc$dispatch("32348", new Object[]{this, Boolean.valueOf(bShow)});
      return;
    }
    BounceScrollView bounceScrollView = (BounceScrollView) getMountContent();
    bounceScrollView.setShowScrollBar(bShow);
  }

  private boolean getShowScrollBar() {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32229")) {
      return ((Boolean) $ipChange.ipc$dispatch("32229", new Object[]{this})).booleanValue();
    }
    Boolean showScrollBar = (Boolean) getAttribute(SHOW_SCROLLBAR_KEY);
    return showScrollBar != null ? showScrollBar : true;
  }

  private int getInvokeDistance() {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32195")) {
      return ((Integer) $ipChange.ipc$dispatch("32195", new Object[]{this})).intValue();
    }
    Integer invokeDistance = (Integer) getAttribute(INVOKE_DISTANCE_KEY);
    return invokeDistance != null ? invokeDistance : 0;
  }

  @Override
  protected void onMount(MUSDKInstance instance, Object component) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32270")) {
      $ipChange.ipc$dispatch("32270", new Object[]{this, instance, component});
      return;
    }
    // Wires the view to both render trees, to this node as state and scroll listener, and to the
    // stored prop values, so a replayed scroll runs only after content and listeners are set.
    BounceScrollView scrollView = (BounceScrollView) component;
    // Restores the offset saved by onUnmount; this is 0 on the first mount.
    scrollView.setInitScrollX(lastScrollDistance);
    scrollView.setInstance(instance);
    scrollView.setContent(contentNodeTree);
    scrollView.setFoot(footNodeTree);
    scrollView.setStateChangeListener(this);
    scrollView.setMaxDistance(getMaxDistance());
    scrollView.setInvokeDistance(getInvokeDistance());
    scrollView.setScrollChangeListener(this);
    scrollView.setShowScrollBar(getShowScrollBar());
    // Runs the scroll requested before mounting once, then clears it so a later mount does not
    // repeat it.
    if (scrollToDelayTask != null) {
      scrollToDelayTask.run();
      scrollToDelayTask = null;
    }
    scrollView.scrollTo(0, 0);
  }

  /**
   * Scrolls the view horizontally to the content child's left position plus offset, which is given
   * in rpx; smooth and timingFunction pass through unchanged. The foot cannot be targeted, since
   * valid indices stop below the content count.
   */
  @MUSMethod(uiThread = true)
  public void scrollTo(int index, float offset, final boolean smooth, final int timingFunction) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32354")) {
      $ipChange.ipc$dispatch("32354", new Object[]{this, Integer.valueOf(index), Float.valueOf(offset), Boolean.valueOf(smooth), Integer.valueOf(timingFunction)});
      return;
    }
    final BounceScrollView scrollView = (BounceScrollView) getMountContent();
    if (scrollView == null) {
      // not mounted yet: replay the scroll once the view is mounted
      final int position = index;
      final float offset2 = offset;
      final boolean animated = smooth;
      final int duration = timingFunction;
      // Captures the arguments in final locals; the task calls this method again, so the bounds
      // check then uses the children present at mount.
      this.scrollToDelayTask = new RunnableEx() {
        private static transient IpChange $ipChange;

        static {
          ReportUtil.addClassCallTime(-610654466);
        }

        @Override
        public void safeRun() throws Exception {
          IpChange change = $ipChange;
          if (AndroidInstantRuntime.support(change, "32002")) {
            change.ipc$dispatch("32002", new Object[]{this});
          } else {
            ScrollerNode.this.scrollTo(position, offset2, animated, duration);
          }
        }
      };
    } else if (index < 0 || index >= this.contentNode.getChildCount()) {
      // The index is checked against content children only; a negative index, or one at or past
      // the content count, is logged and nothing else happens.
      MUSLog.e(TAG, "position is beyond the bounds;child count is " + this.contentNode.getChildCount() + " but position is " + index);
    } else {
      // The offset is converted from rpx to pixels and rounded; for a child whose frame left is
      // 300 and an offset converting to 20 px, the target is 320.
      float destX = Math.round(MUSSizeUtil.attrFloatRpxToPixel(offset));
      UINode child = this.contentNode.getChildAt(index);
      if (child == null) {
        return;
      }
      Rect childFrame = child.getNodeInfo().getLocation();
      int start = scrollView.getScrollX();
      int end = (int) (childFrame.left + destX);
      // No scroll is started when the view is already at the target, for example scrollX 320 with
      // a target of 320.
      if (start == end) {
        return;
      }
      scrollView.scrollTo(false, start, end, smooth, timingFunction);
    }
  }

  @Override
  protected void onUnmount(MUSDKInstance instance, Object component) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32325")) {
      $ipChange.ipc$dispatch("32325", new Object[]{this, instance, component});
      return;
    }
    BounceScrollView scrollView = (BounceScrollView) component;
    // Saves the current horizontal offset before unmounting the view, so the next onMount can
    // restore it.
    this.lastScrollDistance = scrollView.getScrollX();
    scrollView.unmount();
  }

  @Override
  public void setInstance(MUSDKInstance instance) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32357")) {
      $ipChange.ipc$dispatch("32357", new Object[]{this, instance});
      return;
    }
    // Both roots then hold the same instance as this node.
    super.setInstance(instance);
    this.contentNode.setInstance(instance);
    this.footNode.setInstance(instance);
  }

  @Override
  protected void onUpdateLayout(int left, int top, int right, int bottom) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32330")) {
      $ipChange.ipc$dispatch("32330", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
      return;
    }
    super.onUpdateLayout(left, top, right, bottom);
    // Both roots get this node's size at their own origin: left 10, top 0, right 370, bottom 200
    // lays each out at (0, 0, 360, 200).
    this.contentNode.updateLayout(0, 0, right - left, bottom - top);
    this.footNode.updateLayout(0, 0, right - left, bottom - top);
  }

  @Override
  protected void dispatchBatchTasks(@NonNull List<Runnable> tasks) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32135")) {
      $ipChange.ipc$dispatch("32135", new Object[]{this, tasks});
      return;
    }
    // Batch tasks from both trees go into the same list, content before foot.
    this.contentNode.collectBatchTasks(tasks);
    this.footNode.collectBatchTasks(tasks);
  }

  @Override
  protected Object onCreateMountContent(Context context) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    return AndroidInstantRuntime.support($ipChange, "32263") ? $ipChange.ipc$dispatch("32263", new Object[]{this, context}) : new BounceScrollView(context);
  }

  @Override
  public UINodeType getNodeType() {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32216")) {
      return (UINodeType) $ipChange.ipc$dispatch("32216", new Object[]{this});
    }
    // Reported as a view node, matching the BounceScrollView created in onCreateMountContent.
    return UINodeType.VIEW;
  }

  @Override
  public void addChild(UINode node) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32061")) {
      $ipChange.ipc$dispatch("32061", new Object[]{this, node});
    } else if (node instanceof ScrollerFootNode) {
      // Foot nodes go to the foot root; a second foot throws instead of replacing the first.
      if (this.footNode.getChildCount() != 0) {
        throw new RuntimeException("only one scroller-foot is supported");
      }
      this.footNode.addChild(node);
    } else {
      // Anything else is appended to content, so it lands before the foot in the combined index
      // order.
      this.contentNode.addChild(node);
    }
  }

  @Override
  public int indexOf(UINode node) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32223")) {
      return ((Integer) $ipChange.ipc$dispatch("32223", new Object[]{this, node})).intValue();
    } else if (node instanceof ScrollerFootNode) {
      // The foot's combined index is always the content count: with 3 content children it is 3.
      return this.contentNode.getChildCount();
    } else {
      return this.contentNode.indexOf(node);
    }
  }

  @Override
  public UINode getChildAt(int nodeIndex) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32177")) {
      return (UINode) $ipChange.ipc$dispatch("32177", new Object[]{this, Integer.valueOf(nodeIndex)});
    } else if (nodeIndex == this.contentNode.getChildCount()) {
      // the foot sits right after the content children
      return this.footNode.getChildAt(0);
    } else {
      // Other indices go to content unchanged, since content occupies 0 to count minus 1.
      return this.contentNode.getChildAt(nodeIndex);
    }
  }

  @Override
  public int getChildCount() {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32187")) {
      return ((Integer) $ipChange.ipc$dispatch("32187", new Object[]{this})).intValue();
    }
    // With 3 content children and a foot this is 4, so index 3 names the foot.
    return this.contentNode.getChildCount() + this.footNode.getChildCount();
  }

  @Override
  public void addChild(int index, UINode node) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32093")) {
      $ipChange.ipc$dispatch("32093", new Object[]{this, Integer.valueOf(index), node});
    } else if (node instanceof ScrollerFootNode) {
      // The index is ignored for a foot node, which always sits at the end of the combined list.
      if (this.footNode.getChildCount() != 0) {
        throw new RuntimeException("only one scroller-foot is supported");
      }
      this.footNode.addChild(node);
    } else {
      // Content inserts use the index directly; this matches the combined list because content
      // indices come first.
      this.contentNode.addChild(index, node);
    }
  }

  @Override
  public void removeChildAt(int index) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32351")) {
      $ipChange.ipc$dispatch("32351", new Object[]{this, Integer.valueOf(index)});
    } else if (index == this.contentNode.getChildCount()) {
      // The index equal to the content count names the foot, so removing that position removes the
      // foot root's only child.
      this.footNode.removeChildAt(0);
    } else {
      this.contentNode.removeChildAt(index);
    }
  }

  @Override
  public void moveNode(int from, int index) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32233")) {
      $ipChange.ipc$dispatch("32233", new Object[]{this, Integer.valueOf(from), Integer.valueOf(index)});
    } else if (from >= this.contentNode.getChildCount() || index >= this.contentNode.getChildCount()) {
      // Any move touching the foot slot or beyond throws; with 3 content children, moving 1 to 3
      // fails, while moving 1 to 2 goes to content.
      throw new RuntimeException("scroller-foot must be the last child");
    } else {
      this.contentNode.moveNode(from, index);
    }
  }

  @Override
  public UINode findNodeById(int nodeId) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32155")) {
      return (UINode) $ipChange.ipc$dispatch("32155", new Object[]{this, Integer.valueOf(nodeId)});
    }
    // Searches this node first, then the content tree, then the foot tree, and returns the first
    // hit or else the foot tree's result, which may be null.
    UINode ret = super.findNodeById(nodeId);
    if (ret == null) {
      ret = this.contentNode.findNodeById(nodeId);
    }
    if (ret == null) {
      return this.footNode.findNodeById(nodeId);
    }
    return ret;
  }

  @Override
  public void onStateChange(int state) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32319")) {
      $ipChange.ipc$dispatch("32319", new Object[]{this, Integer.valueOf(state)});
    } else if (getInstance() != null && !getInstance().isDestroyed() && hasEvent(STATE_CHANGED_EVENT)) {
      // Fires only when the instance exists, is not destroyed and a statechanged listener is
      // bound; the detail carries the raw state int from the scroll view.
      JSONObject detail = new JSONObject();
      detail.put("state", (Object) Integer.valueOf(state));
      getInstance().fireEventOnNode(getNodeId(), STATE_CHANGED_EVENT, detail);
    }
  }

  @Override
  public void onBounceBack(int state) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32251")) {
      $ipChange.ipc$dispatch("32251", new Object[]{this, Integer.valueOf(state)});
    } else if (getInstance() != null && !getInstance().isDestroyed() && hasEvent(BOUNCE_BACK_EVENT)) {
      // Same guard and payload as onStateChange, under the bounceback event.
      JSONObject detail = new JSONObject();
      detail.put("state", (Object) Integer.valueOf(state));
      getInstance().fireEventOnNode(getNodeId(), BOUNCE_BACK_EVENT, detail);
    }
  }

  @Override
  public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32290")) {
      $ipChange.ipc$dispatch("32290", new Object[]{this, view, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(oldX), Integer.valueOf(oldY)});
    } else if (getInstance() != null && !getInstance().isDestroyed() && hasEvent("scroll")) {
      // Pixel offsets become dip values truncated by the int cast, so a conversion result of 100.7
      // is reported as 100.
      int dipX = (int) MUSSizeUtil.px2dipf(getInstance().getUIContext(), x);
      int dipY = (int) MUSSizeUtil.px2dipf(getInstance().getUIContext(), y);
      JSONObject detail = new JSONObject();
      JSONObject contentOffset = new JSONObject();
      contentOffset.put("x", (Object) Integer.valueOf(dipX));
      contentOffset.put("y", (Object) Integer.valueOf(dipY));
      // The payload shape is {contentOffset: {x, y}}.
      detail.put("contentOffset", (Object) contentOffset);
      getInstance().fireEventOnNode(getNodeId(), "scroll", detail);
    }
  }

  @Override
  public void onRealTimeScroll(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    // Only the dispatch hook can act here; otherwise real-time scroll callbacks produce no event.
    if (AndroidInstantRuntime.support($ipChange, "32278")) {
      $ipChange.ipc$dispatch("32278", new Object[]{this, view, Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY)});
    }
  }

  @Override
  public void onScrollStart(View view) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32312")) {
      $ipChange.ipc$dispatch("32312", new Object[]{this, view});
    } else if (getInstance() != null && !getInstance().isDestroyed() && hasEvent("scrollstart")) {
      // Start and end events carry no detail and use the same instance and listener guard as the
      // other events.
      getInstance().fireEventOnNode(getNodeId(), "scrollstart", null);
    }
  }

  @Override
  public void onScrollEnd(View view) {
    IpChange $ipChange = ScrollerNode.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "32305")) {
      $ipChange.ipc$dispatch("32305", new Object[]{this, view});
    } else if (getInstance() != null && !getInstance().isDestroyed() && hasEvent("scrollend")) {
      getInstance().fireEventOnNode(getNodeId(), "scrollend", null);
    }
  }

  @Override
  protected boolean canPreallocate() {
    IpChange $ipChange = ScrollerNode.$ipChange;
    // Returns true unless the dispatch hook supplies a value.
    return AndroidInstantRuntime.support($ipChange, "32124") ? ((Boolean) $ipChange.ipc$dispatch("32124", new Object[]{this})).booleanValue() : true;
  }

  public static class ScrollerNodeCreator implements UINodeCreator {

    private static transient IpChange $ipChange;

    static {
      ReportUtil.addClassCallTime(1428144767);
      ReportUtil.addClassCallTime(43206167);
    }

    @Override
    public INode create(MUSDKInstance instance, int nodeId, @Nullable MUSProps props, @Nullable MUSProps flatten) {
      return createScrollerNode(instance, nodeId, props, flatten);
    }

    public ScrollerNode createScrollerNode(MUSDKInstance instance, int nodeId, @Nullable MUSProps props, @Nullable MUSProps flatten) {
      IpChange $ipChange = ScrollerNodeCreator.$ipChange;
      if (AndroidInstantRuntime.support($ipChange, "32016")) {
        return (ScrollerNode) $ipChange.ipc$dispatch("32016", new Object[]{this, instance, Integer.valueOf(nodeId), props, flatten});
      }
      // props and flatten are not read; the instance is passed on, so both roots receive it
      // through setInstance.
      return new ScrollerNode(nodeId, instance);
    }
  }
}
