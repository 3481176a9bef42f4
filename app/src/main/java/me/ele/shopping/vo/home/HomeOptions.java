/*
 * Carries two flags and a ProductTag banner, built through the nested Builder and read through
 * getters. The Builder collects values with chained setters, and build copies them into a new
 * HomeOptions through the private constructor, so later builder changes don't reach objects
 * already built. Every setter, build and getter first asks AndroidInstantRuntime.support whether
 * $ipChange takes the call; if so, it returns the cast result of ipc$dispatch instead of running
 * its own body.
 */
package me.ele.shopping.vo.home;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.biz.model.ProductTag;

public class HomeOptions {

    private static transient IpChange $ipChange;
    private ProductTag banner;
    private boolean enabled;
    private boolean expanded;

    /**
     * Fields never set keep Java defaults: both flags false and banner null.
     */
    public static final class Builder {
        private static transient IpChange $ipChange;
        private ProductTag banner;
        private boolean enabled;
        private boolean expanded;

        /**
         * Returns this so calls can chain, e.g. new
         * Builder().setEnabled(true).setExpanded(false).build().
         */
        public Builder setEnabled(boolean enabled) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51522")) {
                return (Builder) ipChange.ipc$dispatch("51522", new Object[]{this, Boolean.valueOf(enabled)});
            }
            this.enabled = enabled;
            return this;
        }

        public Builder setExpanded(boolean expanded) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51528")) {
                return (Builder) ipChange.ipc$dispatch("51528", new Object[]{this, Boolean.valueOf(expanded)});
            }
            this.expanded = expanded;
            return this;
        }

        public Builder setBanner(ProductTag banner) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51516")) {
                return (Builder) ipChange.ipc$dispatch("51516", new Object[]{this, banner});
            }
            this.banner = banner;
            return this;
        }

        /**
         * Each call makes a separate HomeOptions; two calls give two independent objects holding
         * the same values.
         */
        public HomeOptions build() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "51512") ? (HomeOptions) ipChange.ipc$dispatch("51512", new Object[]{this}) : new HomeOptions(this);
        }
    }

    private HomeOptions() {
    }

    /**
     * Copies the values once; the banner reference is shared with the builder, not cloned.
     */
    private HomeOptions(Builder builder) {
        this.enabled = builder.enabled;
        this.expanded = builder.expanded;
        this.banner = builder.banner;
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "51612") ? ((Boolean) ipChange.ipc$dispatch("51612", new Object[]{this})).booleanValue() : this.enabled;
    }

    public boolean isExpanded() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "51603") ? ((Boolean) ipChange.ipc$dispatch("51603", new Object[]{this})).booleanValue() : this.expanded;
    }

    /**
     * Returns null when the builder never set a banner.
     */
    public ProductTag getBanner() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "51609") ? (ProductTag) ipChange.ipc$dispatch("51609", new Object[]{this}) : this.banner;
    }
}
