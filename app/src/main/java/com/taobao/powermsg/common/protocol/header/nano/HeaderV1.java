/*
 * Defines a protobuf nano header message with a nested Config message carried in field 11. In each
 * message writeTo and computeSerializedSize test the same conditions, skipping every field still
 * at its default (empty string, zero, or null config), so the computed size matches the bytes
 * written and default fields take no space on the wire. mergeFrom reads tags until the input ends,
 * switching on the combined field number and wire type and skipping unrecognised fields. parseFrom
 * decodes into a freshly cleared instance, so any field absent from the input keeps the default
 * that clear() gives it.
 */
package com.taobao.powermsg.common.protocol.header.nano;

/**
 * 包头协议定义
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 * | Topic                                                                                              |
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 * | Priority                             |
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 * | StatusCode                           |
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 * | sdkVersion                                                                                         |
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 * | appVersion                                                                                         |
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 * | messageid                                                                                          |
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 * | subType                                          |
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 * | userId(用户Id)                                   |
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 * | token                                          |
 * +------------+------------+------------+------------+------------+------------+------------+------------+
 */
public interface HeaderV1 {

    public static final class Header extends com.google.protobuf.nano.MessageNano {

        /**
         * Shared zero-length array, volatile so the lazy initialisation below is seen fully by
         * other threads.
         */
        private static volatile Header[] _emptyArray;


