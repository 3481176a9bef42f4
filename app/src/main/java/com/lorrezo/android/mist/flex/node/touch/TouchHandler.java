/*
 * Turns Android touch input on a view into on-touch-start, move, end and cancel events for a
 * TouchNode. Each event carries touches and changedTouches lists in density-independent units.
 * onInterceptTouchEvent handles the down action: it fires the start event and stores whether it
 * was consumed in handleEventDown. The listener that activate installs reports that stored value
 * for the down and fires the other three events. A MoveDetector kept in a view tag decides when
 * the pointers' focal point has passed the touch slop; only then are move events sent and click
 * listeners detached. Touch objects, lists and the event JSON are pooled and reused.
 */
package com.lorrezo.android.mist.flex.node.touch;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DelegateNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.EventDelegate;
import com.lorrezo.android.mist.flex.node.edit.DisplayTextAreaNode;
import com.lorrezo.android.mist.flex.node.edit.DisplayTextInputNode;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ViewTagUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.ele.R;

public final class TouchHandler extends EventDelegate<TouchNode> {
  /**
   * Every method first reads this field: when support reports a handler for the method's key,
   * ipc$dispatch runs instead of the body below.
   */
  private static transient /* synthetic */ IpChange $ipChange;

  /**
   * One pointer's position in dips. setX, setY and copy write the x, client and page pairs
   * together, so the three pairs hold the same values.
   */
  public static class Touch {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The MotionEvent pointer id. copy does not transfer it, so callers assign it themselves.
     */
    public int identifier;

    public float x;
    public float y;

    public float clientX;
    public float clientY;

    public float pageX;
    public float pageY;

