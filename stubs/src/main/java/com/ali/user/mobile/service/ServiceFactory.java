/*
 * Stand-in for the sign-in SDK's ServiceFactory: the registry of its services. The sign-in SDK is
 * not rebuilt: a service is what the program registers, else the stand-in's own for fingerprint
 * (this device has none) and number authentication (no carrier sign-in here); else a service
 * interface's own nested Default class, when it has one; others are null.
 */
package com.ali.user.mobile.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(FingerprintService.class, new FingerprintService.None());
        SERVICES.put(NumberAuthService.class, new NumberAuthService.None());
    }

    public static <T> void registerService(Class<T> type, T service) {
        if (type != null && service != null) {
            SERVICES.put(type, service);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == null) {
            return null;
        }
        Object service = SERVICES.get(type);
        if (service == null) {
            for (Class<?> nested : type.getDeclaredClasses()) {
                if (nested.getSimpleName().equals("Default") && type.isAssignableFrom(nested)) {
                    try {
                        service = nested.getDeclaredConstructor().newInstance();
                        SERVICES.put(type, service);
                    } catch (ReflectiveOperationException ignored) {
                        // no usable default
                    }
                    break;
                }
            }
        }
        return (T) service;
    }
}
