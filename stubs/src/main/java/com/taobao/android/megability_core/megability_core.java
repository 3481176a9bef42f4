// Stand-in for the ability framework's native core binding (com.taobao.android.megability_core.megability_core):
// the native core is not had here; these hold the values in Java.
package com.taobao.android.megability_core;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("checkstyle:TypeName")
public final class megability_core {
    private megability_core() {
    }

    /** A weak reference to the platform object that a core object stands for. */
    public static class WeakRef {
        private final WeakReference<Object> ref;

        public WeakRef(Object target) {
            ref = new WeakReference<>(target);
        }

        public Object get() {
            return ref.get();
        }
    }

    /** A strong reference to a platform object kept by the core. */
    public static class StrongRef {
        private final Object target;

        public StrongRef(Object target) {
            this.target = target;
        }

        public Object get() {
            return target;
        }
    }

    /** One stored user-data value and its kind (a WrapperDataType value). */
    public static class ValueWrapper {
        private final int dataType;
        private final Object value;

        ValueWrapper(WrapperDataType type, Object value) {
            this.dataType = type.getValue();
            this.value = value;
        }

        public int getDataType() {
            return dataType;
        }

        public short getShortValue() {
            return value instanceof Short ? (Short) value : 0;
        }

        public int getIntValue() {
            return value instanceof Integer ? (Integer) value : 0;
        }

        public long getLongValue() {
            return value instanceof Long ? (Long) value : 0L;
        }

        public float getFloatValue() {
            return value instanceof Float ? (Float) value : 0f;
        }

        public double getDoubleValue() {
            return value instanceof Double ? (Double) value : 0d;
        }

        public boolean getBoolValue() {
            return value instanceof Boolean && (Boolean) value;
        }

        public String getStringValue() {
            return value instanceof String ? (String) value : null;
        }

        public StrongRef getObjectValue() {
            return value instanceof StrongRef ? (StrongRef) value : new StrongRef(null);
        }
    }

    /** The core's side of an ability hub adapter: the platform adapter it stands for. */
    public static class AbilityHubAdapter {
        private WeakRef rawPlatformObject;

        public WeakRef getRawPlatformObject() {
            return rawPlatformObject;
        }

        public void setRawPlatformObject(WeakRef ref) {
            rawPlatformObject = ref;
        }
    }

    /** The core's side of an ability environment. */
    public static class AbilityEnv {
        private final String businessID;
        private final String namespace;
        private WeakRef rawPlatformObject;
        private Object contextRef;
        private Object userEnvRef;
        private AbilityHubAdapter adapter;

        public AbilityEnv(String businessID, String namespace) {
            this.businessID = businessID;
            this.namespace = namespace;
        }

        public String getBusinessID() {
            return businessID;
        }

        public String getNamespace() {
            return namespace;
        }

        public WeakRef getRawPlatformObject() {
            return rawPlatformObject;
        }

        public void setRawPlatformObject(WeakRef ref) {
            rawPlatformObject = ref;
        }

        public Object getContextRef() {
            return contextRef;
        }

        public void setContextRef(Object ref) {
            contextRef = ref;
        }

        public Object getUserEnvRef() {
            return userEnvRef;
        }

        public void setUserEnvRef(Object ref) {
            userEnvRef = ref;
        }

        public AbilityHubAdapter getAdapter() {
            return adapter;
        }

        public void setAdapter(AbilityHubAdapter adapter) {
            this.adapter = adapter;
        }
    }

    /** The core's side of an ability call's context. */
    public static class AbilityContext {
        private AbilityEnv env;
        private WeakRef rawPlatformObject;
        private String pageId;
        private String bindingID;
        private Object invokeViewRef;
        private Object userContext;
        private final Map<String, ValueWrapper> userData = new HashMap<>();

        public AbilityContext() {
        }

        public AbilityContext(AbilityEnv env) {
            this.env = env;
        }

        public AbilityEnv getEnv() {
            return env;
        }

        public void setEnv(AbilityEnv env) {
            this.env = env;
        }

        public WeakRef getRawPlatformObject() {
            return rawPlatformObject;
        }

        public void setRawPlatformObject(WeakRef ref) {
            rawPlatformObject = ref;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getBindingID() {
            return bindingID;
        }

        public void setBindingID(String bindingID) {
            this.bindingID = bindingID;
        }

        public Object getInvokeViewRef() {
            return invokeViewRef;
        }

        public void setInvokeViewRef(Object ref) {
            invokeViewRef = ref;
        }

        public Object getUserContext() {
            return userContext;
        }

        public void setUserContext(Object userContext) {
            this.userContext = userContext;
        }

        public synchronized void setDataToUserDataMap_short(String key, short v) {
            userData.put(key, new ValueWrapper(WrapperDataType.SHORT, v));
        }

        public synchronized void setDataToUserDataMap_int(String key, int v) {
            userData.put(key, new ValueWrapper(WrapperDataType.INT, v));
        }

        public synchronized void setDataToUserDataMap_long(String key, long v) {
            userData.put(key, new ValueWrapper(WrapperDataType.LONG, v));
        }

        public synchronized void setDataToUserDataMap_float(String key, float v) {
            userData.put(key, new ValueWrapper(WrapperDataType.FLOAT, v));
        }

        public synchronized void setDataToUserDataMap_double(String key, double v) {
            userData.put(key, new ValueWrapper(WrapperDataType.DOUBLE, v));
        }

        public synchronized void setDataToUserDataMap_bool(String key, boolean v) {
            userData.put(key, new ValueWrapper(WrapperDataType.BOOL, v));
        }

        public synchronized void setDataToUserDataMap_string(String key, String v) {
            userData.put(key, new ValueWrapper(WrapperDataType.STRING, v));
        }

        public synchronized void setDataToUserDataMap_Object(String key, StrongRef v) {
            userData.put(key, new ValueWrapper(WrapperDataType.OBJECT, v));
        }

        public synchronized ValueWrapper getUserData(String key) {
            ValueWrapper w = userData.get(key);
            return w != null ? w : new ValueWrapper(WrapperDataType.NONE, null);
        }
    }
}
