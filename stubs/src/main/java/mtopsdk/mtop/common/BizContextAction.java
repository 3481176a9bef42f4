/*
 * Stand-in for the maker's network client SDK's BizContextAction: runs around each request with the business context the caller added.
 */
package mtopsdk.mtop.common;

import java.util.concurrent.ConcurrentHashMap;

public interface BizContextAction {

    void before(ConcurrentHashMap<String, Object> context);

    void after(ConcurrentHashMap<String, Object> context);
}
