/*
 * Gson-mapped search bar settings: greetings text, a title hash, a target schema, and flags for
 * the filter bar and the QR code scanner.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.StringUtils2;

public class SearchBarConfig {
    @SerializedName("greetings")
    private String greetings;
    @SerializedName("qrcode_scanner")
    private boolean qrcodeScanner;
    @SerializedName("schema")
    private String schema;
    @SerializedName("show_filter_bar")
    private boolean showFilterBar;
    @SerializedName("title_hash")
    private String titleHash;

    public boolean isShowFilterBar() {
        return this.showFilterBar;
    }

    public boolean isQrcodeScanner() {
        return this.qrcodeScanner;
    }

    public String getSchema() {
        return this.schema;
    }

    public String getGreetings() {
        return this.greetings;
    }

    public String getTitleHash() {
        return this.titleHash;
    }

    public boolean hasGreetingsOrTitle() {
        // True when either greetings or titleHash is non-empty; both null or empty give false.
        return StringUtils2.isNotEmpty(this.greetings) || StringUtils2.isNotEmpty(this.titleHash);
    }
}
