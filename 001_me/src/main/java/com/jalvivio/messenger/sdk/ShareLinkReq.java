/*
 * Builds a share-link request as a Bundle and validates it. Each builder fixes a link type: 1 for
 * GoodsLinkReqBuilder, 2 for NewsLinkReqBuilder, 3 for VideoLinkReqBuilder. It collects a trimmed
 * title, url and image url plus a type-specific desc. build copies these, together with the
 * package name, the app id and sdk version 1, into a Bundle held by ShareLinkReq. a hands that
 * Bundle out, and b accepts the request only when title, desc, cover url and url are all
 * non-empty.
 */
package com.jalvivio.messenger.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class ShareLinkReq extends BaseReq {

    /**
     * Set once from the builder's toBundle result; b checks it for null before any field is read.
     */
    private Bundle bundle;

    private ShareLinkReq(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    Bundle a() {
        return bundle;
    }

    /**
     * An empty field name returns false without logging. Otherwise msg is logged under BULLET_SDK
     * and false returned when the bundle's string for that key is null or empty. bundle must be
     * non-null, which b ensures by checking it first.
     */
    boolean checkField(String field, String msg) {
        if (!TextUtils.isEmpty(field)) {
            if (TextUtils.isEmpty(bundle.getString(field))) {
                Log.e("BULLET_SDK", msg);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Picks the log message for a missing link_desc, since desc holds a price, a description or an
     * author depending on link_type. Types other than 1, 2 and 3 get an empty message.
     */
    private String getLinkTypeError() {
        if (bundle != null) {
            int linkType = bundle.getInt("link_type");
            switch (linkType) {
                case 1:
                    return "invalid price";
                case 2:
                    return "invalid desc";
                case 3:
                    return "invalid author";
                default:
                    return "";
            }
        }
        return "";
    }

    @Override
    boolean b() {
        // The checks run in the order title, desc, cover_url, url and stop at the first failure,
        // so only one problem is logged. For example, a goods request built without withPrice logs
        // invalid price and skips the cover and url checks.
        return bundle != null && checkField("link_title", "invalid title")
                && checkField("link_desc", getLinkTypeError()) && checkField("cover_url", "invalid image url")
                && checkField("url", "invalid url");
    }

    /**
     * T is the concrete subclass, so withTitle, withUrl and withImageUrl return it and can chain
     * into that subclass's own setter such as withPrice.
     */
    public static class LinkReqBuilder<T extends LinkReqBuilder> {
        int linkType;
        String title;
        String desc;
        String url;
        String imageUrl;
        Context context;
        String appId;

        /**
         * Keeps the application context rather than the one passed in; a null context throws here.
         */
        LinkReqBuilder(Context context, int linkType, String appId) {
            this.context = context.getApplicationContext();
            this.linkType = linkType;
            this.appId = appId;
        }

        /**
         * A null argument leaves the previous value unchanged, while a non-null one is trimmed.
         * Whitespace-only input therefore becomes empty and later fails b.
         */
        public T withTitle(String title) {
            if (title != null) {
                this.title = title.trim();
            }
            return (T) this;
        }

        public T withUrl(String url) {
            if (url != null) {
                this.url = url.trim();
            }
            return (T) this;
        }

        public T withImageUrl(String imageUrl) {
            if (imageUrl != null) {
                this.imageUrl = imageUrl.trim();
            }
            return (T) this;
        }

        Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("share_app_package", context.getPackageName());
            try {
                // app_id comes from the builder's appId or, when that is empty, from the
                // BULLET_APP_ID manifest meta-data. It is left out when the app has no meta-data,
                // and a NameNotFoundException is only printed.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    String appId = this.appId;
                    if (TextUtils.isEmpty(appId)) {
                        appId = String.valueOf(appInfo.metaData.get("BULLET_APP_ID"));
                        if (TextUtils.isEmpty(appId)) {
                            Log.d("BULLET_SDK", "appId not found, please config BULLET_APP_ID in your manifest");
                            // This escapes from build, since only NameNotFoundException is caught.
                            throw new IllegalArgumentException("appId not found, please config BULLET_APP_ID in your manifest");
                        }
                    }
                    bundle.putString("app_id", appId);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            bundle.putInt("sdk_version", 1);
            bundle.putString("link_title", title);
            bundle.putString("link_desc", desc);
            bundle.putInt("link_type", linkType);
            bundle.putString("cover_url", imageUrl);
            bundle.putString("url", url);
            return bundle;
        }

        public ShareLinkReq build() {
            Bundle bundle = toBundle();
            return new ShareLinkReq(bundle);
        }
    }

    public final static class NewsLinkReqBuilder extends LinkReqBuilder<NewsLinkReqBuilder> {

        public NewsLinkReqBuilder(Context context, String appId) {
            super(context, 2, appId);
        }

        public NewsLinkReqBuilder(Context context) {
            // An empty appId makes toBundle fall back to the manifest's BULLET_APP_ID.
            super(context, 2, "");
        }

        public NewsLinkReqBuilder withDesc(String desc) {
            if (desc != null) {
                this.desc = desc.trim();
            }
            return this;
        }
    }

    public final static class GoodsLinkReqBuilder extends LinkReqBuilder<GoodsLinkReqBuilder> {

        public GoodsLinkReqBuilder(Context context, String appId) {
            super(context, 1, appId);
        }

        public GoodsLinkReqBuilder(Context context) {
            super(context, 1, "");
        }

        /**
         * Whole prices are written without decimals and others through %s, so 12.0f becomes 12 and
         * 12.5f becomes 12.5. The result lands in desc, which b checks under the message invalid
         * price.
         */
        public GoodsLinkReqBuilder withPrice(float price) {
            if (price % 1 != 0) {
                desc = String.format("%s", price);
            } else {
                desc = String.format("%.0f", price);
            }
            return this;
        }

    }

    public final static class VideoLinkReqBuilder extends LinkReqBuilder<VideoLinkReqBuilder> {

        public VideoLinkReqBuilder(Context context, String appId) {
            super(context, 3, appId);
        }

        public VideoLinkReqBuilder(Context context) {
            super(context, 3, "");
        }

        /**
         * The author is stored in desc, which b checks under the message invalid author.
         */
        public VideoLinkReqBuilder withAuthor(String author) {
            if (author != null) {
                this.desc = author.trim();
            }
            return this;
        }
    }

}
