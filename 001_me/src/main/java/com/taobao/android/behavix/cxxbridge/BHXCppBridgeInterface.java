/*
 * Records user actions (page enter and leave, taps, network requests, app in and out) by building
 * a node, sending its fields to the native bhx_cxx library, and filling the node from the string
 * that call returns. Every public commit method goes through commitAction and then updates the
 * shared node caches in NodeStoreHelper, for example the last enter, tap and app-out nodes, or
 * saves the node for upload. commitAction returns null when the native library failed to load or
 * when no empty node exists for the action type. Each caller then returns that null before
 * touching any cache.
 */
package com.taobao.android.behavix.cxxbridge;

import android.support.annotation.Keep;

import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.convertor.BHXBaseNodeConvertor;
import com.taobao.android.behavix.datacollector.UTCollectHelper;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.BizArgManager;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.node.RequestNode;
import com.taobao.android.behavix.status.BehaviXStatusMgr;
import com.taobao.android.behavix.status.GlobalBehaviX;

public class BHXCppBridgeInterface extends BHXNativeBridgedObject {

    public static void setupBHXCpp(String bhxUserId) {
        SetupBHXCpp(bhxUserId);
    }

    /**
     * 进入事件
     */
    public static BaseNode commitEnter(String bizType, String scene, String fromScene, String firstEnter, long durationMs, String... args) {
        // The page stay time comes from the args through getPageStayTime, and this is the only
        // commit that takes stay time from args.
        BaseNode baseNode = commitAction(bizType, "pv", scene, "", fromScene, firstEnter, "", args, getPageStayTime(args), false);
        if (baseNode == null) {
            return baseNode;
        }

        // Exposure runs after the native result has been applied, so it receives the node's final
        // seqId (as text) and actionType.
        triggerExposeCurrentStatus(true, scene, baseNode.seqId + "", baseNode.actionType);
        NodeStoreHelper.putBaseInterimNode("last_enter_node", baseNode);
        // For the ut biz type the node is never added to the latest PV list, and the UT scene
        // context is dropped only when the node has a positive duration. Every other biz type
        // registers the node under scene and firstEnter.
        if ("ut".equals(bizType)) {
            if (baseNode.actionDuration > 0) {
                UTCollectHelper.getInstance().removeUTSceneContext(scene);
            }
        } else {
            NodeStoreHelper.addLatestNewPVNodes(scene, firstEnter, baseNode);
        }
        return baseNode;
    }

    /**
     * 离开事件
     */
    public static BaseNode commitLeave(String bizType, String scene, String fromScene, String firstEnter, long stayTime, String toScene, boolean fromBusiness, String... args) {
        // Leave is the only commit that passes the caller's fromBusiness to the native side; all
        // the others pass false.
        BaseNode baseNode = commitAction(bizType, "leave", scene, "", fromScene, toScene, firstEnter, args, 0, fromBusiness);
        if (baseNode == null) {
            return baseNode;
        }

        // After the node is saved for upload, per-page state is cleared: the latest PV node that
        // matches scene and toScene, and the current scroll node.
        NodeStoreHelper.uploadSave(baseNode);
        NodeStoreHelper.removeTheLatestNewPVNodeFromMemory(scene, toScene);
        NodeStoreHelper.removeBaseInterimNode("current_scroll_node");

        triggerExposeCurrentStatus(true, scene, baseNode.seqId + "", baseNode.actionType);
        return baseNode;
    }

    /**
     * 点击事件
     */
    public static BaseNode commitTap(String bizType, String scene, String fromScene, String toScene, String actionName, long durationMs, String... args) {
        // A tap node is kept as last_tap_node and is also saved for upload.
        BaseNode baseNode = commitAction(bizType, "tap", scene, fromScene, actionName, "", "", args, 0, false);
        if (baseNode == null) {
            return baseNode;
        }

        //锚点缓存
        NodeStoreHelper.putBaseInterimNode("last_tap_node", baseNode);
        NodeStoreHelper.uploadSave(baseNode);
        return baseNode;
    }

