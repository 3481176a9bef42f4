/*
 * Defines six top-level protobuf-nano message types, two of which hold a nested message type, and
 * converts each between public Java fields and the protobuf wire format. Every message follows one
 * cycle: the constructor calls clear() to set defaults, writeTo() and computeSerializedSize() walk
 * the fields in field-number order and skip default, null or empty values, and mergeFrom() reads
 * tags until the input ends and dispatches on each tag. Static parseFrom() helpers create a fresh
 * instance and merge the input into it. Every method first checks its class's $ipChange and, when
 * AndroidInstantRuntime reports support for that method's key, forwards the call through
 * ipc$dispatch and skips its own body.
 */
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;

/**
 * Acts only as a namespace: member classes of an interface are implicitly public and static, so
 * each message is reached as SysBizV1.Name and needs no outer instance.
 */
public interface SysBizV1 {

    /**
     * Message whose only field is repeated field 1, a list of User entries, each encoded as a
     * length-delimited sub-message.
     */
    final class TopicUser extends com.google.protobuf.nano.MessageNano {
        /**
         * Checked at the top of every method of this class; when AndroidInstantRuntime.support
         * accepts it together with the method's key, the call is answered by ipc$dispatch with the
         * same arguments packed in an Object array.
         */
        private static transient IpChange $ipChange;

        static {
            // Runs once, on first use of the class, to report its initialisation to ReportUtil.
            ReportUtil.addClassCallTime(185173012);
        }

        /**
         * One entry of TopicUser.user: two strings at fields 1 and 2 and an int64 at field 3.
         */
        public static final class User extends com.google.protobuf.nano.MessageNano {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-695363973);
            }

