/*
 * Turns touch gestures on a plain view into slide and long-press reports for a listener, and hands
 * a gesture recognised as neither to the touch tracker as a tap. dispatchTouchEvent records each
 * event and copies device details to the listener's reporter. It then routes the event either to a
 * single-pointer state machine built on the down position and time, or to a per-pointer map of
 * PointerState entries, chosen by an app-wide multi-touch flag. A delayed handler message
 * scheduled on ACTION_DOWN serves as the long-press timer, which handleMessage evaluates. Both
 * paths share the intercepted flag, which makes dispatchTouchEvent return false once set.
 */
package com.lorradex.da;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.lorradex.autotest.ItemViewState;
import com.lorradex.autotest.SlideConfig;
import com.lorradex.proxy.Handlers;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.banner2.ClickCreativeListener;
import com.lorradex.handler.WeakHandler;
import com.lorradex.ye.TouchTracker;
import com.lorradex.zs.VersionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 滑动拦截 View：识别配置方向上的滑动和长按并通知监听器，二者都未识别时按点击处理。
 */
@VersionInfo(
   version = {0, 1, 1101, 2329}
)
public class SlideInterceptView extends View implements Handlers.MessageCallback2 {
   // Supplies the direction mask, slide distance and slop in dp, long-press duration and trigger
   // mode; these are reread on every event rather than cached.
   public final SlideConfig config;
   public final SlideInterceptListener listener;
   // Set when a slide or long press is reported; while true, touch handling returns false. Only
   // the multi-touch path clears it, on ACTION_UP and ACTION_CANCEL.
   public boolean intercepted = false;
   public final TouchTracker tracker = new TouchTracker();
   public final WeakHandler handler;
   // Live pointers keyed by pointer id, filled on DOWN and POINTER_DOWN and emptied on UP or
   // CANCEL.
   public final Map<Integer, PointerState> pointers = new HashMap<>();
   // Start of the current gesture; dx and dy in the single path and the multi-touch cancel are
   // measured from here.
   public float downX;
   public float downY;
   public long downTime;
   // Latest position, which the single-pointer timer check reads because no new event arrives with
   // the timer.
   public float lastX;
   public float lastY;
   public MotionEvent lastEvent;

   public SlideInterceptView(Context context, SlideConfig config, SlideInterceptListener listener) {
      super(context);
      this.handler = new WeakHandler(this);
      this.config = config;
      this.listener = listener;
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      // Events the tracker rejects return false without being recorded or classified.
      if (!this.tracker.shouldIgnore(ev)) {
         this.tracker.record(this, this.getId() + "", ev);
         this.updateDeviceInfo(ev);
         return AppContext2.getInstance().isMultiTouchEnabled() ? this.handleMultiTouch(ev) : this.handleSingleTouch(ev);
      } else {
         return false;
      }
   }

   // Copies pointer 0's tool type, the device id and the input source to the reporter on every
   // event, so it always holds the latest event's details; without a listener or reporter nothing
   // happens.
   private void updateDeviceInfo(MotionEvent ev) {
      if (this.listener != null) {
         ClickCreativeListener reporter = this.listener.getReporter();
         if (reporter != null) {
            reporter.setDeviceId(ev.getDeviceId());
            reporter.setSource(ev.getSource());
            reporter.setToolType(ev.getToolType(0));
         }
      }
   }

