/*
 * Lets script code tie element properties to touch gestures on a source element. enableBinding
 * installs one TouchHandler per source ref as that view's touch listener and turns pan or flick
 * on, and createBinding then loads the handler with element, property and expression triples, an
 * exit expression and a callback. During a pan, each scroll step evaluates the exit expression
 * and, unless it is true, every pan expression at the current x/y offset, applying each result to
 * its target component through an invoker chosen by property. The callback receives start, end,
 * cancel and exit states with offsets scaled to the design viewport width. mBindingCouples is the
 * shared registry keyed by source ref, emptied by disableBinding, disableAll and destroy.
 */
package com.alibaba.aliweex.adapter.module.expression;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.aliweex.utils.WXModuleUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Keeps only the registry; all per-gesture state lives in the TouchHandler for each ref.
 */
public final class WXExpressionBindingModule extends WXSDKEngine.DestroyableModule implements IExpressionBinding {
    private static final String TAG = "WXExpressionBindingModule";
    private static final String TAG_PERF = "expressionBinding_performance";
    private static final String KEY_EXPRESSION = "expression";
    private static final String KEY_ELEMENT = "element";
    private static final String KEY_PROPERTY = "property";
    private static final String STATE_START = "start";
    private static final String STATE_END = "end";
    private static final String STATE_CANCEL = "cancel";
    private static final String STATE_EXIT = "exit";

    /**
     * Maps source ref to the handler set as that view's touch listener; created lazily by
     * enableBinding and set back to null by destroy, so every reader checks for null first.
     */
    private Map<String, TouchHandler> mBindingCouples;

    /**
     * Must run before createBinding for the same ref. Calling it again for a ref that already has
     * a handler only turns on the extra gesture type, so enabling pan and then flick leaves one
     * listener with both flags set.
     */
    @Override
    @JSMethod
    public void enableBinding(String sourceRef, String eventType){
        if(TextUtils.isEmpty(sourceRef) || TextUtils.isEmpty(eventType)){
            WXLogUtils.e(TAG, "enableBinding failed,illegal arguments.");
            return;
        }

        //only support "pan" and "flick" event type
        if(!("pan".equals(eventType) || "flick".equals(eventType))){
            WXLogUtils.e(TAG, "enableBinding failed,unknown eventType:"+eventType);
            return;
        }
        TouchHandler touchHandler = null;
        //在多个gesture handler里选一个
        if(null != mBindingCouples && null != (touchHandler = mBindingCouples.get(sourceRef))){
            WXLogUtils.d(TAG, "enableBinding success.you have already enabled binding,[source:"+sourceRef+",type:"+eventType);
            touchHandler = mBindingCouples.get(sourceRef);
        }else{
            if(null == mBindingCouples){
                mBindingCouples = new HashMap<>();
            }
            // The handler is built before the view lookup; if the lookup fails it is dropped
            // without being stored or attached.
            touchHandler = new TouchHandler(mWXSDKInstance.getContext());
            View sourceView = WXModuleUtils.findViewByRef(mWXSDKInstance.getInstanceId(), sourceRef);
            if(null == sourceView){
                WXLogUtils.e(TAG, "sourceView not found:"+sourceRef);
                return;
            }
            // Replaces any touch listener already set on the view.
            sourceView.setOnTouchListener(touchHandler);
            mBindingCouples.put(sourceRef, touchHandler);
        }
        // The earlier check admits only pan and flick, so one of the two cases always matches.
        switch (eventType) {
            case EventType.TYPE_PAN:
                touchHandler.setPanGestureAvailable(true);
                break;
            case EventType.TYPE_FLICK:
                touchHandler.setFlickGestureAvailable(true);
                break;
        }
        WXLogUtils.d(TAG, "enableBinding success.[source:"+sourceRef+",type:"+eventType+"]");
    }

