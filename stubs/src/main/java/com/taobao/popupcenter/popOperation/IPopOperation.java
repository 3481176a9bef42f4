// Stand-in for the pop-up center's IPopOperation: one pop-up the center shows, as its listeners see it.
package com.taobao.popupcenter.popOperation;

public interface IPopOperation {
    /** The name of the strategy the pop-up was shown under (e.g. "low"). */
    String getStrategyIdentifier();
}
