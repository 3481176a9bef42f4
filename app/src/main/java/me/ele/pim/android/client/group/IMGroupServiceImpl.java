/*
 * Implements the group service over three paths. Incoming system messages are handed to a fixed
 * list of group and member actions. Local queries and deletes run as tasks on the state's read or
 * process worker against the store. Server operations send HTTP requests through IMNetManager,
 * with an auth header built from the option token. Each method that returns an InvocationFuture
 * creates an IMFutureTask and returns it before the work finishes. Worker tasks and network
 * listeners later report back through that future's callback. The shared IMState supplies the
 * store, the workers, the token, the cached groups and the group listeners.
 */
package me.ele.pim.android.client.group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pim.android.client.IMAction;
import me.ele.pim.android.client.IMFutureTask;
import me.ele.pim.android.client.IMGroupListener;
import me.ele.pim.android.client.IMNetManager;
import me.ele.pim.android.client.IMState;
import me.ele.pim.android.client.InvocationFuture;
import me.ele.pim.android.client.constant.IMGroupMemberTypeEnum;
import me.ele.pim.android.client.constant.IMGroupStateEnum;
import me.ele.pim.android.client.constant.IMGroupTypeEnum;
import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.entity.IMUser;
import me.ele.pim.android.client.exception.SDKStoreException;
import me.ele.pim.android.client.group.action.GroupCreateAction;
import me.ele.pim.android.client.group.action.GroupDeleteAction;
import me.ele.pim.android.client.group.action.GroupModifyAction;
import me.ele.pim.android.client.group.action.MemberAddAction;
import me.ele.pim.android.client.group.action.MemberDeleteAction;
import me.ele.pim.android.client.group.action.MemberModifyAction;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one IMState for its whole lifetime. The action list is built once in the constructor and
 * is not changed afterwards, so message handling always runs the same six actions.
 */
public class IMGroupServiceImpl implements IMGroupService {

    private static final String TAG = "IMGroupServiceImpl";

    /**
     * Shared client state that every method reads: the store, the read and process workers, the
     * option token, the group cache and the listener registry. It must be non-null, since no
     * method checks it before use.
     */
    private IMState mState;

    /**
     * System message handlers in fixed order: group create, group modify, group delete, then
     * member add, member modify, member delete.
     */
    private List<IMAction> actionList;

    public IMGroupServiceImpl(IMState imState) {
        this.mState = imState;
        // The actions are created here so they exist before the first handMessage call;
        // handSystemMessage walks this list without a null check.
        initAllAction();
    }

    private void initAllAction() {
        actionList = new ArrayList<>();

        actionList.add(new GroupCreateAction());
        actionList.add(new GroupModifyAction());
        actionList.add(new GroupDeleteAction());

        actionList.add(new MemberAddAction());
        actionList.add(new MemberModifyAction());
        actionList.add(new MemberDeleteAction());
    }

    @Override
    public void handMessage(IMMessage message) {
        // Only SYSTEM messages reach the actions; messages of every other type are silently
        // ignored by this service.
        if (IMMsgTypeEnum.SYSTEM == message.getType()) {
            // 处理系统消息
            handSystemMessage(message);
        }
    }

    private void handSystemMessage(IMMessage message) {
        // No filtering by content happens here, so every system message is offered to all six
        // actions in list order. Each action receives the same IMState and message.
        for (int i = 0; i < actionList.size(); i++) {
            actionList.get(i).doAction(mState, message);
        }
    }

    @Override
    public InvocationFuture<IMGroup> queryGroupInfo(final String groupId) {
        PIMLogUtil.d(TAG, "数据库查询群信息,群ID:" + groupId);
        final IMFutureTask<IMGroup> future = new IMFutureTask<>();
        // The lookup runs on the read worker, so the caller gets the future at once. The store
        // call and the success callback both happen on that worker's thread, not the caller's.
        mState.mMessageReadWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pauses 10 ms before reading the store. An interrupt during this pause skips
                    // both the lookup and the callback and only prints the stack trace.
                    Thread.sleep(10);
                    IMGroup imGroup = mState.getIMStore().queryGroupInfo(groupId);
                    if (imGroup != null) {
                        PIMLogUtil.d(TAG, "数据库查询群信息,群信息:" + imGroup.toString());
                    } else {
                        PIMLogUtil.d(TAG, "数据库查询群信息,群信息为NULL!");
                    }
                    // A group that is not in the store arrives as a null success, not as a
                    // failure, so callers must check the result for null.
                    future.getCallback().onSuccess(imGroup);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        return future;
    }

