/*
 * Wraps a message of either the new or the older AIM message type, together with the id of the
 * user it belongs to. Static helpers turn lists of either type into wrappers, or keep only one
 * user's messages from a list. Each constructor sets one of the two message fields and leaves the
 * other null, so a reader checks which getter returns non-null.
 */
package me.ele.im.base.message.storemsg;

import android.text.TextUtils;

import com.alibaba.dingpaas.aim.AIMMessage;
import com.alibaba.dingpaas.aim.AIMNewMessage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.message.EIMMessage;

public class StoreMessage {
    /**
     * When AndroidInstantRuntime.support accepts a method's id, the method returns the result of
     * ipc$dispatch instead of running its body.
     */
    private static transient IpChange $ipChange;
    private AIMNewMessage aimNewMessage;
    private AIMMessage aimMessage;
    private String eimUserId;

    public StoreMessage(AIMNewMessage aimNewMessage) {
        this.aimNewMessage = aimNewMessage;
    }

    public StoreMessage(AIMMessage aimMessage) {
        this.aimMessage = aimMessage;
    }

    public AIMNewMessage getAimNewMessage(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22056")){
            return (AIMNewMessage)ipChange.ipc$dispatch("22056",new Object[]{this});
        }
        return aimNewMessage;
    }

    public AIMMessage getAimMessage(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22054")){
            return (AIMMessage)ipChange.ipc$dispatch("22054",new Object[]{this});
        }
        return aimMessage;
    }

    public void setEimUserId(String eimUserId) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22062")){
            ipChange.ipc$dispatch("22062",new Object[]{this,eimUserId});
            return;
        }
        this.eimUserId = eimUserId;
    }

    public String getEimUserId() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22058")){
            return (String)ipChange.ipc$dispatch("22058",new Object[]{this});
        }
        return eimUserId;
    }

    /**
     * Returns a new list with one wrapper per message, in input order, each tagged with eimUserId;
     * a null or empty input gives an empty list. Null elements are wrapped like any other element.
     */
    public static ArrayList<StoreMessage> parseList(String eimUserId,ArrayList<AIMMessage> msgArray){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22059")){
            return (ArrayList)ipChange.ipc$dispatch("22059",new Object[]{eimUserId,msgArray});
        }
        ArrayList<StoreMessage> result = new ArrayList<>();
        if(msgArray != null) {
            if(msgArray.size()==0) return result;
            for (AIMMessage message : msgArray) {
                StoreMessage storeMessage = new StoreMessage(message);
                storeMessage.setEimUserId(eimUserId);
                result.add(storeMessage);
            }
        }

        return result;
    }

    /**
     * Works like parseList, but for AIMNewMessage elements, which end up in the wrapper's
     * new-message field.
     */
    public static ArrayList<StoreMessage> parseNewList(String eimUserId,ArrayList<AIMNewMessage> msgArray){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22061")){
            return (ArrayList)ipChange.ipc$dispatch("22061",new Object[]{eimUserId,msgArray});
        }
        ArrayList<StoreMessage> result = new ArrayList<>();
        if(msgArray != null) {if(msgArray.size()==0)return result;
            for (AIMNewMessage message : msgArray) {
                StoreMessage storeMessage = new StoreMessage(message);
                storeMessage.setEimUserId(eimUserId);
                result.add(storeMessage);
            }
        }

        return result;

    }

    /**
     * Keeps the messages whose getEIMUserId equals eimUserId: with id "u1", the list [u1, u2,
     * null, u1] yields the two u1 messages in their order. An empty or null id returns the input
     * list itself, even when that list is null; a null list with a non-empty id gives an empty
     * list.
     */
    public static List<EIMMessage> filterList(String eimUserId,List<EIMMessage> msgArray){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"22049")){
            return (List)ipChange.ipc$dispatch("22049",new Object[]{eimUserId,msgArray});
        }
        if(TextUtils.isEmpty(eimUserId)) return msgArray;
        ArrayList<EIMMessage> result = new ArrayList<>();
        if(msgArray != null) {if(msgArray.size()==0)return result;
            for (EIMMessage message : msgArray) {
                // Null entries are skipped, and because equals is called on eimUserId, a message
                // whose user id is null is dropped rather than causing an exception.
                if(message != null && eimUserId.equals(message.getEIMUserId())) {
                    result.add(message);
                }
            }
        }

        return result;
    }
}
