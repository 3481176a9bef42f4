/*
 * Packs a ColumnData into one byte array and unpacks it again. Encoding builds a Layout holding
 * every array length, every string count and string length, and a per-short-array value. It writes
 * that Layout into a BitWriter, then appends long, short, float and double values through their
 * codecs in that order. Strings stay out of the bit stream: their text is joined and appended as
 * UTF-8 after the packed words. Decoding reads the same pieces in the same order, so any change to
 * one side must be mirrored on the other.
 */
package me.ele.codec;

import me.ele.codec.bits.BitReader;
import me.ele.codec.bits.BitWriter;
import me.ele.codec.bits.Bytes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataCodec {

    // Output: 4-byte length of the packed bit stream, the bit stream itself, then all strings as UTF-8.
    public byte[] encode(ColumnData data) {
        // An empty ColumnData encodes to zero bytes, which decode turns back into an all-empty
        // ColumnData.
        if (data.isEmpty()) {
            return new byte[0];
        }
        BitWriter lengthWriter = new BitWriter();
        Layout meta = new Layout(data);
        // The Layout goes first because the decoder needs its lengths before it can read any
        // column values.
        meta.writeTo(lengthWriter);
        LongCodec.writeAll(lengthWriter, data.getLongArrays());
        ShortCodec.writeShortArrays(lengthWriter, meta.shortSums, data.getShortArrays());
        FloatCodec.writeAll(lengthWriter, data.getFloatArrays());
        DoubleCodec.writeAll(lengthWriter, data.getDoubleArrays());
        long[] compressed = lengthWriter.toLongArray();
        // The stream is taken as whole 64-bit words, including the partly filled last one, so its
        // byte length is always a multiple of 8.
        byte[] compressedBytes = Bytes.longsToBytes(compressed);
        return Bytes.concatBytes(Arrays.asList(Bytes.intToBytes(compressedBytes.length), compressedBytes, meta.stringData.getBytes(StandardCharsets.UTF_8)));
    }

    public ColumnData decode(byte[] bytes) {
        if (bytes.length == 0) {
            return new ColumnData(null, null, null, null, null);
        }
        if (bytes.length < 4) {
            throw new IllegalArgumentException("Input too short: " + bytes.length);
        }
        // The first 4 bytes hold the packed stream's byte length as a big-endian int.
        int packedLength = Bytes.bytesToInt(Bytes.copyBytes(bytes, 4, 0));
        // Rejects a negative length or one that runs past the input, so the copies below stay in
        // range.
        if (packedLength < 0 || packedLength > bytes.length - 4) {
            throw new IllegalArgumentException("Invalid packed length: " + packedLength);
        }
        byte[] lengthBytes = Bytes.copyBytes(bytes, packedLength, 4);
        // Everything after the header and the packed words is UTF-8 string data. For example, 60
        // input bytes with packedLength 48 give offset 52 and 8 bytes of string data.
        int offset = 4 + lengthBytes.length;
        BitReader lengthReader = new BitReader(Bytes.bytesToLongs(lengthBytes));
        Layout meta = new Layout(lengthReader);
        List<long[]> longArrays = LongCodec.readLongArrays(lengthReader, meta.longLengths);
        List<short[]> shortArrays = ShortCodec.readShortArrays(lengthReader, meta.shortSums, meta.shortLengths);
        List<float[]> floatArrays = FloatCodec.readFloatArrays(lengthReader, meta.floatLengths);
        List<double[]> doubleArrays = DoubleCodec.readDoubleArrays(lengthReader, meta.doubleLengths);
        byte[] stringBytes = Bytes.copyBytes(bytes, bytes.length - offset, offset);
        StringBuilder content = new StringBuilder(new String(stringBytes, StandardCharsets.UTF_8));
        List<String[]> stringArrays = splitStrings(meta.stringCounts, meta.stringLengths, content);
        return new ColumnData(longArrays, shortArrays, floatArrays, doubleArrays, stringArrays);
    }

    /**
     * Cuts content into consecutive substrings using the flat per-string lengths, then groups them
     * into arrays by the per-array counts. The lengths are String.length values, so they count
     * UTF-16 chars, the same way encode measured them. For example, counts [2, 1], lengths [3, 1,
     * 2] and content "abcdxy" give ["abc", "d"] and ["xy"].
     */
    private List<String[]> splitStrings(int[] countPerArray, int[] lengthPerString, StringBuilder content) {
        List<String[]> stringArrays = new ArrayList<String[]>(countPerArray.length);
        int start = 0, end = 0, idx = 0;
        for (int count : countPerArray) {
            // A count that needs more lengths than remain after idx throws instead of reading past
            // the lengths array.
            if (count < 0 || count > lengthPerString.length - idx) {
                throw new IllegalArgumentException("Invalid string count: " + count);
            }
            String[] strArray = new String[count];
            for (int i = 0; i < count; i++) {
                int length = lengthPerString[idx++];
                // A length running past the end of content throws, so substring never gets an
                // out-of-range end.
                if (length < 0 || length > content.length() - end) {
                    throw new IllegalArgumentException("Invalid string length: " + length);
                }
                end += length;
                strArray[i] = content.substring(start, end);
                start = end;
            }
            stringArrays.add(strArray);
        }
        return stringArrays;
    }

    public static class Layout {

        private final int[] longLengths, shortLengths, floatLengths, doubleLengths, stringCounts, shortSums, stringLengths;
        /**
         * Set only by the ColumnData constructor; it stays null when the Layout is read from a
         * stream.
         */
        private String stringData;

        /**
         * Reads the seven arrays in exactly the order writeTo writes them, narrowing each value
         * from long to int.
         */
        public Layout(BitReader in) {
            this.longLengths = Bytes.longsToInts(LongCodec.readLongArray(in));
            this.shortLengths = Bytes.longsToInts(LongCodec.readLongArray(in));
            this.floatLengths = Bytes.longsToInts(LongCodec.readLongArray(in));
            this.doubleLengths = Bytes.longsToInts(LongCodec.readLongArray(in));
            this.stringCounts = Bytes.longsToInts(LongCodec.readLongArray(in));
            this.shortSums = Bytes.longsToInts(LongCodec.readLongArray(in));
            this.stringLengths = Bytes.longsToInts(LongCodec.readLongArray(in));
        }

        public Layout(ColumnData f) {
            this.longLengths = new int[f.getLongArrays().size()];
            for (int i = 0; i < longLengths.length; i++) {
                longLengths[i] = f.getLongArrays().get(i).length;
            }
            this.shortLengths = new int[f.getShortArrays().size()];
            this.shortSums = new int[shortLengths.length];
            for (int i = 0; i < shortLengths.length; i++) {
                shortLengths[i] = f.getShortArrays().get(i).length;
                // Each entry is ShortCodec.maxValue of the matching short array, and both encode
                // and decode pass these entries to ShortCodec.
                shortSums[i] = ShortCodec.maxValue(f.getShortArrays().get(i));
            }
            this.floatLengths = new int[f.getFloatArrays().size()];
            for (int i = 0; i < floatLengths.length; i++) {
                floatLengths[i] = f.getFloatArrays().get(i).length;
            }
            this.doubleLengths = new int[f.getDoubleArrays().size()];
            for (int i = 0; i < doubleLengths.length; i++) {
                doubleLengths[i] = f.getDoubleArrays().get(i).length;
            }
            this.stringCounts = new int[f.getStringArrays().size()];
            // Every string across all arrays gets one flat length entry, and its text is appended
            // to a single buffer in the same order; splitStrings relies on this order when cutting
            // the text apart.
            List<Integer> stringLengths = new ArrayList<Integer>();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < stringCounts.length; i++) {
                String[] strings = f.getStringArrays().get(i);
                stringCounts[i] = strings.length;
                for (String string : strings) {
                    stringLengths.add(string.length());
                    sb.append(string);
                }
            }
            this.stringLengths = new int[stringLengths.size()];
            for (int i = 0; i < stringLengths.size(); i++) {
                this.stringLengths[i] = stringLengths.get(i);
            }
            this.stringData = sb.toString();
        }

        /**
         * Each array is widened to long and written with LongCodec.writeLongArray; the order here
         * must match the reading constructor.
         */
        public void writeTo(BitWriter writer) {
            LongCodec.writeLongArray(writer, Bytes.intsToLongs(longLengths));
            LongCodec.writeLongArray(writer, Bytes.intsToLongs(shortLengths));
            LongCodec.writeLongArray(writer, Bytes.intsToLongs(floatLengths));
            LongCodec.writeLongArray(writer, Bytes.intsToLongs(doubleLengths));
            LongCodec.writeLongArray(writer, Bytes.intsToLongs(stringCounts));
            LongCodec.writeLongArray(writer, Bytes.intsToLongs(shortSums));
            LongCodec.writeLongArray(writer, Bytes.intsToLongs(stringLengths));
        }
    }
}
