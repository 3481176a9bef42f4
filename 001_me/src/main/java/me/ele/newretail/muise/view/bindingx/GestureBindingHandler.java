/*
 * Lets gestures on one rendered node drive expressions and callbacks. onCreate looks up the node
 * whose numeric id is anchorRef and attaches this class as touch listener, either on the node's
 * mounted View or on the node itself. onTouch records the raw down point and the total
 * displacement, reports start, cancel and end (with velocity) through the callback, then hands
 * every event to a GestureDetector. The detector's onScroll writes the displacement into the
 * expression scope and consumes "pan" expressions. setInstance must be called before onCreate, or
 * nothing gets attached.
 */
package me.ele.newretail.muise.view.bindingx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.alibaba.android.bindingx.core.LogProxy;
import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.core.internal.BindingXTouchHandler;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.HashMap;
import java.util.Map;

public class GestureBindingHandler extends BindingXTouchHandler implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private GestureDetector mGestureDetector;
    private VelocityTracker mVelocityTracker;
    private int mMaxFlingVelocity, mMinFlingVelocity;
    private float mDownRawX, mDownRawY;
    private double mDeltaX, mDeltaY;

    private MUSDKInstance mInstance;

    public GestureBindingHandler(Context context, PlatformManager platformManager, Object... args) {
        super(context, platformManager, args);

        // GestureDetector needs a Looper-backed Handler for its timed messages, so the current
        // thread's looper is used when it has one, otherwise the main looper.
        Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        mGestureDetector = new GestureDetector(context, this, handler);

        ViewConfiguration vc = ViewConfiguration.get(context);
        // The maximum fling velocity caps the velocity computed on ACTION_UP.
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    @Override
    public void onStart(@NonNull String anchorRef, @NonNull String eventType) {

    }

    @Override
    public boolean onCreate(@NonNull String anchorRef, @NonNull String eventType) {
        if (mInstance != null) {
            // anchorRef must be a decimal node id; any other text makes parseInt throw
            // NumberFormatException, which reaches the caller.
            int nodeID = Integer.parseInt(anchorRef);
            com.taobao.android.weex_framework.ui.INode node = mInstance.findNodeById(nodeID);
            if (node instanceof UINode) {
                Object value = ((UINode) node).getMountContent();
                if (value instanceof View) {
                    ((View) value).setOnTouchListener(this);
                } else {
                    ((UINode) node).setOnTouchListener(this);
                }
                // Returns true for any UINode, whichever of the two targets received the listener.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDisable(@NonNull String anchorRef, @NonNull String eventType) {
        // The listener is removed from the same target that onCreate picks, and the result is true
        // even when no instance or node is found.
        super.onDisable(anchorRef, eventType);
        if (mInstance != null) {
            int nodeID = Integer.parseInt(anchorRef);
            com.taobao.android.weex_framework.ui.INode node = mInstance.findNodeById(nodeID);
            if (node instanceof UINode) {
                Object value = ((UINode) node).getMountContent();
                if (value instanceof View) {
                    ((View) value).setOnTouchListener(null);
                } else {
                    ((UINode) node).setOnTouchListener(null);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x1, y1, x2, y2;
        // e1 can be null, so the gesture start falls back to the raw down point that onTouch
        // stored before passing the event to the detector.
        if (e1 == null) {
            x1 = mDownRawX;
            y1 = mDownRawY;
        } else {
            x1 = e1.getRawX();
            y1 = e1.getRawY();
        }

        if (e2 == null) {
            return false;
        } else {
            x2 = e2.getRawX();
            y2 = e2.getRawY();
        }

        // This is the displacement from the gesture start, not the incremental
        // distanceX/distanceY. For example, down at raw (100, 200) and now at (130, 180) gives
        // deltaX 30 and deltaY -20.
        float deltaX = x2 - x1;
        float deltaY = y2 - y1;

        try {
            // x and y are converted to web units for expressions, while internal_x and internal_y
            // keep native pixels.
            mScope.put("x", mPlatformManager.getResolutionTranslator().nativeToWeb(deltaX));
            mScope.put("y", mPlatformManager.getResolutionTranslator().nativeToWeb(deltaY));
            mScope.put("internal_x", deltaX);
            mScope.put("internal_y", deltaY);
            // Once the exit expression evaluates true, this event no longer updates the "pan"
            // expressions.
            if (!evaluateExitExpression(mExitExpressionPair, mScope)) {
                consumeExpression(mExpressionHoldersMap, mScope, "pan");
            }
        } catch (Exception e) {
            LogProxy.e("runtime error", e);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Clearing the holders, callback and instance means later scroll, callback and
        // onCreate/onDisable calls find nothing to act on.
        super.onDestroy();
        if (mExpressionHoldersMap != null) {
            mExpressionHoldersMap.clear();
            mExpressionHoldersMap = null;
        }
        mExitExpressionPair = null;
        mCallback = null;
        mInstance = null;
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    public void setInstance(MUSDKInstance instance) {
        mInstance = instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // The tracker is obtained lazily and recycled on up or cancel, so each gesture starts
            // with a fresh one.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();
                    fireEvent("start", 0, 0, 0.0f, 0.0f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A zero down point is read as "no down seen", so the first move then acts as
                    // the start. A touch that truly began at raw (0, 0) also takes this branch.
                    if (mDownRawX == 0 && mDownRawY == 0) {
                        mDownRawX = event.getRawX();
                        mDownRawY = event.getRawY();
                        fireEvent("start", 0, 0, 0.0f, 0.0f);
                    } else {
                        // mDeltaX and mDeltaY hold the total displacement since the down point,
                        // and are reported by cancel and end.
                        mDeltaX = event.getRawX() - mDownRawX;
                        mDeltaY = event.getRawY() - mDownRawY;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDownRawY = 0;
                    mDownRawX = 0;
                    clearExpressions();
                    fireEvent("cancel", mDeltaX, mDeltaY, 0.0f, 0.0f);
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mDownRawY = 0;
                    mDownRawX = 0;
                    clearExpressions();
                    // Units of 1000 give pixels per second, capped at mMaxFlingVelocity. These
                    // velocities are passed on without conversion to web units.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();
                    fireEvent("end", mDeltaX, mDeltaY, vX, vY);
                    // The deltas are reset only after end, so the next gesture does not report
                    // stale values on its first event.
                    mDeltaX = 0;
                    mDeltaY = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
            }
        } catch (Exception e) {
        }
        // Every event still reaches the detector after the bookkeeping above, and its result
        // becomes this listener's return value.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Does nothing when no callback is set. Deltas are converted to web units, velocities are
     * included only for "end", and the token identifies the binding. If the first tag is a Map,
     * its entries are merged last and override keys of the same name.
     */
    private void fireEvent(String state, double x, double Y, float velocityX, float velocityY, Object... tags) {
        if (mCallback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("state", state);
            x = mPlatformManager.getResolutionTranslator().nativeToWeb(x);
            Y = mPlatformManager.getResolutionTranslator().nativeToWeb(Y);
            map.put("deltaX", x);
            map.put("deltaY", Y);
            if ("end".equals(state)) {
                map.put("velocityX", velocityX);
                map.put("velocityY", velocityY);
            }
            map.put("token", mToken);

            if (tags != null && tags.length > 0 && tags[0] instanceof Map) {
                map.putAll((Map<String, Object>) tags[0]);
            }
            mCallback.callback(map);
        }
    }

}