   // On release or cancel, a slide in a configured direction wins over a long press, and a gesture
   // that is neither becomes a tap. On move, a slide counts only in trigger mode 1, while a long
   // press counts in any mode. Returns true until intercepted is set.
   private boolean handleSingleTouch(MotionEvent ev) {
      float x = ev.getX();
      float y = ev.getY();
      this.lastX = ev.getX();
      this.lastY = ev.getY();
      this.lastEvent = ev;
      // dx, dy and dt are computed before the switch, so on ACTION_DOWN they use the previous
      // gesture's start and go unused.
      float dx = x - this.downX;
      float dy = y - this.downY;
      long dt = System.currentTimeMillis() - this.downTime;
      int directions = this.config.getDirectionMask();
      int slideDistance = ViewUtils2.dpToPx(this.getContext(), this.config.getSlideDistanceDp());
      int longPressDuration = this.config.getLongPressDuration();
      int longPressSlop = ViewUtils2.dpToPx(this.getContext(), this.config.getLongPressSlopDp());
      boolean isTap = false;
      switch (ev.getAction()) {
         // ACTION_DOWN records the start and arms the timer as message 1; a duration of 0 or less
         // disables long press, which isLongPress also enforces.
         case 0:
            this.downX = x;
            this.downY = y;
            this.downTime = System.currentTimeMillis();
            if (longPressDuration > 0) {
               this.handler.sendEmptyMessageDelayed(1, (long)longPressDuration);
            }
            break;
         case 1:
         case 3:
            // a cancel at raw (0, 0) only counts when enabled in the app config
            if (ev.getAction() == 3 && ev.getRawY() == 0.0F && ev.getRawX() == 0.0F) {
               // The timer is stopped before the flag check, so a disabled zero-position cancel
               // ends the gesture with no slide, long press or tap.
               this.handler.removeMessages(1);
               if (!AppContext2.getInstance().isCancelSlideEnabled()) {
                  break;
               }
            }

            // The gesture is over, so a pending long-press timer must not fire afterwards.
            this.handler.removeMessages(1);
            // Example: mask 1 (up), distance 50 px, down at y 300 and release at y 220 give dy
            // -80, past 50 upward, so a slide is reported as type 7 for a cancel or 2 for a
            // release.
            if (this.matchesDirection(dx, dy, directions, slideDistance)) {
               if (!this.intercepted) {
                  this.intercepted = true;
                  if (this.listener != null) {
                     ItemViewState intercepted_event =
                        this.createEvent(
                           ev.getAction() == 3 ? (byte)7 : (byte)2,
                           this.downTime,
                           this.downX,
                           this.downY,
                           x,
                           y);
                     this.listener.onSlide(this, intercepted_event);
                  }
               }

               break;
            }

             // Reached only when no slide matched, so a held release still inside the slop reports
             // a long press unless the timer already set intercepted.
             if (this.isLongPress(dx, dy, dt, longPressDuration, longPressSlop)) {
                 if (!this.intercepted) {
                     this.intercepted = true;
                     if (this.listener != null) {
                         ItemViewState longpressed_event =
                                 this.createEvent(
                                         (byte) 5,
                                         this.downTime,
                                         this.downX,
                                         this.downY,
                                         x,
                                         y);
                         this.listener.onSlide(this, longpressed_event);
                     }
                 }

                 break;
             }

             // A release after an earlier report is not a tap.
             if (!this.intercepted) {
                 isTap = true;
             }
             break;
         // ACTION_MOVE reports a slide mid-gesture only in trigger mode 1; otherwise the slide
         // waits for the release.
         case 2:
            if (this.config.getTriggerMode() == 1 && this.matchesDirection(dx, dy, directions, slideDistance)) {
                if (!this.intercepted) {
                    this.intercepted = true;
                    if (this.listener != null) {
                        ItemViewState moved_event =
                            this.createEvent((byte) 2, this.downTime, this.downX, this.downY, x, y);
                        this.listener.onSlide(this, moved_event);
                    }
                }

                isTap = false;
                break;
            }

            // Once dt reaches the duration, any move still inside the slop reports a long press.
            if (this.isLongPress(dx, dy, dt, longPressDuration, longPressSlop)) {
               if (!this.intercepted) {
                     this.intercepted = true;
                     if (this.listener != null) {
                        ItemViewState events =
                           this.createEvent(
                              (byte)5,
                              this.downTime,
                              this.downX,
                              this.downY,
                              x,
                              y);
                        this.listener.onSlide(this, events);
                     }
                  }

                  isTap = false;
            }
      }

      if (isTap) {
         this.tracker.onTap(this);
      }

      return !this.intercepted;
   }

