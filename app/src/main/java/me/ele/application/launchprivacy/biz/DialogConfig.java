/*
 * Describes the text of one dialog: title, content, OK and cancel labels, plus an ordered list of
 * key/value extras. The four string fields map to the JSON keys btnCancel, btnOk, title and
 * content through Gson, while code builds instances with the nested Builder, whose build passes
 * itself to the constructor. Setters let a built config be edited in place; extras has no setter
 * and is changed through the list getExtras returns.
 */
package me.ele.application.launchprivacy.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DialogConfig {

    /**
     * Hook checked at the top of each method: when the runtime reports a replacement for the
     * method's id, the call goes to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    @SerializedName("btnCancel")
    private String cancelText;
    @SerializedName("btnOk")
    private String okText;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    /**
     * Starts empty; the Builder constructor replaces it with the Builder's own list.
     */
    private List<Pair2> extras = new ArrayList<>();

    public String getContent() {
        if (AndroidInstantRuntime.support($ipChange, "37487")) {
            return (String) $ipChange.ipc$dispatch("37487", new Object[]{this});
        }
        return content;
    }

    public void setContent(String str) {
        if (AndroidInstantRuntime.support($ipChange, "37506")) {
            $ipChange.ipc$dispatch("37506", new Object[]{this, str});
            return;
        }
        this.content = str;
    }

    public DialogConfig(Builder builder) {
        this.cancelText = builder.cancelText;
        this.okText = builder.okText;
        this.title = builder.title;
        this.content = builder.content;
        // Takes the Builder's list itself, not a copy, so addExtra calls on the same Builder after
        // build also appear in this config.
        this.extras = builder.extras;
    }

    /**
     * Returns the cancel label as last set by the Builder, Gson or setCancelText.
     */
    public String getCancelText2() {
        if (AndroidInstantRuntime.support($ipChange, "37476")) {
            return (String) $ipChange.ipc$dispatch("37476", new Object[]{this});
        }
        return this.cancelText;
    }

    public void setCancelText(String str) {
        if (AndroidInstantRuntime.support($ipChange, "37499")) {
            $ipChange.ipc$dispatch("37499", new Object[]{this, str});
            return;
        }
        this.cancelText = str;
    }

    public String getOkText() {
        if (AndroidInstantRuntime.support($ipChange, "37483")) {
            return (String) $ipChange.ipc$dispatch("37483", new Object[]{this});
        }
        return this.okText;
    }

    public void setOkText(String str) {
        if (AndroidInstantRuntime.support($ipChange, "37502")) {
            $ipChange.ipc$dispatch("37502", new Object[]{this, str});
            return;
        }
        this.okText = str;
    }

    /**
     * Returns the live list, so changes made through it alter this config.
     */
    public List<Pair2> getExtras() {
        if (AndroidInstantRuntime.support($ipChange, "37494")) {
            return (List) $ipChange.ipc$dispatch("37494", new Object[]{this});
        }
        return this.extras;
    }

    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "37496")) {
            return (String) $ipChange.ipc$dispatch("37496", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String str) {
        if (AndroidInstantRuntime.support($ipChange, "37509")) {
            $ipChange.ipc$dispatch("37509", new Object[]{this, str});
            return;
        }
        this.title = str;
    }

    /**
     * One extra entry; both fields are public, mutable and may be null.
     */
    public static class Pair2 {
        public String key;
        public String value;

        public Pair2(String str, String str2) {
            this.key = str;
            this.value = str2;
        }
    }



    /**
     * Collects values through chained with* and addExtra calls; any field never set stays null in
     * the built config, and extras keep insertion order.
     */
    public static class Builder {

        private static transient IpChange $ipChange;

        private String cancelText;
        private String content;
        private List<Pair2> extras = new ArrayList<>();
        private String okText;
        private String title;

        public Builder withContent(String str) {
            if (AndroidInstantRuntime.support($ipChange, "37554")) {
                return (Builder) $ipChange.ipc$dispatch("37554", new Object[]{this, str});
            }
            this.content = str;
            return this;
        }

        public Builder withCancelText(String str) {
            if (AndroidInstantRuntime.support($ipChange, "37537")) {
                return (Builder) $ipChange.ipc$dispatch("37537", new Object[]{this, str});
            }
            this.cancelText = str;
            return this;
        }

        public Builder withOkText(String str) {
            if (AndroidInstantRuntime.support($ipChange, "37543")) {
                return (Builder) $ipChange.ipc$dispatch("37543", new Object[]{this, str});
            }
            this.okText = str;
            return this;
        }

        public Builder addExtra(String str, String str2) {
            if (AndroidInstantRuntime.support($ipChange, "37522")) {
                return (Builder) $ipChange.ipc$dispatch("37522", new Object[]{this, str, str2});
            }
            // Duplicate keys are kept as separate entries in call order; nothing is merged or
            // replaced.
            this.extras.add(new Pair2(str, str2));
            return this;
        }

        public Builder withTitle(String str) {
            if (AndroidInstantRuntime.support($ipChange, "37557")) {
                return (Builder) $ipChange.ipc$dispatch("37557", new Object[]{this, str});
            }
            this.title = str;
            return this;
        }

        /**
         * Each call makes a new DialogConfig, but every config built from this Builder shares its
         * one extras list.
         */
        public DialogConfig build() {
            if (AndroidInstantRuntime.support($ipChange, "37530")) {
                return (DialogConfig) $ipChange.ipc$dispatch("37530", new Object[]{this});
            }
            return new DialogConfig(this);
        }
    }
}
