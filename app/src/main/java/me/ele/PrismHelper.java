package me.ele;

import retrofit2.Prism;
import retrofit2.Retrofit;

/**
 * Creates the API a provider method returns: the lookup's method names the API interface by its
 * return type, and the given Retrofit front makes the service.
 */
public final class PrismHelper {

    private PrismHelper() {
    }

    public static Object create(MethodLookup lookup, Prism prism) {
        Class<?> api = lookup == null ? null : lookup.getReturnType();
        return api == null || prism == null ? null : prism.a(api);
    }

    public static Object create(MethodLookup lookup, Retrofit retrofit) {
        Class<?> api = lookup == null ? null : lookup.getReturnType();
        return api == null || retrofit == null ? null : retrofit.create(api);
    }

    public static Object invoke(MethodLookup lookup, Prism prism) {
        return create(lookup, prism);
    }

    @SuppressWarnings("unchecked")
    public static <T> T createApi(MethodLookup lookup, Prism prism) {
        return (T) create(lookup, prism);
    }

    @SuppressWarnings("unchecked")
    public static <T> T createApi(MethodLookup lookup, Retrofit retrofit) {
        return (T) create(lookup, retrofit);
    }

    @SuppressWarnings("unchecked")
    public static <T> T createService(MethodLookup lookup, Prism prism) {
        return (T) create(lookup, prism);
    }

    @SuppressWarnings("unchecked")
    public static <T> T createService(MethodLookup lookup, Retrofit retrofit) {
        return (T) create(lookup, retrofit);
    }
}
