/*
 * Serializable model of a render description: a style holding a height, an options object holding
 * a close-button setting, a nextRenderRoot string and a fastjson JSONObject of params. Each is
 * read and written through plain getters and setters. The nested style and options classes
 * implement Serializable themselves, so serializing a RenderModel can include them.
 */
package me.ele.echeckout.ultronage.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RenderModel implements Serializable {

    private ViewStyle css;
    private CloseButtonConfig options;
    private String nextRenderRoot;
    /**
     * Kept as a raw fastjson JSONObject rather than a typed class, so any keys pass through
     * unchanged.
     */
    private JSONObject params;

    static {
        ReportUtil.addClassCallTime(-1096683024);
        ReportUtil.addClassCallTime(1028243835);
    }

    public ViewStyle getCss() {
        return css;
    }

    public void setCss(ViewStyle css) {
        this.css = css;
    }

    public CloseButtonConfig getOptions() {
        return options;
    }

    public void setOptions(CloseButtonConfig options) {
        this.options = options;
    }

    public String getNextRenderRoot() {
        return nextRenderRoot;
    }

    public void setNextRenderRoot(String nextRenderRoot) {
        this.nextRenderRoot = nextRenderRoot;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public static class ViewStyle implements Serializable{
        /**
         * Stored as a string, not a number. No unit or parsing is applied here.
         */
        private String height;

        static {
            ReportUtil.addClassCallTime(954612095);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }

    public static class CloseButtonConfig implements Serializable{
        /**
         * A string, not a boolean. The class does no conversion, so callers compare the text
         * themselves.
         */
        private String needCloseButton;

        static {
            ReportUtil.addClassCallTime(757138074);
            ReportUtil.addClassCallTime(1028243835);
        }

        public String getNeedCloseButton() {
            return needCloseButton;
        }

        public void setNeedCloseButton(String needCloseButton) {
            this.needCloseButton = needCloseButton;
        }
    }

}
