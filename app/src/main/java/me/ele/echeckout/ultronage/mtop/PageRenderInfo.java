/*
 * Serializable description of how a page section is to be rendered. It holds a CSS block, render
 * options, the name of the next render root and a fastjson JSONObject of parameters. The two
 * nested classes are small holders for the CSS and options blocks, each keeping a single String.
 * All fields start null, and no values are parsed or checked here. height and needCloseButton
 * therefore stay as raw strings for the caller to interpret. Every getter and setter yields to its
 * own class's static IpChange hook when that hook supports the method's key.
 */
package me.ele.echeckout.ultronage.mtop;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class PageRenderInfo implements Serializable {

    /**
     * Hook for the outer class only. RenderOptions and CssStyle each keep their own, so a hook on
     * one class does not change the others.
     */
    private static transient IpChange $ipChange;

    private CssStyle css;

    private RenderOptions options;

    private String nextRenderRoot;

    /**
     * getParams returns this same JSONObject reference, not a copy. Changes a caller makes to the
     * returned map therefore show up in this object.
     */
    private JSONObject params;

    public CssStyle getCss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42239")) {
            return (CssStyle)ipChange.ipc$dispatch("42239", new Object[]{this});
        }
        return css;
    }

    public void setCss(CssStyle css) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42282")) {
            ipChange.ipc$dispatch("42282", new Object[]{this, css});
            return;
        }
        this.css = css;
    }

    public RenderOptions getOptions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42255")) {
            return (RenderOptions)ipChange.ipc$dispatch("42255", new Object[]{this});
        }
        return options;
    }

    public void setOptions(RenderOptions options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42308")) {
            ipChange.ipc$dispatch("42308", new Object[]{this, options});
            return;
        }
        this.options = options;
    }

    public String getNextRenderRoot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42246")) {
            return (String)ipChange.ipc$dispatch("42246", new Object[]{this});
        }
        return nextRenderRoot;
    }

    public void setNextRenderRoot(String nextRenderRoot) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42289")) {
            ipChange.ipc$dispatch("42289", new Object[]{this, nextRenderRoot});
            return;
        }
        this.nextRenderRoot = nextRenderRoot;
    }

    public JSONObject getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42271")) {
            return (JSONObject)ipChange.ipc$dispatch("42271", new Object[]{this});
        }
        return params;
    }

    public void setParams(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42329")) {
            ipChange.ipc$dispatch("42329", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    /**
     * Keeps needCloseButton as a String rather than a boolean, so any text is stored as given and
     * read back unchanged.
     */
    public static class RenderOptions implements Serializable {

        private static transient IpChange $ipChange;

        private String needCloseButton;

        public String getNeedCloseButton() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42362")) {
                return (String)ipChange.ipc$dispatch("42362", new Object[]{this});
            }
            return needCloseButton;
        }

        public void setNeedCloseButton(String needCloseButton) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42372")) {
                ipChange.ipc$dispatch("42372", new Object[]{this, needCloseButton});
                return;
            }
            this.needCloseButton = needCloseButton;
        }
    }

    /**
     * Keeps the height as a String; this class enforces no unit or number format.
     */
    public static class CssStyle implements Serializable {

        private static transient IpChange $ipChange;

        private String height;

        public String getHeight() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42399")) {
                return (String)ipChange.ipc$dispatch("42399", new Object[]{this});
            }
            return height;
        }

        public void setHeight(String height) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42410")) {
                ipChange.ipc$dispatch("42410", new Object[]{this, height});
                return;
            }
            this.height = height;
        }
    }
}
