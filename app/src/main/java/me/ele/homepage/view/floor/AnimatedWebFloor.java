/*
 * Declares the contract for a homepage floor that hosts a WVUCWebView and can be moved, scaled and
 * given rounded corners, plus one shared do-nothing instance. Callers drive a floor through paired
 * setters and getters for translation, content offset, pivot, scale and radius, through the
 * lifecycle calls onResume, onPause and destroy, and through web calls that load a URL, scroll to
 * the top or set touch and pulling behaviour. EMPTY lets callers hold a non-null floor. Each of
 * its methods first asks AndroidInstantRuntime whether a replacement exists for that method's key,
 * hands the call to $ipChange only if one does, and otherwise does nothing or returns a zero
 * value.
 */
package me.ele.homepage.view.floor;

import android.taobao.windvane.extra.uc.WVUCWebView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.webcontainer.view.EleUCWebView;

/**
 * 可平移、缩放并加载网页的楼层
 */

public interface AnimatedWebFloor {
    void onResume();

    void onPause();

    void destroy();

    /**
     * A value separate from setTranslationY, read back through getContentTranslationY; EMPTY
     * stores neither.
     */
    void setContentTranslationY(float translationY);

    /**
     * May return null, since EMPTY returns null unless a replacement handles the call, so callers
     * must check before touching the view.
     */
    WVUCWebView getWebView();

    void setTranslationX(float translationX);

    void setTranslationY(float translationY);

    float getTranslationX();

    float getTranslationY();

    float getContentTranslationY();

    /**
     * Pivot setters and getters are independent pairs; on EMPTY, calling setPivotX(50f) and then
     * getPivotX() still yields 0.0f because nothing is kept.
     */
    void setPivotX(float pivotX);

    void setPivotY(float pivotY);

    float getPivotX();

    float getPivotY();

    void setScaleX(float scaleX);
    void setScaleY(float scaleY);

    float getScaleX();
    float getScaleY();

    /**
     * EMPTY ignores the radius, so getRadius on it reports 0.0f whatever was set.
     */
    void setRadius(float radius);
    float getRadius();

    void setTouchMode(EleUCWebView.TouchMode touchMode);
    void smoothScrollWebToTop();

    void loadUrl(String url);
    /**
     * Overload that also takes a LoadUrlListener; EMPTY forwards both arguments only when a
     * replacement exists and otherwise never calls the listener.
     */
    void loadUrl(String url, EleUCWebView.LoadUrlListener listener);

    void setPullingListener(EleUCWebView.PullingListener listener);

