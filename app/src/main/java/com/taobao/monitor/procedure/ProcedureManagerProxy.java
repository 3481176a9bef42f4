/*
 * Acts as a singleton that forwards each lookup to the manager given through setReal. A null
 * result, or no manager set yet, becomes IProcedure.DEFAULT, which is stopped. Callers can
 * therefore chain stage or addProperty without null checks, and those calls are then ignored.
 */
package com.taobao.monitor.procedure;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Process-wide forwarder to the monitor's procedure manager. Until setReal supplies one, and
 * wherever it finds nothing, the answer is IProcedure.DEFAULT, which is not alive.
 */
public class ProcedureManagerProxy implements IProcedureManager {

    public static final ProcedureManagerProxy PROXY = new ProcedureManagerProxy();

    private volatile IProcedureManager real;

    private ProcedureManagerProxy() {
    }

    public void setReal(IProcedureManager real) {
        this.real = real;
    }

    @Override
    public IProcedure getCurrentActivityProcedure() {
        // Reads the volatile field once into a local, so a concurrent setReal cannot change it
        // between the null check and the call.
        IProcedureManager real = this.real;
        return orDefault(real == null ? null : real.getCurrentActivityProcedure());
    }

    @Override
    public IProcedure getFragmentProcedure(Fragment fragment) {
        IProcedureManager real = this.real;
        return orDefault(real == null ? null : real.getFragmentProcedure(fragment));
    }

    @Override
    public IProcedure getLauncherProcedure() {
        IProcedureManager real = this.real;
        return orDefault(real == null ? null : real.getLauncherProcedure());
    }

    @Override
    public IProcedure getProcedure(View view) {
        IProcedureManager real = this.real;
        return orDefault(real == null ? null : real.getProcedure(view));
    }

    /**
     * Never returns null; every fallback is the same shared DEFAULT instance.
     */
    private static IProcedure orDefault(IProcedure procedure) {
        return procedure == null ? IProcedure.DEFAULT : procedure;
    }
}
