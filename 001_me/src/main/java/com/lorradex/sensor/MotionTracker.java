/*
 * Collects interaction data for one page key in three channels whose enablement the constructor
 * reads from config for the request's scene. Touch events build one gesture object from down to up
 * or cancel, with sampled moves, appended to a cached array in slot 1. onPageReady starts the
 * motion sensors, whose samples fill three ring buffers until stopSensors snapshots them into slot
 * 2, and on the first global layout stores a layout event in slot 0. Stopping the sensors also
 * reports how far the device turned between its first and last orientation reading, using the view
 * rect supplied through setViewRect.
 */
package com.lorradex.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.autotest.CellHolder;
import com.lorradex.config4.SensorConfig;
import com.lorradex.handler.SensorDispatcher;
import com.lorradex.interact.RectListener;
import com.teldalix.interact.RotationCache;
import com.lorradex.interact.RotationStore;
import com.lorradex.layout.AnimationContext;
import com.lorradex.locator.ServiceLocator;
import com.lorradex.mediaplayer.ViewTracker;
import com.lorradex.request.AdRequest;
import com.lorradex.screen.ScreenUtils;
import com.lorradex.uri.AdUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1023, 39})
public class MotionTracker {

    // All three start false; the constructor's early returns leave every channel off, and
    // onPageReady clears layoutEnabled after its first use.
    public volatile boolean touchEnabled;
    public volatile boolean layoutEnabled;
    public volatile boolean sensorEnabled;

    // Capacity of each of the three ring buffers, read when sensors start; zero or below keeps the
    // sensors from registering.
    public int bufferSize;

    // 360 marks an angle that has not been measured yet
    public float pitch = 360.0f;
    public float initialPitch = 360.0f;

    public final SensorConfig sensorConfig;
    // Event time of the current down; each point's ts is an offset from it.
    public long gestureStartTime = -1L;
    public final String pageKey;
    public final String configKey;
    public View touchedView;
    public LayoutEventBuilder eventBuilder;
    // Mode 0 keeps the first samples and stops the sensors once all three buffers are full; any
    // other value keeps overwriting the oldest sample.
    public int bufferMode;
    public boolean insideTarget;
    public int sensorDelay;

    public int sceneId;
    public float[] rotationMatrix;
    public float initialYaw = 360.0f;
    public float[] orientation;
    public float roll = 360.0f;

    // Nanosecond timestamp of the first sensor event of any type; sample ts values are millisecond
    // offsets from it.
    public long baseTimestamp = -1L;
    // Move points since the last down; cleared only by the next down.
    public final List<JSONObject> moveEvents = new ArrayList();
    public float initialRoll = 360.0f;
    public float yaw = 360.0f;
    // Gesture being built; set by down and cleared to null when flushed.
    public volatile JSONObject gestureJson;
    public volatile SensorEventListener sensorListener;
    public volatile RingBuffer accelBuffer;
    public volatile RingBuffer gyroBuffer;
    public volatile RingBuffer rotationBuffer;
    // Expected as x, y, width, height.
    public int[] viewRect;
    public boolean rectFlag;
    public RectListener rectCallback;

    public MotionTracker(CellHolder cellHolder) {
        this.pageKey = cellHolder.getPageKey();
        this.configKey = cellHolder.getConfigKey();
        this.sensorConfig = AppContext2.getInstance().getSensorConfig();
        // Returning here leaves all channel flags false, so the tracker records nothing.
        if (!AdMaterialLoader.isSupported(cellHolder)) {
            return;
        }
        AdRequest adRequest = cellHolder.getAdRequest();
        if (this.sensorConfig != null && adRequest != null) {
            if (!this.sensorConfig.isEnabled()) {
                return;
            }
            this.bufferMode = this.sensorConfig.getBufferMode();
            this.sceneId = adRequest.getSceneId();
            // A request scene id of 0 is replaced by one derived from the cell holder.
            if (this.sceneId == 0) {
                this.sceneId = AdUtils.getSceneId(cellHolder);
            }
            this.touchEnabled = this.sensorConfig.isTouchEnabled(this.sceneId);
            this.layoutEnabled = this.sensorConfig.isLayoutEnabled(this.sceneId);
            // Sensor recording also requires all three sensor types to exist on the device.
            this.sensorEnabled = this.sensorConfig.isSensorEnabled(this.sceneId) && hasRequiredSensors();
        }
    }