    /**
     * Needs a handler from enableBinding for the ref, otherwise it logs and returns. The event
     * type is not checked against the enabled gestures; it is stored with each expression, and
     * only pan expressions are run, from onScroll.
     */
    @Override
    @JSMethod
    public void createBinding(String sourceRef, String eventType, String exitExpression, List<Map<String, String>> args, JSCallback callback){
        if(TextUtils.isEmpty(sourceRef) || TextUtils.isEmpty(eventType) || null == args){
            WXLogUtils.e(TAG, "createBinding failed,illegal argument.["+sourceRef+","+eventType+","+args+"]");
            return;
        }
        if(null == mBindingCouples){
            WXLogUtils.e(TAG, "binding not enabled for ref:"+sourceRef+",type:"+eventType);
            return;
        }

        TouchHandler touchHandler = mBindingCouples.get(sourceRef);
        if(null == touchHandler){
            WXLogUtils.e(TAG, "internal error.binding failed for ref:"+sourceRef+",type:"+eventType);
            return;
        }
        // Adds to any expressions still bound from before, but replaces the exit expression and
        // the callback.
        touchHandler.bindExpression(eventType, exitExpression, args, callback);
        WXLogUtils.d(TAG, "createBinding success.[exitExp:"+exitExpression+",args:"+args+"]");
    }

    /**
     * Turns off one gesture type; once neither pan nor flick remains on, the listener is detached
     * and the ref leaves the registry, so the next enableBinding builds a fresh handler. An
     * unknown event type changes no flag but still triggers removal if both flags were already
     * off.
     */
    @Override
    @JSMethod
    public void disableBinding(String sourceRef, String eventType){
        WXLogUtils.d(TAG, "disable binding ["+sourceRef+","+eventType+"]");
        if(TextUtils.isEmpty(sourceRef) || TextUtils.isEmpty(eventType)){
            WXLogUtils.d(TAG, "disable binding failed(0x1) ["+sourceRef+","+eventType+"]");
            return;
        }
        if(null == mBindingCouples || mBindingCouples.isEmpty()) {
            WXLogUtils.d(TAG, "disable binding failed(0x2) ["+sourceRef+","+eventType+"]");
            return;
        }
        TouchHandler touchHandler = mBindingCouples.get(sourceRef);
        if(null == touchHandler) {
            WXLogUtils.d(TAG, "disable binding failed(0x3) ["+sourceRef+","+eventType+"]");
            return;
        }
        switch (eventType) {
            case EventType.TYPE_PAN:
                touchHandler.setPanGestureAvailable(false);
                break;
            case EventType.TYPE_FLICK:
                touchHandler.setFlickGestureAvailable(false);
                break;
        }
        if(!touchHandler.isFlickGestureAvailable() && !touchHandler.isPanGestureAvailable()){
            // The view is looked up again by ref; if it is gone, only the registry entry is
            // removed.
            View targetView = WXModuleUtils.findViewByRef(mWXSDKInstance.getInstanceId(), sourceRef);
            if(null != targetView){
                targetView.setOnTouchListener(null);
            }
            mBindingCouples.remove(sourceRef);
            WXLogUtils.d(TAG, "remove touch listener success.["+sourceRef+","+eventType+"]");
        }
        WXLogUtils.d(TAG, "disable binding success["+sourceRef+","+eventType+"]");
    }

    /**
     * Empties the registry, so later createBinding and disableBinding calls for any ref log and
     * return until enableBinding registers it again.
     */
    @Override
    @JSMethod
    public void disableAll(){
        if(null == mBindingCouples || mBindingCouples.isEmpty()) {
            return;
        }
        mBindingCouples.clear();//FIXME remove touch listener???
        WXLogUtils.d(TAG, "disable all binding");
    }

