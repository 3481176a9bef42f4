/*
 * Holds the texts of a privacy dialog: the two button labels, a title, the content and an ordered
 * list of key-value items. Instances are made through PrivacyDialogBuilder, whose build method
 * hands the builder itself to the constructor, which copies the fields across. Gson maps the four
 * string fields by their serialized names.
 */
package me.ele.application.launchprivacy.biz;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrivacyDialog {
    @SerializedName("btnCancel")
    private String btnCancel;

    @SerializedName("btnOk")
    private String btnOk;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /**
     * This field has no SerializedName, so Gson uses the field name "items"; it has no setter.
     */
    private List<KeyValue> items = new ArrayList<>();

    public PrivacyDialog(PrivacyDialogBuilder builder) {
        this.btnCancel = builder.btnCancel;
        this.btnOk = builder.btnOk;
        this.title = builder.title;
        this.content = builder.content;
        // The builder's own list is assigned, not copied, so items added to the builder after
        // build also appear in this dialog.
        this.items = builder.items;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnCancel() {
        return this.btnCancel;
    }

    public void setBtnCancel(String cancel) {
        this.btnCancel = cancel;
    }

    public String getBtnOk() {
        return btnOk;
    }

    public void setBtnOk(String ok) {
        this.btnOk = ok;
    }

    /**
     * Returns the live list; changes made by callers change this dialog's items.
     */
    public List<KeyValue> getItems() {
        return items;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class PrivacyDialogBuilder {
        private String btnCancel;
        private String btnOk;
        private String title;
        private String content;
        private List<KeyValue> items = new ArrayList<>();

        public PrivacyDialogBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PrivacyDialogBuilder btnCancel(String cancel) {
            btnCancel = cancel;
            return this;
        }

        public PrivacyDialogBuilder btnOk(String ok) {
            btnOk = ok;
            return this;
        }

        /**
         * Items keep insertion order, and duplicate keys are kept as separate entries.
         */
        public PrivacyDialogBuilder addItem(String key, String value) {
            items.add(new KeyValue(key, value));
            return this;
        }

        public PrivacyDialogBuilder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Can be called repeatedly; every dialog built from one builder shares its item list.
         */
        public PrivacyDialog build() {
            return new PrivacyDialog(this);
        }
    }

    /**
     * Plain mutable pair for one dialog item; null keys or values are stored as given.
     */
    public static class KeyValue {
        public String key;
        public String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

    }
}
