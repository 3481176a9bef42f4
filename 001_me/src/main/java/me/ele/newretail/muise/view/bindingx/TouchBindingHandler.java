/*
 * Drives BindingX "pan" bindings from touches: onCreate installs this handler as the touch
 * listener on the node's mounted View, or on the node itself. onTouch then records the press point
 * and a velocity tracker, and reports start, end and cancel states to the callback. Every event is
 * passed on to a GestureDetector, whose onScroll writes the finger displacement into the
 * expression scope and evaluates the pan expressions. setInstance must be called before onCreate.
 * onDisable removes the listener, and onDestroy drops expression state and the instance.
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
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_uikit.ui.UINode;

import java.util.HashMap;
import java.util.Map;

public class TouchBindingHandler extends BindingXTouchHandler implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity, minFlingVelocity;
    private GestureDetector gestureDetector;
    private float startX, startY;
    private double panDeltaX, panDeltaY;

    private MUSDKInstance instance;

    public TouchBindingHandler(Context context, PlatformManager platformManager, Object... configs) {
        super(context, platformManager, configs);
        // GestureDetector needs a Handler; the current thread's looper is used when it has one,
        // and otherwise the main looper.
        Handler handler;
        if (Looper.myLooper() == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.myLooper());
        }
        gestureDetector = new GestureDetector(context, this, handler);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Caps the velocity computed on ACTION_UP.
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onCreate(@NonNull String elementRef, @NonNull final String type) {
        if (instance != null) {
            int domId = Integer.parseInt(elementRef);
            INode node = instance.findNodeById(domId);
            // A mounted View gets the listener directly; a node whose mount content is not a View
            // gets it through the node instead.
            if (node instanceof UINode) {
                UINode uiNode = (UINode) node;
                final Object mountContent = uiNode.getMountContent();
                if (mountContent instanceof View) {
                    ((View) mountContent).setOnTouchListener(this);
                } else {
                    uiNode.setOnTouchListener(this);
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean onDisable(@NonNull String token, @NonNull String type) {
        // Detaching happens after the base class disables the binding; true is returned even when
        // the node is missing or no instance is set.
        super.onDisable(token, type);
        if (instance != null) {
            int domId = Integer.parseInt(token);
            INode node = instance.findNodeById(domId);
            if (node instanceof UINode) {
                UINode uiNode = (UINode) node;
                final Object mountContent = uiNode.getMountContent();
                if (mountContent instanceof View) {
                    ((View) mountContent).setOnTouchListener(null);
                } else {
                    uiNode.setOnTouchListener(null);
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy, the expression maps are null, so this handler is not reused.
        if (null != mExpressionHoldersMap) {
            mExpressionHoldersMap.clear();
            mExpressionHoldersMap = null;
        }
        mExitExpressionPair = null;

        mCallback = null;
        instance = null;
    }

    public void setInstance(MUSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public void onStart(@NonNull String s, @NonNull String s1) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // The tracker is obtained lazily for each gesture and recycled on ACTION_UP or
            // ACTION_CANCEL, which ends the gesture.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    fireEvent("start", 0, 0, 0, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move that arrives while both start coordinates are 0 is treated as a new
                    // gesture start, which covers a missed ACTION_DOWN and also a real press at
                    // raw point (0,0).
                    if (startX == 0 && startY == 0) {
                        startX = event.getRawX();
                        startY = event.getRawY();
                        fireEvent("start", 0, 0, 0, 0);
                    } else {
                        // Pan deltas are native pixels from the press point; for example, a press
                        // at (100,200) and a move to (130,180) give panDeltaX 30 and panDeltaY
                        // -20.
                        double deltaX = event.getRawX() - startX;
                        panDeltaX = deltaX;
                        double deltaY = event.getRawY() - startY;
                        panDeltaY = deltaY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    startX = 0;
                    startY = 0;
                    clearExpressions();
                    // Units of 1000 give velocities in pixels per second, limited to
                    // maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    float velocityY = velocityTracker.getYVelocity();
                    // The last pan delta is reported with the end state and then reset, so the
                    // next gesture starts from zero.
                    fireEvent("end", panDeltaX, panDeltaY, velocityX, velocityY);
                    panDeltaX = 0;
                    panDeltaY = 0;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    startX = 0;
                    startY = 0;
                    clearExpressions();
                    // Cancel reports the last pan delta with zero velocities, which fireEvent
                    // would omit anyway for any state other than "end".
                    fireEvent("cancel", panDeltaX, panDeltaY, 0, 0);
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {

        }
        return gestureDetector.onTouchEvent(event);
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float startX;
        float startY;
        // When the detector supplies no down event, the press point recorded in onTouch is used
        // instead.
        if (e1 == null) {
            startX = this.startX;
            startY = this.startY;
        } else {
            startX = e1.getRawX();
            startY = e1.getRawY();
        }
        if (e2 == null) {
            return false;
        }
        float endX = e2.getRawX();
        float endY = e2.getRawY();
        float deltaX = endX - startX;
        float deltaY = endY - startY;
        try {
            // The scope gets both web-unit values (x, y) and raw native pixels (internal_x,
            // internal_y) for the expressions.
            mScope.put("x", mPlatformManager.getResolutionTranslator().nativeToWeb(deltaX));
            mScope.put("y", mPlatformManager.getResolutionTranslator().nativeToWeb(deltaY));
            mScope.put("internal_x", deltaX);
            mScope.put("internal_y", deltaY);

            // Pan expressions are consumed only while the exit expression evaluates to false.
            if (!evaluateExitExpression(mExitExpressionPair, mScope)) {
                consumeExpression(mExpressionHoldersMap, mScope, "pan");
            }
        } catch (Exception e) {
            LogProxy.e("runtime error", e);
        }
        // Returns false on every path, so scrolls are never reported as consumed to the detector.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    /**
     * Does nothing without a callback; deltas are converted to web units, velocities are added
     * only for the "end" state and stay in native pixels per second, and a Map in the first extra
     * is merged last, so its keys override the standard ones.
     */
    private void fireEvent(String state, double deltaX, double deltaY, float velocityX, float velocityY, Object... extras) {
        if (mCallback != null) {
            Map<String, Object> returnValue = new HashMap<>();
            returnValue.put("state", state);

            // convert to web pixel
            double webDeltaX = mPlatformManager.getResolutionTranslator().nativeToWeb(deltaX);
            double webDeltaY = mPlatformManager.getResolutionTranslator().nativeToWeb(deltaY);

            returnValue.put("deltaX", webDeltaX);
            returnValue.put("deltaY", webDeltaY);
            if ("end".equals(state)) {
                returnValue.put("velocityX", velocityX);
                returnValue.put("velocityY", velocityY);
            }
            returnValue.put("token", mToken);

            if (extras != null && extras.length > 0 && extras[0] instanceof Map) {
                returnValue.putAll((Map) extras[0]);
            }
            mCallback.callback(returnValue);
        }
    }
}
