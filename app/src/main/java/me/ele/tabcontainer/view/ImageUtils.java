/*
 * Checks and describes URL strings, and reads raw image bytes to tell whether a PNG or GIF is
 * animated and how often it loops. Trimming goes through one helper that strips Unicode spaces as
 * well as ASCII whitespace. URLs are accepted only with an http or https scheme, a non-empty host,
 * and a parse that OkHttp's HttpUrl also accepts. The image parser walks PNG chunks or GIF blocks
 * with bounds checks and throws IllegalArgumentException on bad or truncated input.
 */
package me.ele.tabcontainer.view;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.Locale;

import okhttp3.HttpUrl;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static String sanitize(String url) {
        String cleanUrl = trim(url);
        // Blank input or a lone "-" becomes the empty string; any other input is returned as
        // given, not trimmed.
        return cleanUrl.isEmpty() || "-".equals(cleanUrl) ? "" : url;
    }

    public static String validateHttpUrl(String candidate) {
        String cleanUrl = trim(candidate);
        try {
            URI uri = new URI(cleanUrl);
            if (("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                    && uri.getHost() != null && !uri.getHost().isEmpty()
                    && HttpUrl.parse(cleanUrl) != null) {
                return cleanUrl;
            }
        } catch (Exception ignored) {
        }
        // Failed checks and URI syntax errors both give the empty string, so callers cannot tell
        // them apart.
        return "";
    }

    public static String describeUrl(String candidate) {
        String cleanUrl = trim(candidate);
        String reason = candidate == null ? "missing" : cleanUrl.isEmpty()
                ? "blank" : "-".equals(cleanUrl) ? "sentinel" : "valid";
        String host = "";
        String path = "";
        if ("valid".equals(reason)) {
            try {
                URI uri = new URI(cleanUrl);
                String scheme = uri.getScheme();
                if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) reason = "scheme";
                else if (uri.getHost() == null || uri.getHost().isEmpty()) reason = "host";
                else if (HttpUrl.parse(cleanUrl) == null) reason = "httpParser";
                // Host and path are still filled in when a later check fails, as long as the URI
                // parsed.
                host = uri.getHost() == null ? "" : uri.getHost();
                path = uri.getRawPath() == null ? "" : uri.getRawPath();
            } catch (Exception ignored) {
                reason = "syntax";
            }
        }
        String safePath = path.length() > 160 ? path.substring(0, 160) : path;
        // The urlId is the hex hashCode of the trimmed string, so null and blank input both give
        // "0".
        return "urlReason=" + reason + " urlId=" + Integer.toHexString(cleanUrl.hashCode())
                + " host=" + host + " path=" + safePath;
    }

    private static String trim(String value) {
        if (value == null) return "";
        int start = 0;
        int end = value.length();
        while (start < end && isWhitespaceChar(value.charAt(start))) start++;
        while (end > start && isWhitespaceChar(value.charAt(end - 1))) end--;
        return value.substring(start, end);
    }

    /**
     * Character.isWhitespace leaves out no-break spaces, isSpaceChar adds them, and U+0085 is
     * listed separately because neither check counts it.
     */
    private static boolean isWhitespaceChar(char value) {
        return Character.isWhitespace(value)
                || Character.isSpaceChar(value)
                || value == '\u0085';
    }

    public static boolean isJsonUrl(String url) {
        try {
            // Matches case-insensitively on the path alone, so a query such as "?f=a.json" does
            // not count; null input or an opaque URI with no path throws and gives false.
            return new URI(url).getPath().toLowerCase(Locale.US).endsWith(".json");
        } catch (Exception ignored) {
            return false;
        }
    }

    // Reads the PNG acTL chunk or the GIF loop extension to tell whether the image is animated.
    public static AnimationInfo parseAnimationInfo(byte[] bytes) {
        if (bytes == null) throw new IllegalArgumentException("empty image");
        if (bytes.length >= 8 && (bytes[0] & 0xff) == 0x89 && readAscii(bytes, 1, 3).equals("PNG")
                && bytes[4] == 0x0d && bytes[5] == 0x0a && bytes[6] == 0x1a && bytes[7] == 0x0a) {
            int offset = 8;
            while (true) {
                // Every PNG chunk has 12 bytes of overhead: a 4-byte big-endian length, a 4-byte
                // type, and a 4-byte CRC after the data.
                if (offset + 12 > bytes.length) throw new IllegalArgumentException("truncated PNG");
                long length = readUInt32(bytes, offset);
                // Compared by subtraction so a huge length cannot overflow; e.g. at offset 8 in a
                // 33-byte array, a 13-byte chunk just fits, and the next loop fails because 33 +
                // 12 > 33.
                if (length > bytes.length - offset - 12) throw new IllegalArgumentException("truncated PNG");
                if (readAscii(bytes, offset + 4, 4).equals("acTL")) {
                    if (length != 8) throw new IllegalArgumentException("invalid acTL");
                    // Reads the second 4-byte field of the 8-byte acTL data, which sits at offset
                    // + 12, as the loop count.
                    return new AnimationInfo(true, readUInt32(bytes, offset + 12));
                }
                if (readAscii(bytes, offset + 4, 4).equals("IEND")) return new AnimationInfo(false, 1);
                offset += (int) length + 12;
            }
        }
        if (bytes.length < 13 || (!readAscii(bytes, 0, 6).equals("GIF89a")
                && !readAscii(bytes, 0, 6).equals("GIF87a"))) {
            throw new IllegalArgumentException("unsupported image");
        }
        int offset = 13;
        // 13 bytes cover the GIF header and logical screen descriptor; when bit 0x80 of the packed
        // byte is set, a global color table of 3 * 2^(n+1) bytes follows, e.g. n = 7 skips 768
        // bytes.
        if ((bytes[10] & 0x80) != 0) offset += 3 * (1 << ((bytes[10] & 0x07) + 1));
        while (offset < bytes.length) {
            int type = bytes[offset++] & 0xff;
            // 0x3b is the GIF trailer, reached without any loop extension, so the image is
            // reported as not animated.
            if (type == 0x3b) return new AnimationInfo(false, 1);
            if (type == 0x21) {
                checkBounds(bytes, offset, 1);
                int label = bytes[offset++] & 0xff;
                checkBounds(bytes, offset, 1);
                int sizeOffset = offset;
                int blockSize = bytes[offset++] & 0xff;
                checkBounds(bytes, offset, blockSize);
                boolean loopExtension = label == 0xff && blockSize == 11
                        && (readAscii(bytes, offset, 11).equals("NETSCAPE2.0")
                        || readAscii(bytes, offset, 11).equals("ANIMEXTS1.0"));
                if (loopExtension) {
                    offset += blockSize;
                    checkBounds(bytes, offset, 5);
                    // The loop sub-block must be 3 bytes with sub-id 1 and must end with a
                    // zero-length terminator; the loop count is stored little-endian.
                    if (bytes[offset] != 3 || bytes[offset + 1] != 1 || bytes[offset + 4] != 0) {
                        throw new IllegalArgumentException("invalid GIF loop extension");
                    }
                    int loop = (bytes[offset + 2] & 0xff) | ((bytes[offset + 3] & 0xff) << 8);
                    // A stored 0 stays 0 (endless); any other value n becomes n + 1, e.g. bytes 02
                    // 00 give 3.
                    return new AnimationInfo(true, loop == 0 ? 0 : (long) loop + 1);
                }
                // the extension's first block is skipped together with its sub-blocks
                offset = skipGifSubBlocks(bytes, sizeOffset);
            } else if (type == 0x2c) {
                // Image descriptor: 9 bytes after the 0x2c marker, with the packed flags in the
                // last byte and an optional local color table sized the same way as the global
                // one.
                checkBounds(bytes, offset, 9);
                int packed = bytes[offset + 8] & 0xff;
                offset += 9;
                if ((packed & 0x80) != 0) offset += 3 * (1 << ((packed & 0x07) + 1));
                checkBounds(bytes, offset, 1);
                // The +1 steps over the LZW minimum code size byte before the image data
                // sub-blocks.
                offset = skipGifSubBlocks(bytes, offset + 1);
            } else {
                throw new IllegalArgumentException("invalid GIF block");
            }
        }
        throw new IllegalArgumentException("truncated GIF");
    }

    /**
     * Returns the offset just past the zero-length terminator block; each block is a size byte
     * followed by that many bytes.
     */
    private static int skipGifSubBlocks(byte[] bytes, int offset) {
        while (true) {
            checkBounds(bytes, offset, 1);
            int blockSize = bytes[offset++] & 0xff;
            checkBounds(bytes, offset, blockSize);
            if (blockSize == 0) return offset;
            offset += blockSize;
        }
    }

    private static void checkBounds(byte[] bytes, int offset, int length) {
        if (offset < 0 || length > bytes.length - offset) throw new IllegalArgumentException("truncated image");
    }

    private static String readAscii(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, Charset.forName("US-ASCII"));
    }

    /**
     * Big-endian unsigned read into a long, so values up to 0xFFFFFFFF stay positive.
     */
    private static long readUInt32(byte[] bytes, int offset) {
        return ((long) (bytes[offset] & 0xff) << 24)
                | ((long) (bytes[offset + 1] & 0xff) << 16)
                | ((long) (bytes[offset + 2] & 0xff) << 8)
                | (bytes[offset + 3] & 0xff);
    }

    public static final class AnimationInfo {
        public final boolean animated;
        public final long loopCount;

        AnimationInfo(boolean animated, long loopCount) {
            this.animated = animated;
            this.loopCount = loopCount;
        }

        public int getLoopCount() {
            // Counts that do not fit in an int become 0, which callers would read as endless.
            return loopCount <= Integer.MAX_VALUE ? (int) loopCount : 0;
        }

        // a loop count of 0 means endless
        public boolean shouldContinue(int completedIterations) {
            // completedIterations is read as unsigned, so with loopCount 3 iterations 0, 1 and 2
            // continue and 3 stops.
            return loopCount == 0 || (completedIterations & 0xffffffffL) < loopCount;
        }
    }
}
