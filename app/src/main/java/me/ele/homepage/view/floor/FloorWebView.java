/*
 * Defines the set of web-view operations a homepage floor uses: lifecycle calls, URL loading,
 * scroll-to-top, and transform properties such as pivot, scale, translation, content translation
 * and radius. It also exposes the underlying WVUCWebView, a pulling listener and a touch mode.
 * FloorUCWebView implements it as a real view. NONE is a do-nothing instance that callers can hold
 * in place of null.
 */
package me.ele.homepage.view.floor;

import android.taobao.windvane.extra.uc.WVUCWebView;

import me.ele.component.webcontainer.view.EleUCWebView;

public interface FloorWebView {

    /**
     * Null-object instance: every setter and lifecycle call is ignored, every float getter returns
     * 0 and getWebView returns null. Callers holding NONE can call methods without null checks,
     * but must still handle a null WVUCWebView.
     */
    FloorWebView NONE = new FloorWebView() {
        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void destroy() {

        }

        @Override
        public void smoothScrollWebToTop() {

        }

        @Override
        public void loadUrl(String url) {

        }

        @Override
        public void setPivotX(float height) {

        }

        @Override
        public void setPivotY(float height) {

        }

        @Override
        public void setRadius(float radius) {

        }

        @Override
        public float getPivotX() {
            return 0;
        }

        @Override
        public float getPivotY() {
            return 0;
        }

        @Override
        public float getRadius() {
            return 0;
        }

        @Override
        public void setScaleX(float scaleX) {

        }

        @Override
        public void setScaleY(float scaleY) {

        }

        @Override
        public float getScaleX() {
            return 0;
        }

        @Override
        public float getScaleY() {
            return 0;
        }

        @Override
        public void setTranslationX(float radius) {

        }

        @Override
        public void setTranslationY(float height) {

        }

        @Override
        public void loadUrl(String url, EleUCWebView.LoadUrlListener loadUrlListener) {

        }

        @Override
        public void setContentTranslationY(float height) {

        }

        @Override
        public float getTranslationX() {
            return 0;
        }

        @Override
        public float getTranslationY() {
            return 0;
        }

        @Override
        public float getContentTranslationY() {
            return 0;
        }

        @Override
        public WVUCWebView getWebView() {
            // The only member of NONE that returns null, so code that reaches the raw view through
            // NONE must check the result.
            return null;
        }

        @Override
        public void setPullingListener(EleUCWebView.PullingListener pullingListener) {

        }

        @Override
        public void setTouchMode(EleUCWebView.TouchMode touchMode) {

        }
    };

    void onResume();

    void onPause();

    void destroy();

    void smoothScrollWebToTop();

    void loadUrl(String url);

    /**
     * Overload that also reports loading progress or outcome through EleUCWebView's listener type.
     * NONE ignores it, so the listener is never called there.
     */
    void loadUrl(String url, EleUCWebView.LoadUrlListener loadUrlListener);

    void setPivotX(float height);

    void setPivotY(float height);

    void setRadius(float radius);

    float getPivotX();

    float getPivotY();

    float getRadius();

    void setScaleX(float scaleX);

    void setScaleY(float scaleY);

    float getScaleX();

    float getScaleY();

    void setTranslationX(float radius);

    void setTranslationY(float height);

    void setContentTranslationY(float height);

    float getTranslationX();

    float getTranslationY();

    float getContentTranslationY();

    WVUCWebView getWebView();

    void setPullingListener(EleUCWebView.PullingListener pullingListener);

    void setTouchMode(EleUCWebView.TouchMode touchMode);

}
