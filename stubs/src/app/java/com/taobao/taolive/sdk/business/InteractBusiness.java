// Stand-in for the live SDK's InteractBusiness: sends comments, likes and studio messages of a live room.
package com.taobao.taolive.sdk.business;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgCallback;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgService;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain comments and likes go through the host's live message channel; the server-side (mtop) sends
 * have no server here, so they are dropped and nobody is called back.
 */
public class InteractBusiness {
    private static final int FLAG_LIVE = 1;

    private boolean destroyed;

    /** A plain text comment on the room's topic, through the host's message channel. */
    public void sendMessage(String topic, String content) {
        ITLiveMsgService service = TLiveAdapter.getInstance().getLiveMsgService();
        if (destroyed || service == null || topic == null || content == null) {
            return;
        }
        TLiveMsg msg = new TLiveMsg();
        msg.topic = topic;
        msg.data = content.getBytes(Charset.forName("UTF-8"));
        msg.timestamp = System.currentTimeMillis();
        service.sendText(FLAG_LIVE, msg, null);
    }

    /** A comment sent through the server with the sender's fans level info; no server here. */
    public void sendMessageV2(String receiver, String topic, String content, Map<String, String> params,
                              INetworkListener listener) {
    }

    /** A fandom-room comment sent through the server; no server here. */
    public void sendMessageFandom(String receiver, String topic, String content, Map<String, String> params,
                                  INetworkListener listener) {
    }

    /** Likes counted on the room's topic through the host's message channel. */
    public void addFavor(String topic, long count, ITLiveMsgCallback callback) {
        ITLiveMsgService service = TLiveAdapter.getInstance().getLiveMsgService();
        if (destroyed || service == null || topic == null) {
            return;
        }
        Map<String, Double> values = new HashMap<>();
        values.put("dig", (double) count);
        service.countValue(FLAG_LIVE, topic, values, true, callback);
    }

    /** Likes sent through the server; no server here. */
    public void addFavorByMtop(long count, long totalCount, String topic, INetworkListener listener) {
    }

    /** Fandom-room likes sent through the server; no server here. */
    public void addFavorFandomByMtop(long count, long totalCount, String topic, INetworkListener listener) {
    }

    /** A studio message of the given type to the room; no server here. */
    public static void sendStudioMessage(String liveId, String anchorId, String topic, int type, String data,
                                         Map<String, String> ext, ISendStudioMessageCallback callback) {
    }

    /** A studio message without live id and anchor; no server here. */
    public static void sendStudioMessage(String topic, int type, String data, Map<String, String> ext,
                                         ISendStudioMessageCallback callback) {
    }

    public void destroy() {
        destroyed = true;
    }
}
