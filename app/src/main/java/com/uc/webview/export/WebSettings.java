/*
 * Wraps one platform settings object and extends the platform class so it can stand wherever that
 * type is expected; each overridden setter and getter forwards to mSettings with its argument
 * unchanged, adding no checks, defaults or cached state. Because nothing is stored here, a getter
 * always reports the platform object's current value, including changes made on that object
 * directly. Besides the constructors, only TextSize and the empty setLowPriWpkBid do not forward.
 */
package com.uc.webview.export;

/**
 * The engine's settings of one WebView. They are the platform's settings: each call goes to the
 * platform WebSettings that the view gives, held in mSettings.
 */
public class WebSettings extends android.webkit.WebSettings {
    /**
     * Null after the protected no-argument constructor; a subclass must assign it before any
     * delegating method runs, since every override dereferences it and would otherwise throw
     * NullPointerException.
     */
    protected android.webkit.WebSettings mSettings;

    /** The text sizes of older engines, with the zoom percentage that each stands for. */
    public enum TextSize {
        /**
         * Each value is a percentage on the same scale as setTextZoom, so for example LARGER.value
         * is 150, one and a half times normal text; nothing in this class converts a TextSize, so
         * callers pass value on themselves.
         */
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        public final int value;

        TextSize(int value) {
            this.value = value;
        }
    }

    /**
     * For subclasses that supply the platform settings object themselves by assigning mSettings.
     */
    protected WebSettings() {
    }

    /**
     * Package-private, so only code in this package wraps a platform settings object this way; the
     * reference is kept, not copied, so changes made through either side reach the same object.
     */
    WebSettings(android.webkit.WebSettings settings) {
        this.mSettings = settings;
    }

    /** The crash-report id of the UC kernel; the platform kernel has no such report. */
    public void setLowPriWpkBid(String bid) {
    }

