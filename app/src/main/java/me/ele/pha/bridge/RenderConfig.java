package me.ele.pha.bridge;

/**
 * Render settings of PHA pages: gives the prehot URL to render for a page URL, or null when the
 * page is not prehot.
 */
public interface RenderConfig {

    String getPrehotUrl(String url);
}
