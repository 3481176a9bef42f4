/*
 * Immutable record of one privacy-relevant API access, assembled through the nested Builder.
 * Callers choose a category in the Builder constructor, chain setters for the API signature,
 * source, detail, extra text, importance and sensitivity flags and custom parameters, and finish
 * with build. Several setters join parts or turn values into text before storing them.
 */
package me.ele.privacycheck;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PrivacyEvent {

    private final String api;
    private final String category;
    private final String source;
    private final String detail;
    private final String extra;
    /**
     * These Booleans stay null unless the matching builder setter was called, so readers must
     * handle null as well as true and false.
     */
    private final Boolean important;
    private final Boolean sensitive;
    /**
     * Null when no custom parameter was added.
     */
    private final Map<String, Object> customParams;

    private PrivacyEvent(String category, String api, String source, String detail, String extra, Boolean important, Boolean sensitive, Map<String, Object> customParams) {
        this.api = api;
        this.category = category;
        this.source = source;
        this.detail = detail;
        this.extra = extra;
        this.important = important;
        this.sensitive = sensitive;
        this.customParams = customParams;
    }

    public String getApi() {
        return api;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtra() {
        return extra;
    }

    public Boolean getImportant() {
        return important;
    }

    public Boolean getSensitive() {
        return sensitive;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public static class Builder {
        private String category;
        private String api;
        private String source;
        private String detail;
        private String extra;
        private Boolean important;
        private Boolean sensitive;
        private Map<String, Object> customParams;

        public Builder(String category) {
            setCategory(category);
        }

        /**
         * A single String argument selects the String constructor instead, since Java prefers the
         * non-varargs overload.
         */
        public Builder(String... categoryParts) {
            setCategoryParts(categoryParts);
        }

        public Builder setApi(String api) {
            this.api = api;
            return this;
        }

        /**
         * Builds text such as "java.lang.String java.lang.String.valueOf(int)": return type,
         * declaring class and name, then parameter types separated by ", " with none after the
         * last; array types appear in Class.getName form, such as "[I".
         */
        public Builder setApiFromMethod(Method method) {
            StringBuilder sb = new StringBuilder();
            sb.append(method.getReturnType().getName()).append(' ');
            sb.append(method.getDeclaringClass().getName()).append('.').append(method.getName()).append('(');
            Class<?>[] parameterTypes = method.getParameterTypes();
            if (parameterTypes.length > 0) {
                sb.append(parameterTypes[0].getName());
                for (int i = 1; i < parameterTypes.length; i++) {
                    sb.append(", ").append(parameterTypes[i].getName());
                }
            }
            sb.append(')');
            this.api = sb.toString();
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setCategoryParts(String... categoryParts) {
            this.category = PrivacyUtils.join(categoryParts);
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setSourceParts(Object... sourceParts) {
            this.source = PrivacyUtils.join(sourceParts);
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setDetailValue(Object detailValue) {
            // String.valueOf turns a null argument into the text "null", so detail is never left
            // null by this setter.
            this.detail = String.valueOf(detailValue);
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setExtraParts(String... extraParts) {
            this.extra = PrivacyUtils.join(extraParts);
            return this;
        }

        public Builder setSensitive(boolean sensitive) {
            this.sensitive = sensitive;
            return this;
        }

        public Builder setImportant(boolean important) {
            this.important = important;
            return this;
        }

        /**
         * The map is created on first use; putting a repeated key replaces the earlier value.
         */
        public Builder putCustomParam(String key, Object value) {
            if (customParams == null) {
                customParams = new HashMap<>();
            }
            customParams.put(key, value);
            return this;
        }

        /**
         * The builder's map instance is passed on without copying, so putCustomParam after build
         * also changes events already built from this builder.
         */
        public PrivacyEvent build() {
            return new PrivacyEvent(api, category, source, detail, extra, important, sensitive, customParams);
        }
    }
}