    @Override
    public InvocationFuture<List<IMGroup>> queryGroupList() {
        final IMFutureTask<List<IMGroup>> future = new IMFutureTask<>();
        // Same pattern as queryGroupInfo: the read worker runs a 10 ms pause, then a store read,
        // then a success callback, with exceptions only printed.
        mState.mMessageReadWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    List<IMGroup> results = mState.getIMStore().queryGroupList();
                    // The store's list goes to the callback as returned, without logging or any
                    // copy made here.
                    future.getCallback().onSuccess(results);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        return future;
    }

    @Override
    public InvocationFuture<Void> dismissGroup(final String groupId) {
        final IMFutureTask<Void> future = new IMFutureTask<>();
        // Deletion is submitted to the process worker rather than the read worker used by the
        // query methods above.
        mState.mMessageProcessWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    // Removes the group from the local store only and sends nothing to the server;
                    // dismissGroupByNet performs the server-side dismissal separately.
                    mState.getIMStore().deleteGroup(groupId);
                    future.getCallback().onSuccess(null);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        return future;
    }

    @Override
    public InvocationFuture<IMGroupMember> queryMemberInfo(final String groupId, final String memberId) {
        final IMFutureTask<IMGroupMember> future = new IMFutureTask<>();
        // Member lookup by group ID and member ID, run on the read worker like the group queries.
        mState.mMessageReadWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    IMGroupMember imGroupMember = mState.getIMStore().queryMemberInfo(groupId, memberId);
                    // A member that is not found is delivered as a null success, in the same way
                    // as queryGroupInfo.
                    future.getCallback().onSuccess(imGroupMember);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        return future;
    }

    @Override
    public InvocationFuture<List<IMGroupMember>> queryMemberList(final String groupId) {
        final IMFutureTask<List<IMGroupMember>> future = new IMFutureTask<>();
        // Reads the locally stored members of one group on the read worker; the result comes only
        // from the store and no network request is made.
        mState.mMessageReadWorker.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                    List<IMGroupMember> results = mState.getIMStore().queryMemberList(groupId);
                    future.getCallback().onSuccess(results);
                } catch (SDKStoreException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        return future;
    }