        /**
         * Double-checked locking on the library's shared lazy-init lock: the second null test
         * inside the lock stops two threads from each creating an array, and later calls return
         * the same instance without locking.
         */
        public static Header[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (
                        com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Header[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Calling clear() here means the string fields start as "" rather than null, which writeTo
         * and computeSerializedSize depend on because they call equals on them.
         */
        public Header() {
            clear();
        }

        /**
         * Returns this so it can be chained; strings must stay non-null after this, since
         * serialising calls equals on each one.
         */
        public Header clear() {
            topic = "";
            priority = 0;
            statusCode = 0;
            sdkVersion = "";
            appVersion = "";
            messageId = "";
            subType = 0;
            userId = "";
            token = "";
            monitorTag = 0;
            config = null;
            platform = 0;
            // -1 marks the serialized size as not yet computed, so the base class recomputes it on
            // its next size request.
            cachedSize = -1;
            return this;
        }

        public String topic;
        public int priority;
        public int statusCode;
        public String sdkVersion;
        public String appVersion;
        public String messageId;
        public int subType;
        public String userId;
        public String token;
        public int monitorTag;
        /**
         * Only object field; null means absent and is neither written nor counted.
         */
        public Config config;
        public int platform;

        /**
         * Writes fields in ascending field-number order and omits defaults, so a Header fresh from
         * clear() writes no field bytes at all.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.topic.equals("")) {
                output.writeString(1, this.topic);
            }
            if (this.priority != 0) {
                output.writeInt32(2, this.priority);
            }
            if (this.statusCode != 0) {
                output.writeInt32(3, this.statusCode);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                output.writeString(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                output.writeString(6, this.messageId);
            }
            if (this.subType != 0) {
                output.writeInt32(7, this.subType);
            }
            if (!this.userId.equals("")) {
                output.writeString(8, this.userId);
            }
            if (!this.token.equals("")) {
                output.writeString(9, this.token);
            }
            if (this.monitorTag != 0) {
                output.writeInt32(10, this.monitorTag);
            }
            // Config is written length-delimited, so its size is computed before its bytes are
            // emitted.
            if (this.config != null) {
                output.writeMessage(11, this.config);
            }
            if (this.platform != 0) {
                output.writeInt32(12, this.platform);
            }
            // Base-class output goes last, after all known fields.
            super.writeTo(output);
        }

        /**
         * Must stay in step with writeTo: a condition added to one and not the other makes the
         * size disagree with the bytes actually written.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.topic.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(1, this.topic);
            }
            if (this.priority != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(2, this.priority);
            }
            if (this.statusCode != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(3, this.statusCode);
            }
            if (!this.sdkVersion.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(6, this.messageId);
            }
            if (this.subType != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(7, this.subType);
            }
            if (!this.userId.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(8, this.userId);
            }
            if (!this.token.equals("")) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeStringSize(9, this.token);
            }
            if (this.monitorTag != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(10, this.monitorTag);
            }
            if (this.config != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(11, this.config);
            }
            if (this.platform != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(12, this.platform);
            }
            return size;
        }

        /**
         * Does not clear first: fields absent from the input keep their current values, and a
         * repeated scalar field ends with its last value.
         */
        @Override
        public Header mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            while (true) {
                // Each tag is field number << 3 | wire type, e.g. 10 is field 1 with type 2
                // (length-delimited) and 16 is field 2 with type 0 (varint).
                int tag = input.readTag();
                switch (tag) {
                    // A tag of 0 means the input is exhausted, which ends decoding normally.
                    case 0:
                        return this;
                    // Unknown tags are skipped; parseUnknownField returns false for an end-group
                    // tag, which also ends this message.
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano
                                .parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.topic = input.readString();
                        break;
                    }
                    case 16: {
                        this.priority = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.statusCode = input.readInt32();
                        break;
                    }
                    // 34 = 4 << 3 | 2, the sdkVersion string; 42, 50, 66 and 74 below follow the
                    // same pattern for fields 5, 6, 8 and 9.
                    case 34: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 42: {
                        this.appVersion = input.readString();
                        break;
                    }
                    case 50: {
                        this.messageId = input.readString();
                        break;
                    }
                    // 56 = 7 << 3 | 0, subType as a varint; 80 and 96 below are fields 10 and 12
                    // the same way.
                    case 56: {
                        this.subType = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.userId = input.readString();
                        break;
                    }
                    case 74: {
                        this.token = input.readString();
                        break;
                    }
                    case 80: {
                        this.monitorTag = input.readInt32();
                        break;
                    }
                    // 90 = 11 << 3 | 2; an existing Config is reused, so several field-11 entries
                    // merge into one object instead of replacing it.
                    case 90: {
                        if (this.config == null) {
                            this.config = new Config();
                        }
                        input.readMessage(this.config);
                        break;
                    }
                    case 96: {
                        this.platform = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Starts from a new, cleared Header, so fields missing from data take their defaults;
         * malformed input throws InvalidProtocolBufferNanoException.
         */
        public static Header parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Header(), data);
        }

        /**
         * Reads from the stream's current position until a zero tag or an end-group tag.
         */
        public static Header parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
            return new Header().mergeFrom(input);
        }

        /**
         * Nested message carried as field 11 of Header; only its two ints, each omitted from
         * output when zero.
         */
        public static final class Config extends com.google.protobuf.nano.MessageNano {

            private static volatile Config[] _emptyArray;


            public static Config[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (
                            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Config[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public Config() {
                clear();
            }

            /**
             * Resets both ints to zero and marks the size as not yet computed.
             */
            public Config clear() {
                configVersion = 0;
                delayRate = 0;
                cachedSize = -1;
                return this;
            }

            public int configVersion;
            public int delayRate;

            /**
             * Omits zero values, so a cleared Config takes no bytes apart from the length prefix
             * Header writes for it.
             */
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                if (this.configVersion != 0) {
                    output.writeInt32(1, this.configVersion);
                }
                if (this.delayRate != 0) {
                    output.writeInt32(2, this.delayRate);
                }
                super.writeTo(output);
            }

            /**
             * Counts the same fields under the same conditions as writeTo.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.configVersion != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeInt32Size(1, this.configVersion);
                }
                if (this.delayRate != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeInt32Size(2, this.delayRate);
                }
                return size;
            }

            /**
             * Same decoding loop as Header.mergeFrom: tag 0 ends it, unknown tags are skipped, and
             * values already set are kept when their field is absent.
             */
            @Override
            public Config mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!com.google.protobuf.nano.WireFormatNano
                                    .parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // 8 = 1 << 3 | 0, configVersion as a varint; 16 is field 2, delayRate.
                        case 8: {
                            this.configVersion = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.delayRate = input.readInt32();
                            break;
                        }
                    }
                }
            }

            /**
             * Decodes a standalone Config from bytes into a fresh, cleared instance.
             */
            public static Config parseFrom(byte[] data)
                    throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano.mergeFrom(new Config(), data);
            }

            public static Config parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
                return new Config().mergeFrom(input);
            }
        }
    }
}
