/*
 * Loads a live room's blackboard list through the list-business base class and keeps it in step
 * with live notice messages. Network bytes, or the built-in default JSON from onLoadDefault, are
 * parsed by responseConvert into a BlackboardListResponse, whose dataList onExtractList hands to
 * the base class. A message listener registered at construction reacts to type 1023 messages once
 * a request has been made, removing the 1014 item from mDataList and forcing a page reload.
 * destroy unregisters that listener. The state can also be cloned, or written to and read back
 * from a Parcel.
 */
package com.taobao.taolive.room.business.blackboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.room.business.BaseListBusiness;
import com.taobao.taolive.room.business.common.Saveable;
import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoRequest;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BlackboardListBusiness extends BaseListBusiness<LiveDetailMessinfoRequest, BlackboardListResponse, TypedObject>
implements Saveable{

    /**
     * Parcel factory; createFromParcel goes through the Parcel constructor, so only request and
     * list state are restored.
     */
    public static final Parcelable.Creator<BlackboardListBusiness> CREATOR = new Parcelable.Creator<BlackboardListBusiness>() {

        @Override
        public BlackboardListBusiness[] newArray(int size) {
            return new BlackboardListBusiness[size];
        }

        @Override
        public BlackboardListBusiness createFromParcel(Parcel source) {
            return new BlackboardListBusiness(source);
        }
    };

    /**
     * Acts only on type 1023 messages with non-null data, and only once mHasRequest is set, so
     * notices that arrive before the first request are ignored.
     */
    private TBMessageProvider.IMessageListener notice = new TBMessageProvider.IMessageListener() {
        public void onMessageReceived(int type, Object data) {
            if (type == 1023 && null != data && mHasRequest) {
                try {
                    // The cast can throw ClassCastException; the catch below logs it like a parse
                    // failure instead of letting it escape the listener.
                    TLiveMsg tem = (TLiveMsg) data;

                    // The payload bytes are decoded with the platform default charset; a null
                    // parse result skips the update.
                    JSONObject jsonObject = JsonUtils.parseObject(new String(tem.data));
                    if (null != jsonObject) {
                        String hostSays = jsonObject.getString("notice");
                        long timestamp = tem.timestamp;
                        addHostSaysItem(hostSays, timestamp);
                    }
                } catch (Exception e) {
                    // Logging is skipped when no log adapter is installed.
                    if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                        TLiveAdapter.getInstance().getTLogAdapter().loge(e.toString(),"parser notice error");
                    }
                }
            }
        }
    };

    /**
     * Fallback payload served by onLoadDefault. It has the envelope shape responseConvert expects,
     * so converting it gives a response with an empty dataList.
     */
    private String defaultDataStr = "{\n" +
            " \"api\": \"mtop.mediaplatform.livedetail.messinfo\",\n" +
            " \"v\": \"1.0\",\n" +
            " \"ret\": [\"SUCCESS::调用成功\"],\n" +
            " \"data\": {\n" +
            " \"blackboard\": {\n" +
            " \"dataList\": [\n" +
            "  {\n" +
            " \"data\": \"\",\n" +
            " \"type\": \"liveInfo\"\n" +
            " },\n" +
            "  {\n" +
            " \"data\": [],\n" +
            " \"type\": \"banner\"\n" +
            " },\n" +
            "  {\n" +
            " \"data\": [],\n" +
            " \"type\": \"timeline\"\n" +
            " }\n" +
            "  ]\n" +
            " }\n" +
            "}\n" +
            "}";



    public BlackboardListBusiness() {
        // Only type 1023 passes the filter, matching the check inside the listener; destroy
        // removes this registration.
        TBLiveVideoEngine.getInstance().registerMessageListener(notice, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                if (type == 1023) {
                    return true;
                }
                return false;
            }
        });
    }

    public BlackboardListBusiness(Parcel parcel) {
        // Reads in the same order writeToParcel writes: the request first, then the list.
        mListRequest = parcel.readParcelable(LiveDetailMessinfoRequest.class.getClassLoader());
        mDataList = parcel.readArrayList(LiveDetailMessinfoRequest.class.getClassLoader());
    }

    /**
     * bizCode is not used; the call just reloads.
     */
    public void switchLoad(String bizCode) {
        reload();
    }

    @Override
    public boolean onJudgeEnd(BlackboardListResponse responseoutdo) {
        // Returning true for every response reports the list as ended after one page.
        return true;
    }

    @Override
    public List<TypedObject> onExtractList(BlackboardListResponse responseoutdo) {
        // This is null when the response had no non-empty dataList array.
        return responseoutdo.getData().dataList;
    }

    @Override
    public void onLoadMore(LiveDetailMessinfoRequest listRequset, BlackboardListResponse responseoutdo) {
    }

    @Override
    public void onReload(LiveDetailMessinfoRequest listRequset) {

    }

    //移除已有的主播说条目（类型 1014）并强制刷新页面
    private void addHostSaysItem(String notice,long timestamp){
        if (mDataList != null) {
            // Only the first item with dataType 1014 is removed. Returning right after the removal
            // means the loop never continues over the shifted indexes.
            for (int i = 0; i < mDataList.size(); i++) {
                TypedObject typedObject = mDataList.get(i);
                if (1014 == typedObject.dataType) {
                    mDataList.remove(i);
                    mPageListener.OnPageForceReload();
                    return;
                }
            }
        }
    }


    @Override
    public BlackboardListResponse responseConvert(NetResponse response) {
        BlackboardListResponse blackboardListResponse = null;

        byte[] bytes = null;
        // A null response or null byte data leaves str null, and the method returns null.
        if (response != null && response.getBytedata() != null) {
            bytes = response.getBytedata();
        }
        String str = null;
        if (bytes != null) {
            str = new String(bytes);
        }

        // Example: for the default payload, data and blackboard exist and dataList has three
        // entries. dataList therefore becomes an empty ArrayList, and the response is returned.
        if (!TextUtils.isEmpty(str)) {
            try {
                BlackboardListResponse parsedResponse = new BlackboardListResponse();
                BlackboardListResponseData blackboardListResponseData = new BlackboardListResponseData();
                parsedResponse.setData(blackboardListResponseData);
                org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                org.json.JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    org.json.JSONObject blackboardObject = dataObject.optJSONObject("blackboard");
                    if (blackboardObject != null) {
                        JSONArray blackboardList = blackboardObject.optJSONArray("dataList");
                        // An absent or empty dataList array leaves the data's dataList unset, but
                        // the response is still returned.
                        if (blackboardList != null && blackboardList.length() > 0) {
                            ArrayList<TypedObject> listTemp = new ArrayList<>();
                            blackboardListResponseData.dataList = listTemp;
                            for (int i = 0; i < blackboardList.length(); i++) {
                                org.json.JSONObject jsonObjectItem = blackboardList.getJSONObject(i);
                                if (jsonObjectItem != null) {
                                    jsonObjectItem.optString("type");
                                }
                            }
                        }
                    }
                    // A response is produced only when a top-level data object exists; otherwise
                    // the method returns null.
                    blackboardListResponse = parsedResponse;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return blackboardListResponse;
    }

    @Override
    public NetResponse onLoadDefault() {
        NetResponse netResponse = new NetResponse();
        netResponse.setBytedata(defaultDataStr.getBytes());
        return netResponse;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // ArrayList.clone copies the list but shares its TypedObject elements with the original.
        BlackboardListBusiness clonedBusiness = (BlackboardListBusiness)super.clone();
        if (mDataList != null) {
            clonedBusiness.mDataList = (ArrayList<TypedObject>)mDataList.clone();
        }
        if (mListRequest != null) {
            clonedBusiness.mListRequest = (LiveDetailMessinfoRequest) mListRequest.clone();
        }
        // Clearing the end flag, running task and page listener makes the copy start without the
        // original's in-flight request or callbacks.
        clonedBusiness.mIsEnd = false;
        clonedBusiness.mRequestTask = null;
        clonedBusiness.mPageListener = null;

        return clonedBusiness;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the order the Parcel constructor reads in.
        dest.writeParcelable(mListRequest, flags);
        dest.writeList(mDataList);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters the same listener instance that the no-argument constructor registered.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(notice);
    }
}
