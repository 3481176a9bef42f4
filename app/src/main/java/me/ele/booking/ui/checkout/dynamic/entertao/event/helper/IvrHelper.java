/*
 * Decides whether a checkout event code calls for identity verification and, if so, opens the
 * login library's verification page for the order-creation scene. isNeedIVR is the gate and
 * navToIVByScene does the navigation, and the CheckoutTracker switch forces both to act.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event.helper;

import android.app.Activity;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.Login;

import java.util.Random;

import me.ele.booking.ui.checkout.dynamic.util.CheckoutTracker;
import me.ele.performance.core.AppMethodBeat;

public class IvrHelper {

    private static transient /* synthetic */ IpChange $ipChange;
    
    public static final String IVR_SCENE = "eleme_create_order";
    /**
     * These two block codes are the only event types either method acts on, compared ignoring
     * case.
     */
    public static final String BLOCK_BY_MTEE_FOR_MSG_CHECK = "F-10012-01-16-115";     //下单被mtee拦截后走短信验证流程
    public static final String BLOCK_BY_MTEE_FOR_CALL_CHECK = "F-10012-01-16-116";    //下单被mtee拦截后走接通电话验证流程

    static {
        AppMethodBeat.i(29014);
        ReportUtil.addClassCallTime(-777772080);
        AppMethodBeat.o(29014);
    }

    /**
     * Returns true whenever the tracking switch is on, whatever the event type; otherwise only for
     * the two block codes, so null or any other code gives false.
     */
    public static boolean isNeedIVR(String eventType) {
        AppMethodBeat.i(29012);
        IpChange ipChange = $ipChange;
        // When a patch is registered for this method, its result is returned instead of running
        // the code below; every return path closes AppMethodBeat.i with a matching o.
        if (AndroidInstantRuntime.support(ipChange, "20642")) {
            boolean flag = (boolean) ipChange.ipc$dispatch("20642", new Object[]{eventType});
            AppMethodBeat.o(29012);
            return flag;
        }


        if (CheckoutTracker.isTrackingEnabled()) {
            AppMethodBeat.o(29012);
            return true;
        }

        if (BLOCK_BY_MTEE_FOR_MSG_CHECK.equalsIgnoreCase(eventType)||BLOCK_BY_MTEE_FOR_CALL_CHECK.equalsIgnoreCase(eventType)) {
            AppMethodBeat.o(29012);
            return true;
        }

        AppMethodBeat.o(29012);
        return false;
    }

    public static void navToIVByScene(Activity activity,String eventType){
        AppMethodBeat.i(29013);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20658")) {
            ipChange.ipc$dispatch("20658", new Object[]{activity,eventType});
            AppMethodBeat.o(29013);
            return;
        }

         // with the switch on, pick one of the two verification flows at random
         if (CheckoutTracker.isTrackingEnabled()) {
            eventType = (new Random().nextBoolean() ? BLOCK_BY_MTEE_FOR_MSG_CHECK : BLOCK_BY_MTEE_FOR_CALL_CHECK);
         }

         // An event type matching neither block code, null included, takes no branch, so nothing
         // is opened and the bundle goes unused.
         Bundle bundle = new Bundle();
         // assignStrategy picks the flow: phone_sms_down for the message code, phone_sms_audio for
         // the call code.
         if(BLOCK_BY_MTEE_FOR_MSG_CHECK.equalsIgnoreCase(eventType)){
             bundle.putString("assignStrategy", "phone_sms_down");
             Login.navToIVByScene(activity, IVR_SCENE, bundle);
         }else if(BLOCK_BY_MTEE_FOR_CALL_CHECK.equalsIgnoreCase(eventType)){
             bundle.putString("assignStrategy", "phone_sms_audio");
             Login.navToIVByScene(activity, IVR_SCENE, bundle);
         }

        AppMethodBeat.o(29013);
    }
}
