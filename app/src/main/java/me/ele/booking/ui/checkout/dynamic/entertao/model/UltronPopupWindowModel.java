/*
 * Plain holder for the settings of a checkout popup window: its id, styling, options, the next
 * render root, extra parameters, a general-popup flag and a placeholder. It has only getters and
 * setters, plus three nested holders for styling, options and parameters. The only logic is the
 * background colour getter, which substitutes a default.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.model;

import me.ele.component.compresshelper.MagexPageContract;

public class UltronPopupWindowModel {

    private String popupId;
    private CssBean css;
    private OptionsBean options;
    private String nextRenderRoot;
    private ParamsBean params;
    /**
     * Being a primitive, this reads false until a setter call changes it.
     */
    private boolean useGeneralPopup;
    private String magexPlaceholder;

    public UltronPopupWindowModel() {
    }


    public CssBean getCss() {
        return css;
    }

    public void setCss(CssBean css) {
        this.css = css;
    }

    public OptionsBean getOptions() {
        return options;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public String getNextRenderRoot() {
        return nextRenderRoot;
    }

    public void setNextRenderRoot(String nextRenderRoot) {
        this.nextRenderRoot = nextRenderRoot;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public boolean isUseGeneralPopup() {
        return useGeneralPopup;
    }

    public void setUseGeneralPopup(boolean useGeneralPopup) {
        this.useGeneralPopup = useGeneralPopup;
    }


    public String getPopupId() {
        return popupId;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public String getMagexPlaceholder() {
        return magexPlaceholder;
    }

    public void setMagexPlaceholder(String magexPlaceholder) {
        this.magexPlaceholder = magexPlaceholder;
    }

    public static class CssBean {
        /**
         * Callers can compare heightMode against this value; an unset heightMode is 0, so it only
         * matches after an explicit set.
         */
        public static int HEIGHT_MODE_WRAP_CONTENT = 100;
        /**
         * Kept as raw text; no unit handling or parsing happens in this class.
         */
        private String height;
        private String bgColor;
        private int heightMode;

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        /**
         * The stored field is never rewritten here, so the fallback applies on each read and a
         * later setBgColor call still takes effect.
         */
        public String getBgColor() {
            // Falls back to a light grey background when no colour is set
            if(MagexPageContract.isEmpty((CharSequence) bgColor)){
                return "#f5f5f5";
            }
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public int getHeightMode() {
            return heightMode;
        }

        public void setHeightMode(int heightMode) {
            this.heightMode = heightMode;
        }
    }

    public static class OptionsBean {
        /**
         * Held as text rather than a boolean; this class does no conversion, so readers must
         * interpret the string themselves.
         */
        private String needCloseButton;

        public String getNeedCloseButton() {
            return needCloseButton;
        }

        public void setNeedCloseButton(String needCloseButton) {
            this.needCloseButton = needCloseButton;
        }
    }

    /**
     * Declares no fields, so a ParamsBean instance carries no data of its own.
     */
    public static class ParamsBean {

    }
}