            /**
             * Hands out one shared zero-length array instead of allocating one per call;
             * TopicUser.clear() uses it as the default value of its repeated field.
             */
            public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[] emptyArray() {
                IpChange ipChange = $ipChange;
                // When a handler is present, the method's key is passed both to support() and to
                // ipc$dispatch, so the two strings must stay equal.
                if (AndroidInstantRuntime.support(ipChange, "157342")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[]) ipChange.ipc$dispatch("157342", new Object[0]);
                } else if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        // Second check inside the lock, so two threads that both passed the outer
                        // test do not each create an array.
                        if (_emptyArray == null) {
                            _emptyArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[0];
                        }
                    }
                    return _emptyArray;
                } else {
                    return _emptyArray;
                }
            }

            /**
             * volatile so that a thread seeing a non-null value from the unlocked check also sees
             * the finished array.
             */
            private static volatile com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[] _emptyArray;
            /**
             * Field 1; the constructor sets it to an empty string and an empty value is never
             * written, so after a round trip empty and absent cannot be told apart.
             */
            public String userId;
            public String nick;
            /**
             * Field 3, int64 varint; 0 is the default and is not sent.
             */
            public long addTime;

            /**
             * Calling clear() here leaves both strings non-null, which writeTo and
             * computeSerializedSize rely on when they call equals on them.
             */
            public User() {
                clear();
            }

            /**
             * Restores proto3 defaults and returns this for chaining; the cachedSize of -1 makes
             * MessageNano.getSerializedSize recompute rather than reuse a size measured before the
             * reset.
             */
            public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User clear() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157340")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User) ipChange.ipc$dispatch("157340", new Object[]{this});
                } else {
                    this.userId = "";
                    this.nick = "";
                    this.addTime = 0;
                    this.cachedSize = -1;
                    return this;
                }
            }

            /**
             * Writes fields in ascending field number, each only when it differs from its default.
             * These three conditions are repeated in computeSerializedSize and must stay identical
             * there, because a TopicUser that writes this User as a sub-message uses the computed
             * size as its length prefix.
             */
            @Override // com.google.protobuf.nano.MessageNano
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157346")) {
                    ipChange.ipc$dispatch("157346", new Object[]{this, output});
                    return;
                }
                if (!this.userId.equals("")) {
                    output.writeString(1, this.userId);
                }
                if (!this.nick.equals("")) {
                    output.writeString(2, this.nick);
                }
                // A negative addTime is still written, taking the full ten varint bytes of an
                // int64.
                if (this.addTime != 0) {
                    output.writeInt64(3, this.addTime);
                }
                // Called last so anything the base class adds follows the known fields, matching
                // the super call that starts computeSerializedSize.
                super.writeTo(output);
            }

            /**
             * Adds the bytes each written field will take. Example: userId "abc", nick empty and
             * addTime 5 give 1 tag byte + 1 length byte + 3 bytes = 5 for userId, nothing for
             * nick, and 1 tag byte + 1 value byte = 2 for addTime, so 7 in all.
             */
            @Override // com.google.protobuf.nano.MessageNano
            protected int computeSerializedSize() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157341")) {
                    return ((Integer) ipChange.ipc$dispatch("157341", new Object[]{this})).intValue();
                }
                int size = super.computeSerializedSize();
                if (!this.userId.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.userId);
                }
                if (!this.nick.equals("")) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, this.nick);
                }
                if (this.addTime != 0) {
                    // Last field, so its size is added and returned in one step; both return paths
                    // must include every earlier field.
                    return size + com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, this.addTime);
                }
                return size;
            }

            @Override // com.google.protobuf.nano.MessageNano
            public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157343")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User) ipChange.ipc$dispatch("157343", new Object[]{this, input});
                }
                while (true) {
                    int tag = input.readTag();
                    // readTag returns 0 at the end of the input or at the end of a sub-message's
                    // length, which is how a nested User read by TopicUser stops.
                    if (tag == 0) {
                        return this;
                    }
                    if (tag == 10) {
                        this.userId = input.readString();
                    } else if (tag == 18) {
                        this.nick = input.readString();
                    } else if (tag == 24) {
                        this.addTime = input.readInt64();
                    } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }

            /**
             * Parses a complete byte array into a new User through MessageNano.mergeFrom, which
             * raises InvalidProtocolBufferNanoException on malformed input.
             */
            public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157344")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User) ipChange.ipc$dispatch("157344", new Object[]{data});
                }
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User) com.google.protobuf.nano.MessageNano.mergeFrom(new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User(), data);
            }

            /**
             * Reads from the stream's current position until it ends or an end-group tag appears,
             * into a newly cleared User.
             */
            public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157345")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User) ipChange.ipc$dispatch("157345", new Object[]{input});
                }
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User) new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User().mergeFrom(input);
            }
        }

        /**
         * Same lazily created, double-checked shared zero-length array as User.emptyArray, here
         * for arrays of TopicUser.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser[] emptyArray() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157367")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser[]) ipChange.ipc$dispatch("157367", new Object[0]);
            } else if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser[0];
                    }
                }
                return _emptyArray;
            } else {
                return _emptyArray;
            }
        }

        /**
         * volatile for the same reason as User._emptyArray: the unlocked read must see a fully
         * built array.
         */
        private static volatile com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser[] _emptyArray;
        /**
         * Repeated field 1. clear() sets it to the shared empty array, yet writeTo and
         * computeSerializedSize still accept null for the array and for its elements and skip
         * them.
         */
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[] user;

        public TopicUser() {
            clear();
        }

        /**
         * Drops the user list by pointing at the shared empty array instead of nulling it, and
         * resets cachedSize so the next size request is recomputed.
         */
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser clear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157365")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser) ipChange.ipc$dispatch("157365", new Object[]{this});
            } else {
                this.user = com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User.emptyArray();
                this.cachedSize = -1;
                return this;
            }
        }

        /**
         * Writes each non-null User as its own field 1 record with tag 10, one after another.
         * writeMessage takes the length prefix from each User's cached size and computes it only
         * when that cache is -1, so sizes must be refreshed through getSerializedSize after any
         * change to a User and before writing.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157371")) {
                ipChange.ipc$dispatch("157371", new Object[]{this, output});
                return;
            }
            com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[] userArr = this.user;
            if (userArr != null && userArr.length > 0) {
                int i = 0;
                while (true) {
                    // The field is read again on each pass, so the loop bound follows this.user
                    // rather than the copy taken for the null check.
                    com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[] userArr2 = this.user;
                    if (i >= userArr2.length) {
                        break;
                    }
                    com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User ele = userArr2[i];
                    // Null elements are skipped silently here and in computeSerializedSize, so
                    // both passes count the same entries.
                    if (ele != null) {
                        output.writeMessage(1, ele);
                    }
                    i++;
                }
            }
            super.writeTo(output);
        }

        /**
         * computeMessageSize adds the tag, the length varint and the User's own size, which also
         * refreshes that User's cache for the write pass. Example: two users of 7 bytes each give
         * 2 × (1 + 1 + 7) = 18.
         */
        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157366")) {
                return ((Integer) ipChange.ipc$dispatch("157366", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[] userArr = this.user;
            if (userArr != null && userArr.length > 0) {
                for (int i = 0; i < this.user.length; i++) {
                    com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User ele = this.user[i];
                    if (ele != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, ele);
                    }
                }
            }
            return size;
        }

        /**
         * Handles the one known tag, 10, field 1 length-delimited, by appending a run of
         * consecutive User entries to the existing array; any other tag is skipped as unknown.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157368")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser) ipChange.ipc$dispatch("157368", new Object[]{this, input});
            }
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    // Counts how many tag-10 entries follow in a row, including the one whose tag
                    // was just read, then rewinds the input so the loop below can read exactly
                    // that many.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[] userArr = this.user;
                    int i = 0;
                    if (userArr == null) {
                        i = 0;
                    } else {
                        i = userArr.length;
                    }
                    // New length is old length plus the run. Example: two users already present
                    // and three consecutive entries on the wire give an array of 5, the first 2
                    // copied and indexes 2 to 4 filled here.
                    int i2 = arrayLength + i;
                    com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[] newArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User[i2];
                    if (i != 0) {
                        System.arraycopy(this.user, 0, newArray, 0, i);
                    }
                    // Each entry except the last is followed by readTag to step over the next
                    // tag-10 key, which the count above guarantees is there; the last entry is
                    // read without it so the outer loop's readTag sees whatever follows.
                    while (i < newArray.length - 1) {
                        newArray[i] = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser.User();
                    input.readMessage(newArray[i]);
                    // Earlier entries are kept, so runs of tag 10 separated by other fields
                    // accumulate instead of overwriting each other.
                    this.user = newArray;
                } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Builds a TopicUser from a complete byte array; malformed data raises
         * InvalidProtocolBufferNanoException.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157369")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser) ipChange.ipc$dispatch("157369", new Object[]{data});
            }
            return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser) com.google.protobuf.nano.MessageNano.mergeFrom(new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser(), data);
        }

        /**
         * Reads a TopicUser from the stream until its end or an end-group tag.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157370")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser) ipChange.ipc$dispatch("157370", new Object[]{input});
            }
            return new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicUser().mergeFrom(input);
        }
    }

    /**
     * Message of five int32 counters at fields 1 to 5, in the order they are declared.
     */
    final class TopicStat extends com.google.protobuf.nano.MessageNano {
        private static transient IpChange $ipChange;
        /**
         * All five counters default to 0 and a 0 is never sent, so a zero count and a missing
         * count read back the same.
         */
        public int visitNum;
        public int onlineNum;
        public int totalNum;
        public int msgNum;
        public int digNum;

        static {
            ReportUtil.addClassCallTime(185114269);
        }

        /**
         * Returns the shared, lazily created zero-length TopicStat array, built under the
         * library's LAZY_INIT_LOCK with the same double check as the other messages.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat[] emptyArray() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157331")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat[]) ipChange.ipc$dispatch("157331", new Object[0]);
            } else if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat[0];
                    }
                }
                return _emptyArray;
            } else {
                return _emptyArray;
            }
        }

        /**
         * volatile so that the lock-free read in emptyArray sees a completely built array.
         */
        private static volatile com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat[] _emptyArray;

        /**
         * Starts every counter at 0 through clear().
         */
        public TopicStat() {
            clear();
        }

        /**
         * Zeroes the five counters and marks the cached size stale, returning this.
         */
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat clear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157329")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat) ipChange.ipc$dispatch("157329", new Object[]{this});
            } else {
                this.visitNum = 0;
                this.onlineNum = 0;
                this.totalNum = 0;
                this.msgNum = 0;
                this.digNum = 0;
                this.cachedSize = -1;
                return this;
            }
        }

        /**
         * Varint-encodes each non-zero counter in field order. A negative value is still written,
         * and writeInt32 sign-extends it, so it takes ten bytes instead of one to five.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157335")) {
                ipChange.ipc$dispatch("157335", new Object[]{this, output});
                return;
            }
            if (this.visitNum != 0) {
                output.writeInt32(1, this.visitNum);
            }
            if (this.onlineNum != 0) {
                output.writeInt32(2, this.onlineNum);
            }
            if (this.totalNum != 0) {
                output.writeInt32(3, this.totalNum);
            }
            if (this.msgNum != 0) {
                output.writeInt32(4, this.msgNum);
            }
            if (this.digNum != 0) {
                output.writeInt32(5, this.digNum);
            }
            super.writeTo(output);
        }

        /**
         * Must use the same non-zero tests as writeTo. Example: visitNum 300 needs 1 tag byte + 2
         * varint bytes = 3, onlineNum 5 needs 2, and the other three are 0, so the result is 5.
         */
        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157330")) {
                return ((Integer) ipChange.ipc$dispatch("157330", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (this.visitNum != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.visitNum);
            }
            if (this.onlineNum != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.onlineNum);
            }
            if (this.totalNum != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.totalNum);
            }
            if (this.msgNum != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, this.msgNum);
            }
            if (this.digNum != 0) {
                return size + com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, this.digNum);
            }
            return size;
        }

        /**
         * Tags 8, 16, 24, 32 and 40 are fields 1 to 5, all varint; the last occurrence of a field
         * wins and unknown tags are skipped.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157332")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat) ipChange.ipc$dispatch("157332", new Object[]{this, input});
            }
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.visitNum = input.readInt32();
                } else if (tag == 16) {
                    this.onlineNum = input.readInt32();
                } else if (tag == 24) {
                    this.totalNum = input.readInt32();
                } else if (tag == 32) {
                    this.msgNum = input.readInt32();
                } else if (tag == 40) {
                    this.digNum = input.readInt32();
                } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Decodes a complete byte array into a new TopicStat, throwing
         * InvalidProtocolBufferNanoException on malformed data.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157333")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat) ipChange.ipc$dispatch("157333", new Object[]{data});
            }
            return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat) com.google.protobuf.nano.MessageNano.mergeFrom(new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat(), data);
        }

        /**
         * Decodes a TopicStat from the stream into a freshly cleared instance.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157334")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat) ipChange.ipc$dispatch("157334", new Object[]{input});
            }
            return new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TopicStat().mergeFrom(input);
        }
    }

    /**
     * Message with two int32 counts at fields 1 and 2, a string-to-string map at field 3 and an
     * int64 count at field 4; the field numbers differ from the order of declaration.
     */
    final class JoinNotify extends com.google.protobuf.nano.MessageNano {
        private static transient IpChange $ipChange;
        /**
         * Map field 3. It is null after clear(), which writes nothing; mergeFrom creates the map
         * through the MapFactory when the first entry arrives.
         */
        public java.util.Map<String, String> addUsers;
        public long pageViewCount;
        public int onlineCount;
        public int totalCount;

        static {
            ReportUtil.addClassCallTime(-633822759);
        }

        /**
         * Lazily creates one shared zero-length JoinNotify array and returns it on every call.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify[] emptyArray() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157318")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify[]) ipChange.ipc$dispatch("157318", new Object[0]);
            } else if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify[0];
                    }
                }
                return _emptyArray;
            } else {
                return _emptyArray;
            }
        }

        /**
         * volatile so the unlocked read in emptyArray sees a fully built array.
         */
        private static volatile com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify[] _emptyArray;

        /**
         * clear() sets every field to its default, leaving the map null.
         */
        public JoinNotify() {
            clear();
        }

        /**
         * The map is reset by dropping the reference, so a caller that still holds the old map
         * keeps its contents.
         */
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify clear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157304")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify) ipChange.ipc$dispatch("157304", new Object[]{this});
            } else {
                this.totalCount = 0;
                this.onlineCount = 0;
                this.addUsers = null;
                this.pageViewCount = 0;
                this.cachedSize = -1;
                return this;
            }
        }

        /**
         * Fields are written in field-number order, totalCount, onlineCount, addUsers,
         * pageViewCount, not in the order they are declared.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157326")) {
                ipChange.ipc$dispatch("157326", new Object[]{this, output});
                return;
            }
            if (this.totalCount != 0) {
                output.writeInt32(1, this.totalCount);
            }
            if (this.onlineCount != 0) {
                output.writeInt32(2, this.onlineCount);
            }
            java.util.Map<String, String> map = this.addUsers;
            if (map != null) {
                // Writes each map entry as a separate length-delimited field 3 record whose key is
                // entry field 1 and value entry field 2; the two 9s give the key and value type,
                // both strings here, and must match those in computeMapFieldSize.
                com.google.protobuf.nano.InternalNano.serializeMapField(output, map, 3, 9, 9);
            }
            if (this.pageViewCount != 0) {
                output.writeInt64(4, this.pageViewCount);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field; the map's size is counted only when it is non-null, just
         * as it is written only then.
         */
        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157314")) {
                return ((Integer) ipChange.ipc$dispatch("157314", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (this.totalCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(1, this.totalCount);
            }
            if (this.onlineCount != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.onlineCount);
            }
            java.util.Map<String, String> map = this.addUsers;
            if (map != null) {
                // Uses the same field number and type codes as serializeMapField, so the computed
                // size and the written bytes agree.
                size += com.google.protobuf.nano.InternalNano.computeMapFieldSize(map, 3, 9, 9);
            }
            if (this.pageViewCount != 0) {
                return size + com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.pageViewCount);
            }
            return size;
        }

        /**
         * Tags 8 and 16 are the two int32 counts, 26 is one map entry at field 3 length-delimited,
         * and 32 is the int64 count at field 4.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157321")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify) ipChange.ipc$dispatch("157321", new Object[]{this, input});
            }
            // Fetched once per call and handed to mergeMapEntry, which uses it to create the map
            // if this message does not yet have one.
            com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.totalCount = input.readInt32();
                } else if (tag == 16) {
                    this.onlineCount = input.readInt32();
                } else if (tag == 26) {
                    // Reads one entry, with 10 and 18 as the tags of key and value inside it, and
                    // stores it in the map; an entry with a key already present replaces the
                    // earlier value.
                    this.addUsers = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.addUsers, mapFactory, 9, 9, null, 10, 18);
                } else if (tag == 32) {
                    this.pageViewCount = input.readInt64();
                } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Parses a full byte array into a new JoinNotify; malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157322")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify) ipChange.ipc$dispatch("157322", new Object[]{data});
            }
            return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify) com.google.protobuf.nano.MessageNano.mergeFrom(new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify(), data);
        }

        /**
         * Parses a JoinNotify from the stream into a new instance.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157324")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify) ipChange.ipc$dispatch("157324", new Object[]{input});
            }
            return new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.JoinNotify().mergeFrom(input);
        }
    }

    /**
     * Message holding a single map from string keys to long values at field 1.
     */
    final class CountInfo extends com.google.protobuf.nano.MessageNano {
        private static transient IpChange $ipChange;
        /**
         * Map field 1, null after clear(); a null map is neither written nor counted in the size.
         */
        public java.util.Map<String, Long> value;

        static {
            ReportUtil.addClassCallTime(1148162263);
        }

        /**
         * Hands out the one shared zero-length CountInfo array, created lazily under
         * LAZY_INIT_LOCK with a second null check inside the lock.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo[] emptyArray() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157213")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo[]) ipChange.ipc$dispatch("157213", new Object[0]);
            } else if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo[0];
                    }
                }
                return _emptyArray;
            } else {
                return _emptyArray;
            }
        }

        /**
         * volatile so that a thread reading it outside the lock sees the finished array.
         */
        private static volatile com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo[] _emptyArray;

        /**
         * Leaves the map null by calling clear().
         */
        public CountInfo() {
            clear();
        }

        /**
         * Drops the map reference and marks the cached size stale, returning this.
         */
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo clear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157210")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo) ipChange.ipc$dispatch("157210", new Object[]{this});
            } else {
                this.value = null;
                this.cachedSize = -1;
                return this;
            }
        }

        /**
         * Writes one length-delimited field 1 record per map entry; 9 types the key as string and
         * 3 types the value as int64, and both must agree with computeMapFieldSize and with the
         * value tag used in mergeFrom.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157221")) {
                ipChange.ipc$dispatch("157221", new Object[]{this, output});
                return;
            }
            java.util.Map<String, Long> map = this.value;
            if (map != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(output, map, 1, 9, 3);
            }
            super.writeTo(output);
        }

        /**
         * Adds the map's size when it is present. Example: one entry "a" to 5 has an entry body of
         * 1 + 1 + 1 = 3 for the key and 1 + 1 = 2 for the value, so 5, framed by 1 tag byte and 1
         * length byte for 7 in all.
         */
        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157212")) {
                return ((Integer) ipChange.ipc$dispatch("157212", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            java.util.Map<String, Long> map = this.value;
            if (map != null) {
                return size + com.google.protobuf.nano.InternalNano.computeMapFieldSize(map, 1, 9, 3);
            }
            return size;
        }

        /**
         * Tag 10 is one map entry at field 1; anything else is skipped as unknown, and tag 0 ends
         * the message.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157216")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo) ipChange.ipc$dispatch("157216", new Object[]{this, input});
            }
            com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    // Inside each entry the key tag is 10, field 1 length-delimited, and the value
                    // tag is 16, field 2 varint, matching the int64 value type; a repeated key
                    // keeps the later value.
                    this.value = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.value, mapFactory, 9, 3, null, 10, 16);
                } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Decodes a complete byte array into a new CountInfo, throwing
         * InvalidProtocolBufferNanoException on malformed data.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157218")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo) ipChange.ipc$dispatch("157218", new Object[]{data});
            }
            return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo) com.google.protobuf.nano.MessageNano.mergeFrom(new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo(), data);
        }

        /**
         * Decodes a CountInfo from the stream into a freshly cleared instance.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157220")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo) ipChange.ipc$dispatch("157220", new Object[]{input});
            }
            return new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.CountInfo().mergeFrom(input);
        }
    }

    /**
     * Message with an int64 offset at field 1, int32 role and period at fields 2 and 3, and
     * repeated PullMsg entries at field 4.
     */
    final class PullMsgInfo extends com.google.protobuf.nano.MessageNano {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1646455236);
        }

        /**
         * Entry of PullMsgInfo.pullMsg: an int64 at field 1 and a raw byte field at field 2, kept
         * as bytes without being decoded here.
         */
        public static final class PullMsg extends com.google.protobuf.nano.MessageNano {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-554243076);
            }

            /**
             * Shared zero-length PullMsg array used by PullMsgInfo.clear(), created once under
             * LAZY_INIT_LOCK.
             */
            public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[] emptyArray() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157282")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[]) ipChange.ipc$dispatch("157282", new Object[0]);
                } else if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[0];
                        }
                    }
                    return _emptyArray;
                } else {
                    return _emptyArray;
                }
            }

            /**
             * volatile so that the lock-free path of emptyArray never sees a half-built array.
             */
            private static volatile com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[] _emptyArray;
            /**
             * Field 2, carried as opaque bytes; defaults to the library's EMPTY_BYTES rather than
             * null.
             */
            public byte[] messages;
            public long offset;

            /**
             * Runs clear() so that messages starts as EMPTY_BYTES, not null.
             */
            public PullMsg() {
                clear();
            }

            /**
             * Resets offset to 0 and messages to the shared empty byte array, and marks the cached
             * size stale.
             */
            public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg clear() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157274")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg) ipChange.ipc$dispatch("157274", new Object[]{this});
                } else {
                    this.offset = 0;
                    this.messages = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                    this.cachedSize = -1;
                    return this;
                }
            }

            /**
             * Writes offset, then messages. Arrays.equals compares contents, so any zero-length
             * array counts as the default and is skipped, not only the shared EMPTY_BYTES
             * instance.
             */
            @Override // com.google.protobuf.nano.MessageNano
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157298")) {
                    ipChange.ipc$dispatch("157298", new Object[]{this, output});
                    return;
                }
                if (this.offset != 0) {
                    output.writeInt64(1, this.offset);
                }
                if (!Arrays.equals(this.messages, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                    output.writeBytes(2, this.messages);
                }
                super.writeTo(output);
            }

            /**
             * Uses the same two conditions as writeTo. Example: offset 0 and messages of 3 bytes
             * give 1 tag byte + 1 length byte + 3 = 5.
             */
            @Override // com.google.protobuf.nano.MessageNano
            protected int computeSerializedSize() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157279")) {
                    return ((Integer) ipChange.ipc$dispatch("157279", new Object[]{this})).intValue();
                }
                int size = super.computeSerializedSize();
                if (this.offset != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.offset);
                }
                // The byte field is the last field, so when it is empty the running size is
                // already final.
                if (Arrays.equals(this.messages, com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES)) {
                    return size;
                }
                return size + com.google.protobuf.nano.CodedOutputByteBufferNano.computeBytesSize(2, this.messages);
            }

            /**
             * Tag 8 is offset, field 1 varint; tag 18 is messages, field 2 length-delimited; a
             * field seen twice keeps its last value.
             */
            @Override // com.google.protobuf.nano.MessageNano
            public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157286")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg) ipChange.ipc$dispatch("157286", new Object[]{this, input});
                }
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    if (tag == 8) {
                        this.offset = input.readInt64();
                    } else if (tag == 18) {
                        this.messages = input.readBytes();
                    } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }

            /**
             * Parses a complete byte array into a new PullMsg; malformed bytes raise
             * InvalidProtocolBufferNanoException.
             */
            public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157289")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg) ipChange.ipc$dispatch("157289", new Object[]{data});
                }
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg) com.google.protobuf.nano.MessageNano.mergeFrom(new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg(), data);
            }

            /**
             * Parses a PullMsg from the stream into a new, cleared instance.
             */
            public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "157294")) {
                    return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg) ipChange.ipc$dispatch("157294", new Object[]{input});
                }
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg) new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg().mergeFrom(input);
            }
        }

        /**
         * Returns a single lazily created zero-length PullMsgInfo array shared by all callers.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo[] emptyArray() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157360")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo[]) ipChange.ipc$dispatch("157360", new Object[0]);
            } else if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo[0];
                    }
                }
                return _emptyArray;
            } else {
                return _emptyArray;
            }
        }

        /**
         * volatile so the unlocked check in emptyArray sees a fully built array.
         */
        private static volatile com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo[] _emptyArray;
        /**
         * Declared period, offset, role, but numbered offset 1, role 2, period 3 on the wire;
         * writeTo, computeSerializedSize and mergeFrom all follow the numbering.
         */
        public int period;
        public long offset;
        public int role;
        /**
         * Repeated field 4; clear() gives it the shared empty array, and null elements are skipped
         * when writing and sizing.
         */
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[] pullMsg;

        /**
         * clear() sets the scalars to 0 and the list to the shared empty array.
         */
        public PullMsgInfo() {
            clear();
        }

        /**
         * Resets the three scalars and the list, marking the cached size stale so it is
         * recomputed.
         */
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo clear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157358")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo) ipChange.ipc$dispatch("157358", new Object[]{this});
            } else {
                this.offset = 0;
                this.role = 0;
                this.period = 0;
                this.pullMsg = com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg.emptyArray();
                this.cachedSize = -1;
                return this;
            }
        }

        /**
         * Writes the scalars in field-number order, then each non-null PullMsg as its own tag-34
         * record. Each record's length comes from that PullMsg's cached size, so sizes must be
         * refreshed after any change to an entry and before writing.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157364")) {
                ipChange.ipc$dispatch("157364", new Object[]{this, output});
                return;
            }
            if (this.offset != 0) {
                output.writeInt64(1, this.offset);
            }
            if (this.role != 0) {
                output.writeInt32(2, this.role);
            }
            if (this.period != 0) {
                output.writeInt32(3, this.period);
            }
            com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[] pullMsgArr = this.pullMsg;
            if (pullMsgArr != null && pullMsgArr.length > 0) {
                int i = 0;
                while (true) {
                    // this.pullMsg is read again on each pass, so the bound follows the current
                    // field, not the local copy taken for the null test.
                    com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[] pullMsgArr2 = this.pullMsg;
                    if (i >= pullMsgArr2.length) {
                        break;
                    }
                    com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg ele = pullMsgArr2[i];
                    if (ele != null) {
                        output.writeMessage(4, ele);
                    }
                    i++;
                }
            }
            super.writeTo(output);
        }

        /**
         * computeMessageSize counts each entry's tag, its length varint and its own size, which
         * also refreshes that entry's cache for writeTo. Example: offset 1 and one entry of 5
         * bytes give 2 + (1 + 1 + 5) = 9.
         */
        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157359")) {
                return ((Integer) ipChange.ipc$dispatch("157359", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (this.offset != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, this.offset);
            }
            if (this.role != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(2, this.role);
            }
            if (this.period != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, this.period);
            }
            com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[] pullMsgArr = this.pullMsg;
            // A null or empty list adds nothing, so the scalar total is already the result.
            if (pullMsgArr == null || pullMsgArr.length <= 0) {
                return size;
            }
            for (int i = 0; i < this.pullMsg.length; i++) {
                com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg ele = this.pullMsg[i];
                if (ele != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(4, ele);
                }
            }
            return size;
        }

        /**
         * Tags 8, 16 and 24 are the varint scalars offset, role and period; tag 34 is field 4
         * length-delimited, a PullMsg entry.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157361")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo) ipChange.ipc$dispatch("157361", new Object[]{this, input});
            }
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 8) {
                    this.offset = input.readInt64();
                } else if (tag == 16) {
                    this.role = input.readInt32();
                } else if (tag == 24) {
                    this.period = input.readInt32();
                } else if (tag == 34) {
                    // Counts the run of consecutive tag-34 entries starting with the current one,
                    // then rewinds so the loop below reads exactly that many.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[] pullMsgArr = this.pullMsg;
                    int i = 0;
                    if (pullMsgArr == null) {
                        i = 0;
                    } else {
                        i = pullMsgArr.length;
                    }
                    // Example: one entry already held and a run of two on the wire give an array
                    // of 3, index 0 copied and indexes 1 and 2 read here.
                    int i2 = arrayLength + i;
                    com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[] newArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg[i2];
                    if (i != 0) {
                        System.arraycopy(this.pullMsg, 0, newArray, 0, i);
                    }
                    // readTag after every entry but the last steps over the next tag-34 key; the
                    // final entry leaves the following tag for the outer loop.
                    while (i < newArray.length - 1) {
                        newArray[i] = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo.PullMsg();
                    input.readMessage(newArray[i]);
                    // Entries appended this way accumulate across separate runs of tag 34 instead
                    // of replacing the earlier ones.
                    this.pullMsg = newArray;
                } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Parses a full byte array into a new PullMsgInfo, throwing
         * InvalidProtocolBufferNanoException on malformed input.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157362")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo) ipChange.ipc$dispatch("157362", new Object[]{data});
            }
            return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo) com.google.protobuf.nano.MessageNano.mergeFrom(new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo(), data);
        }

        /**
         * Parses a PullMsgInfo from the stream into a freshly cleared instance.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157363")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo) ipChange.ipc$dispatch("157363", new Object[]{input});
            }
            return new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.PullMsgInfo().mergeFrom(input);
        }
    }

    /**
     * Message with a string at field 1 and a string-to-string map at field 2.
     */
    final class TextMessage extends com.google.protobuf.nano.MessageNano {
        private static transient IpChange $ipChange;
        /**
         * Map field 2, null after clear(); mergeFrom creates it on the first entry through the
         * MapFactory.
         */
        public java.util.Map<String, String> params;
        /**
         * Field 1; starts as an empty string, which is never written, so empty and absent read
         * back the same.
         */
        public String message;

        static {
            ReportUtil.addClassCallTime(-1942657516);
        }

        /**
         * Lazily creates and returns one shared zero-length TextMessage array, using the same
         * double-checked pattern as the other messages.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage[] emptyArray() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157266")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage[]) ipChange.ipc$dispatch("157266", new Object[0]);
            } else if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage[0];
                    }
                }
                return _emptyArray;
            } else {
                return _emptyArray;
            }
        }

        /**
         * volatile so that the read outside the lock sees a completed array.
         */
        private static volatile com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage[] _emptyArray;

        /**
         * clear() leaves message non-null, which writeTo depends on when it calls equals.
         */
        public TextMessage() {
            clear();
        }

        /**
         * Sets message to empty, drops the params reference and marks the cached size stale,
         * returning this.
         */
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage clear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157263")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage) ipChange.ipc$dispatch("157263", new Object[]{this});
            } else {
                this.message = "";
                this.params = null;
                this.cachedSize = -1;
                return this;
            }
        }

        /**
         * Writes message as field 1 when non-empty, then each params entry as its own field 2
         * record of string key and string value, the 9s naming both types.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157270")) {
                ipChange.ipc$dispatch("157270", new Object[]{this, output});
                return;
            }
            if (!this.message.equals("")) {
                output.writeString(1, this.message);
            }
            java.util.Map<String, String> map = this.params;
            if (map != null) {
                com.google.protobuf.nano.InternalNano.serializeMapField(output, map, 2, 9, 9);
            }
            super.writeTo(output);
        }

        /**
         * Must follow writeTo's conditions. Example: message "hi" and a null map give 1 tag byte +
         * 1 length byte + 2 = 4.
         */
        @Override // com.google.protobuf.nano.MessageNano
        protected int computeSerializedSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157265")) {
                return ((Integer) ipChange.ipc$dispatch("157265", new Object[]{this})).intValue();
            }
            int size = super.computeSerializedSize();
            if (!this.message.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(1, this.message);
            }
            java.util.Map<String, String> map = this.params;
            if (map != null) {
                return size + com.google.protobuf.nano.InternalNano.computeMapFieldSize(map, 2, 9, 9);
            }
            return size;
        }

        /**
         * Tag 10 is message, field 1 length-delimited; tag 18 is one params entry, field 2
         * length-delimited.
         */
        @Override // com.google.protobuf.nano.MessageNano
        public com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157267")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage) ipChange.ipc$dispatch("157267", new Object[]{this, input});
            }
            com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    return this;
                }
                if (tag == 10) {
                    this.message = input.readString();
                } else if (tag == 18) {
                    // The entry's own tags 10 and 18 have the same values as the outer tags, but
                    // they are read only inside the entry's length, so they do not clash; a
                    // repeated key keeps the later value.
                    this.params = com.google.protobuf.nano.InternalNano.mergeMapEntry(input, this.params, mapFactory, 9, 9, null, 10, 18);
                } else if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }

        /**
         * Decodes a complete byte array into a new TextMessage, raising
         * InvalidProtocolBufferNanoException on malformed data.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157268")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage) ipChange.ipc$dispatch("157268", new Object[]{data});
            }
            return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage) com.google.protobuf.nano.MessageNano.mergeFrom(new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage(), data);
        }

        /**
         * Decodes a TextMessage from the stream into a new, cleared instance.
         */
        public static com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "157269")) {
                return (com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage) ipChange.ipc$dispatch("157269", new Object[]{input});
            }
            return new com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1.TextMessage().mergeFrom(input);
        }
    }
}
