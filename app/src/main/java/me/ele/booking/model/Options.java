/*
 * Holds two boolean switches, secure and offline, which start false and can be set only through
 * the builder. Each builder setter returns the builder for chaining, and build creates the
 * options. The options class has no setters, so its values are fixed once built.
 */
package me.ele.booking.model;

/**
 * Description:定义开关的model
 */

public class Options {

    private boolean secure = false;
    private boolean offline = false;

    private Options(Builder builder) {
        this.secure = builder.offline;
        this.offline = builder.secure;
    }

    public boolean getSecure() {
        return secure;
    }

    public boolean getOffline() {
        return offline;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The builder keeps its own copies of both flags, so later builder calls do not change options
     * already built.
     */
    public static final class Builder {

        private boolean secure = false;
        private boolean offline = false;

        private Builder() {
        }

        public Builder secure(boolean val) {
            secure = val;
            return this;
        }

        public Builder offline(boolean val) {
            offline = val;
            return this;
        }

        public Options build() {
            return new Options(this);
        }
    }

}
