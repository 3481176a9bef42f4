/*
 * Holds the text of one privacy dialog: a title, content, OK and cancel labels, and a list of
 * key/value entries. Gson fills the annotated fields from btnCancel, btnOk, title and content.
 * entries has no annotation, so Gson maps it under its field name. Code-built instances go through
 * Builder, whose build passes the builder itself to the constructor.
 */
package me.ele.application.launchprivacy.biz;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrivacyDialogInfo {
    @SerializedName("btnCancel")
    private String cancelButtonText;
    @SerializedName("btnOk")
    private String okButtonText;
    private List<KeyValue> entries = new ArrayList<>();
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public PrivacyDialogInfo(Builder builder) {
        this.cancelButtonText = builder.cancelButtonText;
        this.okButtonText = builder.okButtonText;
        this.title = builder.title;
        this.content = builder.content;
        // Takes the builder's list itself rather than a copy, so entries added to the builder
        // after build also show up here.
        this.entries = builder.entries;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }

    public String getOkButtonText() {
        return okButtonText;
    }

    public void setOkButtonText(String okButtonText) {
        this.okButtonText = okButtonText;
    }

    /**
     * Returns the live list; with no setter, entries change only through this list or the builder.
     */
    public List<KeyValue> getEntries() {
        return entries;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class KeyValue {
        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String key;
        public String value;
    }

    public static class Builder {
        private String cancelButtonText;
        private String okButtonText;
        private List<KeyValue> entries = new ArrayList<>();
        private String title;
        private String content;

        public Builder withContent(String content) {
            this.content = content;
            return this;
        }

        public Builder withCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        public Builder withOkButtonText(String okButtonText) {
            this.okButtonText = okButtonText;
            return this;
        }

        /**
         * Appends in call order; a repeated key adds a second pair rather than replacing the
         * first.
         */
        public Builder addEntry(String key, String value) {
            this.entries.add(new KeyValue(key, value));
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call makes a new instance, but every instance built from one builder shares its
         * entries list.
         */
        public PrivacyDialogInfo build() {
            PrivacyDialogInfo dialogInfo = new PrivacyDialogInfo(this);
            return dialogInfo;
        }
    }
}