   // Each pointer can produce at most one slide or long press, guarded by its consumed flag. The
   // first pointer also fills the down and last fields, which the cancel branch and timer rely on.
   // ACTION_UP and ACTION_CANCEL end the gesture and clear the map and intercepted.
   private boolean handleMultiTouch(MotionEvent ev) {
      int action = ev.getActionMasked();
      int index = ev.getActionIndex();
      int pointerId = ev.getPointerId(index);
      switch (action) {
         case 0:
         case 5:
            // A repeated pointer id replaces its earlier entry.
            PointerState ps = new PointerState(ev.getX(index), ev.getY(index), System.currentTimeMillis(), ev);
            this.pointers.put(pointerId, ps);
            // Only the first pointer arms the timer. A later pointer's dt is still below the
            // duration when the timer fires, so its long press is found on its moves or release.
            if (action == 0) {
               this.downX = ps.startX;
               this.downY = ps.startY;
               this.downTime = ps.startTime;
               this.lastX = ps.startX;
               this.lastY = ps.startY;
               this.lastEvent = ev;
               int longPressDuration = this.config.getLongPressDuration();
               if (longPressDuration > 0) {
                  this.handler.sendEmptyMessageDelayed(1, (long)longPressDuration);
               }
            }
            break;
         case 1:
         case 6:
            // Measures with the position last stored by a move, not the release coordinates, and
            // passes true so a slide counts in any trigger mode. The result does not set
            // intercepted.
            PointerState waitPs = this.pointers.get(pointerId);
            if (waitPs != null && !waitPs.consumed) {
               float dx = waitPs.x - waitPs.startX;
               float dy = waitPs.y - waitPs.startY;
               long dt = System.currentTimeMillis() - waitPs.startTime;
               this.dispatchPointerEvent(waitPs, dx, dy, dt, waitPs.x, waitPs.y, ev, true);
            }

            this.pointers.remove(pointerId);
            // ACTION_UP reports a tap when no move or timer set intercepted and no pointer is left
            // in the map.
            if (action == 1) {
               this.handler.removeMessages(1);
               boolean allConsumed = !this.intercepted && this.pointers.isEmpty();
               if (allConsumed) {
                  this.tracker.onTap(this);
               }

               this.pointers.clear();
               this.intercepted = false;
            }
            break;
         case 2:
            boolean afterMoveNeedIntercept = false;

            // Each unconsumed pointer takes its new position and is tested; any report sets
            // intercepted after the loop, so this event already returns false.
            for(int i = 0; i < ev.getPointerCount(); ++i) {
               int pid = ev.getPointerId(i);
               PointerState state = this.pointers.get(pid);
               if (state != null && !state.consumed) {
                  float curX = ev.getX(i);
                  float curY = ev.getY(i);
                  state.x = curX;
                  state.y = curY;
                  state.event = ev;
                  float dx = curX - state.startX;
                  float dy = curY - state.startY;
                  long dt = System.currentTimeMillis() - state.startTime;
                  if (this.dispatchPointerEvent(state, dx, dy, dt, curX, curY, ev, false)) {
                     afterMoveNeedIntercept = true;
                  }
               }
            }

            // lastX and lastY follow whichever pointer is now at index 0.
            if (ev.getPointerCount() > 0) {
               this.lastX = ev.getX(0);
               this.lastY = ev.getY(0);
               this.lastEvent = ev;
            }

            if (afterMoveNeedIntercept) {
               this.intercepted = true;
            }
            break;
         case 3:
            // A zero-position cancel can report a type 7 slide from the first pointer's start to
            // the view origin, with end coordinates -1. Example: mask 4 (left), distance 50 px and
            // downX 120 give dx -120, which passes the left test.
            if (ev.getRawX() == 0.0F && ev.getRawY() == 0.0F) {
               this.handler.removeMessages(1);
               if (AppContext2.getInstance().isCancelSlideEnabled() && !this.intercepted) {
                  int directions = this.config.getDirectionMask();
                  int slop = ViewUtils2.dpToPx(this.getContext(), this.config.getSlideDistanceDp());
                  if (this.matchesDirection(0.0F - this.downX, 0.0F - this.downY, directions, slop) && this.listener != null) {
                     ItemViewState canceledEvent = this.createEvent((byte)7, this.downTime, this.downX, this.downY, -1.0F, -1.0F);
                     this.listener.onSlide(this, canceledEvent);
                  }
               }
            }

            // Every cancel ends the gesture and clears the flag, so even after a type 7 report
            // this event returns true.
            this.handler.removeMessages(1);
            this.pointers.clear();
            this.intercepted = false;
      }

      return !this.intercepted;
   }

