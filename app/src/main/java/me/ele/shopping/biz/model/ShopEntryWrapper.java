/*
 * Gson wrapper around an optional shop entry made of an icon hash, a text and a scheme. Every
 * getter on both levels returns "" instead of null, whether the whole entry or a single field is
 * missing, and isEmpty reports when the entry itself is absent.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

public class ShopEntryWrapper {
    @SerializedName("entry")
    ShopEntry entry;

    public static class ShopEntry {
        @SerializedName("icon_hash")
        String iconHash;
        @SerializedName("text")
        String text;
        @SerializedName("scheme")
        String scheme;

        public String getIconHash() {
            return this.iconHash == null ? "" : this.iconHash;
        }

        public String getText() {
            return this.text == null ? "" : this.text;
        }

        public String getScheme() {
            return this.scheme == null ? "" : this.scheme;
        }
    }

    public boolean isEmpty() {
        return this.entry == null;
    }

    public String getIconHash() {
        return isEmpty() ? "" : this.entry.getIconHash();
    }

    public String getText() {
        return isEmpty() ? "" : this.entry.getText();
    }

    public String getScheme() {
        return isEmpty() ? "" : this.entry.getScheme();
    }
}
