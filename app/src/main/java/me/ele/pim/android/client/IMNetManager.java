/*
 * Wraps the chat backend's HTTP calls. Static getters build group-endpoint URLs by filling path
 * placeholders in fixed templates, and a singleton instance runs GET, POST, PUT and DELETE
 * requests on a cached thread pool. doGet, doPost, doPut and doDelete each hand their arguments to
 * a private sender on a pool thread. That sender opens an HttpURLConnection, reads the whole body
 * as text and reports it through PingNetListener. History retrieval takes its own path: it builds
 * a query on a new thread, fetches it with the Apache HttpClient and turns the JSON reply into
 * IMMessage objects through praseMessageList. Every listener callback runs on those background
 * threads, not on the caller's thread.
 */
package me.ele.pim.android.client;

import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.pim.android.client.constant.IMMsgTypeEnum;
import me.ele.pim.android.client.conversation.IMConversationImpl;
import me.ele.pim.android.client.message.IMMessage;
import me.ele.pim.android.client.message.IMMessageImpl;
import me.ele.ImProtoMessages;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMNetManager {

    private static final String HOST = "https://im-api.example";

    /**
     * The create endpoint has a group id of 0 fixed in its path, so getUrlGroupCreate takes no
     * argument.
     */
    private static final String URL_GROUP_CREATE = HOST + "/business/newping/imservice-new-im/groups/0/members/add";

    /**
     * The delete, modify and info templates are identical strings. Only the HTTP method the caller
     * sends with them tells the requests apart.
     */
    private static final String URL_GROUP_DELETE = HOST + "/business/newping/imservice-new-im/groups/{groupId}";

    private static final String URL_GROUP_INFO_MODIFY = HOST + "/business/newping/imservice-new-im/groups/{groupId}";

    private static final String URL_GROUP_LIST = HOST + "/business/newping/imservice-new-im/groups/queries/member";

    private static final String URL_GROUP_INFO_INCREMENT = HOST + "/business/newping/imservice-new-im/groups/increment";

    private static final String URL_GROUP_ADD_MEMBER = HOST + "/business/newping/imservice-new-im/groups/{groupId}/members/add";

    private static final String URL_GROUP_DEL_MEMBER = HOST + "/business/newping/imservice-new-im/groups/{groupId}/members/remove";

    private static final String URL_GROUP_INFO = HOST + "/business/newping/imservice-new-im/groups/{groupId}";

    private static final String URL_GROUP_MEMBER_INFO = HOST + "/business/newping/imservice-new-im/groups/{groupId}/members/{memberId}";

    private static final String URL_GROUP_MEMBER_LIST_INFO = HOST + "/business/newping/imservice-new-im/groups/{groupId}/members";

    /**
     * 创建群
     */
    public static String getUrlGroupCreate() {
        return URL_GROUP_CREATE;
    }

    /**
     * 删除群
     */
    public static String getUrlGroupDelete(String groupId) {
        // String.replace fills every occurrence of the placeholder, so groupId "7" yields
        // .../groups/7. A null groupId makes replace throw NullPointerException.
        return URL_GROUP_DELETE.replace("{groupId}", groupId);
    }

    /**
     * 修改群信息
     */
    public static String getUrlGroupInfoModify(String groupId) {
        return URL_GROUP_INFO_MODIFY.replace("{groupId}", groupId);
    }

    /**
     * 获取用户群列表
     */
    public static String getUrlGroupList() {
        return URL_GROUP_LIST;
    }

    /**
     * 获取群信息增量
     */
    public static String getUrlGroupInfoIncrement() {
        return URL_GROUP_INFO_INCREMENT;
    }

    /**
     * 添加群成员
     */
    public static String getUrlGroupMemberAdd(String groupId) {
        return URL_GROUP_ADD_MEMBER.replace("{groupId}", groupId);
    }

    /**
     * 删除群成员
     */
    public static String getUrlGroupMemberDel(String groupId) {
        return URL_GROUP_DEL_MEMBER.replace("{groupId}", groupId);
    }

    /**
     * 查询群信息
     */
    public static String getUrlGroupInfo(String groupId) {
        return URL_GROUP_INFO.replace("{groupId}", groupId);
    }

    /**
     * 查询群成员信息
     */
    public static String getUrlGroupMemberInfo(String memberId) {
        // Only the {memberId} placeholder is filled here. The {groupId} segment of the template is
        // returned as it stands.
        return URL_GROUP_MEMBER_INFO.replace("{memberId}", memberId);
    }

    /**
     * 查询群成员列表
     */
    public static String getUrlGroupMemberListInfo(String groupId) {
        return URL_GROUP_MEMBER_LIST_INFO.replace("{groupId}", groupId);
    }


    /**
     * Created in the constructor and shared by the four do* methods. getHistoryMessage starts its
     * own thread instead.
     */
    private ExecutorService executor = null;
    /**
     * host and historyPath are used only by getHistoryMessage to build the history query URL.
     */
    private String host = HOST + "/business/newping/ping-goim";
    private String historyPath = "/im/history";

    public IMNetManager() {
        // A cached pool creates threads as needed and reuses idle ones, so concurrent requests do
        // not wait behind each other.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * The instance is created when HolderClass is first loaded, which is the first getInstance
     * call. Class initialization makes that creation happen once.
     */
    private static class HolderClass {
        private final static IMNetManager instance = new IMNetManager();
    }

    public static IMNetManager getInstance() {
        return HolderClass.instance;
    }

    /**
     * Both callbacks receive the full response body, with each line followed by a newline.
     */
    public interface PingNetListener {
        void onSuccess(String response);

        void onFailed(String response);
    }

    /**
     * GET请求
     */
    public void doGet(final String path, final Map<String, String> heads, final Map<String, String> params, final PingNetListener listener) {
        // Returns at once. If sendGetRequest throws IOException (connect failure, timeout or a
        // 4xx/5xx status), the trace is printed and the listener gets no call.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    sendGetRequest(path, heads, params, "UTF-8", listener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Post请求
     */
    public void doPost(final String path, final Map<String, String> heads, final String params, final PingNetListener listener) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    sendPostRequest(path, heads, params, "UTF-8", listener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern as doPost, but the JSON body is sent with the PUT method.
     */
    public void doPut(final String path, final Map<String, String> heads, final String params, final PingNetListener listener) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    sendPutRequest(path, heads, params, "UTF-8", listener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delete请求
     */
    public void doDelete(final String path, final Map<String, String> heads, final String params, final PingNetListener listener) {
        // The body, if any, is written with the DELETE method through the same sender that POST
        // and PUT use.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    sendDeleteStringRequest(path, heads, params, "UTF-8", listener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onFailed fires only for a non-200 status. I/O errors and replies whose code is not "0"
     * produce no callback at all.
     */
    public interface HistoryListener {
        void onSuccess(List<IMMessage> messageList);

        void onFailed();
    }

    public void getHistoryMessage(final String token, final String conversationId, String otherId, final long seq, final int size, final HistoryListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                // For conversationId "42", seq 10 and size 20, the builder produces host +
                // "/im/history?otherType=0&otherid=42&type=0&seq=10&size=20&order=true".
                StringBuilder builder = new StringBuilder(host);
                builder.append(historyPath);
                builder.append("?otherType=0");
                builder.append("&otherid=" + conversationId);
                builder.append("&type=0");
                builder.append("&seq=" + seq);
                builder.append("&size=" + size);
                builder.append("&order=true");

                HttpGet request = new HttpGet(builder.toString());
                // The token goes in the X-Auth header as "BASE token=<token>".
                request.setHeader("X-Auth", "BASE token=" + token);

                try {
                    HttpResponse response = client.execute(request);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String result = EntityUtils.toString(response.getEntity());
                        // The returned list is discarded here. praseMessageList reports through
                        // the listener itself.
                        praseMessageList(result, listener);
                    } else {
                        listener.onFailed();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Expects a JSON object with a "code" field and a "data" array. Each array entry carries
     * routing fields plus a Base64 payload holding an ImMessageProto.
     */
    public List<IMMessage> praseMessageList(String result, HistoryListener listener) {
        List<IMMessage> messageList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(result);
            String code = obj.optString("code");
            if ("0".equals(code)) {
                JSONArray dataArr = obj.optJSONArray("data");
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject dataObj = dataArr.optJSONObject(i);

                    String sessionID = dataObj.optString("sessionID");
                    String senderId = dataObj.optString("from");

                    String fromType = dataObj.optString("fromType");
                    String toId = dataObj.optString("to");
                    String toType = dataObj.optString("toType");
                    long time = dataObj.optLong("timestamp");
                    String msgType = dataObj.optString("msgType");
                    long seq = dataObj.optLong("seq");

                    String payload = dataObj.optString("payload");

                    // Base64.DEFAULT accepts standard Base64 with or without line breaks. The
                    // decoded bytes are parsed as protobuf below.
                    byte[] bin = Base64.decode(payload.getBytes(), Base64.DEFAULT);

                    // Each message gets a fresh conversation keyed by the sender's id. Its name is
                    // filled from the proto's sender name once the payload parses.
                    IMConversationImpl conversation = new IMConversationImpl();
                    conversation.setId(senderId);

                    IMMessageImpl message = new IMMessageImpl();
                    message.setConversation(conversation);

                    message.setSenderId(senderId);

                    message.setToId(toId);

                    message.setTime(time);
                    message.setSeq(seq);
                    // An entry whose payload fails to parse is printed and skipped, so the list
                    // can be shorter than the data array.
                    try {
                        ImProtoMessages.ImMessageProto proto = ImProtoMessages.ImMessageProto.parseFrom(bin);
                        message.setId(proto.getId());
                        // Every parsed entry is typed as TEXT, whatever the entry's msgType field
                        // says.
                        message.setType(IMMsgTypeEnum.TEXT.getValue());
                        message.setSenderName(proto.getSenderName());
                        conversation.setName(proto.getSenderName());
                        message.setContent(proto.getContent());
                        messageList.add(message);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }

                }
                // Called once after the loop, possibly with an empty list, and only when code is
                // "0".
                listener.onSuccess(messageList);
            }
            // A JSONException lands in the empty catch and the method returns the list built so
            // far. In that case the listener gets no call.
            return messageList;
        } catch (JSONException e) {

        }
        return messageList;
    }


    private void sendGetRequest(String path, Map<String, String> heads, Map<String, String> params, String encoding, PingNetListener listener) throws IOException {

        // For params {a=1, b="x y"}, this builds path?a=1&b=x+y, because URLEncoder turns a space
        // into '+'.
        StringBuilder url = new StringBuilder(path);
        if (params != null) {
            url.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(entry.getKey()).append("=");
                url.append(URLEncoder.encode(entry.getValue(), encoding));
                url.append("&");
            }
            // Drops the trailing '&'. With an empty, non-null map it drops the '?' instead,
            // leaving the path unchanged.
            url.deleteCharAt(url.length() - 1);
        }


        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        // heads is iterated directly, so callers must pass a non-null map, even an empty one.
        for (Map.Entry<String, String> entry : heads.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        // Only the connect phase is limited to 5 seconds. No read timeout is set.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");

        // getInputStream sends the request. HttpURLConnection throws IOException here for statuses
        // of 400 and above.
        InputStream inStream = conn.getInputStream();

        InputStreamReader reader = new InputStreamReader(inStream);

        BufferedReader bReader = new BufferedReader(reader);
        String str = null;

        String result = "";
        // readLine strips line terminators and each line is re-added with "\n", so a body of
        // "a\r\nb" becomes "a\nb\n".
        while ((str = bReader.readLine()) != null) {
            result += str + "\n";
        }


        // Only 200 counts as success. A 201 or 204 reply therefore reaches onFailed with whatever
        // body was read.
        if (conn.getResponseCode() == 200) {
            listener.onSuccess(result);
        } else {
            listener.onFailed(result);
        }

    }

    /**
     * Builds a key=value&... body the same way as the GET query, then sends it through
     * sendPostRequest. The request still carries the JSON Content-Type set in
     * innerSendPostStringRequest.
     */
    private void sendPostFormRequest(String path, Map<String, String> heads, Map<String, String> params, String encoding, PingNetListener listener) throws IOException {

        StringBuilder body = new StringBuilder();


        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.append(entry.getKey()).append("=");
                body.append(URLEncoder.encode(entry.getValue(), encoding));
                body.append("&");
            }
            body.deleteCharAt(body.length() - 1);
        }

        sendPostRequest(path, heads, body.toString(), encoding, listener);
    }

    /**
     * The encoding argument is not passed on. params.getBytes() uses the platform default charset.
     */
    private void sendPostRequest(String path, Map<String, String> heads, String params, String encoding, PingNetListener listener) throws IOException {
        innerSendPostStringRequest(path, heads, params, "POST", listener);
    }

    private void sendPutRequest(String path, Map<String, String> heads, String params, String encoding, PingNetListener listener) throws IOException {
        innerSendPostStringRequest(path, heads, params, "PUT", listener);
    }

    private void sendDeleteStringRequest(String path, Map<String, String> heads, String params, String encoding, PingNetListener listener) throws IOException {
        innerSendPostStringRequest(path, heads, params, "DELETE", listener);
    }

    /**
     * Shared sender for POST, PUT and DELETE. The method string is the only difference between the
     * three callers.
     */
    private void innerSendPostStringRequest(String path, Map<String, String> heads, String params, String method, PingNetListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        // This is set before the caller's headers are applied, so a Content-Type entry in heads
        // replaces it.
        conn.setRequestProperty("Content-Type", "application/json");


        for (Map.Entry<String, String> entry : heads.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }


        // getOutputStream starts the connection, so every header and property must already be set
        // by this point.
        OutputStream outStream = conn.getOutputStream();
        // 字符串实体放入输出流
        if (params != null) {
            // With null params nothing is written and the request goes out with an empty body.
            outStream.write(params.getBytes());
        }

        InputStream inStream = conn.getInputStream();

        InputStreamReader reader = new InputStreamReader(inStream);

        BufferedReader bReader = new BufferedReader(reader);
        String str = null;

        String result = "";
        while ((str = bReader.readLine()) != null) {
            result += str + "\n";
        }

        // Same status rule as sendGetRequest: 200 goes to onSuccess, and any other code that did
        // not throw goes to onFailed.
        if (conn.getResponseCode() == 200) {
            listener.onSuccess(result);
        } else {
            listener.onFailed(result);
        }
    }

}