   // Tries a slide first, only when releasing or in trigger mode 1, then a long press. Either
   // marks the pointer consumed, notifies the listener with that pointer's own start and current
   // position, and returns true.
   private boolean dispatchPointerEvent(PointerState ps, float dx, float dy, long dt, float curX, float curY, MotionEvent ev, boolean also_up_consumable) {
      int directions = this.config.getDirectionMask();
      int slideDistance = ViewUtils2.dpToPx(this.getContext(), this.config.getSlideDistanceDp());
      int longPressDuration = this.config.getLongPressDuration();
      int longPressSlop = ViewUtils2.dpToPx(this.getContext(), this.config.getLongPressSlopDp());
      boolean isMovingAllow = also_up_consumable || this.config.getTriggerMode() == 1;
      if (isMovingAllow && !ps.consumed && this.matchesDirection(dx, dy, directions, slideDistance)) {
         ps.consumed = true;
         if (this.listener != null) {
            ItemViewState consumed_event =
               this.createEvent(
                  (byte)2, ps.startTime, ps.startX, ps.startY, curX, curY);
            this.listener.onSlide(this, consumed_event);
         }

         return true;
      } else if (!ps.consumed && this.isLongPress(dx, dy, dt, longPressDuration, longPressSlop)) {
         ps.consumed = true;
         if (this.listener != null) {
            ItemViewState longpressed_event =
               this.createEvent(
                  (byte)5, ps.startTime, ps.startX, ps.startY, curX, curY);
            this.listener.onSlide(this, longpressed_event);
         }

         return true;
      } else {
         return false;
      }
   }

   // Example: duration 500, slop 10 px, dt 620, dx 4 and dy -12 give false because 12 exceeds the
   // slop; dt 400 would fail regardless.
   private boolean isLongPress(float dx, float dy, long dt, int longPressDuration, int longPressSlop) {
      return longPressDuration <= 0
         ? false
         : dt >= (long)longPressDuration
            && !(Math.abs(dx) > (float)longPressSlop)
            && !(Math.abs(dy) > (float)longPressSlop);
   }

   // Bits 1, 2, 4 and 8 select up, down, left and right. Screen y grows downward, so up needs -dy
   // above the distance. The distance must be strictly exceeded, and one enabled direction is
   // enough.
   private boolean matchesDirection(float dx, float dy, int directions, int slideDistance) {
      boolean isSlideDown = (directions & 2) == 2;
      boolean isSlideLeft = (directions & 4) == 4;
      boolean isSlideRight = (directions & 8) == 8;
      boolean isSlideUp = (directions & 1) == 1;
      if (isSlideUp && -dy > (float)slideDistance) {
         return true;
      } else if (isSlideDown && dy > (float)slideDistance) {
         return true;
      } else if (isSlideLeft && -dx > (float)slideDistance) {
         return true;
      } else {
         return isSlideRight && dx > (float)slideDistance;
      }
   }

