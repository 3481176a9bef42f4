/*
 * Builds an MtopRequest from a RequestSpec. The constructor copies the API name, version, session
 * and ecode flags, and the data string from the spec's DataProvider. It keeps the spec's method in
 * a package-visible field. toString prints all of these, and FailureMonitor embeds that text in
 * its log line.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public final class ApiRequest extends MtopRequest {
    @Nullable
    MethodEnum methodEnum;

    public ApiRequest(@NonNull RequestSpec spec) {
        super();
        this.setApiName(spec.getApiName());
        this.setVersion(spec.getVersion());
        this.setNeedSession(spec.isNeedSession());
        this.setNeedEcode(spec.isNeedEcode());
        // getData is called once here, so later changes behind the provider do not reach this
        // request.
        this.setData(spec.getDataProvider().getData());

        this.methodEnum = spec.getMethod();
    }

    @Override
    @NonNull
    public String toString() {
        return "{apiName: " + this.getApiName()
                + ", version: " + this.getVersion()
                + ", needSession: " + this.isNeedSession()
                + ", needEcode: " + this.isNeedEcode()
                + ", data: " + this.getData()
                + ", method: " + this.methodEnum + "}";
    }

    public interface DataProvider {
        @NonNull
        String getData();
    }


    public static abstract class RequestSpec {
        @NonNull
        public abstract String getApiName();

        @NonNull
        public abstract String getVersion();

        public abstract boolean isNeedSession();

        public abstract boolean isNeedEcode();

        /**
         * Defaults to null, leaving methodEnum unset, unless a subclass overrides it.
         */
        public MethodEnum getMethod() {
            return null;
        }

        @NonNull
        public abstract DataProvider getDataProvider();
    }
}
