/*
 * Supplies an IProcedure to whatever code needs one for monitoring.
 */
package me.ele.muise.apm;

import com.taobao.monitor.procedure.IProcedure;

public interface ProcedureSupplier {
    IProcedure getProcedure();
}