    /**
     * 空实现，所有方法均不做任何操作
     */
    AnimatedWebFloor EMPTY = new AnimatedWebFloor() {
        // Hook shared by every method of EMPTY; being static, one value serves the single EMPTY
        // instance.
        private static transient IpChange $ipChange;

        @Override
        public void destroy() {
            // Copying the field into a local first means the support check and the dispatch use
            // the same reference even if the field changes between them.
            IpChange change = $ipChange;
            // Each method passes its own key string to the check; the arguments array always
            // starts with this, followed by the method's parameters in order.
            if (AndroidInstantRuntime.support(change, "41565")) {
                change.ipc$dispatch("41565", new Object[]{this});
            }
        }

        @Override
        public void onPause() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41591")) {
                change.ipc$dispatch("41591", new Object[]{this});
            }
        }

        @Override
        public void onResume() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41597")) {
                change.ipc$dispatch("41597", new Object[]{this});
            }
        }

        @Override
        public void setTouchMode(EleUCWebView.TouchMode value) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41626")) {
                change.ipc$dispatch("41626", new Object[]{this, value});
            }
        }

        @Override
        public void setPivotX(float pivotX) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41603")) {
                change.ipc$dispatch("41603", new Object[]{this, pivotX});
            }
        }

        @Override
        public void setPivotY(float pivotY) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41605")) {
                change.ipc$dispatch("41605", new Object[]{this, pivotY});
            }
        }

        @Override
        public void setRadius(float radius) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41612")) {
                change.ipc$dispatch("41612", new Object[]{this, radius});
            }
        }

        @Override
        public void setScaleX(float scaleX) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41616")) {
                change.ipc$dispatch("41616", new Object[]{this, scaleX});
            }
        }

        @Override
        public void setScaleY(float scaleY) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41621")) {
                change.ipc$dispatch("41621", new Object[]{this, scaleY});
            }
        }

        @Override
        public float getScaleX() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41577")) {
                // The dispatch result is cast to Float and unboxed, so a replacement must return a
                // non-null Float or this call throws.
                return ((Float) change.ipc$dispatch("41577", new Object[]{this})).floatValue();
            }
            // Every float getter of EMPTY falls back to zero, so an EMPTY floor reports scale 0.0f
            // rather than 1.0f; code that divides by scale must not treat EMPTY as a real floor.
            return 0.0f;
        }

        @Override
        public float getRadius() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41575")) {
                return ((Float) change.ipc$dispatch("41575", new Object[]{this})).floatValue();
            }
            return 0.0f;
        }

        @Override
        public float getScaleY() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41579")) {
                return ((Float) change.ipc$dispatch("41579", new Object[]{this})).floatValue();
            }
            return 0.0f;
        }

        @Override
        public float getPivotX() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41570")) {
                return ((Float) change.ipc$dispatch("41570", new Object[]{this})).floatValue();
            }
            return 0.0f;
        }

        @Override
        public float getPivotY() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41572")) {
                return ((Float) change.ipc$dispatch("41572", new Object[]{this})).floatValue();
            }
            return 0.0f;
        }

        @Override
        public void setTranslationX(float translationX) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41630")) {
                // Float.valueOf boxes explicitly here while setPivotX and setScaleX rely on
                // autoboxing; both put the same Float into the array.
                change.ipc$dispatch("41630", new Object[]{this, Float.valueOf(translationX)});
            }
        }

        @Override
        public void setTranslationY(float translationY) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41633")) {
                change.ipc$dispatch("41633", new Object[]{this, Float.valueOf(translationY)});
            }
        }

        @Override
        public float getTranslationX() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41581")) {
                return ((Float) change.ipc$dispatch("41581", new Object[]{this})).floatValue();
            }
            return 0.0f;
        }

        @Override
        public float getTranslationY() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41582")) {
                return ((Float) change.ipc$dispatch("41582", new Object[]{this})).floatValue();
            }
            return 0.0f;
        }

        @Override
        public WVUCWebView getWebView() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41585")) {
                return (WVUCWebView) change.ipc$dispatch("41585", new Object[]{this});
            }
            // Null fallback, which is why getWebView callers must check the result.
            return null;
        }

        @Override
        public float getContentTranslationY() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41568")) {
                return ((Float) change.ipc$dispatch("41568", new Object[]{this})).floatValue();
            }
            return 0.0f;
        }

        @Override
        public void setContentTranslationY(float translationY) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41599")) {
                // The content offset is handed on only when patched; otherwise
                // getContentTranslationY keeps returning 0.0f.
                change.ipc$dispatch("41599", new Object[]{this, Float.valueOf(translationY)});
            }
        }

        @Override
        public void smoothScrollWebToTop() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41638")) {
                // With no replacement there is no web view to scroll, so the call returns at once.
                change.ipc$dispatch("41638", new Object[]{this});
            }
        }

        @Override
        public void loadUrl(String url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41588")) {
                // The url goes into the array as given, null included; EMPTY never loads anything
                // itself.
                change.ipc$dispatch("41588", new Object[]{this, url});
            }
        }

        @Override
        public void loadUrl(String url, EleUCWebView.LoadUrlListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41589")) {
                change.ipc$dispatch("41589", new Object[]{this, url, listener});
            }
        }

        @Override
        public void setPullingListener(EleUCWebView.PullingListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41608")) {
                // The listener is forwarded only when patched; otherwise it is not retained, so it
                // will never receive pulling events from EMPTY.
                change.ipc$dispatch("41608", new Object[]{this, listener});
            }
        }
    };
}