    /**
     * Resets each handler (expressions, callback, gesture flags, cache) before dropping the
     * registry; a handler still attached to a view then ignores scrolls because both flags are
     * false, and fires nothing because its callback is null.
     */
    @Override
    public void destroy(){
        WXLogUtils.e(TAG, "expression binding module is destroyed");
        if(null != mBindingCouples){
            for(TouchHandler touchHandler : mBindingCouples.values()){
                if(null != touchHandler){
                    touchHandler.destroy();
                }
            }
            mBindingCouples.clear();
            mBindingCouples = null;
        }
    }

    /**
     * One per source view: receives raw touch events as the view's listener and forwards each to
     * its own GestureDetector, whose scroll and fling callbacks come back to this same object.
     */
    private class TouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener{
        /**
         * Raw screen coordinates where the current gesture started; (0,0) serves as the not-set
         * marker.
         */
        private float mDownX;
        private float mDownY;
        /**
         * Offset of the latest move from the start point, reported with the end and cancel states.
         */
        private float mDx;
        private float mDy;

        private boolean isPanGestureAvailable;
        private boolean isFlickGestureAvailable;

        private GestureDetector mGestureDetector;
        /**
         * Bound expressions grouped by target element ref; null after a gesture ends until
         * createBinding fills it again.
         */
        private Map<String, List<ExpressionHolder>> mExpressionHoldersMap;
        private String mExitExpression;
        private JSCallback mCallback;
        /**
         * Variable scope shared by all expressions of this handler: filled once with JSMath
         * entries, then x and y are written before each evaluation.
         */
        private Map<String, Object> mScope;
        /**
         * Compiled expressions keyed by their source text, eight at most.
         */
        private Cache<String, Expression> mCachedExpressionMap = new Cache(8);

        TouchHandler(Context context){
            mGestureDetector = new GestureDetector(context, this);
        }

        void setPanGestureAvailable(boolean available){
            isPanGestureAvailable = available;
        }

        void setFlickGestureAvailable(boolean available){
            isFlickGestureAvailable = available;
        }

        boolean isPanGestureAvailable(){
            return isPanGestureAvailable;
        }

        boolean isFlickGestureAvailable(){
            return isFlickGestureAvailable;
        }

