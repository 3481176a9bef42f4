/*
 * Encodes and decodes framed packets: a 5-byte bit-packed prefix (message flags, versions, type,
 * namespace), then header, body and biz sections, each preceded by a 2-byte little-endian length.
 * The static offset helpers turn a packet start plus the lengths already known into the position
 * of each length field, and both parse and write use them, so every packet is 11 + header + body +
 * biz bytes long. parse splits a buffer of back-to-back packets; write builds one packet from this
 * instance's fields.
 */
package com.taobao.powermsg.common.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础协议定义
 * <pre>
 * byte[0]      mqttMsgType(4 bit) | dupFlag(1 bit) | qosLevel(2 bit) | retain(1 bit)
 * byte[1]      version(5 bit) | serializeType(3 bit)
 * byte[2]      sysCode(3 bit) | type(5 bit)
 * byte[3-4]    typeVersion(5 bit) | namespace(11 bit)
 * byte[5-6]    headerLength (低位在前)
 * ...          header
 * 2 bytes      bodyLength (低位在前)
 * ...          body
 * 2 bytes      bizLength (低位在前)
 * ...          biz
 * </pre>
 */
public class DataProtocol {
    /**
     * Bytes of one whole packet (prefix and all sections), copied out of the input by parse; write
     * does not set it.
     */
    public byte[] protocolData;//数据包内容

    public byte mqttMsgType; //消息类型
    public byte dupFlag;
    public byte qosLevel;
    public byte retain;
    public byte version; //包协议版本
    public byte serializeType;//序列化类型
    /**
     * 11 bits stored big-endian: the upper 3 bits sit in the low bits of byte 3 and the lower 8 in
     * byte 4, e.g. 1000 is stored as 3 and 232.
     */
    public int namespace;

    public byte sysCode;//系统类型
    public byte type;//数据的类型
    public byte typeVersion;

    /**
     * Stored in two bytes each, so only 0..65535 survive a round trip; the offset helpers read
     * these to find the next length field.
     */
    public int headerLength;//报文头长度
    public int bodyLength;//报文体长度
    public int bizLength;//ext长度

    /**
     * Turns a signed Java byte into 0..255 so it can serve as an unsigned digit, e.g. 0xFF read as
     * -1 becomes 255.
     */
    public int changeByte(int by) {
        if (by < 0) {
            by = 256 + by;
        }
        return by;
    }

    public static int getHeaderLengthOffset(int headerOffset) {
        return headerOffset + 5;
    }

    /**
     * Skips the 2 header-length bytes and the header itself, so headerLength must already be set;
     * a packet at 0 with headerLength 3 gives 5+1+3+1 = 10.
     */
    public static int getBodyLengthOffset(int headerOffset, DataProtocol dataProtocol) {
        return getHeaderLengthOffset(headerOffset) + 1 + dataProtocol.headerLength + 1;
    }

    /**
     * With headerLength 3 and bodyLength 4 this is 10+1+4+1 = 16, and the packet then ends at
     * 16+2+bizLength = 18 for an empty biz.
     */
    public static int getBizLengthOffset(int headerOffset, DataProtocol dataProtocol) {
        return getBodyLengthOffset(headerOffset, dataProtocol) + 1 + dataProtocol.bodyLength + 1;
    }

    /**
     * Each length is read only after checking that both its bytes lie inside data; any packet that
     * runs past the end stops the loop, so only complete packets are returned and the leftover
     * bytes are not reported.
     */
    public static List<DataProtocol> parse(byte[] data) {
        List<DataProtocol> list = new ArrayList<DataProtocol>();
        int headerOffset = 0;
        while (headerOffset < data.length) {
            if (getHeaderLengthOffset(headerOffset) + 1 >= data.length) {
                break;
            }
            DataProtocol dataProtocol = new DataProtocol();
            // The masks after each shift remove the sign extension Java applies when a negative
            // byte is shifted.
            dataProtocol.retain = (byte) (data[headerOffset + 0] & 0x01);
            dataProtocol.qosLevel = (byte) ((data[headerOffset + 0] >> 1) & 0x03);
            dataProtocol.dupFlag = (byte) ((data[headerOffset + 0] >> 3) & 0x01);
            dataProtocol.mqttMsgType = (byte) ((data[headerOffset + 0] >> 4) & 0x0F);


            dataProtocol.serializeType = (byte) (data[headerOffset + 1] & 0x07);
            dataProtocol.version = (byte) ((data[headerOffset + 1] >> 3) & 0x1F);


            dataProtocol.type = (byte) ((data[headerOffset + 2]) & 0x1F);
            dataProtocol.sysCode = (byte) ((data[headerOffset + 2] >> 5) & 0x07);

            dataProtocol.typeVersion = (byte) ((data[headerOffset + 3] >> 3) & 0x1F);

            dataProtocol.namespace = dataProtocol.changeByte(data[headerOffset + 3] & 0x07) * 256 + dataProtocol.changeByte(data[headerOffset + 4]);

            dataProtocol.headerLength = dataProtocol.changeByte(data[getHeaderLengthOffset(headerOffset)]) + dataProtocol.changeByte(data[getHeaderLengthOffset(headerOffset) + 1]) * 256;

            if (getBodyLengthOffset(headerOffset, dataProtocol) + 1 >= data.length) {
                break;
            }

            dataProtocol.bodyLength = dataProtocol.changeByte(data[getBodyLengthOffset(headerOffset, dataProtocol)]) + dataProtocol.changeByte(data[getBodyLengthOffset(headerOffset, dataProtocol) + 1]) * 256;

            if (getBizLengthOffset(headerOffset, dataProtocol) + 1 >= data.length) {
                break;
            }

            dataProtocol.bizLength = dataProtocol.changeByte(data[getBizLengthOffset(headerOffset, dataProtocol)]) + dataProtocol.changeByte(data[getBizLengthOffset(headerOffset, dataProtocol) + 1]) * 256;


            // Offset 0 yields the packet's own length, which is then compared with the bytes left
            // after headerOffset.
            int protocolLength = getBizLengthOffset(0, dataProtocol) + 1 + dataProtocol.bizLength + 1;
            if (protocolLength > data.length - headerOffset) {
                break;
            }


            dataProtocol.protocolData = new byte[protocolLength];
            System.arraycopy(data, headerOffset, dataProtocol.protocolData, 0, dataProtocol.protocolData.length);
            headerOffset += protocolLength;
            list.add(dataProtocol);
        }
        return list;
    }

