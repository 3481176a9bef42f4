/*
 * Provides string helpers: joining an array with a separator while skipping empty entries, cutting
 * a string into fixed-length pieces as a list or through a callback, and splitting a cent amount
 * into whole units and remainder for formatting. LogUtils2 uses forEachChunk to deliver each log
 * message.
 */
package me.ele.echeckout.util2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：字符串处理工具类。
 */
public final class StringUtils2 {

    private StringUtils2() {

    }

    /**
     * 把一个字符串列表拼接起来
     *
     * @param collection 字符串列表
     * @param separator  分割符
     * @return 拼装后的字符串
     */
    @Nullable
    public static String join(@NonNull final String[] collection,
                              @NonNull final String separator) {
        // An empty array yields null, but an array whose entries are all null or empty yields an
        // empty string.
        final int length = collection.length;
        if (length < 1) {
            return null;
        }
        final StringBuilder result = new StringBuilder();
        int amount = 0;
        for (final String each : collection) {
            if (!TextUtils.isEmpty(each)) {
                // The separator goes only between kept entries: ["a", "", "b"] with "," gives
                // "a,b".
                if (amount != 0) {
                    result.append(separator);
                }
                result.append(each);
                amount += 1;
            }
        }
        return result.toString();
    }

    /**
     * 将一个字符串根据固定长度分割为字符串列表
     *
     * @param content   待分割的字符串
     * @param sliceSize 分割的长度
     * @return 一个字符串列表
     */
    @NonNull
    public static List<String> split(@NonNull final String content, final int sliceSize) {
        final List<String> output = new ArrayList<>();
        // Null or empty content, or a size at or below zero, returns a one-element list holding
        // the content unchanged.
        if (TextUtils.isEmpty(content)) {
            output.add(content);
            return output;
        }
        if (sliceSize <= 0) {
            output.add(content);
            return output;
        }
        final int total = content.length();
        // For "abcdefg" with size 3 the steps are index 0, 3 and 6, giving "abc", "def" and the
        // shorter tail "g".
        for (int index = 0; index < total; index += sliceSize) {
            if (total - index > sliceSize) {
                output.add(content.substring(index, index + sliceSize));
            } else {
                output.add(content.substring(index));
            }
        }
        return output;
    }

    /**
     * 对一个字符串进行遍历块处理
     *
     * @param content  字符串
     * @param size     块大小
     * @param consumer 回调接口
     */
    public static void forEachChunk(@NonNull final String content,
                                    final int size,
                                    @NonNull final StringConsumer consumer) {
        // Same cutting rule as split, but each piece goes to the consumer in order instead of a
        // list; null, empty or a size at or below zero produce a single callback with the content
        // as given.
        if (TextUtils.isEmpty(content)) {
            consumer.apply(content);
            return;
        }
        if (size <= 0) {
            consumer.apply(content);
            return;
        }
        final int total = content.length();
        for (int index = 0; index < total; index += size) {
            if (total - index > size) {
                consumer.apply(content.substring(index, index + size));
            } else {
                consumer.apply(content.substring(index));
            }
        }
    }

    public static String formatCents(final long number) {
        final boolean isNegative = number < 0;
        if (isNegative) {
            // Both branches pass the quotient and remainder by 100 of the absolute amount, so
            // -1234 and 1234 both supply 12 and 34.
            final long absNumber = -number;
            return String.format("", absNumber / 100, absNumber % 100);
        }
        return String.format("", number / 100, number % 100);
    }

    /**
     * Callback that forEachChunk invokes once per piece, in order.
     */
    public interface StringConsumer {

        /**
         * 接收块字符串之后的回调
         *
         * @param target 字符串
         */
        void apply(@NonNull String target);

    }

}
