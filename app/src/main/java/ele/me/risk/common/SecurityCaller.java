/*
 * Base class that holds a Context for the utility classes; extending Logger lets subclasses call
 * info and err unqualified.
 */
package ele.me.risk.common;

import android.content.Context;

import cn.securitystack.stee.STEE;

public class SecurityCaller extends Logger{

    public Context context;

    public SecurityCaller(Context context) {
        this.context=context;
    }

    @STEE
    public void trace(Context context) {

    }


}