        /**
         * Tracks the gesture start and offsets itself and reports state changes to the callback,
         * then always hands the event to the gesture detector, whose result becomes the return
         * value telling the view whether the event was consumed. Exceptions in the tracking are
         * logged so the detector still sees the event.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        // Start is reported with zero offsets, before any move.
                        fireEventByState(STATE_START, 0, 0);
                        WXLogUtils.d(TAG, "------>>>>downX is " + mDownX + ",downY is " + mDownY);
                        break;

                    case MotionEvent.ACTION_UP:
                        mDownX = 0;
                        mDownY = 0;
                        // Bindings last for one gesture: after the finger lifts, createBinding
                        // must be called again before the next pan applies anything; the callback
                        // stays, so start and end keep firing.
                        clearExpressions();//刷新之前的数据
                        fireEventByState(STATE_END, mDx, mDy);
                        mDx = 0;
                        mDy = 0;
                        WXLogUtils.d(TAG, "ACTION_UP>>>>downX is " + mDownX + ",downY is " + mDownY);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // If no down point was recorded, the first move becomes the start point
                        // and no offset is computed for it.
                        if (mDownX == 0 && mDownY == 0) {
                            mDownX = event.getRawX();
                            mDownY = event.getRawY();
                            if (WXEnvironment.isApkDebugable()) {
                                WXLogUtils.d(TAG, "---ACTION_MOVE--->>>>downX is " + mDownX + ",downY is " + mDownY);
                            }
                        } else {
                            // Example: down at (100,300) and a move to (160,250) give mDx 60 and
                            // mDy -50.
                            mDx = event.getRawX() - mDownX;
                            mDy = event.getRawY() - mDownY;
                            WXLogUtils.d(TAG, "x is " + mDx + ", y is " + mDy);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        mDownX = 0;
                        mDownY = 0;
                        clearExpressions();
                        // Reports the offsets of the last move; they stay until the next up or
                        // move overwrites them.
                        fireEventByState(STATE_CANCEL, mDx, mDy);
                        WXLogUtils.d(TAG, "ACTION_CANCEL>>>>downX is " + mDownX + ",downY is " + mDownY);
                        break;

                    default:
                        break;
                }
            }catch (Exception e){
                WXLogUtils.e(TAG, "runtime error\n"+e.getMessage());
            }
            return mGestureDetector.onTouchEvent(event);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        /**
         * Only gates on the flick flag; with it on, the base listener's result is returned and no
         * expression is evaluated here.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if(!isFlickGestureAvailable){
                WXLogUtils.d(TAG, "flick gesture is not enabled");
                return false;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * Uses the total offset from the gesture start rather than distanceX/distanceY, which are
         * the step since the previous scroll, and runs the bound pan expressions with it. Always
         * returns false, so the scroll never counts as consumed.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(!isPanGestureAvailable){
                WXLogUtils.d(TAG, "pan gesture is not enabled");
                return false;
            }
            float startX;
            float startY;
            // The detector can pass a null first event; the start recorded in onTouch is used
            // instead.
            if(null == e1){
                startX = mDownX;
                startY = mDownY;
                WXLogUtils.d(TAG, "pan gesture. onScroll(e1 == null)");
            }else{
                startX = e1.getRawX();
                startY = e1.getRawY();
                WXLogUtils.d(TAG, "pan gesture. down===>>>>>["+startX+","+startY+"]");
            }
            if(null == e2){
                WXLogUtils.e(TAG, "unexpected error when execute onScroll(e2 == null)");
                return false;
            }
            float currX = e2.getRawX();
            float currY = e2.getRawY();

            // Example: start (100,200) and current (160,180) give offsets (60,-20).
            float offsetX = currX - startX;
            float offsetY = currY - startY;
            try {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d(TAG, "detect pan gesture. [" + offsetX + "," + offsetY + "]");
                }
                long consumeBegin = System.currentTimeMillis();
                // An exception from any expression ends this step, so holders after the failing
                // one are not applied for this move.
                consumeExpression(mExpressionHoldersMap, mExitExpression, offsetX, offsetY, EventType.TYPE_PAN);
                WXLogUtils.d(TAG_PERF, "consumeExpression->>" + (System.currentTimeMillis() - consumeBegin) + "ms");
            }catch (Exception ex){
                WXLogUtils.e(TAG, "runtime error\n" + ex.getMessage());
            }
            return false;
        }

        /**
         * Callback and exit expression are replaced, while new holders are merged into the
         * existing map by transformArgs. The scope and its JSMath entries are made once and reused
         * across bindings.
         */
        void bindExpression(String eventType, String exitExpression, List<Map<String, String>> args, JSCallback callback){
            mExpressionHoldersMap = transformArgs(eventType, args);
            mCallback = callback;
            mExitExpression = exitExpression;
            if(null == mScope){
                mScope = new HashMap<>();
                JSMath.applyToScope(mScope);
            }
        }

        /**
         * Groups args by element ref, reusing the current map if there is one. Entries missing
         * element, property or expression are skipped, and a holder already present for a ref, by
         * ExpressionHolder.equals, is not added twice.
         */
        private Map<String, List<ExpressionHolder>> transformArgs(String eventType, List<Map<String, String>> args){
            if(null == mExpressionHoldersMap){
                mExpressionHoldersMap = new HashMap<>();
            }

            for(Map<String, String> item : args){
                String ref = item.get(KEY_ELEMENT);
                String prop = item.get(KEY_PROPERTY);
                String exp = item.get(KEY_EXPRESSION);
                //skip illegal binding combination
                if(TextUtils.isEmpty(ref) || TextUtils.isEmpty(prop) || TextUtils.isEmpty(exp)){
                    WXLogUtils.e(TAG, "skip illegal binding args["+ref+","+prop+","+exp+"]");
                    continue;
                }

                ExpressionHolder holder = new ExpressionHolder(ref, exp, prop, eventType);
                List<ExpressionHolder> holders = mExpressionHoldersMap.get(ref);

                //如果该ref没有对应的绑定，则新建一个entity
                if(null == holders){
                    holders = new ArrayList<>(4);
                    mExpressionHoldersMap.put(ref, holders);
                    holders.add(holder);//并把本次item放入
                    continue;
                }

                //如果该ref对应的绑定中不包含本次的item，则添加
                if(!holders.contains(holder)){
                    holders.add(holder);
                }
            }
            return mExpressionHoldersMap;
        }

