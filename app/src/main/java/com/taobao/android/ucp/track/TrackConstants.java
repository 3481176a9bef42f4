/*
 * Defines string constants for tracking: group names and step labels, plus a set of group names
 * built once when the class initializes.
 */
package com.taobao.android.ucp.track;

import com.taobao.android.behavix.UserActionUtils;

import java.util.Set;

public class TrackConstants {

    /**
     * Built from the Group interface, whose fields are implicitly public static final Strings; a
     * new Group constant becomes a candidate for this set.
     */
    public static final Set<String> GROUPS_NAMES = UserActionUtils.getAllStringMemberFormClass(Group.class);

    public interface Group {
        String H5 = "H5";
        String BHR = "BHR";
        String UCP = "UCP";
        /**
         * From here the stored value differs from the field name, e.g. UcpPopLayerAction is
         * "UCP_POP", so comparisons must use the value.
         */
        String UcpPopLayerAction = "UCP_POP";
        String CallbackAction = "UCP_CA";
        String RequestAndCallbackAction = "UCP_RCA";
    }

    /**
     * Each Step value is identical to its field name, unlike several Group entries.
     */
    public interface Step {

        String Runnable = "Runnable";
        String Request = "Request";
        String SceneCallback = "SceneCallback";
        String SchemeCallback = "SchemeCallback";

        String PageCheck = "PageCheck";
        String ParamCheck = "ParamCheck";
        String DataCheck = "DataCheck";

        String PrePageCheck = "PrePageCheck";
        String BizFilter = "BizFilter";

        String FindSolution = "FindSolution";
        String FindAction = "FindAction";

        String Run = "Run";
        String RunFinished = "RunFinished";
        String RequestFinished = "RequestFinished";

        String WaitPOP = "WaitPOP";
        String POPCalled = "POPCalled";
        String POPHitCache = "POPHitCache";

        String InterruptPOP = "InterruptPOP";

        String MatchTask = "MatchTask";
        String MatchDelayTask = "MatchDelayTask";
        String MatchCandidates = "MatchCandidates";
    }

}