    /**
     * Values are cast to byte unchecked; each must fit its bit width (mqttMsgType 4, dupFlag 1,
     * qosLevel 2, retain 1, version 5, serializeType 3, sysCode 3, type 5, typeVersion 5,
     * namespace 11) or write spills bits into neighbouring fields.
     */
    public DataProtocol(int mqttMsgType, int dupFlag, int qosLevel, int retain,
                        int version, int serializeType, int sysCode, int type, int typeVersion,
                        int namespaceType) {
        this.mqttMsgType = (byte) mqttMsgType;
        this.dupFlag = (byte) dupFlag;
        this.qosLevel = (byte) qosLevel;
        this.retain = (byte) retain;
        this.version = (byte) version;
        this.serializeType = (byte) serializeType;
        this.sysCode = (byte) sysCode;
        this.type = (byte) type;
        this.typeVersion = (byte) typeVersion;
        this.namespace = namespaceType;
    }

    public DataProtocol() {

    }

    /**
     * Stores the three lengths on this instance, counting null as empty, because the offset
     * helpers read them; returns 11 plus their sum.
     */
    private int getTotalDataLength(byte[] headerData, byte[] bodyData, byte[] bizData) {
        headerLength = (headerData == null) ? 0 : headerData.length;
        bodyLength = (bodyData == null) ? 0 : bodyData.length;
        bizLength = (bizData == null) ? 0 : bizData.length;
        return getBizLengthOffset(0, this) + 1 + bizLength + 1;
    }

    /**
     * getTotalDataLength must run first since every later offset depends on the lengths it stores.
     * Example: mqttMsgType 3 and qosLevel 1 with the other flags 0 give byte 0 = 0x30 | 0x02 =
     * 0x32.
     */
    public byte[] write(byte[] headerData, byte[] bodyData, byte[] bizData) {
        int len = getTotalDataLength(headerData, bodyData, bizData);
        byte[] outputBytes = new byte[len];

        outputBytes[0] = (byte) (mqttMsgType << 4 & 0xf0);
        outputBytes[0] = (byte) (outputBytes[0] | (byte) (dupFlag << 3 & 0xF8));
        outputBytes[0] = (byte) (outputBytes[0] | (byte) (qosLevel << 1 & 0xFE));

        outputBytes[0] = (byte) (outputBytes[0] | (byte) retain);

        outputBytes[1] = (byte) (version << 3 & 0xF8);
        outputBytes[1] = (byte) (outputBytes[1] | (byte) serializeType);

        outputBytes[2] = (byte) (sysCode << 5 & 0xE0);
        outputBytes[2] = (byte) (outputBytes[2] | (byte) type);

        outputBytes[3] = (byte) (typeVersion << 3 & 0xF8);
        outputBytes[3] = (byte) (outputBytes[3] | (byte) (namespace / (0xFF + 1)));
        outputBytes[4] = (byte) (namespace % (0xFF + 1));


        outputBytes[getHeaderLengthOffset(0) + 1] = (byte) (headerLength / 256);
        outputBytes[getHeaderLengthOffset(0)] = (byte) (headerLength % 256);

        outputBytes[getBodyLengthOffset(0, this) + 1] = (byte) (bodyLength / 256);
        outputBytes[getBodyLengthOffset(0, this)] = (byte) (bodyLength % 256);

        outputBytes[getBizLengthOffset(0, this) + 1] = (byte) (bizLength / 256);
        outputBytes[getBizLengthOffset(0, this)] = (byte) (bizLength % 256);

        // Zero-length sections, including those passed as null, are not copied.
        if (headerLength != 0) {
            System.arraycopy(headerData, 0, outputBytes, getHeaderLengthOffset(0) + 2, headerLength);
        }
        if (bodyLength != 0) {
            System.arraycopy(bodyData, 0, outputBytes, getBodyLengthOffset(0, this) + 2, bodyLength);
        }
        if (bizLength != 0) {
            System.arraycopy(bizData, 0, outputBytes, getBizLengthOffset(0, this) + 2, bizLength);
        }
        return outputBytes;
    }
}