        /**
         * Unlike clearExpressions, also drops the callback, turns both gestures off and empties
         * the cache; mScope is kept.
         */
        void destroy(){
            if(null != mExpressionHoldersMap){
                mExpressionHoldersMap.clear();
                mExpressionHoldersMap = null;
            }
            mExitExpression = null;
            mCallback = null;
            isFlickGestureAvailable = false;
            isPanGestureAvailable = false;
            mCachedExpressionMap.clear();
        }

        /**
         * Does nothing without a callback. Offsets are converted from pixels as delta *
         * sDefaultWidth / screen width; with a default width of 750 on a 1080 px screen, a 108 px
         * drag reports 75. invokeAndKeepAlive keeps the callback usable for later states.
         */
        void fireEventByState(String state, float deltaX, float deltaY){
            if(null != mCallback) {
                Map<String, Object> result = new HashMap<>();
                result.put("state", state);
                //again convert px to design-based-viewport-width
                double scaleX = (double) (WXEnvironment.sDefaultWidth * deltaX) / WXViewUtils.getScreenWidth();
                double scaleY = (double) (WXEnvironment.sDefaultWidth * deltaY) / WXViewUtils.getScreenWidth();
                result.put("deltaX", scaleX);
                result.put("deltaY", scaleY);
                mCallback.invokeAndKeepAlive(result);
                if(WXEnvironment.isApkDebugable()){
                    WXLogUtils.d(TAG, ">>>>>>>>>>>fire event:("+state+","+scaleX+","+scaleY+")");
                }
            }
        }

        /**
         * Leaves the callback and scope in place, so state events keep firing after the bindings
         * are gone.
         */
        private void clearExpressions(){
            WXLogUtils.d(TAG, "all expression are cleared");
            if(null != mExpressionHoldersMap){
                mExpressionHoldersMap.clear();
                mExpressionHoldersMap = null;//减少消耗掉所有表达式后绑定组件连续触摸所执行的op数.
            }
            mExitExpression = null;
        }

