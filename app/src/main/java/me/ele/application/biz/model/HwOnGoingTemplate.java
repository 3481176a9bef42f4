/*
 * Models a display template with a title, a title color and three content blocks (first, second
 * and bottom). Each block is built from an original text, that text's color and a list of
 * separately colored segments. Content and DisContent are nested value holders that plug into the
 * three slots. Setters store references, so a list or Content changed after being set is also seen
 * through the getters. The class and its nested types carry androidx @Keep, so shrinking leaves
 * them and their members in place.
 */
package me.ele.application.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

@Keep
public class HwOnGoingTemplate {
    private static transient IpChange $ipChange;
    /**
     * Each of the three Content slots stays null until its setter runs, because nothing here
     * creates a default.
     */
    private Content templateBottom;
    private Content templateContentFirst;
    private Content templateContentSecondly;
    private String templateTitle;
    /**
     * Colors are plain ints and read as 0 until set.
     */
    private int titleColor;

    /**
     * One text block: the whole original string with a single color, alongside a list of
     * DisContent pieces that each carry their own color.
     */
    @Keep
    public static class Content {
        private static transient IpChange $ipChange;
        /**
         * Null until setDisContents is called. getDisContents returns whatever reference was
         * stored, so callers must handle null.
         */
        private List<DisContent> disContents;
        private String oriContent;
        private int oriContentColor;

        public String getOriContent() {
            // When AndroidInstantRuntime reports support for this key, the call goes to
            // $ipChange.ipc$dispatch with this object, and the cast result is returned instead of
            // the field. Every accessor in this file follows the same pattern.
            if (AndroidInstantRuntime.support($ipChange, "37514")) {
                return (String) $ipChange.ipc$dispatch("37514", new Object[]{this});
            }
            return this.oriContent;
        }

        public void setOriContent(String str) {
            // In setters, the early return after dispatch means the field is left untouched when
            // the call is handed off.
            if (AndroidInstantRuntime.support($ipChange, "37527")) {
                $ipChange.ipc$dispatch("37527", new Object[]{this, str});
                return;
            }
            this.oriContent = str;
        }

        public int getOriContentColor() {
            if (AndroidInstantRuntime.support($ipChange, "37520")) {
                return ((Integer) $ipChange.ipc$dispatch("37520", new Object[]{this})).intValue();
            }
            return this.oriContentColor;
        }

        public void setOriContentColor(int i) {
            if (AndroidInstantRuntime.support($ipChange, "37533")) {
                // The int argument is autoboxed into the Object array passed to ipc$dispatch.
                $ipChange.ipc$dispatch("37533", new Object[]{this, i});
                return;
            }
            this.oriContentColor = i;
        }

        public List<DisContent> getDisContents() {
            if (AndroidInstantRuntime.support($ipChange, "37507")) {
                return (List) $ipChange.ipc$dispatch("37507", new Object[]{this});
            }
            return this.disContents;
        }

        /**
         * Stores the caller's list itself, not a copy, so later edits to that list show through
         * getDisContents.
         */
        public void setDisContents(List<DisContent> list) {
            if (AndroidInstantRuntime.support($ipChange, "37524")) {
                $ipChange.ipc$dispatch("37524", new Object[]{this, list});
                return;
            }
            this.disContents = list;
        }
    }

    /**
     * One segment: a string and the int color paired with it. disContentColor reads 0 until set.
     */
    @Keep
    public static class DisContent {
        private static transient IpChange $ipChange;
        private String disContent;
        private int disContentColor;

        public String getDisContent() {
            if (AndroidInstantRuntime.support($ipChange, "37619")) {
                return (String) $ipChange.ipc$dispatch("37619", new Object[]{this});
            }
            return this.disContent;
        }

        public void setDisContent(String str) {
            if (AndroidInstantRuntime.support($ipChange, "37635")) {
                $ipChange.ipc$dispatch("37635", new Object[]{this, str});
                return;
            }
            this.disContent = str;
        }

        public int getDisContentColor() {
            if (AndroidInstantRuntime.support($ipChange, "37627")) {
                return ((Integer) $ipChange.ipc$dispatch("37627", new Object[]{this})).intValue();
            }
            return this.disContentColor;
        }

        public void setDisContentColor(int i) {
            if (AndroidInstantRuntime.support($ipChange, "37643")) {
                $ipChange.ipc$dispatch("37643", new Object[]{this, i});
                return;
            }
            this.disContentColor = i;
        }
    }

    public String getTemplateTitle() {
        if (AndroidInstantRuntime.support($ipChange, "37574")) {
            return (String) $ipChange.ipc$dispatch("37574", new Object[]{this});
        }
        return this.templateTitle;
    }

    public void setTemplateTitle(String str) {
        if (AndroidInstantRuntime.support($ipChange, "37602")) {
            $ipChange.ipc$dispatch("37602", new Object[]{this, str});
            return;
        }
        this.templateTitle = str;
    }

    public int getTitleColor() {
        if (AndroidInstantRuntime.support($ipChange, "37585")) {
            return ((Integer) $ipChange.ipc$dispatch("37585", new Object[]{this})).intValue();
        }
        return this.titleColor;
    }

    public void setTitleColor(int i) {
        if (AndroidInstantRuntime.support($ipChange, "37607")) {
            $ipChange.ipc$dispatch("37607", new Object[]{this, i});
            return;
        }
        this.titleColor = i;
    }

    public Content getTemplateContentFirst() {
        if (AndroidInstantRuntime.support($ipChange, "37565")) {
            return (Content) $ipChange.ipc$dispatch("37565", new Object[]{this});
        }
        return this.templateContentFirst;
    }

    /**
     * Replaces the first block's reference, and passing null clears it.
     */
    public void setTemplateContentFirst(Content content) {
        if (AndroidInstantRuntime.support($ipChange, "37593")) {
            $ipChange.ipc$dispatch("37593", new Object[]{this, content});
            return;
        }
        this.templateContentFirst = content;
    }

    public Content getTemplateContentSecondly() {
        if (AndroidInstantRuntime.support($ipChange, "37570")) {
            return (Content) $ipChange.ipc$dispatch("37570", new Object[]{this});
        }
        return this.templateContentSecondly;
    }

    public void setTemplateContentSecondly(Content content) {
        if (AndroidInstantRuntime.support($ipChange, "37599")) {
            $ipChange.ipc$dispatch("37599", new Object[]{this, content});
            return;
        }
        this.templateContentSecondly = content;
    }

    public Content getTemplateBottom() {
        if (AndroidInstantRuntime.support($ipChange, "37558")) {
            return (Content) $ipChange.ipc$dispatch("37558", new Object[]{this});
        }
        return this.templateBottom;
    }

    /**
     * Follows the same rule as the other Content setters: the stored object is shared with the
     * caller.
     */
    public void setTemplateBottom(Content content) {
        if (AndroidInstantRuntime.support($ipChange, "37589")) {
            $ipChange.ipc$dispatch("37589", new Object[]{this, content});
            return;
        }
        this.templateBottom = content;
    }
}