    @Override
    public InvocationFuture<IMGroup> createGroup(String groupName, String groupDescription, String orgId,
                                                 IMGroupTypeEnum groupType, final List<IMUser> userList) {
        final IMFutureTask<IMGroup> future = new IMFutureTask<>();
        // Collects member display names, each followed by "、", to use as the returned group's
        // name. For example, users named A and B give "A、B、", with a trailing separator.
        String memberName = "";
        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        // Every network method here builds this same header, "BASE token=" followed by the option
        // token. By string concatenation, a null token becomes the text "null".
        headerMap.put("x-auth", "BASE token=" + token);
        // 构建body数据
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("name", groupName);
            jsonData.put("description", groupDescription);
            // The enum's value goes into the body, so groupType must be non-null or this line
            // throws before any request is sent.
            jsonData.put("type", groupType.getValue());
            jsonData.put("orgId", orgId);
            JSONArray jsonMems = new JSONArray();
            JSONObject jsonMem = null;
            // Each user becomes one member object with ID, nickname and role. An empty userList
            // sends an empty members array and leaves memberName empty.
            for (int i = 0; i < userList.size(); ++i) {
                jsonMem = new JSONObject();
                jsonMem.put("memberId", userList.get(i).getId());
                jsonMem.put("nickname", userList.get(i).getName());
                jsonMem.put("role", userList.get(i).getLimit().getValue());
                jsonMems.put(jsonMem);
                memberName += userList.get(i).getName() + "、";
            }
            jsonData.put("members", jsonMems);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String urlCreate = IMNetManager.getUrlGroupCreate();
        // Copied into a final local so the anonymous listener can read it after this method has
        // returned.
        final String finalMemberName = memberName;
        IMNetManager.getInstance().doPost(urlCreate, headerMap, jsonData.toString(), new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt yields 0 when "code" is missing or not numeric, so a JSON response
                    // with no code is treated as success.
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        // 网络请求群创建成功
                        String groupId = json.optString("data");
                        IMGroupImpl group = new IMGroupImpl();
                        // 只是填充部分数据
                        group.setId(groupId);
                        // The name is the joined member names from above, not the groupName
                        // argument; the count is the size of the list that was sent.
                        group.setName(finalMemberName);
                        group.setMemeberCount(userList.size());
                        PIMLogUtil.i(TAG, "[网络请求]群创建成功!");
                        future.getCallback().onSuccess(group);
                    } else {
                        PIMLogUtil.e(TAG, "[网络请求]群创建失败:" + json.optString("msg"));
                        // Every failure path in this method reports failure code 0: a non-zero
                        // server code, an unparsable response, or a transport failure.
                        future.getCallback().onFailed(0);
                    }
                } catch (JSONException exception) {
                    PIMLogUtil.e(TAG, "[网络请求]群创建失败:" + exception.getMessage());
                    future.getCallback().onFailed(0);
                }
            }

            @Override
            public void onFailed(String error) {
                PIMLogUtil.e(TAG, "[网络请求]群创建失败!");
                // 网络请求群创建失败
                future.getCallback().onFailed(0);
            }
        });
        return future;
    }

    /**
     * 解散群
     */
    public InvocationFuture<Void> dismissGroupByNet(final String groupId) {
        // Asks the server to dismiss the group and leaves the local store untouched, unlike
        // dismissGroup, which only deletes locally.
        final IMFutureTask<Void> future = new IMFutureTask<>();

        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        headerMap.put("x-auth", "BASE token=" + token);

        String urlDelete = IMNetManager.getUrlGroupDelete(groupId);
        // A DELETE with no body; the group ID is carried in the URL built by getUrlGroupDelete.
        IMNetManager.getInstance().doDelete(urlDelete, headerMap, null, new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        future.getCallback().onSuccess(null);
                    } else {
                        // Failure codes here: 5 for a non-zero server code, 6 when the response is
                        // not JSON, and 1 for a transport failure.
                        future.getCallback().onFailed(5);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    future.getCallback().onFailed(6);
                }
            }

            @Override
            public void onFailed(String error) {
                future.getCallback().onFailed(1);
            }
        });

        return future;
    }

    /**
     * 修改群基础信息,包括群名称、群描述、群禁言状态、群公告
     */
    @Override
    public InvocationFuture<Void> modifyGroupInfo(String groupId, String groupName, String groupDescription, IMGroupStateEnum gag, String note) {
        // 网络修改
        final IMFutureTask<Void> future = new IMFutureTask<>();
        // 数据库修改
        IMGroupImpl groupImpl = (IMGroupImpl) mState.getGroup(groupId);
        groupImpl.setId(groupId);

        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        headerMap.put("x-auth", "BASE token=" + token);
        // 构建body数据
        JSONObject jsonData = new JSONObject();
        try {
            // Only non-null arguments go into the body, so a null argument leaves that field out
            // of the request. The body keys are "name", "des", "state" and "board".
            if (groupName != null) {
                jsonData.put("name", groupName);
                // The name is the only field written to the cached group object, and it is written
                // before the server has answered.
                groupImpl.setName(groupName);
            }
            if (groupDescription != null) {
                jsonData.put("des", groupDescription);
            }
            if (gag != null) {
                jsonData.put("state", gag.getValue());
            }
            if (note != null) {
                jsonData.put("board", note);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String urlInfoModify = IMNetManager.getUrlGroupInfoModify(groupId);
        // Sent as PUT to the group's info URL. The listener below only logs success or failure.
        IMNetManager.getInstance().doPut(urlInfoModify, headerMap, jsonData.toString(), new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        PIMLogUtil.i(TAG, "[网络请求]群信息修改成功!");
                    } else {
                        PIMLogUtil.e(TAG, "[网络请求]群信息修改失败!");
                    }
                } catch (JSONException exception) {
                    PIMLogUtil.e(TAG, "[网络请求]群信息修改失败:" + exception.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                PIMLogUtil.e(TAG, "[网络请求]群信息修改失败!");
            }
        });
        return future;
    }

    /**
     * 根据群ID查询群信息
     */
    public InvocationFuture<IMGroup> queryGroupInfoByNet(String groupId) {
        final IMFutureTask<IMGroup> future = new IMFutureTask<>();

        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        headerMap.put("x-auth", "BASE token=" + token);

        String urlGroupInfo = IMNetManager.getUrlGroupInfo(groupId);
        // A GET with the group ID in the URL and no extra parameters.
        IMNetManager.getInstance().doGet(urlGroupInfo, headerMap, null, new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        IMGroupImpl group = new IMGroupImpl();
                        // The group is rebuilt from the response's "data" object: ID, name, type,
                        // member count, and create and update times. Fields that are missing fall
                        // back to the org.json opt defaults.
                        JSONObject data = json.optJSONObject("data");
                        group.setId(data.optString("id"));
                        group.setName(data.optString("name"));
                        group.setType(data.optInt("type"));
                        group.setMemeberCount(data.optInt("memCount"));
                        group.setCreateTime(data.optLong("created"));
                        group.setUpdateTime(data.optLong("updated"));
                        future.getCallback().onSuccess(group);
                    } else {
                        // Every failure path here, whether server code, parse error or transport
                        // failure, reports code 0.
                        future.getCallback().onFailed(0);
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    future.getCallback().onFailed(0);
                }
            }

            @Override
            public void onFailed(String error) {
                future.getCallback().onFailed(0);
            }
        });
        return future;
    }

    /**
     * 退出群
     */
    @Override
    public InvocationFuture<Void> quitGroup(String groupId) {
        final IMFutureTask<Void> future = new IMFutureTask<>();;
        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        headerMap.put("x-auth", "BASE token=" + token);
        JSONObject jsonData = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(groupId);
        try {
            jsonData.put("memberIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Leaving uses the member-delete endpoint and the same "memberIds" body shape as
        // removeMembers.
        String urlMemberDel = IMNetManager.getUrlGroupMemberDel(groupId);
        IMNetManager.getInstance().doPost(urlMemberDel, headerMap,
                jsonData.toString(), new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        PIMLogUtil.i(TAG, "[网络请求]群退出成功!");
                        future.getCallback().onSuccess(null);
                    } else {
                        PIMLogUtil.e(TAG, "[网络请求]群退出失败:" + json.optString("msg"));
                        // Unlike the other methods, this one passes the server's own non-zero code
                        // to the callback. Parse errors give 6 and transport failures give 7.
                        future.getCallback().onFailed(resultCode);
                    }
                } catch (JSONException exception) {
                    PIMLogUtil.e(TAG, "[网络请求]群退出失败:" + exception.getMessage());
                    future.getCallback().onFailed(6);
                }
            }

            @Override
            public void onFailed(String error) {
                PIMLogUtil.e(TAG, "[网络请求]群退出失败!");
                future.getCallback().onFailed(7);
            }
        });
        return future;
    }

    /**
     * 查询个人所在群列表
     */
    public InvocationFuture<List<IMGroup>> queryGroupListByNet() {
        final IMFutureTask<List<IMGroup>> future = new IMFutureTask<>();
        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        headerMap.put("x-auth", "BASE token=" + token);

        String urlGroupList = IMNetManager.getUrlGroupList();
        // Fetches the groups of the current user; the token header alone identifies whose list is
        // returned.
        IMNetManager.getInstance().doGet(urlGroupList, headerMap, null, new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        List<IMGroup> groupList = new ArrayList<>();
                        JSONArray data = json.optJSONArray("data");
                        // Each array entry becomes one IMGroupImpl, in server order. This is the
                        // only mapping that also reads the per-group "nickname".
                        for (int i = 0; i < data.length(); ++i) {
                            JSONObject jsonGroup = data.optJSONObject(i);
                            IMGroupImpl group = new IMGroupImpl();
                            group.setId(jsonGroup.optString("id"));
                            group.setName(jsonGroup.optString("name"));
                            group.setType(jsonGroup.optInt("type"));
                            group.setMemeberCount(jsonGroup.optInt("memCount"));
                            group.setCreateTime(jsonGroup.optLong("created"));
                            group.setUpdateTime(jsonGroup.optLong("updated"));
                            group.setNickName(jsonGroup.optString("nickname"));
                            groupList.add(group);
                        }
                        PIMLogUtil.i(TAG, "[网络请求]群列表获取成功!");
                        future.getCallback().onSuccess(groupList);
                    } else {
                        PIMLogUtil.e(TAG, "[网络请求]群列表获取失败:" + json.optString("msg"));
                        // Failure codes: 1 for a non-zero server code, 6 for an unparsable
                        // response, 7 for a transport failure.
                        future.getCallback().onFailed(1);
                    }
                } catch (JSONException e) {
                    PIMLogUtil.e(TAG, "[网络请求]群列表获取失败:" + e.getMessage());
                    future.getCallback().onFailed(6);
                }
            }

            @Override
            public void onFailed(String error) {
                PIMLogUtil.e(TAG, "[网络请求]群列表获取失败!");
                future.getCallback().onFailed(7);
            }
        });
        return future;
    }

    /**
     * 查询群信息增量数据
     */
    public InvocationFuture<List<IMGroup>> queryGroupIncrement(long lastModified) {
        final IMFutureTask<List<IMGroup>> future = new IMFutureTask<>();
        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        headerMap.put("x-auth", "BASE token=" + token);
        // 上次更新参数
        Map<String, String> paramMap = new HashMap<>();
        // The timestamp is sent as a decimal string query parameter; for example, 1500 becomes
        // "last_modified=1500".
        paramMap.put("last_modified", "" + lastModified);

        String urlInfoIncrement = IMNetManager.getUrlGroupInfoIncrement();
        IMNetManager.getInstance().doGet(urlInfoIncrement, headerMap, paramMap, new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        List<IMGroup> groupList = new ArrayList<>();
                        JSONObject data = json.optJSONObject("data");
                        // This local shadows the parameter. It holds the server's new watermark,
                        // which is saved before the increment items are parsed, so it is stored
                        // even if mapping the items fails later.
                        long lastModified = data.optLong("lastModified");
                        try {
                            // A store failure is only printed; the increment list is still built
                            // and delivered as a success.
                            mState.getIMStore().saveLastModifiedTime(lastModified);
                        } catch (SDKStoreException e) {
                            e.printStackTrace();
                        }
                        JSONArray dataItems = data.optJSONArray("increment");
                        for (int i = 0; i < dataItems.length(); ++i) {
                            JSONObject jsonGroup = dataItems.optJSONObject(i);
                            IMGroupImpl group = new IMGroupImpl();
                            group.setId(jsonGroup.optString("id"));
                            group.setName(jsonGroup.optString("name"));
                            group.setType(jsonGroup.optInt("type"));
                            // Boolean.valueOf on a string is true only for "true" in any letter
                            // case. Any other value, including a numeric state, maps to false.
                            group.setGagFlag(Boolean.valueOf(jsonGroup.optString("state")));
                            group.setMemeberCount(jsonGroup.optInt("memCount"));
                            group.setCreateTime(jsonGroup.optLong("created"));
                            group.setUpdateTime(jsonGroup.optLong("updated"));
                            group.setLimit(IMGroupMemberTypeEnum.valueOf(jsonGroup.optInt("role")));
                            // Marks whether the group's member list changed since the last
                            // watermark, as reported by the server.
                            group.setMemModified(jsonGroup.optBoolean("memModified"));
                            groupList.add(group);
                        }
                        PIMLogUtil.i(TAG, "[网络请求]获取群信息增量数据成功!");
                        future.getCallback().onSuccess(groupList);
                    } else {
                        PIMLogUtil.e(TAG, "[网络请求]获取群信息增量数据失败:" + json.optString("msg"));
                        // Failure codes follow queryGroupListByNet: 1 for a server code, 6 for
                        // parsing, 7 for transport.
                        future.getCallback().onFailed(1);
                    }
                } catch (JSONException e) {
                    PIMLogUtil.e(TAG, "[网络请求]获取群信息增量数据失败:" + e.getMessage());
                    future.getCallback().onFailed(6);
                }
            }

            @Override
            public void onFailed(String error) {
                PIMLogUtil.e(TAG, "[网络请求]获取群信息增量数据失败!");
                future.getCallback().onFailed(7);
            }
        });
        return future;
    }

    /**
     * 根据群ID查询群成员列表
     */
    public InvocationFuture<List<IMUser>> queryMemberListByNet(final String groupId) {
        // Always reads from the server and logs that source. The parsed members are then written
        // to the local store before being delivered.
        final IMFutureTask<List<IMUser>> future = new IMFutureTask<>();

        PIMLogUtil.i(TAG, "[群服务]群成员列表来源:网络!");

        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        headerMap.put("x-auth", "BASE token=" + token);

        String url = IMNetManager.getUrlGroupMemberListInfo(groupId);
        IMNetManager.getInstance().doGet(url, headerMap, null, new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        // This group object is filled with the header fields but is only used to
                        // hold the member list; it is not passed to the callback.
                        IMGroupImpl group = new IMGroupImpl();
                        JSONObject data = json.optJSONObject("data");
                        JSONObject groupInfo = data.optJSONObject("group");
                        JSONArray memberList = data.optJSONArray("members");
                        group.setName(groupInfo.optString("name"));
                        group.setType(groupInfo.optInt("type"));
                        group.setMemeberCount(groupInfo.optInt("memCount"));
                        group.setCreateTime(groupInfo.optLong("created"));
                        group.setUpdateTime(groupInfo.optLong("updated"));
                        group.setGagFlag(groupInfo.optBoolean("state"));
                        List<IMGroupMember> groupMemberList = new ArrayList<>();
                        // The empty list is attached before the loop, so the group's member list
                        // and groupMemberList are the same object and fill together.
                        group.setMemberList(groupMemberList);
                        for (int i = 0; i < memberList.length(); ++i) {
                            JSONObject jsonMember = memberList.optJSONObject(i);
                            IMGroupMember member = new IMGroupMember();
                            member.setId(jsonMember.optString("memberId"));
                            member.setGroupId(jsonMember.optString("groupId"));
                            member.setNickName(jsonMember.optString("nickname"));
                            member.setLimit(IMGroupMemberTypeEnum.forNumber(jsonMember.optInt("role")));
                            member.setCreateTime(jsonMember.optLong("created"));
                            member.setUpdateTime(jsonMember.optLong("updated"));
                            groupMemberList.add(member);
                        }
                        // 存储到本地数据库
                        try {
                            // Members are saved before the callback runs. A store failure is only
                            // printed and does not turn the result into a failure.
                            mState.getIMStore().insertOrUpdateGroupMember(groupMemberList);
                        } catch (SDKStoreException e) {
                            e.printStackTrace();
                        }
                        ((IMFutureTask) future).getCallback().onSuccess(groupMemberList);
                    } else {
                        // Failure paths report code 0, as in queryGroupInfoByNet.
                        future.getCallback().onFailed(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    future.getCallback().onFailed(0);
                }
            }

            @Override
            public void onFailed(String error) {
                future.getCallback().onFailed(0);
            }
        });

        return future;
    }

    @Override
    public InvocationFuture<Void> addMembers(String groupId, final List<IMGroupMember> members) {
        final IMFutureTask<Void> future = new IMFutureTask<>();

        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        headerMap.put("x-auth", "BASE token=" + token);
        // 构建body数据
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("name", "test");
            jsonData.put("description", "test");
            jsonData.put("type", "0");
            jsonData.put("orgId", "");
            JSONArray jsonMems = new JSONArray();
            JSONObject jsonMem = null;
            // One JSON member per entry with ID, nickname and role. Unlike removeMembers, the
            // whole member data is sent, not just IDs.
            for (int i = 0; i < members.size(); ++i) {
                jsonMem = new JSONObject();
                jsonMem.put("memberId", members.get(i).getId());
                jsonMem.put("nickname", members.get(i).getNickName());
                jsonMem.put("role", members.get(i).getLimit());
                jsonMems.put(jsonMem);
            }
            jsonData.put("members", jsonMems);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String urlMemberAdd = IMNetManager.getUrlGroupMemberAdd(groupId);
        IMNetManager.getInstance().doPost(urlMemberAdd, headerMap,
                jsonData.toString(), new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        // 成功更新本地数据库
                        try {
                            // The local store is updated only after the server returns code 0, and
                            // with the caller's own list objects. A store error still ends in
                            // success.
                            mState.getIMStore().insertOrUpdateGroupMember(members);
                        } catch (SDKStoreException e) {
                            e.printStackTrace();
                        }
                        future.getCallback().onSuccess(null);
                        PIMLogUtil.i(TAG, "[网络请求]添加群成员成功!");
                    } else {
                        // Failure codes: 5 for a server code, 6 for parsing, 2 for transport. The
                        // callback runs before the log line in each branch.
                        future.getCallback().onFailed(5);
                        PIMLogUtil.e(TAG, "[网络请求]添加群成员失败!");
                    }
                } catch (JSONException exception) {
                    future.getCallback().onFailed(6);
                    PIMLogUtil.e(TAG, "[网络请求]添加群成员失败:" + exception.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                future.getCallback().onFailed(2);
                PIMLogUtil.e(TAG, "[网络请求]添加群成员失败!");
            }
        });
        return future;
    }

    @Override
    public InvocationFuture<Void> removeMembers(String groupId, List<IMGroupMember> members) {
        final IMFutureTask<Void> future = new IMFutureTask<>();

        // 构建header
        Map<String, String> headerMap = new HashMap<>();
        String token = mState.getOption().getToken();
        headerMap.put("x-auth", "BASE token=" + token);
        JSONObject jsonData = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Only member IDs are sent; other member fields are ignored. An empty list sends an empty
        // memberIds array.
        for (int i = 0; i < members.size(); ++i) {
            IMGroupMember member = members.get(i);
            jsonArray.put(member.getId());
        }

        try {
            jsonData.put("memberIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String urlMemberDel = IMNetManager.getUrlGroupMemberDel(groupId);
        IMNetManager.getInstance().doPost(urlMemberDel, headerMap,
                jsonData.toString(), new IMNetManager.PingNetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    if (resultCode == 0) {
                        // Unlike addMembers, a successful removal does not update the local store
                        // here.
                        future.getCallback().onSuccess(null);
                        PIMLogUtil.i(TAG, "[网络请求]移除群成员成功!");
                    } else {
                        future.getCallback().onFailed(5);
                        PIMLogUtil.e(TAG, "[网络请求]移除群成员失败!");
                    }
                } catch (JSONException exception) {
                    future.getCallback().onFailed(6);
                    PIMLogUtil.e(TAG, "[网络请求]移除群成员失败:" + exception.getMessage());
                }
            }

            @Override
            public void onFailed(String error) {
                future.getCallback().onFailed(2);
                PIMLogUtil.e(TAG, "[网络请求]移除群成员失败!");
            }
        });
        return future;
    }

    @Override
    public void registerGroupListener(IMGroupListener listener) {
        // Listeners are kept in IMState rather than in this service, so they are reached through
        // the same state that the actions receive.
        mState.addGroupListener(listener);
    }
}
