package me.ele;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The protocol-buffer messages that the IM puts in an MQTT packet's payload. Written by hand over
 * protobuf's wire format: string fields 1 id, 2 type, 3 senderName, 4 remoteExt, 5 content,
 * 6 notificationType; unknown fields are skipped.
 */
public final class ImProtoMessages {

    private ImProtoMessages() {
    }

    public static final class ImMessageProto {

        private final String id;
        private final String type;
        private final String senderName;
        private final String remoteExt;
        private final String content;
        private final String notificationType;

        private ImMessageProto(Builder b) {
            id = b.id;
            type = b.type;
            senderName = b.senderName;
            remoteExt = b.remoteExt;
            content = b.content;
            notificationType = b.notificationType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getRemoteExt() {
            return remoteExt;
        }

        public String getContent() {
            return content;
        }

        public String getNotificationType() {
            return notificationType;
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                String[] fields = {id, type, senderName, remoteExt, content, notificationType};
                for (int i = 0; i < fields.length; i++) {
                    // as in generated code, a field holding the default is not written
                    if (!fields[i].isEmpty()) {
                        out.writeString(i + 1, fields[i]);
                    }
                }
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Serializing to a byte array threw an IOException", e);
            }
        }

        public static ImMessageProto parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new NullPointerException();
            }
            Builder b = new Builder();
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                int tag;
                while ((tag = in.readTag()) != 0) {
                    switch (tag) {
                        case (1 << 3) | 2:
                            b.id = in.readStringRequireUtf8();
                            break;
                        case (2 << 3) | 2:
                            b.type = in.readStringRequireUtf8();
                            break;
                        case (3 << 3) | 2:
                            b.senderName = in.readStringRequireUtf8();
                            break;
                        case (4 << 3) | 2:
                            b.remoteExt = in.readStringRequireUtf8();
                            break;
                        case (5 << 3) | 2:
                            b.content = in.readStringRequireUtf8();
                            break;
                        case (6 << 3) | 2:
                            b.notificationType = in.readStringRequireUtf8();
                            break;
                        default:
                            if (!in.skipField(tag)) {
                                return b.build();
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return b.build();
        }

        public static final class Builder {

            private String id = "";
            private String type = "";
            private String senderName = "";
            private String remoteExt = "";
            private String content = "";
            private String notificationType = "";

            private Builder() {
            }

            private static String checked(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                return value;
            }

            public Builder setId(String value) {
                id = checked(value);
                return this;
            }

            public Builder setType(String value) {
                type = checked(value);
                return this;
            }

            public Builder setSenderName(String value) {
                senderName = checked(value);
                return this;
            }

            public Builder setRemoteExt(String value) {
                remoteExt = checked(value);
                return this;
            }

            public Builder setContent(String value) {
                content = checked(value);
                return this;
            }

            public Builder setNotificationType(String value) {
                notificationType = checked(value);
                return this;
            }

            public ImMessageProto build() {
                return new ImMessageProto(this);
            }
        }
    }
}
