// Stand-in for the web container SDK's UC-kernel setup service (android.taobao.windvane.extra.uc.UCSetupService):
// the UC kernel is not had here, so it is never set up and its library folder stays unset.
package android.taobao.windvane.extra.uc;

public class UCSetupService {
    /** The folder of the set-up kernel's native libraries; null while no kernel is set up. */
    public static volatile String sLibPath;
}