    /**
     * 网络请求
     */
    public static BaseNode commitRequest(String bizType, String scene, String fromScene, String requestKey, long durationMs, String... args) {
        BaseNode baseNode = commitAction(bizType, "request", scene, fromScene, "", "", requestKey, args, 0, false);
        if (baseNode == null) {
            return baseNode;
        }

        NodeStoreHelper.uploadSave(baseNode);
        // The cast requires generateEmptyBaseNode to return a RequestNode for the request action
        // type; any other node type throws ClassCastException here. The node is then stored under
        // requestKey.
        putNewRequestNode(requestKey, (RequestNode) baseNode);
        return baseNode;
    }

    /**
     * 进入应用
     */
    public static BaseNode commitAppIn(String scene, String actionName, long durationMs) {
        // App-in uses the fixed bx biz type and null args, so commitAction skips biz-arg
        // conversion. The resulting node becomes current_app_in_node.
        BaseNode baseNode = commitAction("bx", "appIn", scene, "", "", actionName, "", null, 0, false);
        if (baseNode == null) {
            return baseNode;
        }

        NodeStoreHelper.putBaseInterimNode("current_app_in_node", baseNode);
        return baseNode;
    }

    /**
     * 离开应用
     */
    public static BaseNode commitAppOut(String scene, String actionName, long stayTime) {
        // Unlike app-in, this forwards the caller's stayTime to the native call. The node is then
        // logged with its seqId and kept as last_app_out_node.
        BaseNode baseNode = commitAction("bx", "appOut", scene, "", "", actionName, "", null, stayTime, false);
        if (baseNode == null) {
            return baseNode;
        }

        NodeStoreHelper.outPutLog("commitAppOutNode", baseNode, baseNode.seqId);
        NodeStoreHelper.putBaseInterimNode("last_app_out_node", baseNode);

        return baseNode;
    }

    /**
     * 生成Node并写入
     */
    private static BaseNode commitAction(String bizType, String actionType, String scene, String fromScene, String toScene,
                                         String firstEnter, String actionName, String[] args, long stayTime, boolean fromBusiness) {
        // Without the native library no node is built, so each public commit method returns null.
        if (!sNativeLibraryLoaded) {
            return null;
        }

        // The period session id is read before the node is created and is sent with every native
        // commit.
        String periodSessionId = BehaviXStatusMgr.getInstance().getPeriodSessionId();
        BaseNode baseNode = BHXBaseNodeConvertor.generateEmptyBaseNode(actionType);
        if (baseNode == null) {
            return baseNode;
        }

        // When args is present, bizArgs is first built as a key-value string from the flat array,
        // and then bizArgsNormalize receives the node together with scene, actionType and
        // fromScene. When args is null, these fields keep whatever generateEmptyBaseNode set.
        if (args != null) {
            baseNode.bizArgs = UserActionUtils.convertStringAToKVSString(args);
            BizArgManager.getInstance().bizArgsNormalize(scene, actionType, fromScene, null, args, baseNode);
        }
        // The native call returns a string, and assignNodeValue parses it into this same node.
        // Callers read fields such as seqId and actionDuration only after this step.
        String cppReturnString = CommitActionInterface(GlobalBehaviX.userId, bizType, actionType, scene, fromScene, toScene, firstEnter,
                actionName, baseNode.bizArgs, baseNode.bizArgKVS, stayTime, periodSessionId, fromBusiness);

        //通过cppReturnString生成对应的node
        BHXBaseNodeConvertor.assignNodeValue(baseNode, cppReturnString);

        return baseNode;
    }

    ///////////////////////bridge////////////////////////////
    @Keep
    private static native String CommitActionInterface(String userId, String bizType, String actionType, String newPage, String oldPage,
                                                       String scrollDirection, String triggerBy, String argsList, String bizArgs,
                                                       String bizArgsString, long stayTime, String periodSessionId, boolean fromBusiness);
}
