/*
 * Acts as a single shared conversation listener that forwards IM conversation changes to web
 * pages. `setImUser` must set the user id before the listener is registered, because
 * `getEimUserId` reads it then. Both change callbacks pass their list to a `ConverListenerCache`.
 * When the cache releases conversations, the listener set up in the constructor converts them to
 * JSON and posts them as the "shop.chat.buy.message.update" WindVane event.
 */
package me.ele.im.jsbridge;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.ListIterator;

import me.ele.base.GsonProvider;
import me.ele.base.utils.AppUtils2;
import me.ele.im.base.EIMConversationAdapter;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.entity.Conversation33;
import me.ele.im.util.ConverListenerCache;

@Keep
public class JSConversationAdapter extends EIMConversationAdapter {
    /**
     * Null until `setImUser` runs. There is one shared instance, so the most recent call decides
     * which user it reports.
     */
    private String imUser;

    /**
     * Field initializers run before the constructor body, so the cache already exists when the
     * constructor attaches its listener.
     */
    private ConverListenerCache converListenerCache = new ConverListenerCache(AppUtils2.getApplication());

    public void setImUser(String user){
        this.imUser = user;
        this.imUser = imUser;
    }

    public static JSConversationAdapter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM creates the instance when `getInstance` first loads this holder class, and class
     * initialization is thread-safe.
     */
    public static class InstanceHolder {
        private final static JSConversationAdapter instance = new JSConversationAdapter();
    }

    public JSConversationAdapter() {
        converListenerCache.setConversationListener(new ConverListenerCache.ConversationListener(){
            @Override
            public void onConversationsReleased(List<EIMConversation> conversations) {
                // Posts the payload as a JSON array string, so an empty or null list is sent as
                // "[]".
                JSONArray jsonArray = parseConversation(conversations);
                if (jsonArray != null) {
                    WVStandardEventCenter.postNotificationToJS("shop.chat.buy.message.update", jsonArray.toJSONString());
                    LimooLogUtil.LogE("postNotificationToJS:"+jsonArray.toJSONString());
                }
            }
        });
    }

    private JSONArray parseConversation(List<EIMConversation> conversations){
        JSONArray conversationArray = new JSONArray();
        if (conversations == null || conversations.isEmpty()){
            return conversationArray;
        }
        ListIterator<EIMConversation> iterator = conversations.listIterator();
        while (iterator.hasNext()){
            EIMConversation eimConversation = iterator.next();
            Conversation33 conversation33 = new Conversation33(eimConversation);
            conversationArray.add(JSONObject.parseObject(GsonProvider.getGson().toJson(conversation33)));
        }
        return conversationArray;
    }

    @Override
    public String getEimUserId() {
        return imUser;
    }

    @Override
    public void onLatestMessageChanged(List<EIMConversation> list) {
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        LimooLogUtil.LogE("list.size():"+size);
        LimooLogUtil.LogE("size(" + size + ")onLatestMessageChanged:" + this);
        // Both change callbacks feed the same cache, so message changes and unread-count changes
        // reach the page through one event.
        converListenerCache.cacheConversations(list);
    }

    @Override
    public void onUnreadCountChanged(List<EIMConversation> list) {
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        LimooLogUtil.LogE("list.size():"+size);
        LimooLogUtil.LogE("size(" + size + ")onUnreadCountChanged:" + this);
        converListenerCache.cacheConversations(list);
    }
}
