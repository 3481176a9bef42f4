package me.ele.android.network.http;

import androidx.annotation.Nullable;

import me.ele.android.network.form.MultipartBody;

/**
 * The multipart body under the builder names that the uploaders use (setType, addFormDataPart);
 * parts and encoding are those of {@link MultipartBody}.
 */
public final class MultipartBuilders extends MultipartBody {

    private MultipartBuilders(MultipartBody built) {
        super(built);
    }

    public static final class MultipartBuilder {
        private final MultipartBody.MultipartBuilder builder = new MultipartBody.MultipartBuilder();

        public MultipartBuilder setType(MediaType2 type) {
            builder.setContentType(type);
            return this;
        }

        public MultipartBuilder addFormDataPart(String name, String value) {
            builder.addPart(name, null, RequestBody2.create(null, value));
            return this;
        }

        public MultipartBuilder addFormDataPart(String name, @Nullable String filename, RequestBody2 body) {
            builder.addPart(name, filename, body);
            return this;
        }

        public MultipartBuilders build() {
            return new MultipartBuilders(builder.build());
        }
    }
}
