package com.taobao.monitor.procedure;

import java.util.Map;

/**
 * One measured flow (a launch, a page load): named stages with their times, properties, and
 * business data grouped by business id. Calls on a procedure that is no longer alive are ignored.
 */
public interface IProcedure {

    IProcedure DEFAULT = new ProcedureImpl("default", null, false, false);

    IProcedure stage(String name, long timestamp);

    IProcedure addProperty(String key, Object value);

    IProcedure addBiz(String bizId, Map<String, Object> properties);

    boolean isAlive();
}
