/*
 * Holds the payload of a group notification: the two-argument constructor sets the notification
 * type and parses a JSON string into group fields and a member list, and toJson/getDesc turn the
 * type into a readable description. Parsed members inherit the group id and, when their own times
 * are missing, the group's create and update times. The attachment carries no file, so the file
 * accessors do nothing.
 */
package me.ele.pim.android.client.group.attachment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.ele.pim.android.client.constant.IMNotificationType;
import me.ele.pim.android.client.entity.IMGroupMember;
import me.ele.pim.android.client.message.body.IMNotificationAttachment;
import me.ele.pim.android.client.utils.PIMLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMGroupAttachment  extends IMNotificationAttachment {
    
    private static final String TAG = "IMGroupAttachment";
    
    private String groupDesc;
    private String groupId;
    private String groupName;
    private String groupIcon;
    private String ext;
    private long createTime;
    private long updateTime;
    /**
     * Members named in the notification; empty when the JSON has no member array, and null if
     * parsing failed before the list was created or if only the no-arg constructor was used.
     */
    private List<IMGroupMember> groupMemberList;
    
    public IMGroupAttachment() {
        super();
    }

    /**
     * The type is mapped through IMNotificationType.valueOf before parsing, so toJson can later
     * pick a default description for it.
     */
    public IMGroupAttachment(int type, String cnt) {
        setType(IMNotificationType.valueOf(type));
        fromJson(cnt);
    }
    
    /**
     * 解析群相关操作消息
     */
    private IMGroupAttachment fromJson(String content) {
        try {
            JSONObject object = new JSONObject(content);
            // The same "si" key fills both the sender id and groupId, so the group is treated as
            // the notification's source.
            setFromId(object.optString("si"));//群ID
            setFromType(object.optInt("st"));//source type
            this.groupId = object.optString("si");
            this.groupDesc = object.optString("cnt");//cnt
            this.groupName = object.optString("gn");//group name
            this.groupIcon = object.optString("gp");//group portrait
            this.createTime = object.optLong("ct");
            this.updateTime = object.optLong("ut");
            this.ext = object.optString("gc");
            // The list is created before "ary" is checked, so a message without members yields an
            // empty list rather than null.
            this.groupMemberList = new ArrayList<IMGroupMember>();
            JSONArray jsonArray = object.optJSONArray("ary");
            if (jsonArray == null) {
                return this;
            }
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                IMGroupMember gm = new IMGroupMember();
                gm.setId(jsonObject.optString("ri"));
                gm.setNickName(jsonObject.optString("rn"));
                gm.setCreateTime(jsonObject.optLong("ct"));
                gm.setUpdateTime(jsonObject.optLong("ut"));
                // optLong returns 0 for a missing key, so 0 is read as absent: a member without
                // "ct" in a message with "ct": 1000 gets createTime 1000.
                if (gm.getCreateTime() == 0) {
                    gm.setCreateTime(createTime);
                }
                if (gm.getUpdateTime() == 0) {
                    gm.setUpdateTime(updateTime);
                }
                gm.setExt(jsonObject.optString("rc"));
                // Members carry no group id of their own in the JSON; each one is tagged with the
                // parsed groupId.
                gm.setGroupId(groupId);
                groupMemberList.add(gm);
            }
        } catch (JSONException e) {
            PIMLogUtil.e(TAG, "系统消息[群相关操作]," + "附件解析错误!", e);
        }
        return this;
    }

    /**
     * Returns description text, not JSON: a non-empty groupDesc (from "cnt" or the setter) is
     * returned as is, otherwise a default text for the type is stored in groupDesc and returned,
     * so later calls reuse it.
     */
    @Override
    public String toJson() {
        String res = "";
        // With no type there is nothing to describe, so the result is the empty string even when
        // groupDesc is set.
        if (getType() == null) {
            res = "";
        } else {
            if (groupDesc == null || groupDesc.length() == 0) {
                switch (getType()) {
                case GROUP_CREAT:
                    groupDesc =  "群成员添加";
                    break;
                case GROUP_DELETE:
                    groupDesc =  "该群被解散";
                    break;
                case GROUP_UPDATE:
                    groupDesc =  "群信息更新";
                    break;
                case GROUP_MEMBER_ADD:
                    groupDesc =  "群成员添加";
                    break;
                case GROUP_MEMBER_DELETE:
                    groupDesc =  "群成员移除";
                    break;
                case GROUP_MEMBER_UPDATE:
                    groupDesc =  "群成员更新";
                    break;
                case UNDEF:
                    groupDesc =  "未知消息";
                    break;
                // Types without a case keep groupDesc as it was, so the result may be empty or
                // null.
                default:
                    break;
                }
            }
            res = groupDesc;
        }
        return res;
    }
    
    @Override
    public String getDesc() {
        return toJson();
    }

    @Override
    public void setFile(File file) {
    }

    @Override
    public File getFile() {
        return null;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public List<IMGroupMember> getGroupMemberList() {
        return groupMemberList;
    }

    public void setGroupMemberList(List<IMGroupMember> groupMemberList) {
        this.groupMemberList = groupMemberList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
