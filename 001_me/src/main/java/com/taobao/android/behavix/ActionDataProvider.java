/*
 * Builds a JSON history of a user's recent page views and the actions tied to them from the
 * behavior store, then hands it to a callback. The public entry posts work through
 * BehaviXStoreHelper.postRunnable and looks up the latest first-enter pv nodes for a scene and
 * bizId. When a backward scene is given, it keeps only nodes whose pv chain, walked back a number
 * of steps, ends on that scene and bizId. For each kept node it gathers every pv of that node's
 * session, plus the actions fetched for each pv, grouped by action type and name.
 * GetBridgeActionCallback receives an org.json array through onBridgeDataBack, and other callbacks
 * receive a fastjson array through onDataBack.
 */
package com.taobao.android.behavix;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.calback.GetActionsCallback;
import com.taobao.android.behavix.calback.GetBridgeActionCallback;
import com.taobao.android.behavix.node.BehaviXEdge;
import com.taobao.android.behavix.node.UserActionNode;
import com.taobao.android.behavix.safe.BehaviXStoreHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionDataProvider {

    /**
     * Passed for both timestamps by the shorter overload below.
     */
    public static final long NOT_NEED_QUERY_TIME = -1;
    public static final int NOT_NEED_QUERY_COUNT = -1;

    private static final String TAG = "ActionDataProvider";

    public static void getUserPageViewActions(final String scene, final String bizId, final String[] actionTypes, final String[] actionNames,
                                              final int backwardSteps, final String backwardScene, final String backwardBizId, final int limitCount,
                                              final long startTimestamp, final long endTimestamp, final int actionLimitCount, final GetActionsCallback actionsCallback) {
        // With tracking switched off, the callback gets null at once on the calling thread, and
        // nothing is posted.
        if (!BehaviXSwitch.isEnableUserTrack()) {
            getActionsCallbackNull(actionsCallback);
            return;
        }

        // The query and the callback run wherever postRunnable executes this runnable; the
        // trailing tags match those given to recordFailureAction on failure.
        BehaviXStoreHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // The copy is needed because the captured parameter is final and may be raised
                    // to 1 below.
                    int innerBackwardSteps = backwardSteps;
                    HashMap<String, String> args = new HashMap<String, String>();
                    args.put("scene", scene);
                    args.put("bizId", bizId);
                    args.put("actionType", "pv");
                    // Only pv nodes flagged as first entry start a result entry, and
                    // getLatestNodes returns at most limitCount of them.
                    args.put("isFirstEnter", "1");
                    JSONArray backResult = new JSONArray();
                    ArrayList<UserActionNode> pvNodes = UserActionNode.getLatestNodes(args, limitCount);
                    if (pvNodes != null && pvNodes.size() > 0) {
                        boolean isNeedCheckBackWard = true;
                        // A non-empty backwardScene turns filtering on, so isNeedCheckBackWard is
                        // false exactly when the check applies; a step count of zero or less
                        // becomes 1.
                        if (!TextUtils.isEmpty(backwardScene)) {
                            isNeedCheckBackWard = false;
                            innerBackwardSteps = innerBackwardSteps > 0 ? innerBackwardSteps : 1;
                        }
                        for (UserActionNode nodeSingle : pvNodes) {
                            if (!isNeedCheckBackWard) {
                                UserActionNode backwardNode = getBackWardEnterNode(nodeSingle.seqId + "", innerBackwardSteps);
                                if (backwardNode == null) {
                                    continue;
                                }

                                // Scene and bizId must both match; TextUtils.equals makes a null
                                // backwardBizId match only a node whose bizId is null.
                                if (!TextUtils.equals(backwardNode.scene, backwardScene)
                                        || (!TextUtils.equals(backwardNode.bizId, backwardBizId))) {
                                    continue;
                                }
                            }

                            // Each kept node contributes one object built from its whole session,
                            // and null or empty objects are skipped.
                            JSONObject action = getUserPageViewActions(nodeSingle.sessionId, scene, bizId, actionTypes, actionNames, startTimestamp, endTimestamp, actionLimitCount);
                            if(action != null && action.size() > 0) {
                                backResult.add(action);
                            }
                        }

                        if(actionsCallback instanceof GetBridgeActionCallback) {
                            // Bridge callbacks get an org.json array built from the elements of
                            // the fastjson array.
                            org.json.JSONArray backReuslt2 = new org.json.JSONArray(backResult.toArray());
                            ((GetBridgeActionCallback) actionsCallback).onBridgeDataBack(backReuslt2);
                        } else {
                            actionsCallback.onDataBack(backResult);
                        }
                    } else {
                        // No first-enter pv at all gives null, while nodes that are all filtered
                        // out above give an empty array.
                        getActionsCallbackNull(actionsCallback);
                    }
                } catch (Exception e) {
                    // Any exception during the query delivers null to the callback and is recorded
                    // under this scene.
                    getActionsCallbackNull(actionsCallback);
                    BehaviXStoreHelper.recordFailureAction(e, scene, "getUserPageViewActions", "getUserPageViewActions");
                }
            }
        }, scene, "getUserPageViewActions", "getUserPageViewActions");
    }

    public static void getUserPageViewActions(final String scene, final String bizId, final String[] actionTypes, final String[] actionNames,
                                              final int backwardSteps, final String backwardScene, final String backwardBizId, final int limitCount,
                                              final GetActionsCallback actionsCallback) {
        // No time window is applied, and -1 is passed as the action limit.
        getUserPageViewActions(scene, bizId, actionTypes, actionNames, backwardSteps, backwardScene, backwardBizId, limitCount,
                NOT_NEED_QUERY_TIME, NOT_NEED_QUERY_TIME, -1, actionsCallback);
    }

    // Follows pv edges backwards for the given number of steps; returns the node reached only if every step succeeded.
    public static UserActionNode getBackWardEnterNode(String startSeqId, int steps) {
        // An empty start id gives null without touching the store.
        if(TextUtils.isEmpty(startSeqId)) {
            return null;
        }

        UserActionNode curNode = null;
        int i = 0;
        for(; i < steps; ++i) {
            // Each step queries pv edges keyed on the current seq id with a limit of 1 and moves
            // to the edge's leftNode; any result other than exactly one edge stops the walk.
            ArrayList<BehaviXEdge> backwardNodes = BehaviXEdge.getEdge(null, startSeqId, "pv", null, "pv", null, 1);
            if(backwardNodes != null && backwardNodes.size() == 1) {
                startSeqId = backwardNodes.get(0).leftNode + "";
            } else {
                break;
            }
        }

        // i reaches steps only when no break happened. With steps 2 and a chain A to B to C,
        // starting at C returns A; if only B exists, the walk breaks at i 1 and returns null. A
        // steps value of 0 returns the start node itself.
        if(i == steps) {
            curNode = UserActionNode.getNodeBySeqId(startSeqId);
        }

        return curNode;
    }

    /**
     * Both callback kinds receive null here; a null actionsCallback would throw.
     */
    private static void getActionsCallbackNull(GetActionsCallback actionsCallback) {
        if(actionsCallback instanceof GetBridgeActionCallback) {
            ((GetBridgeActionCallback) actionsCallback).onBridgeDataBack(null);
        } else {
            actionsCallback.onDataBack(null);
        }
    }

    /**
     * Gathers every pv of the session for this scene and bizId, with no first-enter filter, and
     * merges each pv's actions into one shared object; returns null when the session has no pv.
     */
    private static JSONObject getUserPageViewActions(String sessionId, String scene, String bizId, String[] actionTypes, String[] actionNames,
                                                     long startTimestamp, long endTimestamp, int actionLimitCount) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("scene", scene);
        args.put("bizId", bizId);
        args.put("actionType", "pv");
        args.put("sessionId", sessionId);
        ArrayList<UserActionNode> pvNodes = UserActionNode.getLatestNodes(args);
        JSONObject backResult = null;
        if (pvNodes != null && pvNodes.size() > 0) {
            backResult = new JSONObject();
            for (UserActionNode nodeSingle : pvNodes) {
                getLatestActionsWhitPV(nodeSingle, actionTypes, actionNames, backResult, startTimestamp, endTimestamp, actionLimitCount);
            }
        }

        return backResult;
    }

    private static JSONObject getLatestActionsWhitPV(UserActionNode pvNode, String[] actionTypes, String[] actionNames, JSONObject result,
                                                     long startTimestamp, long endTimestamp, int actionLimitCount) {
        // Fetches the nodes on the right of edges whose left is this pv's seq id, narrowed by
        // types, names, time window and limit; a null result becomes an empty list so the pv can
        // still be appended.
        List<UserActionNode> nodes = BehaviXEdge.getRightNodesByLeft(pvNode.seqId + "", actionTypes, actionNames, startTimestamp, endTimestamp, actionLimitCount);

        if(nodes == null) {
            nodes = new ArrayList<UserActionNode>();
        }

        // The pv itself is included only when actionTypes is null or empty, or lists "pv"; the
        // break keeps a repeated "pv" from adding it twice.
        if(actionTypes != null && actionTypes.length > 0) {
            for(String type : actionTypes) {
                if("pv".equals(type)) {
                    nodes.add(pvNode);
                    break;
                }
            }
        } else {
            nodes.add(pvNode);
        }

        for (UserActionNode nodeSingle : nodes) {
            JSONObject singleResult = new JSONObject();
            singleResult.put("actionType", nodeSingle.actionType);
            singleResult.put("scene", nodeSingle.scene);
            singleResult.put("seqId", nodeSingle.seqId);
            singleResult.put("bizId", nodeSingle.bizId);
            singleResult.put("bizArgs", nodeSingle.bizArgs);
            singleResult.put("createTime", nodeSingle.createTime);
            singleResult.put("updateTime", nodeSingle.updateTime);
            singleResult.put("actionDuration", nodeSingle.actionDuration);
            // pv entries carry session and navigation fields, leave entries point back through
            // pvSeqId, and other actions also carry their name and args.
            if(TextUtils.equals(nodeSingle.actionType, "pv")) {
                singleResult.put("sessionId", nodeSingle.sessionId);
                singleResult.put("fromScene", nodeSingle.fromScene);
                singleResult.put("toScene", nodeSingle.toScene);
                singleResult.put("isFirstEnter", nodeSingle.isFirstEnter);
            } else if(TextUtils.equals(nodeSingle.actionType, "leave")) {
                singleResult.put("pvSeqId", pvNode.seqId);
            } else {
                singleResult.put("actionArgs", nodeSingle.actionArgs);
                singleResult.put("actionName", nodeSingle.actionName);
                singleResult.put("pvSeqId", pvNode.seqId);
            }
            // result is keyed by actionType; the bucket is created on first use and then read
            // again, so ActionObject is never null below.
            JSONObject ActionObject = result.getJSONObject(nodeSingle.actionType);
            if (ActionObject == null) {
                result.put(nodeSingle.actionType, new JSONObject());
            }
            ActionObject = result.getJSONObject(nodeSingle.actionType);
            // A non-empty actionName gets its own array inside the type bucket, created only once,
            // so entries from later pvs of the same session append to it.
            if (!TextUtils.isEmpty(nodeSingle.actionName)) {
                if (ActionObject.get(nodeSingle.actionName) == null) {
                    ActionObject.put(nodeSingle.actionName, new JSONArray());
                }
            }
            // Actions other than pv and leave go under their actionName, and pv and leave go under
            // "list". For example, a "click" named "buy" lands at result.click.buy, and a pv lands
            // at result.pv.list.
            if(!TextUtils.equals(nodeSingle.actionType, "pv") && !TextUtils.equals(nodeSingle.actionType, "leave")) {
                ((JSONArray)ActionObject.get(nodeSingle.actionName)).add(singleResult);
            } else {
                if (ActionObject.getJSONArray("list") == null) {
                    ActionObject.put("list", new JSONArray());
                }
                ActionObject.getJSONArray("list").add(singleResult);
            }
        }

        return result;
    }
}
