/*
 * Stand-in for the maker's network client SDK's SignImpl: signs requests. The stand-in sends nothing to a server, so it signs nothing.
 */
package mtopsdk.security.prepare;

import mtopsdk.mtop.intf.MtopBuilder;

public class SignImpl {

    private static final SignImpl INSTANCE = new SignImpl();

    public static SignImpl getInstance() {
        return INSTANCE;
    }

    public void unifiedSign(MtopBuilder builder) {
    }
}