        /**
         * Checks the exit expression first at the current offsets; if true the bindings are
         * cleared and the exit state fired, otherwise each holder whose event type matches is
         * evaluated and applied. A null or empty map ends early, which is what every move meets
         * after the bindings were cleared.
         */
        private void consumeExpression(Map<String, List<ExpressionHolder>> expMap, String exitExpression, float offsetX, float offsetY, String eventType) throws IllegalArgumentException, JSONException {
            if(null == expMap){
                WXLogUtils.e(TAG, "expression args is null");
                return;
            }
            if(expMap.isEmpty()){
                WXLogUtils.e(TAG, "no expression need consumed");
                return;
            }

            boolean exit = false;
            if(!TextUtils.isEmpty(exitExpression)){
                // The exit expression is compiled on every call and not taken from the cache.
                Expression jsExit = new Expression(exitExpression);
                JSMath.applyXYToScope(mScope, offsetX, offsetY);
                try {
                    // A failed evaluation or a non-boolean result is caught here and counts as not
                    // exiting.
                    exit = (boolean) jsExit.execute(mScope);
                } catch (Exception e) {
                    WXLogUtils.e(TAG, e.getMessage());
                }
            }
            WXLogUtils.d(TAG, "execute exit expression,result is "+exit);

            if(exit){
                //消耗结束，清空表达式
                clearExpressions();
                // The exit state carries the offsets that made the exit expression true.
                fireEventByState(STATE_EXIT, offsetX, offsetY);
                WXLogUtils.d(TAG, "exit = true,consume finished");
            }else{
                WXLogUtils.d(TAG, "consume expression task begin,task num:"+expMap.size());

                for(List<ExpressionHolder> holders : expMap.values()){
                    if(WXEnvironment.isApkDebugable()){
                        WXLogUtils.d(TAG, "--->>>expression num:"+expMap.size());
                    }
                    for(ExpressionHolder holder : holders){
                        if(!eventType.equals(holder.eventType)) {
                            if (WXEnvironment.isApkDebugable()) {
                                WXLogUtils.d(TAG, "skip expression with wrong event type.[expected:" + eventType + ",found:" + holder.eventType + "]");
                            }
                            continue;
                        }


                        WXComponent sourceComp = WXModuleUtils.findComponentByRef(mWXSDKInstance.getInstanceId(), holder.targetRef);//每次都查找组件，避免内存泄露
                        // A holder whose component or host view is missing is skipped without
                        // stopping the others.
                        if(null == sourceComp){
                            WXLogUtils.e(TAG, "failed to execute expression,target component not found.[ref:"+holder.targetRef+"]");
                            continue;
                        }

                        View sourceView = sourceComp.getHostView();
                        if(null == sourceView){
                            WXLogUtils.e(TAG, "failed to execute expression,target view not found.[ref:"+holder.targetRef+"]");
                            continue;
                        }

                        //get expression from cache and execute
                        Expression expression = mCachedExpressionMap.get(holder.expression);
                        // Expressions with the same text share one compiled instance, even across
                        // different target refs.
                        if(null == expression){
                            expression = new Expression(holder.expression);
                            mCachedExpressionMap.put(holder.expression, expression);
                        }else{
                            WXLogUtils.d(TAG, "get expression from cache. cache size is "+mCachedExpressionMap.size());
                        }

                        // x and y are written again before each expression, so every holder in
                        // this step sees the same offsets.
                        JSMath.applyXYToScope(mScope, offsetX, offsetY);
                        Object transformedValue = expression.execute(mScope);
                        if(null == transformedValue){
                            WXLogUtils.e(TAG, "failed to execute expression,expression result is null");
                            continue;
                        }
                        if(WXEnvironment.isApkDebugable()){
                            WXLogUtils.d(TAG, "apply transform to ["+holder.targetRef+"],property is "+holder.prop+",value is "+transformedValue);
                        }
                        // The property name chooses how the value is applied to the component and
                        // its view.
                        ExpressionInvokerService.findInvoker(holder.prop).invoke(sourceComp, sourceView, transformedValue);
                    }
                }
            }
        }
    }


    /**
     * Values accepted by enableBinding; they equal the literals it checks against.
     */
    interface EventType{
        String TYPE_PAN = "pan";
        String TYPE_FLICK = "flick";
    }

    /**
     * 设计一个尺寸为8的临时缓存。达到缓存上限后使用lru算法替换掉相应的value
     * 这样是为了处理两种表达式情况
     * 1.ref不同，但处理的逻辑(表达式)相同的情况
     * 2.ref相同，在该滚动周期结束之前逻辑表达式发生变化.
     */
    private static class Cache<K, V> extends LinkedHashMap<K, V> {

        /**
         * Upper bound on entries, never below 4: Cache(8) keeps eight, Cache(2) would keep four.
         */
        private int maxSize;
        Cache(int size){
            // Access order true makes get move an entry to the end, so the eldest entry is the
            // least recently used one.
            super(4,0.75f,true);
            maxSize = Math.max(size, 4);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > maxSize;
        }
    }

}