   // Stores the type as visibility state, press and report times as first and last show time, the
   // start point as top and bottom offset, and the end point as area and visible ratio, with
   // layout mode fixed at 4 and enabled false.
   private ItemViewState createEvent(byte eventType, long downTime, float bottomOffset, float topOffset, float areaRatio, float visibleRatio) {
      ItemViewState events = new ItemViewState();
      events.setVisibilityState(eventType);
      events.setLayoutMode(4);
      events.setEnabled(false);
      events.setFirstShowTime(downTime);
      events.setLastShowTime(System.currentTimeMillis());
      events.setTopOffset(bottomOffset);
      events.setBottomOffset(topOffset);
      events.setAreaRatio(areaRatio);
      events.setVisibleRatio(visibleRatio);
      return events;
   }

   @Override
   public void handleMessage(Message msg) {
      boolean isConsumed;
      if (AppContext2.getInstance().isMultiTouchEnabled()) {
         isConsumed = false;

         for (Map.Entry<Integer, PointerState> entry : this.pointers.entrySet()) {
            PointerState state = entry.getValue();
            if (state != null && !state.consumed) {
               float dx = state.x - state.startX;
               float dy = state.y - state.startY;
               long dt = System.currentTimeMillis() - state.startTime;
               if (this.isLongPress(dx, dy, dt, this.config.getLongPressDuration(), ViewUtils2.dpToPx(this.getContext(), this.config.getLongPressSlopDp()))) {
                  state.consumed = true;
                  if (this.listener != null) {
                     ItemViewState events =
                        this.createEvent(
                           (byte)5,
                           state.startTime,
                           state.startX,
                           state.startY,
                           state.x,
                           state.y);
                     this.listener.onSlide(this, events);
                  }

                  isConsumed = true;
               }
            }
         }

         if (isConsumed) {
            this.intercepted = true;
         }
      } else {
         // A finger that moved beyond the slop before the timer fired does not count, even if it
         // came back later.
         float dx = this.lastX - this.downX;
         float dy = this.lastY - this.downY;
         int longPressDuration = this.config.getLongPressDuration();
         isConsumed = this.isLongPress(
               dx,
               dy,
               System.currentTimeMillis() - this.downTime,
               longPressDuration,
               ViewUtils2.dpToPx(this.getContext(), this.config.getLongPressSlopDp()));
         if (isConsumed && !this.intercepted) {
            this.intercepted = true;
            if (this.listener != null) {
               ItemViewState events =
                  this.createEvent(
                     (byte)5,
                     this.downTime,
                     this.downX,
                     this.downY,
                     this.lastX,
                     this.lastY);
               this.listener.onSlide(this, events);
            }
         }
      }
   }

   // Stops the timer and drops pointer state; intercepted and the down fields keep their values.
   public void reset() {
      this.handler.removeMessages(1);
      this.pointers.clear();
   }

   // Holds one pointer's start point and time, its latest position, and the consumed flag that
   // limits it to one report.
   @VersionInfo(
      version = {0, 1, 1101, 1422}
   )
   private static class PointerState {
      public float startX;
      public float startY;
      public long startTime;
      public boolean consumed = false;
      public float x;
      public float y;
      public MotionEvent event;

      // The current position starts equal to the start, so dx and dy stay zero until a move
      // updates x and y.
      public PointerState(float x, float y, long t, MotionEvent event) {
         this.startX = x;
         this.startY = y;
         this.startTime = t;
         this.x = x;
         this.y = y;
         this.event = event;
      }
   }

   // Gets each slide, long-press and zero-position cancel report through onSlide, and supplies the
   // reporter that updateDeviceInfo fills.
   public interface SlideInterceptListener {
      void onSlide(View view, ItemViewState event);

      ClickCreativeListener getReporter();
   }
}
