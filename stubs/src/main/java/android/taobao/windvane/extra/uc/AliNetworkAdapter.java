// Stand-in for the web container SDK's network adapter (android.taobao.windvane.extra.uc.AliNetworkAdapter):
// only the members that the program calls. There is no WindVane network stack here, so its air-grey
// switch is never on.
package android.taobao.windvane.extra.uc;

public class AliNetworkAdapter {

    /** Whether the network stack's air-grey (grey-release) switch is on; always off here. */
    public static boolean isEnableAirGrey() {
        return false;
    }
}