    // Sensor types: 10 linear acceleration, 4 gyroscope, 15 game rotation vector
    private boolean hasRequiredSensors() {
        SensorDispatcher instance = SensorDispatcher.getInstance(AppContext2.getContext());
        Sensor accelSensor = instance.getDefaultSensor(10);
        Sensor gyroSensor = instance.getDefaultSensor(4);
        Sensor rotationSensor = instance.getDefaultSensor(15);
        if (accelSensor != null && gyroSensor != null && rotationSensor != null) {
            return true;
        }
        return false;
    }

    public void onTouchEvent(ViewGroup viewGroup, MotionEvent motionEvent, boolean insideTarget) {
        SensorConfig config;
        if (!this.touchEnabled) {
            return;
        }
        try {
            // 0 down, 1 up, 2 move, 3 cancel
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1) {
                    // Moves are recorded with no check for a preceding down.
                    if (action == 2) {
                        this.moveEvents.add(buildTouchPoint(motionEvent));
                        return;
                    } else if (action != 3) {
                        return;
                    }
                }
                View view = this.touchedView;
                // A release on the same view that received the down, with both events inside the
                // target, is dropped: nothing is flushed and the gesture object remains until the
                // next down replaces it.
                if (view != null && view.equals(findTouchedView(viewGroup, motionEvent.getX(), motionEvent.getY())) && this.insideTarget && insideTarget) {
                    return;
                }
                JSONObject gesture = this.gestureJson;
                // Without config the gesture is still flushed, only without its end point and
                // moves.
                if (gesture != null && (config = this.sensorConfig) != null) {
                    gesture.putOpt("ended", buildTouchPoint(motionEvent));
                    this.gestureJson.putOpt("moves", sampleMoves(this.moveEvents, config.getMoveSampleCount()));
                }
                flushGesture();
                return;
            }
            // A down starts a new gesture, discarding any unflushed one and the old moves.
            this.touchedView = findTouchedView(viewGroup, motionEvent.getX(), motionEvent.getY());
            this.insideTarget = insideTarget;
            this.gestureStartTime = motionEvent.getEventTime();
            this.gestureJson = new JSONObject();
            this.gestureJson.putOpt("began", buildTouchPoint(motionEvent));
            this.moveEvents.clear();
        } catch (Exception e) {
        }
    }

    private void flushGesture() {
        // An existing array in slot 1 is appended to in place without being stored again;
        // otherwise a new one-element array is cached.
        Object cachedObject = ViewTracker.getCachedObject(this.pageKey, 1);
        if (cachedObject instanceof JSONArray) {
            ((JSONArray) cachedObject).put(this.gestureJson);
        } else {
            JSONArray gestures = new JSONArray();
            gestures.put(this.gestureJson);
            ViewTracker.putCachedObject(this.pageKey, 1, gestures);
        }
        this.gestureJson = null;
    }

    // Picks at most sampleCount evenly spaced moves
    private JSONArray sampleMoves(List<JSONObject> list, int sampleCount) {
        // Returning null makes putOpt leave out the "moves" key.
        if (list.isEmpty()) {
            return null;
        }
        int size = list.size();
        int index = 0;
        int step = 0;
        if (size > sampleCount) {
            // Example: 10 moves and 3 samples give step 10/3-1 = 2 and positions 1, 3, 5; 100
            // moves and 10 samples give step 9 and positions 8, 17, ..., 89.
            step = (list.size() / sampleCount) - 1;
        }
        JSONArray moves = new JSONArray();
        if (step > 0) {
            while (index < sampleCount) {
                index++;
                int position = (step * index) - 1;
                if (position < list.size()) {
                    moves.put(list.get(position));
                }
            }
        } else {
            // When step is 0, for example 4 moves and 3 samples, the first min(size, count) moves
            // are taken.
            int min = Math.min(list.size(), sampleCount);
            while (index < min) {
                moves.put(list.get(index));
                index++;
            }
        }
        return moves;
    }

    private View findTouchedView(ViewGroup viewGroup, float x, float y) {
        View view = null;
        // Children are scanned from last to first, and only visible ones (visibility 0) containing
        // the point are considered.
        for (int index = viewGroup.getChildCount() - 1; index >= 0; index--) {
            View childAt = viewGroup.getChildAt(index);
            if (childAt.getVisibility() == 0 && isPointInView(x, y, childAt)) {
                if (childAt instanceof ViewGroup) {
                    View found = findTouchedView((ViewGroup) childAt, x, y);
                    if (found != null) {
                        childAt = found;
                    }
                    // A non-clickable group is kept as a fallback and the scan continues, so a
                    // later match replaces it; a clickable hit at any depth returns at once.
                    view = childAt;
                    if (view.isClickable()) {
                        return view;
                    }
                } else if (childAt.isClickable()) {
                    return childAt;
                }
            }
        }
        return view;
    }

    private boolean isPointInView(float x, float y, View view) {
        // Edges count as inside; the same x and y are compared at every level against bounds
        // relative to each child's parent.
        return x >= view.getLeft() && x <= view.getRight() && y >= view.getTop() && y <= view.getBottom();
    }

    private JSONObject buildTouchPoint(MotionEvent motionEvent) {
        JSONObject point = new JSONObject();
        try {
            point.put("nums", motionEvent.getPointerCount());
            point.put("x", String.format("%.2f", Float.valueOf(motionEvent.getX())));
            point.put("y", String.format("%.2f", Float.valueOf(motionEvent.getY())));
            // A move before any down is offset from -1, so its ts is the event time plus one.
            point.put("ts", motionEvent.getEventTime() - this.gestureStartTime);
        } catch (Exception e) {
        }
        return point;
    }

    private void saveEvent(AnimationContext animationContext) {
        try {
            // A fresh builder is made for each save; a null event leaves slot 0 unchanged,
            // otherwise it replaces what is there.
            this.eventBuilder = new LayoutEventBuilder(this);
            JSONObject event = this.eventBuilder.build(animationContext);
            if (event == null) {
                return;
            }
            ViewTracker.putCachedObject(this.pageKey, 0, event);
        } catch (Exception e) {
        }
    }

    public void startSensors() {
        // The null listener check means repeated calls register at most once while sensors run.
        if (this.sensorEnabled && this.sensorListener == null && this.sensorConfig != null) {
            this.rotationMatrix = new float[9];
            this.orientation = new float[3];
            this.bufferSize = this.sensorConfig.getBufferSize();
            int size = this.bufferSize;
            // Returning here leaves the listener null, so a later call tries again.
            if (size <= 0) {
                return;
            }
            this.accelBuffer = new RingBuffer(size);
            this.gyroBuffer = new RingBuffer(this.bufferSize);
            this.rotationBuffer = new RingBuffer(this.bufferSize);
            this.sensorDelay = this.sensorConfig.getSensorDelay();
            this.sensorListener = new SensorEventListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSensorChanged(SensorEvent sensorEvent) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "220324")) {
                        change.ipc$dispatch("220324", new Object[]{this, sensorEvent});
                        return;
                    }
                    MotionTracker.dispatchSensorEvent(MotionTracker.this, sensorEvent);
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "220317")) {
                        change.ipc$dispatch("220317", new Object[]{this, sensor, accuracy});
                    }
                }
            };
            SensorDispatcher instance = SensorDispatcher.getInstance(AppContext2.getContext());
            // One listener is registered for all three sensor types at the same delay.
            instance.registerListener(this.sensorListener, instance.getDefaultSensor(10), this.sensorDelay);
            instance.registerListener(this.sensorListener, instance.getDefaultSensor(4), this.sensorDelay);
            instance.registerListener(this.sensorListener, instance.getDefaultSensor(15), this.sensorDelay);
        }
    }

    public void stopSensors() {
        if (this.sensorListener != null) {
            SensorEventListener sensorEventListener = this.sensorListener;
            // Clearing the field before unregistering makes a second call a no-op, including the
            // call made when buffers fill.
            this.sensorListener = null;
            SensorDispatcher.getInstance(AppContext2.getContext()).unregisterListener(sensorEventListener);
            try {
                JSONObject samples = new JSONObject();
                samples.putOpt("accelerometer", drainBuffer(this.accelBuffer));
                samples.putOpt("gyro", drainBuffer(this.gyroBuffer));
                // "device" holds the orientation samples from the rotation buffer.
                samples.putOpt("device", drainBuffer(this.rotationBuffer));
                ViewTracker.putCachedObject(this.pageKey, 2, samples);
            } catch (Exception e) {
            }
            updateRotation();
        }
    }

    private void updateRotation() {
        // Deltas are final minus first reading; for example pitch 12.5 after an initial 10 gives
        // 2.5.
        float xRotate = this.pitch - this.initialPitch;
        float yRotate = this.roll - this.initialRoll;
        float zRotate = this.yaw - this.initialYaw;
        try {
            JSONObject report = RotationStore.get(this.pageKey);
            if (report != null) {
                report.putOpt("x", this.viewRect[0]);
                report.putOpt("y", this.viewRect[1]);
                report.putOpt("width", this.viewRect[2]);
                report.putOpt("height", this.viewRect[3]);
                report.putOpt("screen_width", ScreenUtils.getScreenWidth((Context) null));
                report.putOpt("screen_height", ScreenUtils.getScreenHeight((Context) null));
            }
            // Returning here ends the method, so no rotation is recorded unless both the first and
            // the latest reading exist; the rect and screen size are already written.
            if (this.pitch == 360.0f || this.roll == 360.0f || this.yaw == 360.0f
                    || this.initialPitch == 360.0f || this.initialRoll == 360.0f || this.initialYaw == 360.0f) {
                return;
            }
            if (report != null) {
                report.putOpt("x_rotate", xRotate);
                report.putOpt("y_rotate", yRotate);
                report.putOpt("z_rotate", zRotate);
            }
        } catch (Exception e) {
        }
        // A configured false stops recording; true records any rotation; an absent value applies
        // the one-degree threshold below.
        Boolean enabled = ServiceLocator.get(this.configKey, Boolean.class);
        if (enabled != null && !enabled) {
            return;
        }
        int[] rect = this.viewRect;
        if (rect == null || rect.length < 4) {
            // A missing or short rect is replaced by zeros before recording.
            this.viewRect = new int[]{0, 0, 0, 0};
        }
        // Without an explicit setting, rotations below one degree are not recorded
        if (enabled == null && Math.abs(xRotate) < 1.0f && Math.abs(yRotate) < 1.0f && Math.abs(zRotate) < 1.0f) {
            return;
        }
        RotationCache rotationCache = RotationCache.getInstance();
        int[] currentRect = this.viewRect;
        rotationCache.record(currentRect[0], currentRect[1], currentRect[2], currentRect[3], xRotate, yRotate, zRotate, this.sceneId);
    }

    private void handleSensorEvent(SensorEvent sensorEvent) {
        int type = sensorEvent.sensor.getType();
        // The first event of any type fixes the time base for all three buffers.
        if (this.baseTimestamp < 0) {
            this.baseTimestamp = sensorEvent.timestamp;
        }
        if (type != 4) {
            if (type == 10) {
                pushSample(this.accelBuffer, buildSensorJson(sensorEvent));
            } else if (type == 15) {
                // Rotation events with fewer than three values return early, skipping both the
                // push and the full check.
                if (sensorEvent.values != null && sensorEvent.values.length >= 3) {
                    pushSample(this.rotationBuffer, buildOrientation(sensorEvent));
                } else {
                    return;
                }
            }
        } else {
            pushSample(this.gyroBuffer, buildSensorJson(sensorEvent));
        }
        // Auto-stop only applies in mode 0, where full buffers stop accepting samples.
        if (this.bufferMode == 0 && isBufferFull(this.accelBuffer) && isBufferFull(this.gyroBuffer) && isBufferFull(this.rotationBuffer)) {
            stopSensors();
        }
    }

    private JSONObject buildOrientation(SensorEvent sensorEvent) {
        if (sensorEvent != null && this.rotationMatrix != null && this.orientation != null && sensorEvent.values != null && sensorEvent.values.length >= 3) {
            SensorManager.getRotationMatrixFromVector(this.rotationMatrix, sensorEvent.values);
            SensorManager.getOrientation(this.rotationMatrix, this.orientation);
            // Azimuth and roll are mapped to [0, 360), so -30° becomes 330°, while pitch is
            // clamped to [-90, 90]; 360 is therefore unused and can mark an unmeasured angle.
            float degrees = (((float) Math.toDegrees(this.orientation[0])) + 360.0f) % 360.0f;
            float max = Math.max(-90.0f, Math.min(90.0f, (float) Math.toDegrees(this.orientation[1])));
            float degrees2 = (((float) Math.toDegrees(this.orientation[2])) + 360.0f) % 360.0f;
            // Only the first reading becomes the baseline; every reading updates the current
            // angles.
            if (this.initialYaw == 360.0f) {
                this.initialYaw = degrees;
            }
            if (this.initialPitch == 360.0f) {
                this.initialPitch = max;
            }
            if (this.initialRoll == 360.0f) {
                this.initialRoll = degrees2;
            }
            this.yaw = degrees;
            this.pitch = max;
            this.roll = degrees2;
            JSONObject sample = new JSONObject();
            try {
                // Angles are rounded to two decimals, and ts converts nanoseconds to milliseconds.
                sample.put("pitch", Math.round(max * 100.0d) / 100.0d);
                sample.put("roll", Math.round(degrees2 * 100.0d) / 100.0d);
                sample.put("yaw", Math.round(degrees * 100.0d) / 100.0d);
                sample.put("ts", (sensorEvent.timestamp - this.baseTimestamp) / 1000000);
            } catch (Exception e) {
            }
            return sample;
        }
        return null;
    }

    private JSONObject buildSensorJson(SensorEvent sensorEvent) {
        if (sensorEvent == null) {
            return null;
        }
        JSONObject sample = new JSONObject();
        try {
            // An event with fewer than three values throws here; the exception is swallowed and a
            // partial sample is returned.
            sample.put("x", Math.round(sensorEvent.values[0] * 100.0d) / 100.0d);
            sample.put("y", Math.round(sensorEvent.values[1] * 100.0d) / 100.0d);
            sample.put("z", Math.round(sensorEvent.values[2] * 100.0d) / 100.0d);
            sample.put("ts", (sensorEvent.timestamp - this.baseTimestamp) / 1000000);
        } catch (Exception e) {
        }
        return sample;
    }

    private void pushSample(RingBuffer ringBuffer, JSONObject sample) {
        if (ringBuffer != null && sample != null) {
            // Mode 0 keeps the first samples; other modes overwrite the oldest.
            RingBuffer.pushOf(ringBuffer, sample, this.bufferMode == 0);
        }
    }

    private boolean isBufferFull(RingBuffer ringBuffer) {
        return ringBuffer != null && RingBuffer.isFullOf(ringBuffer);
    }

    private JSONArray drainBuffer(RingBuffer ringBuffer) {
        if (ringBuffer == null) {
            return null;
        }
        return RingBuffer.snapshotOf(ringBuffer);
    }

    public void onPageReady(final AnimationContext animationContext) {
        // Sensors start whether or not layout recording is on.
        startSensors();
        if (!this.layoutEnabled) {
            return;
        }
        // Cleared before registering, so later calls add no second layout listener.
        this.layoutEnabled = false;
        final View rootView = animationContext.getView();
        if (rootView == null) {
            return;
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "220283")) {
                    change.ipc$dispatch("220283", new Object[]{this});
                    return;
                }
                // The listener removes itself, so the layout event is saved once per registration.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                MotionTracker.dispatchReport(MotionTracker.this, animationContext);
            }
        });
    }

    // Fixed-capacity ring of samples, where head is the oldest slot and count the number held; all
    // three operations synchronize on the buffer, so a snapshot never sees a push half applied.
    @VersionInfo(value = {0, 1, 1023, 33})
    public static final class RingBuffer {

        private static transient IpChange $ipChange;
        public int count;
        public final int capacity;
        public int head;
        public final JSONObject[] items;

        private RingBuffer(int capacity) {
            this.capacity = capacity;
            this.items = new JSONObject[capacity];
        }

        // keepFirst: once full, drop new samples instead of overwriting the oldest one
        private synchronized void push(JSONObject sample, boolean keepFirst) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "220122")) {
                change.ipc$dispatch("220122", new Object[]{this, sample, keepFirst});
                return;
            }
            if (sample == null) {
                return;
            }
            if (keepFirst) {
                if (this.count >= this.capacity) {
                    return;
                }
                // New samples go just after the newest, wrapping around: with capacity 4, head 3
                // and count 2, the slot is (3+2)%4 = 1.
                this.items[(this.head + this.count) % this.capacity] = sample;
                this.count++;
            } else {
                if (this.count < this.capacity) {
                    this.items[(this.head + this.count) % this.capacity] = sample;
                    this.count++;
                } else {
                    // When full, the oldest slot is overwritten and head advances: holding a, b, c
                    // with head 0, pushing d stores it at 0 and sets head 1, so snapshots read b,
                    // c, d.
                    this.items[this.head] = sample;
                    this.head = (this.head + 1) % this.capacity;
                }
            }
        }

        private synchronized boolean isFull() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "220129")) {
                return (Boolean) change.ipc$dispatch("220129", new Object[]{this});
            }
            return this.count >= this.capacity;
        }

        private synchronized JSONArray snapshot() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "220112")) {
                return (JSONArray) change.ipc$dispatch("220112", new Object[]{this});
            }
            JSONArray samples = new JSONArray();
            // Reads count items from head onward, oldest first.
            for (int index = 0; index < this.count; index++) {
                samples.put(this.items[(this.head + index) % this.capacity]);
            }
            return samples;
        }

        public static JSONArray snapshotOf(RingBuffer ringBuffer) {
            return ringBuffer.snapshot();
        }

        public static void pushOf(RingBuffer ringBuffer, JSONObject sample, boolean keepFirst) {
            ringBuffer.push(sample, keepFirst);
        }

        public static boolean isFullOf(RingBuffer ringBuffer) {
            return ringBuffer.isFull();
        }
    }

    public void setRectCallback(RectListener rectListener) {
        if (rectListener == null) {
            this.rectCallback = null;
            return;
        }
        int[] rect = this.viewRect;
        // A known rect is delivered at once and the listener is not kept; otherwise it waits for
        // setViewRect.
        if (rect != null && rect.length == 4) {
            rectListener.onRect(rect[0], rect[1], rect[2], rect[3], this.rectFlag);
            return;
        }
        this.rectCallback = rectListener;
    }

    public void setViewRect(int[] rect, boolean flag) {
        this.viewRect = rect;
        this.rectFlag = flag;
        RectListener rectListener = this.rectCallback;
        // A stored listener is notified on every later setViewRect with a four-element rect and is
        // never cleared here.
        if (rectListener != null && rect != null && rect.length == 4) {
            rectListener.onRect(rect[0], rect[1], rect[2], rect[3], flag);
        }
    }

    public static void dispatchSensorEvent(MotionTracker motionTracker, SensorEvent sensorEvent) {
        motionTracker.handleSensorEvent(sensorEvent);
    }

    public static void dispatchReport(MotionTracker motionTracker, AnimationContext animationContext) {
        motionTracker.saveEvent(animationContext);
    }
}
