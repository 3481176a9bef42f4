/*
 * Declares a service for parent and child conversations. It covers fetching parent conversation
 * info and properties, local child conversations, mapping between parent cid and parent id, and
 * change-listener registration. CppProxy implements every method by passing the stored nativeRef
 * and the caller's arguments to a matching native method. Before that, each method checks the
 * static $ipChange hook and, if AndroidInstantRuntime.support accepts the method's key, hands the
 * call to the hook instead. Teardown goes through djinniPrivateDestroy, called directly or from
 * finalize, and the destroyed flag lets it release the native side once.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AIMMultiConvService
{
    /**
     * Returns void, so results for this and the other listener-taking lookups reach the caller
     * only through the supplied listener.
     */
    public abstract void getParentConversationInfo(ArrayList<String> parentCids, AIMGetParentConvInfoListener listener);

    public abstract void getLocalChildConversation(String parentCid, AIMConvGetConvListener listener);

    public abstract void getParentConvProperty(String parentId, AIMGetParentConvPropertyListener listener);

    public abstract void getLocalParentConvProperty(String parentId, AIMGetParentConvPropertyListener listener);

    /**
     * The two id conversions are the only methods here that return a value directly instead of
     * through a listener.
     */
    public abstract String parentCid2ParentId(String parentCid);

    public abstract String parentId2ParentCid(String parentId);

    public abstract void addMultiConvChangeListener(AIMMultiConversationChangeListener listener);

    public abstract void removeMultiConvChangeListener(AIMMultiConversationChangeListener listener);

    public abstract void removeAllMultiConvChangeListener();

    public static final class CppProxy extends AIMMultiConvService
    {
        /**
         * Shared by all instances. When support accepts it for a key, the method dispatches
         * through it with this as the first array element and skips the native call.
         */
        private static transient IpChange $ipChange;
        /**
         * Ensures nativeDestroy runs at most once, even if destroy is called explicitly and again
         * from finalize, or from several threads at once, because getAndSet is atomic.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle to the native object, passed as the first argument to every native method. The
         * constructor guarantees it is never zero.
         */
        private final long nativeRef;

        private native void addMultiConvChangeListenerNative(long nativeRef, AIMMultiConversationChangeListener listener);

        private native void getLocalChildConversationNative(long nativeRef, String parentCid, AIMConvGetConvListener listener);

        private native void getLocalParentConvPropertyNative(long nativeRef, String parentId, AIMGetParentConvPropertyListener listener);

        private native void getParentConvPropertyNative(long nativeRef, String parentId, AIMGetParentConvPropertyListener listener);

        private native void getParentConversationInfoNative(long nativeRef, ArrayList<String> parentCids, AIMGetParentConvInfoListener listener);

        private native void nativeDestroy(long nativeRef);

        private native String parentCid2ParentIdNative(long nativeRef, String parentCid);

        private native String parentId2ParentCidNative(long nativeRef, String parentId);

        private native void removeAllMultiConvChangeListenerNative(long nativeRef);

        private native void removeMultiConvChangeListenerNative(long nativeRef, AIMMultiConversationChangeListener listener);

        /**
         * Private, so instances come only from code with access to this constructor. A zero handle
         * is rejected with a RuntimeException before any field is set.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
            } else {
                throw new RuntimeException("nativeRef is zero");
            }
        }

        /**
         * The first caller flips destroyed from false to true and frees the native object. Every
         * later caller sees true from getAndSet and does nothing.
         */
        public void djinniPrivateDestroy() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247360")) {
                ipChange.ipc$dispatch("247360", new Object[]{this});
            } else if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Ties native cleanup to garbage collection, so a proxy that was never destroyed
         * explicitly still releases its native object.
         */
        protected void finalize() throws Throwable {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247372")) {
                ipChange.ipc$dispatch("247372", new Object[]{this});
                return;
            }
            djinniPrivateDestroy();
            super.finalize();
        }

        /**
         * The list and listener are handed to native code as-is. Nothing is copied or checked on
         * the Java side.
         */
        public void getParentConversationInfo(ArrayList<String> parentCids, AIMGetParentConvInfoListener consumer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247424")) {
                ipChange.ipc$dispatch("247424", new Object[]{this, parentCids, consumer});
                return;
            }
            getParentConversationInfoNative(this.nativeRef, parentCids, consumer);
        }

        public void getLocalChildConversation(String parentCid, AIMConvGetConvListener consumer) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247374")) {
                ipChange.ipc$dispatch("247374", new Object[]{this, parentCid, consumer});
                return;
            }
            getLocalChildConversationNative(this.nativeRef, parentCid, consumer);
        }

        public void getParentConvProperty(String parentId, AIMGetParentConvPropertyListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247394")) {
                ipChange.ipc$dispatch("247394", new Object[]{this, parentId, listener});
                return;
            }
            getParentConvPropertyNative(this.nativeRef, parentId, listener);
        }

        public void getLocalParentConvProperty(String parentId, AIMGetParentConvPropertyListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247381")) {
                ipChange.ipc$dispatch("247381", new Object[]{this, parentId, listener});
                return;
            }
            getLocalParentConvPropertyNative(this.nativeRef, parentId, listener);
        }

        /**
         * The hook's result is cast to String, so it must return a String or null for this key.
         */
        public String parentCid2ParentId(String parentCid) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247440")) {
                return (String) ipChange.ipc$dispatch("247440", new Object[]{this, parentCid});
            }
            return parentCid2ParentIdNative(this.nativeRef, parentCid);
        }

        public String parentId2ParentCid(String parentId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247447")) {
                return (String) ipChange.ipc$dispatch("247447", new Object[]{this, parentId});
            }
            return parentId2ParentCidNative(this.nativeRef, parentId);
        }

        /**
         * Registration, removal and removeAll all keep their listener set on the native side; this
         * class holds no listener list of its own.
         */
        public void addMultiConvChangeListener(AIMMultiConversationChangeListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247351")) {
                ipChange.ipc$dispatch("247351", new Object[]{this, listener});
                return;
            }
            addMultiConvChangeListenerNative(this.nativeRef, listener);
        }

        public void removeMultiConvChangeListener(AIMMultiConversationChangeListener listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247480")) {
                ipChange.ipc$dispatch("247480", new Object[]{this, listener});
                return;
            }
            removeMultiConvChangeListenerNative(this.nativeRef, listener);
        }

        /**
         * Takes no listener argument, so it clears every registration made through
         * addMultiConvChangeListener on this native object.
         */
        public void removeAllMultiConvChangeListener() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "247461")) {
                ipChange.ipc$dispatch("247461", new Object[]{this});
                return;
            }
            removeAllMultiConvChangeListenerNative(this.nativeRef);
        }
    }
}
