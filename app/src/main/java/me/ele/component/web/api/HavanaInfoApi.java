/*
 * Declares one call returning Havana info as a string-keyed map of values.
 */
package me.ele.component.web.api;

import java.util.Map;

public interface HavanaInfoApi {

    Map<String, Object> getHavanaInfo();
}
