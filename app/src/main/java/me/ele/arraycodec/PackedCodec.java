/*
 * Serializes a PackedData of long, short, float, double and string arrays into one byte array. The
 * layout is a four-byte count of bit-stream bytes, then the bit stream, then all strings
 * concatenated as UTF-8. The bit stream begins with a Header2 of seven tables, followed by the
 * long, short, float and double payloads in that order. decode reads them back in the same order
 * and uses the header tables as sizes, because the payload writers store no lengths. String
 * boundaries come from the header's per-string lengths, applied by splitStrings.
 */
package me.ele.arraycodec;

import me.ele.data.array.codec.bits.BitReader;
import me.ele.data.array.codec.bits.BitUtil;
import me.ele.data.array.codec.bits.BitWriter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PackedCodec {
    public PackedCodec() {
    }

    /**
     * Holds per-array lengths for each type, the number of strings in each string array, the bit
     * width chosen for each short array, and the length of every string across all string arrays
     * in one flat table. text is set only when built from PackedData; it is appended after the bit
     * stream rather than written by writeTo.
     */
    public static class Header2 {
        private final int[] longLengths;
        private final int[] shortLengths;
        private final int[] floatLengths;
        private final int[] doubleLengths;

        private final int[] stringCounts;
        private final int[] shortEncodings;
        private final int[] stringLengths;
        private String text;

        /**
         * Reads the seven tables in the order writeTo writes them, each with its own length
         * prefix.
         */
        public Header2(BitReader bitReader) {
            longLengths = BitUtil.toIntArray(LongCodec.readLongArray(bitReader));
            shortLengths = BitUtil.toIntArray(LongCodec.readLongArray(bitReader));
            floatLengths = BitUtil.toIntArray(LongCodec.readLongArray(bitReader));
            doubleLengths = BitUtil.toIntArray(LongCodec.readLongArray(bitReader));
            stringCounts = BitUtil.toIntArray(LongCodec.readLongArray(bitReader));
            shortEncodings = BitUtil.toIntArray(LongCodec.readLongArray(bitReader));
            stringLengths = BitUtil.toIntArray(LongCodec.readLongArray(bitReader));
        }

        public Header2(PackedData data) {
            longLengths = new int[data.getLongArrays().size()];
            for (int i = 0; i < longLengths.length; i++) {
                longLengths[i] = data.getLongArrays().get(i).length;
            }
            shortLengths = new int[data.getShortArrays().size()];
            shortEncodings = new int[shortLengths.length];
            for (int i = 0; i < shortLengths.length; i++) {
                shortLengths[i] = data.getShortArrays().get(i).length;
                // The width is stored in the header so the decoder hands the same width to
                // readShortList.
                shortEncodings[i] = ShortArrayCodec.computeBitWidth(data.getShortArrays().get(i));
            }
            floatLengths = new int[data.getFloatArrays().size()];
            for (int i = 0; i < floatLengths.length; i++) {
                floatLengths[i] = data.getFloatArrays().get(i).length;
            }
            doubleLengths = new int[data.getDoubleArrays().size()];
            for (int i = 0; i < doubleLengths.length; i++) {
                doubleLengths[i] = data.getDoubleArrays().get(i).length;
            }

            stringCounts = new int[data.getStringArrays().size()];
            List<Integer> lengthList = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < stringCounts.length; i++) {
                String[] strs = data.getStringArrays().get(i);
                stringCounts[i] = strs.length;
                for (String s : strs) {
                    // Lengths are String.length() in UTF-16 units, which matches the substring
                    // calls in splitStrings once the UTF-8 tail is decoded back into a String.
                    lengthList.add(s.length());
                    builder.append(s);
                }
            }
            stringLengths = new int[lengthList.size()];
            for (int i = 0; i < lengthList.size(); i++) {
                stringLengths[i] = lengthList.get(i);
            }
            text = builder.toString();
        }

        public void writeTo(BitWriter bitWriter) {
            LongCodec.encodeArray(bitWriter, BitUtil.toLongArray(longLengths));
            LongCodec.encodeArray(bitWriter, BitUtil.toLongArray(shortLengths));
            LongCodec.encodeArray(bitWriter, BitUtil.toLongArray(floatLengths));
            LongCodec.encodeArray(bitWriter, BitUtil.toLongArray(doubleLengths));
            LongCodec.encodeArray(bitWriter, BitUtil.toLongArray(stringCounts));
            LongCodec.encodeArray(bitWriter, BitUtil.toLongArray(shortEncodings));
            LongCodec.encodeArray(bitWriter, BitUtil.toLongArray(stringLengths));
        }
    }

    public byte[] encode(PackedData data) {
        // Empty data gives zero bytes, which decode turns back into a PackedData with five empty
        // lists.
        if (data.isEmpty()) return new byte[0];
        BitWriter bitWriter = new BitWriter();

        Header2 header = new Header2(data);
        // The header has to precede the payloads, because decode needs its tables before reading
        // them.
        header.writeTo(bitWriter);

        LongCodec.encodeAll(bitWriter, data.getLongArrays());

        ShortArrayCodec.writeShortList(bitWriter, header.shortEncodings, data.getShortArrays());

        FloatCodec.encodeAll(bitWriter, data.getFloatArrays());

        DoubleArrayCodec.encodeList(bitWriter, data.getDoubleArrays());

        String binary = bitWriter.toBitString();
        byte[] digitsBytes = BitUtil.bitsToBytes(binary);
        // The byte count lets decode find where the string text begins.
        byte[] intBytes = BitUtil.intToBytes(digitsBytes.length);

        return BitUtil.concat(Arrays.asList(intBytes, digitsBytes, header.text.getBytes(StandardCharsets.UTF_8)));
    }

    public PackedData decode(byte[] bytes) {
        if (bytes.length == 0) return new PackedData(null, null, null, null, null);
        int headerSize = 4;
        // The first four bytes hold the bit-stream byte count; the next digitSize bytes hold the
        // stream itself.
        byte[] sizeBytes = BitUtil.slice(bytes, headerSize, 0);
        int digitSize = BitUtil.bytesToInt(sizeBytes);
        byte[] digitBytes = BitUtil.slice(bytes, digitSize, headerSize);
        int startStringIndex = headerSize + digitBytes.length;

        BitReader bitReader = new BitReader(BitUtil.bytesToBits(digitBytes));

        Header2 header = new Header2(bitReader);

        // long
        List<long[]> longs = LongCodec.decodeAll(bitReader, header.longLengths);

        // short
        List<short[]> shorts = ShortArrayCodec.readShortList(bitReader, header.shortEncodings, header.shortLengths);

        // float
        List<float[]> floats = FloatCodec.decodeAll(bitReader, header.floatLengths);

        List<double[]> doubles = DoubleArrayCodec.readDoubleList(bitReader, header.doubleLengths);

        // Everything after the bit stream is string text.
        byte[] stringBytes = BitUtil.slice(bytes, bytes.length - startStringIndex, startStringIndex);

        StringBuilder stringBuilder = new StringBuilder(new String(stringBytes, StandardCharsets.UTF_8));
        // String
        List<String[]> strings = splitStrings(header.stringCounts, header.stringLengths, stringBuilder);

        return new PackedData(longs, shorts, floats, doubles, strings);
    }

    private List<String[]> splitStrings(int[] stringCounts, int[] stringLengths, StringBuilder stringBuilder) {
        List<String[]> result = new ArrayList<>(stringCounts.length);
        // startIndex and endIndex are running offsets into the joined text, and lenIndex walks the
        // flat length table across all groups. Example: counts [2, 1], lengths [3, 1, 2] and text
        // abcdef give [abc, d] and [ef].
        int startIndex = 0;
        int endIndex = 0, lenIndex = 0;
        for (int count : stringCounts) {
            // Sized by count, capped by the number of lengths still unused.
            String[] strings = new String[Math.min(count, stringLengths.length - lenIndex)];
            for (int i = 0; i < count; i++) {
                endIndex += stringLengths[lenIndex];
                strings[i] = stringBuilder.substring(startIndex, endIndex);
                startIndex = endIndex;
                lenIndex++;
            }
            result.add(strings);
        }
        return result;
    }
}
