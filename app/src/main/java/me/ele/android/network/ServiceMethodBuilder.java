package me.ele.android.network;

import java.lang.reflect.Method;

/**
 * Builds a ServiceMethod from a service interface method's annotations. The request annotations
 * that such a method would carry (the HTTP method, path and parameters) are not in this program:
 * no service interface of it declares one, and RestClient's own calls go through createCall and
 * send. So every method is refused here, as a method with no HTTP method annotation.
 */
final class ServiceMethodBuilder {

    private ServiceMethodBuilder() {
    }

    static ServiceMethod parseAnnotations(RestClient restClient, Method method) {
        throw Checks.methodError(method, "HTTP method annotation is required (the service method %s has none).",
                new Object[]{method.getName()});
    }
}
