/*
 * Holds a response as two plain data holders: a Header with message and task identifiers, a name,
 * a namespace and an int status with its text, and a Payload with a result string and an int
 * duration. Every getter and setter first asks AndroidInstantRuntime.support whether its class's
 * static $ipChange handler takes that method's string key. If it does, the call goes to
 * ipc$dispatch with this and any argument; otherwise the field is read or written directly. Apart
 * from those static handlers, instances share no state, and no call order is required.
 */
package mit.alibaba.nui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AsrResult {
    /**
     * Static and transient, so one handler serves every AsrResult instance and is left out of Java
     * serialization; whenever support returns false, each accessor below uses its field directly.
     */
    private static transient IpChange $ipChange;
    /**
     * Both references start as null, so getHeader and getPayload return null until the matching
     * setter has run.
     */
    private Header header;
    private Payload payload;

    public Header getHeader() {
        IpChange ipChange = AsrResult.$ipChange;
        // On the dispatched path the handler's Object result is cast to Header, so a handler
        // returning another type throws ClassCastException here.
        return AndroidInstantRuntime.support(ipChange, "83829") ? (Header) ipChange.ipc$dispatch("83829", new Object[]{this}) : this.header;
    }

    public void setHeader(Header header) {
        IpChange ipChange = AsrResult.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83839")) {
            // The return after dispatch keeps the setter from also storing header once the handler
            // has taken the call.
            ipChange.ipc$dispatch("83839", new Object[]{this, header});
            return;
        }
        this.header = header;
    }

    public Payload getPayload() {
        IpChange ipChange = AsrResult.$ipChange;
        return AndroidInstantRuntime.support(ipChange, "83836") ? (Payload) ipChange.ipc$dispatch("83836", new Object[]{this}) : this.payload;
    }

    public void setPayload(Payload payload) {
        IpChange ipChange = AsrResult.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83843")) {
            ipChange.ipc$dispatch("83843", new Object[]{this, payload});
            return;
        }
        this.payload = payload;
    }

    /**
     * Nested static class, so a Header can be built without an AsrResult; its String fields start
     * as null and status as 0 until set.
     */
    public static class Header {
        /**
         * Header has its own static handler, separate from AsrResult's, so support is checked
         * against this field for every Header accessor.
         */
        private static transient IpChange $ipChange;
        private String messageId;
        private String name;
        private String namespace;
        private int status;
        private String statusText;
        private String taskId;

        public String getNamespace() {
            IpChange ipChange = AsrResult.Header.$ipChange;
            return AndroidInstantRuntime.support(ipChange, "83788") ? (String) ipChange.ipc$dispatch("83788", new Object[]{this}) : this.namespace;
        }

        public void setNamespace(String namespace) {
            IpChange ipChange = AsrResult.Header.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83808")) {
                ipChange.ipc$dispatch("83808", new Object[]{this, namespace});
                return;
            }
            this.namespace = namespace;
        }

        public String getName() {
            IpChange ipChange = AsrResult.Header.$ipChange;
            return AndroidInstantRuntime.support(ipChange, "83785") ? (String) ipChange.ipc$dispatch("83785", new Object[]{this}) : this.name;
        }

        public void setName(String name) {
            IpChange ipChange = AsrResult.Header.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83804")) {
                ipChange.ipc$dispatch("83804", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public int getStatus() {
            IpChange ipChange = AsrResult.Header.$ipChange;
            // The dispatched value is cast to Integer and unboxed with intValue, so a null from
            // the handler would throw NullPointerException instead of returning a status.
            return AndroidInstantRuntime.support(ipChange, "83792") ? ((Integer) ipChange.ipc$dispatch("83792", new Object[]{this})).intValue() : this.status;
        }

        public void setStatus(int status) {
            IpChange ipChange = AsrResult.Header.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83810")) {
                // The int is boxed with Integer.valueOf because ipc$dispatch receives its
                // arguments as an Object array alongside this.
                ipChange.ipc$dispatch("83810", new Object[]{this, Integer.valueOf(status)});
                return;
            }
            this.status = status;
        }

        public String getMessageId() {
            IpChange ipChange = AsrResult.Header.$ipChange;
            return AndroidInstantRuntime.support(ipChange, "83779") ? (String) ipChange.ipc$dispatch("83779", new Object[]{this}) : this.messageId;
        }

        public void setMessageId(String messageId) {
            IpChange ipChange = AsrResult.Header.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83801")) {
                ipChange.ipc$dispatch("83801", new Object[]{this, messageId});
                return;
            }
            this.messageId = messageId;
        }

        public String getTaskId() {
            IpChange ipChange = AsrResult.Header.$ipChange;
            return AndroidInstantRuntime.support(ipChange, "83798") ? (String) ipChange.ipc$dispatch("83798", new Object[]{this}) : this.taskId;
        }

        public void setTaskId(String taskId) {
            IpChange ipChange = AsrResult.Header.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83817")) {
                ipChange.ipc$dispatch("83817", new Object[]{this, taskId});
                return;
            }
            this.taskId = taskId;
        }

        public String getStatusText() {
            IpChange ipChange = AsrResult.Header.$ipChange;
            return AndroidInstantRuntime.support(ipChange, "83795") ? (String) ipChange.ipc$dispatch("83795", new Object[]{this}) : this.statusText;
        }

        public void setStatusText(String statusText) {
            IpChange ipChange = AsrResult.Header.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83812")) {
                ipChange.ipc$dispatch("83812", new Object[]{this, statusText});
                return;
            }
            this.statusText = statusText;
        }
    }

    /**
     * Like Header, Payload is a nested static class with its own handler; result starts as null
     * and duration as 0 until set.
     */
    public static class Payload {
        private static transient IpChange $ipChange;
        private int duration;
        private String result;

        public String getResult() {
            IpChange ipChange = AsrResult.Payload.$ipChange;
            return AndroidInstantRuntime.support(ipChange, "83877") ? (String) ipChange.ipc$dispatch("83877", new Object[]{this}) : this.result;
        }

        public void setResult(String result) {
            IpChange ipChange = AsrResult.Payload.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83897")) {
                ipChange.ipc$dispatch("83897", new Object[]{this, result});
                return;
            }
            this.result = result;
        }

        public int getDuration() {
            IpChange ipChange = AsrResult.Payload.$ipChange;
            // As in getStatus, the dispatched Integer is unboxed, so the handler must return a
            // non-null Integer for this getter to succeed.
            return AndroidInstantRuntime.support(ipChange, "83866") ? ((Integer) ipChange.ipc$dispatch("83866", new Object[]{this})).intValue() : this.duration;
        }

        public void setDuration(int duration) {
            IpChange ipChange = AsrResult.Payload.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "83883")) {
                // Boxing the duration lets it travel in the Object array; the return that follows
                // leaves the field unchanged on this path.
                ipChange.ipc$dispatch("83883", new Object[]{this, Integer.valueOf(duration)});
                return;
            }
            this.duration = duration;
        }
    }
}
