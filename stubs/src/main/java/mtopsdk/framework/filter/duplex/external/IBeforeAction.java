/*
 * Stand-in for the maker's network client SDK's IBeforeAction: runs on each request before it is sent
 * and may change its network request.
 */
package mtopsdk.framework.filter.duplex.external;

import mtopsdk.framework.domain.MtopContext;

public interface IBeforeAction {

    void apply(MtopContext context);
}