    /**
     * The int is one of the platform's force-dark mode constants; it is passed on with no range
     * check, so any validation or rejection comes from the platform.
     */
    @Override public void setForceDark(int a) { mSettings.setForceDark(a); }
    @Override public int getForceDark() { return mSettings.getForceDark(); }
    @Override public void setNavDump(boolean a) { mSettings.setNavDump(a); }
    @Override public boolean getNavDump() { return mSettings.getNavDump(); }
    /**
     * Zoom support, built-in zoom controls and the display of those controls are three separate
     * forwarded flags; setting one here never changes the others, so each must be set on its own.
     */
    @Override public void setSupportZoom(boolean a) { mSettings.setSupportZoom(a); }
    @Override public boolean supportZoom() { return mSettings.supportZoom(); }
    @Override public void setMediaPlaybackRequiresUserGesture(boolean a) { mSettings.setMediaPlaybackRequiresUserGesture(a); }
    @Override public boolean getMediaPlaybackRequiresUserGesture() { return mSettings.getMediaPlaybackRequiresUserGesture(); }
    @Override public void setBuiltInZoomControls(boolean a) { mSettings.setBuiltInZoomControls(a); }
    @Override public boolean getBuiltInZoomControls() { return mSettings.getBuiltInZoomControls(); }
    @Override public void setDisplayZoomControls(boolean a) { mSettings.setDisplayZoomControls(a); }
    @Override public boolean getDisplayZoomControls() { return mSettings.getDisplayZoomControls(); }
    /**
     * File access and content access are forwarded as separate flags; enabling one leaves the
     * other as the platform had it.
     */
    @Override public void setAllowFileAccess(boolean a) { mSettings.setAllowFileAccess(a); }
    @Override public boolean getAllowFileAccess() { return mSettings.getAllowFileAccess(); }
    @Override public void setAllowContentAccess(boolean a) { mSettings.setAllowContentAccess(a); }
    @Override public boolean getAllowContentAccess() { return mSettings.getAllowContentAccess(); }
    @Override public void setLoadWithOverviewMode(boolean a) { mSettings.setLoadWithOverviewMode(a); }
    @Override public boolean getLoadWithOverviewMode() { return mSettings.getLoadWithOverviewMode(); }
    @Override public void setEnableSmoothTransition(boolean a) { mSettings.setEnableSmoothTransition(a); }
    @Override public boolean enableSmoothTransition() { return mSettings.enableSmoothTransition(); }
    @Override public void setUseWebViewBackgroundForOverscrollBackground(boolean a) { mSettings.setUseWebViewBackgroundForOverscrollBackground(a); }
    @Override public boolean getUseWebViewBackgroundForOverscrollBackground() { return mSettings.getUseWebViewBackgroundForOverscrollBackground(); }
    @Override public void setSaveFormData(boolean a) { mSettings.setSaveFormData(a); }
    @Override public boolean getSaveFormData() { return mSettings.getSaveFormData(); }
    @Override public void setSavePassword(boolean a) { mSettings.setSavePassword(a); }
    @Override public boolean getSavePassword() { return mSettings.getSavePassword(); }
    /**
     * Text zoom is a percentage with no bounds checked here: 100 leaves text at its normal size
     * and 200 doubles it, matching the TextSize scale above.
     */
    @Override public void setTextZoom(int a) { mSettings.setTextZoom(a); }
    @Override public int getTextZoom() { return mSettings.getTextZoom(); }
    @Override public void setAcceptThirdPartyCookies(boolean a) { mSettings.setAcceptThirdPartyCookies(a); }
    @Override public boolean getAcceptThirdPartyCookies() { return mSettings.getAcceptThirdPartyCookies(); }
    /**
     * Settings such as ZoomDensity, LayoutAlgorithm and PluginState take the platform's own enum
     * types, so values pass through with no mapping between this package and android.webkit.
     */
    @Override public void setDefaultZoom(android.webkit.WebSettings.ZoomDensity a) { mSettings.setDefaultZoom(a); }
    @Override public android.webkit.WebSettings.ZoomDensity getDefaultZoom() { return mSettings.getDefaultZoom(); }
    @Override public void setLightTouchEnabled(boolean a) { mSettings.setLightTouchEnabled(a); }
    @Override public boolean getLightTouchEnabled() { return mSettings.getLightTouchEnabled(); }
    /**
     * This int setter is independent of setUserAgentString further down; the wrapper does not
     * reconcile the two, so how they interact is left to the platform.
     */
    @Override public void setUserAgent(int a) { mSettings.setUserAgent(a); }
    @Override public int getUserAgent() { return mSettings.getUserAgent(); }
    @Override public void setUseWideViewPort(boolean a) { mSettings.setUseWideViewPort(a); }
    @Override public boolean getUseWideViewPort() { return mSettings.getUseWideViewPort(); }
    @Override public void setSupportMultipleWindows(boolean a) { mSettings.setSupportMultipleWindows(a); }
    @Override public boolean supportMultipleWindows() { return mSettings.supportMultipleWindows(); }
    @Override public void setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm a) { mSettings.setLayoutAlgorithm(a); }
    @Override public android.webkit.WebSettings.LayoutAlgorithm getLayoutAlgorithm() { return mSettings.getLayoutAlgorithm(); }
    /**
     * Each font family name is forwarded as given, null or unknown names included, and its getter
     * asks the platform for the current value rather than echoing the argument.
     */
    @Override public void setStandardFontFamily(java.lang.String a) { mSettings.setStandardFontFamily(a); }
    @Override public java.lang.String getStandardFontFamily() { return mSettings.getStandardFontFamily(); }
    @Override public void setFixedFontFamily(java.lang.String a) { mSettings.setFixedFontFamily(a); }
    @Override public java.lang.String getFixedFontFamily() { return mSettings.getFixedFontFamily(); }
    @Override public void setSansSerifFontFamily(java.lang.String a) { mSettings.setSansSerifFontFamily(a); }
    @Override public java.lang.String getSansSerifFontFamily() { return mSettings.getSansSerifFontFamily(); }
    @Override public void setSerifFontFamily(java.lang.String a) { mSettings.setSerifFontFamily(a); }
    @Override public java.lang.String getSerifFontFamily() { return mSettings.getSerifFontFamily(); }
    @Override public void setCursiveFontFamily(java.lang.String a) { mSettings.setCursiveFontFamily(a); }
    @Override public java.lang.String getCursiveFontFamily() { return mSettings.getCursiveFontFamily(); }
    @Override public void setFantasyFontFamily(java.lang.String a) { mSettings.setFantasyFontFamily(a); }
    @Override public java.lang.String getFantasyFontFamily() { return mSettings.getFantasyFontFamily(); }
    /**
     * Font sizes go through without clamping here; if the platform adjusts an out-of-range size,
     * the getter reports the adjusted value, since nothing is cached in this class.
     */
    @Override public void setMinimumFontSize(int a) { mSettings.setMinimumFontSize(a); }
    @Override public int getMinimumFontSize() { return mSettings.getMinimumFontSize(); }
    @Override public void setMinimumLogicalFontSize(int a) { mSettings.setMinimumLogicalFontSize(a); }
    @Override public int getMinimumLogicalFontSize() { return mSettings.getMinimumLogicalFontSize(); }
    @Override public void setDefaultFontSize(int a) { mSettings.setDefaultFontSize(a); }
    @Override public int getDefaultFontSize() { return mSettings.getDefaultFontSize(); }
    @Override public void setDefaultFixedFontSize(int a) { mSettings.setDefaultFixedFontSize(a); }
    @Override public int getDefaultFixedFontSize() { return mSettings.getDefaultFixedFontSize(); }
    @Override public void setLoadsImagesAutomatically(boolean a) { mSettings.setLoadsImagesAutomatically(a); }
    @Override public boolean getLoadsImagesAutomatically() { return mSettings.getLoadsImagesAutomatically(); }
    /**
     * Blocking network images and blocking all network loads are separate flags; this wrapper
     * forwards each alone and does not derive one from the other.
     */
    @Override public void setBlockNetworkImage(boolean a) { mSettings.setBlockNetworkImage(a); }
    @Override public boolean getBlockNetworkImage() { return mSettings.getBlockNetworkImage(); }
    @Override public void setBlockNetworkLoads(boolean a) { mSettings.setBlockNetworkLoads(a); }
    @Override public boolean getBlockNetworkLoads() { return mSettings.getBlockNetworkLoads(); }
    @Override public void setJavaScriptEnabled(boolean a) { mSettings.setJavaScriptEnabled(a); }
    @Override public void setAllowUniversalAccessFromFileURLs(boolean a) { mSettings.setAllowUniversalAccessFromFileURLs(a); }
    @Override public void setAllowFileAccessFromFileURLs(boolean a) { mSettings.setAllowFileAccessFromFileURLs(a); }
    @Override public void setPluginsEnabled(boolean a) { mSettings.setPluginsEnabled(a); }
    @Override public void setPluginState(android.webkit.WebSettings.PluginState a) { mSettings.setPluginState(a); }
    /**
     * The path string is forwarded unchanged, and getDatabasePath reads it back from the platform,
     * not from a copy kept here.
     */
    @Override public void setDatabasePath(java.lang.String a) { mSettings.setDatabasePath(a); }
    @Override public void setGeolocationDatabasePath(java.lang.String a) { mSettings.setGeolocationDatabasePath(a); }
    @Override public void setDatabaseEnabled(boolean a) { mSettings.setDatabaseEnabled(a); }
    @Override public void setDomStorageEnabled(boolean a) { mSettings.setDomStorageEnabled(a); }
    @Override public boolean getDomStorageEnabled() { return mSettings.getDomStorageEnabled(); }
    @Override public java.lang.String getDatabasePath() { return mSettings.getDatabasePath(); }
    @Override public boolean getDatabaseEnabled() { return mSettings.getDatabaseEnabled(); }
    @Override public void setGeolocationEnabled(boolean a) { mSettings.setGeolocationEnabled(a); }
    @Override public boolean getJavaScriptEnabled() { return mSettings.getJavaScriptEnabled(); }
    @Override public boolean getAllowUniversalAccessFromFileURLs() { return mSettings.getAllowUniversalAccessFromFileURLs(); }
    @Override public boolean getAllowFileAccessFromFileURLs() { return mSettings.getAllowFileAccessFromFileURLs(); }
    @Override public boolean getPluginsEnabled() { return mSettings.getPluginsEnabled(); }
    @Override public android.webkit.WebSettings.PluginState getPluginState() { return mSettings.getPluginState(); }
    /**
     * Letting scripts open windows and supporting multiple windows through
     * setSupportMultipleWindows are separate forwarded flags; turning on one does not turn on the
     * other.
     */
    @Override public void setJavaScriptCanOpenWindowsAutomatically(boolean a) { mSettings.setJavaScriptCanOpenWindowsAutomatically(a); }
    @Override public boolean getJavaScriptCanOpenWindowsAutomatically() { return mSettings.getJavaScriptCanOpenWindowsAutomatically(); }
    @Override public void setDefaultTextEncodingName(java.lang.String a) { mSettings.setDefaultTextEncodingName(a); }
    @Override public java.lang.String getDefaultTextEncodingName() { return mSettings.getDefaultTextEncodingName(); }
    /**
     * Null or empty strings are forwarded too, so what getUserAgentString returns afterwards
     * depends on how the platform handles them.
     */
    @Override public void setUserAgentString(java.lang.String a) { mSettings.setUserAgentString(a); }
    @Override public java.lang.String getUserAgentString() { return mSettings.getUserAgentString(); }
    @Override public void setNeedInitialFocus(boolean a) { mSettings.setNeedInitialFocus(a); }
    @Override public void setRenderPriority(android.webkit.WebSettings.RenderPriority a) { mSettings.setRenderPriority(a); }
    /**
     * Cache and mixed-content modes are platform int constants passed without checking; an unknown
     * value reaches the platform as is.
     */
    @Override public void setCacheMode(int a) { mSettings.setCacheMode(a); }
    @Override public int getCacheMode() { return mSettings.getCacheMode(); }
    @Override public void setMixedContentMode(int a) { mSettings.setMixedContentMode(a); }
    @Override public int getMixedContentMode() { return mSettings.getMixedContentMode(); }
    @Override public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean a) { mSettings.setVideoOverlayForEmbeddedEncryptedVideoEnabled(a); }
    @Override public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() { return mSettings.getVideoOverlayForEmbeddedEncryptedVideoEnabled(); }
    @Override public void setOffscreenPreRaster(boolean a) { mSettings.setOffscreenPreRaster(a); }
    @Override public boolean getOffscreenPreRaster() { return mSettings.getOffscreenPreRaster(); }
    @Override public void setSafeBrowsingEnabled(boolean a) { mSettings.setSafeBrowsingEnabled(a); }
    @Override public boolean getSafeBrowsingEnabled() { return mSettings.getSafeBrowsingEnabled(); }
    /**
     * The int is a bit mask of platform menu-item flags combined with OR; for example
     * MENU_ITEM_SHARE (1) | MENU_ITEM_WEB_SEARCH (2) gives 3, disabling both items, and the getter
     * returns the combined mask.
     */
    @Override public void setDisabledActionModeMenuItems(int a) { mSettings.setDisabledActionModeMenuItems(a); }
    @Override public int getDisabledActionModeMenuItems() { return mSettings.getDisabledActionModeMenuItems(); }
}
