/*
 * Looks up list data models by their code and reads or writes the rankId and exception flag on a
 * model's customized part. findListBlockAgent pulls the model list out of a page response through
 * TransformerProtocol and hands it to findAgentInList. findAgent does the same match but logs
 * nothing. Every lookup returns the first match in list order, or null.
 */
package me.ele.component.magex.utils;

import android.text.TextUtils;

import java.util.List;

import me.ele.component.magex.event.EventHub;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.magex.transform.TransformerProtocol;

public class AgentUtils {


    private static final String TAG = "AgentUtils";

    /**
     * Logs and returns null for a null name or response, so findAgentInList never sees a null name
     * through this path.
     */
    public static ListDataModel findListBlockAgent(PageResponse pageResponse, String listBlockName) {
        if (listBlockName == null) {
            EventHub.getInstance().getListener().log(TAG, "No listBlockName in findListBlockAgent");
            return null;
        }
        if (pageResponse == null) {
            EventHub.getInstance().getListener().log(TAG, "No pagePO in findListBlockAgent");
            return null;
        }
        List<ListDataModel> componentVOList = TransformerProtocol.getComponentVOsFromWrapper(pageResponse);
        return findAgentInList(listBlockName, componentVOList);
    }

    /**
     * Compares with listBlockName.equals, so a direct caller must pass a non-null name. The same
     * log text marks both a null list and no match.
     */
    public static ListDataModel findAgentInList(String listBlockName, List<ListDataModel> componentVOList) {
        if (componentVOList == null) {
            EventHub.getInstance().getListener().log(TAG, "No return in findListBlockAgent");
            return null;
        }
        for (ListDataModel componentVO : componentVOList) {
            if (listBlockName.equals(componentVO.getCode())) {
                return componentVO;
            }
        }
        EventHub.getInstance().getListener().log(TAG, "No return in findListBlockAgent");
        return null;


    }

    public static String getRankId(ListDataModel componentVO) {
        String rankId = null;
        if (componentVO != null) {
            // Any Throwable from getCustomizedPO is swallowed, leaving rankId null.
            try {
                if (componentVO.getCustomizedPO() != null) {
                    rankId = componentVO.getCustomizedPO().rankId;
                }
            } catch (Throwable ignored) {
            }
        }
        return rankId;
    }

    public static boolean isException(ListDataModel componentVO) {
        boolean result = false;
        try {
            if (componentVO != null && componentVO.getCustomizedPO() != null) {
                result = componentVO.getCustomizedPO().exception;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Unlike the getters, this catches no exceptions, and it does nothing when the model or its
     * customized part is null.
     */
    public static void setException(ListDataModel componentVO, boolean exception) {
        if (componentVO != null && componentVO.getCustomizedPO() != null) {
            componentVO.getCustomizedPO().exception = exception;
        }
    }

    /**
     * Returns null for a null list or an empty code without logging, where findAgentInList would
     * log a miss.
     */
    public static ListDataModel findAgent(List<ListDataModel> dataModelList, String code) {
        if (dataModelList == null || TextUtils.isEmpty(code)) {
            return null;
        }
        for (ListDataModel dataModel : dataModelList) {
            if (code.equals(dataModel.getCode())) {
                return dataModel;
            }
        }
        return null;
    }
}
