/*
 * Describes a camera by its id, facing and stream format, with a combined key for caching and a
 * factory that wraps fixed values.
 */
package me.ele.scan.config.camera;

import androidx.annotation.NonNull;

public interface CameraDescriptor {

    String getId();

    String getFacing();

    /**
     * 返回当前相机使用的图片流文件格式.
     */
    int getFormat();

    /**
     * Example: id "0", facing "back" and format 256 give "0__back__256"; equal triples produce the
     * same key.
     */
    default String getCacheKey() {
        return getId() + "__" + getFacing() + "__" + getFormat();
    }

    /**
     * The returned object keeps the three arguments and does not override equals or hashCode, so
     * descriptors are compared through getCacheKey.
     */
    static CameraDescriptor create(String id, String facing, int format) {
        return new CameraDescriptor() {

            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getFacing() {
                return facing;
            }

            @Override
            public int getFormat() {
                return format;
            }

            @NonNull
            @Override
            public String toString() {
                // Starts with the cache key, then repeats each field.
                return "ReceiptCamera{" +
                        "tag=" + getCacheKey() + "\'" +
                        ", id='" + id + '\'' +
                        ", facing=" + facing +
                        "\'" +
                        ", format=" + format +
                        '}';
            }

        };
    }

}
