// Stand-in for the ad SDK's renamed HTTP client (one- and two-letter names), carried by OkHttp 3: a multipart body.
package com.lorradex.yht;

import okhttp3.MultipartBody;

public class oj extends qa {
    /** multipart/form-data. */
    public static final xs tn = new xs(MultipartBody.FORM);

    public oj(MultipartBody body) {
        super(body);
    }

    public static final class yb {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        /** Sets the multipart type. */
        public yb yb(xs type) {
            builder.setType(type.mediaType);
            return this;
        }

        /** Adds a form-data part named {@code name}, with a file name when it is not null. */
        public yb yb(String name, String fileName, qa body) {
            builder.addFormDataPart(name, fileName, body.body);
            return this;
        }

        public oj yb() {
            return new oj(builder.build());
        }
    }
}
