/*
 * A serializable holder for render settings: a CSS config with a height, close-button options, the
 * name of the next render root, and a fastjson JSONObject of params. Both nested configs keep
 * their values as strings, so nothing here parses the height or the close-button flag.
 */
package me.ele.echeckout.ultronage.a;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RenderData implements Serializable {
    private CssConfig css;

    private CloseButtonOptions options;

    private String nextRenderRoot;

    /**
     * The setter stores this object and the getter returns it by reference, so a caller's edits
     * change this instance's params.
     */
    private JSONObject params;





    public CssConfig getCss() {
        return css;
    }

    public void setCss(CssConfig css) {
        this.css = css;
    }

    public CloseButtonOptions getOptions() {
        return options;
    }

    public void setOptions(CloseButtonOptions options) {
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


    /**
     * Static, so it can be created and serialized without an outer RenderData.
     */
    public static class CssConfig implements Serializable{
        private String height;

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }


    }


    public static class CloseButtonOptions implements Serializable{
        /**
         * Kept as a String rather than a boolean, so any text passes through unconverted.
         */
        private String needCloseButton;

        public String getNeedCloseButton() {
            return needCloseButton;
        }

        public void setNeedCloseButton(String needCloseButton) {
            this.needCloseButton = needCloseButton;
        }
    }

}
