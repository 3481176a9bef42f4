/*
 * An MtopRequest filled from a Params object. The constructor copies the api name, version,
 * session and ecode flags, and the string from data().value() into the request. It keeps the HTTP
 * method separately in methodEnum, which toString includes.
 */
package me.ele.epay.xele.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public final class Request extends MtopRequest {

    /**
     * Package-private and null unless Params overrides methodEnum(), so other classes in this
     * package can read the chosen method.
     */
    @Nullable
    MethodEnum methodEnum;

    public Request(@NonNull final Params params) {
        setApiName(params.api());
        setVersion(params.version());
        setNeedSession(params.session());
        setNeedEcode(params.ecode());
        // data() must not return null, since value() is called on it directly.
        setData(params.data().value());
        methodEnum = params.methodEnum();
    }

    @Override
    public String toString() {
        return "{apiName: " + getApiName()
                + ", version: " + getVersion()
                + ", needSession: " + isNeedSession()
                + ", needEcode: " + isNeedEcode()
                + ", data: " + getData()
                + ", method: " + methodEnum + '}';
    }

    public interface Data {

        @NonNull
        String value();

    }

    public abstract static class Params {

        /**
         * Returns null by default, so subclasses override this only to pick a method.
         */
        public MethodEnum methodEnum() {
            return null;
        }

        @NonNull
        public abstract String api();

        @NonNull
        public abstract String version();

        public abstract boolean session();

        public abstract boolean ecode();

        @NonNull
        public abstract Data data();

    }

}
