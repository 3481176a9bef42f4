/*
 * The message type strings TacoManager routes on, with the set of types its listener subscribes
 * to.
 */
package me.ele.application.taco;

import java.util.HashSet;
import java.util.Set;

public class TacoSchemeTypes {
    public static final String EMPTY = "";
    public static final String ORDER = "me.ele.order";
    public static final String ORDER_DETAIL_LAUNCH = "me.ele.order.detail.launch";
    public static final String SCHEME = "me.ele.scheme";
    public static final String SCHEME_DISPATCH = "me.ele.scheme.dispatch";

    /**
     * Builds a new set on each call, holding the four routed types plus EMPTY.
     */
    public static Set<String> supportedTypes() {
        Set<String> schemes = new HashSet<>();
        schemes.add(ORDER_DETAIL_LAUNCH);
        schemes.add(SCHEME_DISPATCH);
        schemes.add(ORDER);
        schemes.add(SCHEME);
        schemes.add(EMPTY);
        return schemes;
    }
}
