/*
 * Describes a camera by id, facing and image format. It derives a tag from those three values and
 * offers a factory that returns a fixed, immutable instance.
 */
package me.ele.scan.camera.config;

import androidx.annotation.NonNull;

public interface CameraSpec {

    String getId();

    String getFacing();

    int getFormat();

    default String getTag() {
        // Joins the three values with double underscores, so id "0", facing "back" and format 256
        // give "0__back__256".
        return getId() + "__" + getFacing() + "__" + getFormat();
    }

    static CameraSpec create(final String id, final String facing, final int format) {
        // The anonymous instance captures the three arguments, so its getters always return the
        // values given at creation.
        return new CameraSpec() {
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
                return "ReceiptCamera{" +
                        "tag=" + getTag() +
                        "', id='" + id +
                        "', facing=" + facing +
                        "', format=" + format +
                        '}';
            }
        };
    }
}
