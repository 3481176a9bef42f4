/*
 * Describes one API call as an immutable value: a signature, tag, argument text, message, tag list
 * and two flags saying whether a stack and a tlog are wanted. The nested Builder collects these
 * through chained setters, some of which derive text from a reflected Method or from object
 * arrays, and build() copies the builder's current fields into a new ApiEvent. Every getter and
 * setter first asks AndroidInstantRuntime.support whether its id is handled by the static
 * IpChange. If so, the receiver and arguments go to ipc$dispatch and that result is returned in
 * place of the local body.
 */
package me.ele.privacycheck;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

/**
 * The constructor is private, so instances come only from Builder.build(), and the final fields
 * keep an event unchanged after that.
 */
public class ApiEvent {
    /**
     * Static, so one hook serves all instances. Each method reads it once into a local, so the
     * support check and the dispatch use the same reference.
     */
    private static transient IpChange $ipChange;
    private final String args;
    private final String message;
    private final boolean needStack;
    private final boolean needTlog;
    private final String signature;
    private final String tag;
    private final String tags;

    /**
     * Stores the references exactly as given, with no null checks. Builder fields that were never
     * set arrive here as null strings or false flags.
     */
    private ApiEvent(String signature2, String tag2, String args2, String message2, String tags2, boolean needStack2, boolean needTlog2) {
        this.signature = signature2;
        this.tag = tag2;
        this.args = args2;
        this.message = message2;
        this.tags = tags2;
        this.needStack = needStack2;
        this.needTlog = needTlog2;
    }

    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116267")) {
            return (String) ipChange.ipc$dispatch("116267", new Object[]{this});
        }
        return this.tag;
    }

    public String getSignature() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116239")) {
            return (String) ipChange.ipc$dispatch("116239", new Object[]{this});
        }
        return this.signature;
    }

    public String getArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116248")) {
            return (String) ipChange.ipc$dispatch("116248", new Object[]{this});
        }
        return this.args;
    }

    public String getMessage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116260")) {
            return (String) ipChange.ipc$dispatch("116260", new Object[]{this});
        }
        return this.message;
    }

    public String getTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116252")) {
            return (String) ipChange.ipc$dispatch("116252", new Object[]{this});
        }
        return this.tags;
    }

    public boolean getNeedStack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116234")) {
            // A dispatched result comes back boxed and is unwrapped here. A null result would
            // throw NullPointerException.
            return ((Boolean) ipChange.ipc$dispatch("116234", new Object[]{this})).booleanValue();
        }
        return this.needStack;
    }

    public boolean getNeedTlog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116273")) {
            return ((Boolean) ipChange.ipc$dispatch("116273", new Object[]{this})).booleanValue();
        }
        return this.needTlog;
    }

    /**
     * Mutable and unsynchronized. Each setter overwrites one field and returns this for chaining.
     * Setters that share a field follow last-call-wins: setSignature and setSignatureFromMethod
     * both write signature, and setTag and setTagParts both write tag.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        private String args;
        private String message;
        private boolean needStack;
        private boolean needTlog;
        private String signature;
        private String tag;
        private String tags;

        /**
         * A call with exactly one String resolves to this fixed-arity constructor rather than the
         * varargs one, so the tag is stored as given rather than passed through PrivacyUtils.join.
         */
        public Builder(String tag2) {
            setTag(tag2);
        }

        /**
         * With zero or several strings the parts are combined by PrivacyUtils.join, the same way
         * setTagParts does it.
         */
        public Builder(String... tagParts) {
            setTagParts(tagParts);
        }

        public Builder setSignature(String signature2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116060")) {
                return (Builder) ipChange.ipc$dispatch("116060", new Object[]{this, signature2});
            }
            this.signature = signature2;
            return this;
        }

        /**
         * Builds a readable signature of the form return type, space, declaring class, dot, name,
         * then the parameter types in parentheses. For example, String.valueOf(int) gives
         * "java.lang.String java.lang.String.valueOf(int)". Names come from Class.getName, so an
         * int[] parameter appears as "[I".
         */
        public Builder setSignatureFromMethod(Method method) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116068")) {
                return (Builder) ipChange.ipc$dispatch("116068", new Object[]{this, method});
            }
            StringBuilder builder = new StringBuilder();
            builder.append(method.getReturnType().getName());
            builder.append(' ');
            builder.append(method.getDeclaringClass().getName());
            builder.append('.');
            builder.append(method.getName());
            builder.append('(');
            Class<?>[] params = method.getParameterTypes();
            // A method with no parameters yields "()". Otherwise the first type is appended alone
            // and each later one is preceded by ", ", which avoids a trailing separator.
            if (params.length > 0) {
                builder.append(params[0].getName());
                for (int i = 1; i < params.length; i++) {
                    builder.append(", ");
                    builder.append(params[i].getName());
                }
            }
            builder.append(')');
            this.signature = builder.toString();
            return this;
        }

        public Builder setTag(String tag2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116168")) {
                return (Builder) ipChange.ipc$dispatch("116168", new Object[]{this, tag2});
            }
            this.tag = tag2;
            return this;
        }

        public Builder setTagParts(String... tagParts) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116179")) {
                return (Builder) ipChange.ipc$dispatch("116179", new Object[]{this, tagParts});
            }
            // Replaces any tag set by the constructor or setTag. The joining format is whatever
            // PrivacyUtils.join produces.
            this.tag = PrivacyUtils.join(tagParts);
            return this;
        }

        public Builder setArgs(String args2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116077")) {
                return (Builder) ipChange.ipc$dispatch("116077", new Object[]{this, args2});
            }
            this.args = args2;
            return this;
        }

        /**
         * Turns arbitrary call arguments into the args text through PrivacyUtils.join, overwriting
         * any value from setArgs.
         */
        public Builder setArgsFromValues(Object... objects) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116097")) {
                return (Builder) ipChange.ipc$dispatch("116097", new Object[]{this, objects});
            }
            this.args = PrivacyUtils.join(objects);
            return this;
        }

        public Builder setMessage(String message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116145")) {
                return (Builder) ipChange.ipc$dispatch("116145", new Object[]{this, message});
            }
            this.message = message;
            return this;
        }

        public Builder setMessageFromObject(Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116154")) {
                return (Builder) ipChange.ipc$dispatch("116154", new Object[]{this, object});
            }
            // String.valueOf turns a null object into the text "null", so message is never null
            // after this call.
            this.message = String.valueOf(object);
            return this;
        }

        public Builder setTags(String tags2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116113")) {
                return (Builder) ipChange.ipc$dispatch("116113", new Object[]{this, tags2});
            }
            this.tags = tags2;
            return this;
        }

        /**
         * Writes the same tags field as setTags, so whichever of the two runs last decides the
         * value.
         */
        public Builder setTagList(String... tags2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116129")) {
                return (Builder) ipChange.ipc$dispatch("116129", new Object[]{this, tags2});
            }
            this.tags = PrivacyUtils.join(tags2);
            return this;
        }

        /**
         * Defaults to false when never called.
         */
        public Builder setNeedTlog(boolean needTlog2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116188")) {
                return (Builder) ipChange.ipc$dispatch("116188", new Object[]{this, Boolean.valueOf(needTlog2)});
            }
            this.needTlog = needTlog2;
            return this;
        }

        /**
         * Also defaults to false when never called.
         */
        public Builder setNeedStack(boolean needStack2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116055")) {
                return (Builder) ipChange.ipc$dispatch("116055", new Object[]{this, Boolean.valueOf(needStack2)});
            }
            this.needStack = needStack2;
            return this;
        }

        /**
         * Captures the current field values. The builder stays usable, and later setter calls do
         * not affect events already built.
         */
        public ApiEvent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116048")) {
                return (ApiEvent) ipChange.ipc$dispatch("116048", new Object[]{this});
            }
            return new ApiEvent(this.signature, this.tag, this.args, this.message, this.tags, this.needStack, this.needTlog);
        }
    }
}
