/*
 * Stand-in for the maker's network client SDK's IAfterAction: runs on each response before the
 * listener hears of it.
 */
package mtopsdk.framework.filter.duplex.external;

import mtopsdk.framework.domain.MtopContext;

public interface IAfterAction {

    void apply(MtopContext context);
}