    public void setX(float x) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "80874")) {
        ipChange.ipc$dispatch("80874", new Object[]{this, Float.valueOf(x)});
        return;
      }
      this.x = x;
      clientX = x;
      pageX = x;
    }

    public void setY(float y) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "80877")) {
        ipChange.ipc$dispatch("80877", new Object[]{this, Float.valueOf(y)});
        return;
      }
      this.y = y;
      clientY = y;
      pageY = y;
    }

    /**
     * Copies the six coordinates only. The identifier is left as it was, which is why the pool
     * helpers set it on their own.
     */
    public void copy(Touch touch) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "80870")) {
        ipChange.ipc$dispatch("80870", new Object[]{this, touch});
        return;
      }
      this.x = touch.x;
      this.y = touch.y;

      this.clientX = touch.clientX;
      this.clientY = touch.clientY;

      this.pageX = touch.pageX;
      this.pageY = touch.pageY;
    }

  }

  private static final boolean LOG = false;
  private static final boolean TRACE = false;
  private static final String TAG = TouchNode.class.getSimpleName();

  public static final String ON_TOUCH_START = "on-touch-start";
  public static final String ON_TOUCH_END = "on-touch-end";
  public static final String ON_TOUCH_MOVE = "on-touch-move";
  public static final String ON_TOUCH_CANCEL = "on-touch-cancel";

  /**
   * activate and checkEvent gate on hasEvents for these four names.
   */
  private static final String[] EVENTS = new String[]{
      ON_TOUCH_START,
      ON_TOUCH_END,
      ON_TOUCH_MOVE,
      ON_TOUCH_CANCEL
  };

  /**
   * Scratch objects that getPointerProperties and getPointerCoords fill in place for each pointer,
   * so no coordinate objects are allocated per event.
   */
  private MotionEvent.PointerProperties tempPointerProperties = new MotionEvent.PointerProperties();
  private MotionEvent.PointerCoords tempPointerCoords = new MotionEvent.PointerCoords();
  /**
   * Separate pools back the current touches, the changed touches and lastTouchList, so filling one
   * set never overwrites objects another list still holds. If lastTouchList shared objects with
   * tempTouchesPool, the move comparison would compare each touch with itself.
   */
  private List<Touch> tempTouchesPool = new LinkedList<>();
  private List<Touch> lastTouchesPool = new LinkedList<>();
  private List<Touch> changedTouchesPool = new LinkedList<>();
  private List<Touch> lastTouchList = new LinkedList<>();

  /**
   * Cleared and refilled on every buildEventData call. The returned JSON refers to these lists, so
   * their contents hold only until the next event is built.
   */
  private ArrayList<Touch> tempTouches = new ArrayList<>();
  private ArrayList<Touch> tempChangedTouches = new ArrayList<>();

  /**
   * The same instance is returned for every event; each call overwrites its three keys.
   */
  private JSONObject touchData = new JSONObject();

  /**
   * Written by onInterceptTouchEvent on ACTION_DOWN and read by the touch listener for the same
   * down action.
   */
  private boolean handleEventDown = false;

  public TouchHandler(@NonNull TouchNode node) {
    super(node);
  }

  /**
   * Returns false without installing anything for text input and text area nodes, or when the node
   * has no handlers for EVENTS. Otherwise it installs the listener and also stores it in a view
   * tag, which reset looks up.
   */
  public boolean activate(@NonNull View view) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80797")) {
      return ((Boolean) ipChange.ipc$dispatch("80797", new Object[]{this, view})).booleanValue();
    }
    if (disabled()) {
      return false;
    }
    if (!hasEvents(EVENTS)) {
      return false;
    }
    View.OnTouchListener listener = new View.OnTouchListener() {
      private static transient /* synthetic */ IpChange $ipChange;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean handled;
        IpChange iPatch = $ipChange;
        if (AndroidInstantRuntime.support(iPatch, "80855")) {
          return ((Boolean) iPatch.ipc$dispatch("80855", new Object[]{this, v, event})).booleanValue();
        }
        // The detector is created once per view and kept in a tag, so its baseline focus and
        // moving flag persist between events.
        MoveDetector detector = restoreMoveDetector(v);
        if (detector == null) {
          detector = new MoveDetector(v);
          storeMoveDetector(v, detector);
        }
        detector.onTouch(event);

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // True when the view has no click handler tag. For views with a click handler, move and
        // cancel therefore return false even when the node handled them.
        final boolean clickableOnTouchDown = !ViewTagUtils.restoreHasClickHandler(v);
        if (action == MotionEvent.ACTION_DOWN) {
          // handled 和 Intercept时保存一致
          handled = handleEventDown;
        } else {
          if (action == MotionEvent.ACTION_MOVE) {

            handled = false;
            // Before the slop is exceeded no move event is sent and handled stays false.
            if (detector.moving) {
              logD("---ACTION_MOVE---is-moving---");
              // Detaches click and long-click listeners once dragging starts, so lifting the
              // finger after a drag does not fire them. restoreClick reattaches them on cancel and
              // on the next down.
              disableClick(v);

              handled = onEvent(ON_TOUCH_MOVE,
                  buildEventData("touchmove", event, (float) 0, (float) 0));
            }

            KbdLog.d("TouchHandler >>> handled:" + handled + " action:" + action);

            return clickableOnTouchDown && handled;

          } else if (action == MotionEvent.ACTION_UP) {
            handled = onEvent(ON_TOUCH_END,
                buildEventData("touchend", event, (float) 0, (float) 0));

            // Undoes the request made on down when the start event was consumed, letting the
            // parent intercept again.
            v.getParent().requestDisallowInterceptTouchEvent(false);
          } else if (action == MotionEvent.ACTION_CANCEL) {
            restoreClick(v);

            handled = onEvent(ON_TOUCH_CANCEL,
                buildEventData("touchcancel", event, (float) 0, (float) 0)) && clickableOnTouchDown;

            v.getParent().requestDisallowInterceptTouchEvent(false);
          } else {
            // Other actions, such as pointer down or up, send no event; the detector above has
            // still recorded them.
            return false;
          }
        }

        KbdLog.d("TouchHandler >>> handled:" + handled + " action:" + action);

        return handled;
      }
    };
    view.setOnTouchListener(listener);
    ViewTagUtils.storeOnTouchListener(view, listener);
    return true;
  }

  public void reset(@NonNull View view) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80839")) {
      ipChange.ipc$dispatch("80839", new Object[]{this, view});
      return;
    }
    // Only the listener is removed. The stored listener tag and the move detector tag stay on the
    // view.
    View.OnTouchListener listener = ViewTagUtils.restoreOnTouchListener(view);
    if (listener != null) {
      view.setOnTouchListener(null);
    }
  }


  public boolean isMoving(@NonNull View view) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80824")) {
      return ((Boolean) iPatch.ipc$dispatch("80824", new Object[]{this, view})).booleanValue();
    }
    // False for a view that has not yet received a touch, since no detector exists yet.
    MoveDetector detector = restoreMoveDetector(view);
    return detector != null && detector.moving;
  }

  private static void disableClick(View view) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80819")) {
      iPatch.ipc$dispatch("80819", new Object[]{view});
      return;
    }
    // Acts only on views tagged as having a click handler. The listeners stay in their tags, so
    // restoreClick can put them back.
    if (!ViewTagUtils.restoreHasClickHandler(view)) {
      return;
    }

    if (ViewTagUtils.restoreOnClickListener(view) != null) {
      view.setOnClickListener(null);
    }

    if (ViewTagUtils.restoreOnLongClickListener(view) != null) {
      view.setOnLongClickListener(null);
    }
  }

  private static void restoreClick(View view) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80840")) {
      iPatch.ipc$dispatch("80840", new Object[]{view});
      return;
    }
    // Reinstalls the tagged click and long-click listeners that disableClick removed during a
    // drag.
    if (!ViewTagUtils.restoreHasClickHandler(view)) {
      return;
    }

    View.OnClickListener listener = ViewTagUtils.restoreOnClickListener(view);
    if (listener != null) {
      view.setOnClickListener(listener);
    }

    View.OnLongClickListener longClickListener = ViewTagUtils.restoreOnLongClickListener(view);
    if (longClickListener != null) {
      view.setOnLongClickListener(longClickListener);
    }
  }

  private static void storeMoveDetector(View view, MoveDetector detector) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80847")) {
      iPatch.ipc$dispatch("80847", new Object[]{view, detector});
    } else {
      view.setTag(R.id.view_move_detector, detector);
    }
  }

  private static MoveDetector restoreMoveDetector(View view) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80842")) {
      return (MoveDetector) iPatch.ipc$dispatch("80842", new Object[]{view});
    }
    // Returns null when the tag is unset or holds some other type.
    final Object tag = view.getTag(R.id.view_move_detector);
    if (tag instanceof MoveDetector) {
      return (MoveDetector) tag;
    }
    return null;
  }

  public boolean onInterceptTouchEvent(View v, MotionEvent event) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80834")) {
      return ((Boolean) iPatch.ipc$dispatch("80834", new Object[]{this, v, event})).booleanValue();
    }
    // Feeds the detector for every action, but only ACTION_DOWN fires an event; every other action
    // returns false.
    MoveDetector detector = restoreMoveDetector(v);
    if (detector == null) {
      detector = new MoveDetector(v);
      storeMoveDetector(v, detector);
    }
    detector.onTouch(event);
    final int action = event.getAction() & MotionEvent.ACTION_MASK;
    boolean clickableOnTouchDown = !ViewTagUtils.restoreHasClickHandler(v);
    KbdLog.d("TouchHandler >>> Intercept:" + clickableOnTouchDown + " action:" + action);
    if (action == MotionEvent.ACTION_DOWN) {
      // Clears any click suppression left from a previous drag before the new gesture starts.
      restoreClick(v);

      boolean intercept = onEvent(ON_TOUCH_START,
          buildEventData("touchstart", event, (float) 0, (float) 0));

      if (intercept) {
        // A consumed start event asks the parent not to intercept the rest of the gesture; up and
        // cancel in the listener release this.
        v.getParent().requestDisallowInterceptTouchEvent(true);
      }

      handleEventDown = intercept;

      return intercept;
    }

    return false;
  }

  public boolean checkEvent() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80807")) {
      return ((Boolean) ipChange.ipc$dispatch("80807", new Object[]{this})).booleanValue();
    } else if (disabled()) {
      return false;
    } else {
      return hasEvents(EVENTS);
    }
  }

  /**
   * Text input and text area nodes never take part in touch events.
   */
  private boolean disabled() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80822")) {
      return ((Boolean) ipChange.ipc$dispatch("80822", new Object[]{this})).booleanValue();
    }
    return node instanceof DisplayTextInputNode || node instanceof DisplayTextAreaNode;
  }

  private JSONObject buildEventData(String eventName, MotionEvent event, float marginLeft,
                                    float marginTop) {
    Touch touchInfo;
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80801")) {
      return (JSONObject) ipChange.ipc$dispatch("80801", new Object[]{this, eventName, event,
          Float.valueOf(marginLeft), Float.valueOf(marginTop)});
    }
    // Lists every pointer in the event in dips. With density 3, a pointer at (150, 301) px becomes
    // (50, 100), because 301 / 3 + 0.5 = 100.83, which truncates to 100. The event name then
    // chooses which pointers count as changed.
    tempTouches.clear();
    tempChangedTouches.clear();
    int i = event.getPointerCount();
    for (int j = 0; j < i; j++) {
      event.getPointerProperties(j, tempPointerProperties);
      event.getPointerCoords(j, tempPointerCoords);
      // The pool grows to the largest pointer count seen and its entries are overwritten on each
      // call.
      if (tempTouchesPool.size() < j + 1) {
        tempTouchesPool.add(new Touch());
      }
      touchInfo = tempTouchesPool.get(j);
      touchInfo.identifier = event.getPointerId(j);
      touchInfo.setX(px2dip(node, realPos(tempPointerCoords.x, marginLeft)));
      touchInfo.setY(px2dip(node, realPos(tempPointerCoords.y, marginTop)));
      tempTouches.add(touchInfo);
    }

    if (TextUtils.equals(eventName, "touchstart")) {
      // On start, every current pointer is reported as changed.
      copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
    } else if (TextUtils.equals(eventName, "touchcancel")) {
      // On cancel and end, every pointer in the event is reported as changed and touches is
      // emptied.
      copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
      tempTouches.clear();
    } else if (TextUtils.equals(eventName, "touchend")) {
      copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
      tempTouches.clear();
    } else if (TextUtils.equals(eventName, "touchmove")) {
      // Matches pointers by id against the previous event. If id 0 was at (10, 10) and still is,
      // it is skipped; a newly added id 1 has no match and is reported. Positions are whole dips,
      // so movement under one dip counts as unchanged.
      if (lastTouchList != null && lastTouchList.size() > 0) {
        // 寻找本次移动了的手指，当第二根手指落下时，并不是所有点的位置发生了变化
        for (int k = 0; k < tempTouches.size(); k++) {
          Touch tempTouch = tempTouches.get(k);
          // a pointer missing from the last touches also counts as changed
          boolean changed = true;
          for (int j = 0; j < lastTouchList.size(); j++) {
            Touch lastTouch = lastTouchList.get(j);
            if (tempTouch.identifier == lastTouch.identifier) {
              if (tempTouch.x == lastTouch.x && tempTouch.y == lastTouch.y) {
                changed = false;
              }
              break;
            }
          }

          if (changed) {
            tempChangedTouches.add(createChangedTouch(tempTouch, tempChangedTouches.size()));
          }
        }
      } else {
        // With no previous touches, as on the first move after an end or cancel, every pointer
        // counts as changed.
        copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
      }
    }

    // 保存此次 touches
    lastTouchList.clear();
    // After an end or cancel this stores an empty list, because touches was cleared above.
    copyTouchesWithSharedList(lastTouchList, tempTouches, lastTouchesPool);

    return setTouchData(eventName, tempTouches, tempChangedTouches);
  }

  /**
   * list2 的数据拷贝至 list1，同时使用共享列表减小对象创建数量
   *
   * @param list1      待赋值的列表
   * @param list2      要赋值的列表
   * @param sharedList 共享列表
   */
  private void copyTouchesWithSharedList(List<Touch> list1, List<Touch> list2,
                                         List<Touch> sharedList) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80811")) {
      iPatch.ipc$dispatch("80811", new Object[]{this, list1, list2, sharedList});
      return;
    }
    // Appends to list1 without clearing it, so callers clear list1 first. Entry i of sharedList is
    // reused for element i.
    for (int i = 0; i < list2.size(); i++) {
      Touch touch = list2.get(i);
      if (sharedList.size() < i + 1) {
        sharedList.add(new Touch());
      }
      Touch newTouch = sharedList.get(i);
      newTouch.identifier = touch.identifier;
      newTouch.copy(touch);
      list1.add(newTouch);
    }
  }

  private Touch createChangedTouch(Touch touchEx, int index) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80813")) {
      return (Touch) iPatch.ipc$dispatch("80813", new Object[]{this, touchEx, Integer.valueOf(index)});
    }
    Touch newTouchEx;
    // index is the current size of tempChangedTouches, so entries of changedTouchesPool are handed
    // out in order from 0, the same way the copy path uses that pool.
    if (changedTouchesPool.size() < index + 1) {
      changedTouchesPool.add(new Touch());
    }
    newTouchEx = changedTouchesPool.get(index);
    newTouchEx.identifier = touchEx.identifier;
    newTouchEx.copy(touchEx);
    return newTouchEx;
  }

  private JSONObject setTouchData(String eventType, List<Touch> touches, List<Touch> changedTouches) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80845")) {
      return (JSONObject) iPatch.ipc$dispatch("80845", new Object[]{this, eventType, touches, changedTouches});
    }
    // Stores references to the lists rather than copies, so later changes to them show up in the
    // returned object.
    touchData.put("type", eventType);
    touchData.put("touches", touches);
    touchData.put("changedTouches", changedTouches);
    return touchData;
  }

  public static int px2dip(TouchNode node, float pxValue) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80835")) {
      return ((Integer) iPatch.ipc$dispatch("80835", new Object[]{node, Float.valueOf(pxValue)})).intValue();
    }
    // The cast throws ClassCastException if the node is not a DisplayNode. Adding 0.5 before
    // truncation rounds non-negative values half up: 301 px at density 2 gives 150.5 + 0.5 = 151.
    DisplayNode displayNode = (DisplayNode) node;
    return (int) (pxValue / displayNode.density + 0.5f);
  }

  private float realPos(float pos, float margin) {
    IpChange iPatch = $ipChange;
    if (AndroidInstantRuntime.support(iPatch, "80836")) {
      return ((Float) iPatch.ipc$dispatch("80836", new Object[]{this, Float.valueOf(pos), Float.valueOf(margin)})).floatValue();
    }
    // Every caller in this class passes 0 margins, so positions pass through unchanged.
    return pos - margin;
  }

  private void traceD(@NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80850")) {
      ipChange.ipc$dispatch("80850", new Object[]{this, message});
      return;
    }
    // Prefixes the message with the node's tag string.
    traceD(tag(node), message);
  }

  private void logD(@NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80827")) {
      ipChange.ipc$dispatch("80827", new Object[]{this, message});
      return;
    }
    logD(tag(node), message);
  }

  private void logW(@NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80831")) {
      ipChange.ipc$dispatch("80831", new Object[]{this, message});
      return;
    }
    logW(tag(node), message);
  }

  private static void logD(@Nullable String tag, @NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80830")) {
      ipChange.ipc$dispatch("80830", new Object[]{tag, message});
    }
  }

  private static void logW(@Nullable String tag, @NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80833")) {
      ipChange.ipc$dispatch("80833", new Object[]{tag, message});
    }
  }

  private static void traceD(@Nullable String tag, @NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80851")) {
      ipChange.ipc$dispatch("80851", new Object[]{tag, message});
    }
  }

  @NonNull
  private static String tag(DelegateNode node) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "80848")) {
      return (String) ipChange.ipc$dispatch("80848", new Object[]{node});
    }
    // For tag "div", id 3, key "k" and path "a/b", this gives "<div.3.k>-<a/b>".
    return "<" + node.getDelegateTag() + "." + node.getDelegateId() + "." + node.getDelegateKey() + ">" + "-" + "<" + node.getDelegatePath() + ">";
  }

  /**
   * Tracks the average position of all pointers and sets moving once it has travelled more than
   * the touch slop from its last baseline.
   */
  public static final class MoveDetector {
    private static transient /* synthetic */ IpChange $ipChange;

    private float lastFocusX;
    private float lastFocusY;
    private boolean moving = false;
    /**
     * The squared slop lets the squared distance be compared without a square root.
     */
    private final int touchSlopSquare;

    private MoveDetector(View view) {
      final int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
      touchSlopSquare = touchSlop * touchSlop;
    }

    void onTouch(MotionEvent event) {
      IpChange iPatch = $ipChange;
      if (AndroidInstantRuntime.support(iPatch, "80860")) {
        iPatch.ipc$dispatch("80860", new Object[]{this, event});
        return;
      }
      final int action = event.getAction() & MotionEvent.ACTION_MASK;
      boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
      // On pointer up, the lifting pointer is left out of the focal point.
      int skipIndex = pointerUp ? event.getActionIndex() : -1;

      // Determine focal point
      float sumX = 0, sumY = 0;
      final int count = event.getPointerCount();
      for (int i = 0; i < count; i++) {
        if (skipIndex == i) continue;
        sumX += event.getX(i);
        sumY += event.getY(i);
      }
      // With three pointers at x 10, 20 and 60 and index 2 lifting, the sum is 30 and div is 2, so
      // focusX is 15. Pointer up implies at least two pointers, so div is never zero here.
      final int div = pointerUp ? count - 1 : count;
      final float focusX = sumX / div;
      final float focusY = sumY / div;

      switch (action) {
        // Down, pointer down and pointer up all reset the baseline, so adding or lifting a finger
        // does not look like a jump of the focal point.
        case MotionEvent.ACTION_DOWN: {
          moving = false;
          lastFocusX = focusX;
          lastFocusY = focusY;
          break;
        }

        case MotionEvent.ACTION_POINTER_UP: {
          moving = false;
          lastFocusX = focusX;
          lastFocusY = focusY;
          break;
        }

        case MotionEvent.ACTION_POINTER_DOWN: {
          moving = false;
          lastFocusX = focusX;
          lastFocusY = focusY;
          break;
        }

        // Up and cancel clear moving but leave the baseline until the next down.
        case MotionEvent.ACTION_UP: {
          moving = false;
          break;
        }

        case MotionEvent.ACTION_CANCEL: {
          moving = false;
          break;
        }

        case MotionEvent.ACTION_MOVE: {
          // Deltas are truncated to int before squaring. With a slop of 8 (square 64), a move of
          // (5.9, 6.9) becomes (5, 6), giving 61, which is not moving; (6, 6) gives 72, which is.
          int deltaX = (int) (focusX - lastFocusX);
          int deltaY = (int) (focusY - lastFocusY);
          if ((deltaX * deltaX + deltaY * deltaY) > touchSlopSquare) {
            // Once set, moving stays true for later moves, even if the focus returns within the
            // slop; only the resets above clear it.
            moving = true;
          }
        }

      }

    }
  }
}
