/*
 * Assembles an immutable Result from a success flag, a code, a message and a value set through
 * chained setters; create() starts a builder with the defaults false, -1 and null, and build()
 * snapshots the current fields into a ResultImpl.
 */
package com.lorradex.event4;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0,1,684,57})
public class ResultBuilder {

    public boolean success = false;
    public int code = -1;
    public String message = null;
    public ValueSet values = null;

    private ResultBuilder() {

    }

    // The constructor is private, so this factory is the only entry point, and each call yields an
    // independent builder.
    public final static ResultBuilder create() {
        return new ResultBuilder();
    }

    public ResultBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ResultBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public ResultBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ResultBuilder setValues(ValueSet values) {
        this.values = values;
        return this;
    }

    public Result build() {
        // A null value set is replaced by a fresh empty one, so values() on the result never
        // returns null, while message may still be null.
        return new ResultImpl(success, code, message, values == null ? ValueSetBuilder.create().build() : values);
    }

    @VersionInfo(value = {0,1,684,31})
    public final static class ResultImpl implements Result {
        public final boolean success;
        public final int code;
        public final String message;
        public final ValueSet values;

        private ResultImpl(boolean success, int code, String message, ValueSet values) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.values = values;
        }

        @Override
        public boolean isSuccess() {
            return success;
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public String message() {
            return message;
        }

        @Override
        public ValueSet values() {
            return values;
        }
    }

}
