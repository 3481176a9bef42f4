/*
 * Holds display settings for an image load: a placeholder drawable, a thumbnail flag, a corner
 * radius, auto-scale, circular crop, and a maximum width and height. Builder collects the values
 * through chained setters, and each setter returns the same Builder. build copies the values into
 * a new ImageOptions whose public fields are final. A built instance therefore does not change
 * when the Builder is later modified or reused. ImageLoader passes such an object on to the image
 * display call.
 */
package com.taobao.taopai.business.image.adaptive.image;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.DimenRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class ImageOptions {

    static {
        ReportUtil.addClassCallTime(-1732928461);
    }

    /**
     * Each setter overwrites the earlier value, so the last call for a field wins.
     */
    public static class Builder {
        private static transient IpChange $ipChange;

        /**
         * Defaults to the placeholder drawable resource; every other field starts at 0 or false,
         * so an untouched Builder yields zero radius and zero width and height limits.
         */
        private int placeholderResId = R.drawable.taopai_pissarro_placeholder;
        private boolean thumbnail;
        int borderRadius;
        boolean autoScale;
        boolean cropCircle;
        int maxWidth;
        int maxHeight;

        static {
            ReportUtil.addClassCallTime(1570934794);
        }

        public Builder setBorderRadius(int borderRadius) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133262")) {
                return (Builder) change.ipc$dispatch("133262", new Object[]{this, borderRadius});
            }


            this.borderRadius = borderRadius;
            return this;
        }

        /**
         * Converts a dimension resource to whole pixels with getDimensionPixelSize, then stores it
         * through the int overload. For example, an 8dp resource on a density-2 screen gives 16.
         */
        public Builder setBorderRadius(Resources resources, int borderRadiusResId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133269")) {
                return (Builder) change.ipc$dispatch("133269", new Object[]{this, resources, borderRadiusResId});
            }


            return setBorderRadius(resources.getDimensionPixelSize(borderRadiusResId));
        }

        /**
         * Gets the Resources from the context and defers to the Resources overload.
         */
        public Builder setBorderRadius(Context context, int borderRadiusResId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133277")) {
                return (Builder) change.ipc$dispatch("133277", new Object[]{this, context, borderRadiusResId});
            }


            return setBorderRadius(context.getResources(), borderRadiusResId);
        }

        public Builder setAutoScale(boolean autoScale) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133255")) {
                return (Builder) change.ipc$dispatch("133255", new Object[]{this, autoScale});
            }


            this.autoScale = autoScale;
            return this;
        }

        public Builder setCropCircle(boolean cropCircle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133288")) {
                return (Builder) change.ipc$dispatch("133288", new Object[]{this, cropCircle});
            }


            this.cropCircle = cropCircle;
            return this;
        }

        public Builder placeholder(int placeholderResId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133246")) {
                return (Builder) change.ipc$dispatch("133246", new Object[]{this, placeholderResId});
            }


            this.placeholderResId = placeholderResId;
            return this;
        }

        /**
         * Once set, the flag cannot be turned back off on this Builder.
         */
        public Builder asThembnail() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133220")) {
                return (Builder) change.ipc$dispatch("133220", new Object[]{this});
            }


            thumbnail = true;
            return this;
        }

        /**
         * An alias that forwards both values unchanged to setSizeLimit.
         */
        @Deprecated
        public Builder override(int maxWidth, int maxHeight) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133231")) {
                return (Builder) change.ipc$dispatch("133231", new Object[]{this, maxWidth, maxHeight});
            }


            return setSizeLimit(maxWidth, maxHeight);
        }

        public Builder setSizeLimit(int maxWidth, int maxHeight) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133295")) {
                return (Builder) change.ipc$dispatch("133295", new Object[]{this, maxWidth, maxHeight});
            }


            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        /**
         * Uses one dimension resource for both limits. For example, 100dp at density 3 sets
         * maxWidth and maxHeight to 300.
         */
        public Builder setSizeLimit(Resources resources, @DimenRes int resId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133307")) {
                return (Builder) change.ipc$dispatch("133307", new Object[]{this, resources, resId});
            }


            final int max = resources.getDimensionPixelSize(resId);
            return setSizeLimit(max, max);
        }

        /**
         * Can be called more than once; each call copies the current values into a fresh
         * ImageOptions.
         */
        public ImageOptions build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "133227")) {
                return (ImageOptions) change.ipc$dispatch("133227", new Object[]{this});
            }


            return new ImageOptions(this);
        }
    }

    public final int placeholderResId;

    public final boolean thumbnail;

    public final int borderRadius;
    public final boolean autoScale;
    public final boolean cropCircle;

    public final int maxWidth;
    public final int maxHeight;

    /**
     * Copies each of the seven Builder fields once; since the fields are final, these values
     * cannot change afterwards. Calling this directly gives the same result as build.
     */
    public ImageOptions(Builder builder) {
        this.placeholderResId = builder.placeholderResId;
        this.thumbnail = builder.thumbnail;
        this.borderRadius = builder.borderRadius;
        this.autoScale = builder.autoScale;
        this.cropCircle = builder.cropCircle;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
    }

}
