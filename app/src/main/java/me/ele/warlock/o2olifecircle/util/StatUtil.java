/*
 * Builds parameter maps for list cards and reports them as click or exposure events through
 * UTTrackerUtil. The map describes the author kind, whether the viewer is the owner, whether the
 * content is recommended and, for buttons, the follow action. Each public track method picks one
 * of three private builders and passes the map with the stat id to trackClick or trackExpo. Those
 * helpers drop events whose id is null or empty, and they derive the SPM c and d segments by
 * splitting the id on dots each time the provider is asked. No state is kept between calls.
 */
package me.ele.warlock.o2olifecircle.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;

public class StatUtil {

    /**
     * Sets author_type only for the four listed constants. Any other authorType, including null,
     * leaves the key out, because equals is called on the literal. visit_type and content_type are
     * always set, so the map holds two or three entries.
     */
    private static HashMap<String,String> generatListExpoParams(String authorType, boolean isMaster,boolean isRecommend){

        HashMap<String,String> paramsMap = new HashMap<>();

        if("SHOP_ID".equals(authorType)){
            paramsMap.put("author_type","shop");
        }else if("BRAND_ID".equals(authorType)){
            paramsMap.put("author_type","pinpai");
        }else if("ACCOUNT_STAR".equals(authorType)){
            paramsMap.put("author_type","daren");
        }else if("ACCOUNT_NORMAL".equals(authorType)){
            paramsMap.put("author_type","putong");
        }

        if(!isMaster ){
            paramsMap.put("visit_type","guest");
        }else{
            paramsMap.put("visit_type","master");
        }

        if(!isRecommend){
            paramsMap.put("content_type","kapian");
        }else{
            paramsMap.put("content_type","tuijian");
        }

        return  paramsMap;
    }

    /**
     * Has the same three keys as the exposure builder plus action_type, taken from isFollow. For
     * example, ("SHOP_ID", false, true, true) gives author_type=shop, visit_type=guest,
     * content_type=tuijian and action_type=guanzhu, which is four entries.
     */
    private static HashMap<String,String> generateBtnStatParams (String authorType, boolean isMaster,boolean isRecommend,boolean isFollow){
        HashMap<String,String> paramsMap = new HashMap<>();

        if("SHOP_ID".equals(authorType)){
            paramsMap.put("author_type","shop");
        }else if("BRAND_ID".equals(authorType)){
            paramsMap.put("author_type","pinpai");
        }else if("ACCOUNT_STAR".equals(authorType)){
            paramsMap.put("author_type","daren");
        }else if("ACCOUNT_NORMAL".equals(authorType)){
            paramsMap.put("author_type","putong");
        }

        if(!isMaster ){
            paramsMap.put("visit_type","guest");
        }else{
            paramsMap.put("visit_type","master");
        }

        if(!isRecommend){
            paramsMap.put("content_type","kapian");
        }else{
            paramsMap.put("content_type","tuijian");
        }

        if(isFollow){
            paramsMap.put("action_type","guanzhu");
        }else{
            paramsMap.put("action_type","jiechu");
        }

        return paramsMap;
    }

    /**
     * For the same arguments this returns the same entries as the exposure builder.
     */
    private static HashMap<String,String> generateIconStatParams( String authorType, boolean isMaster,boolean isRecommend){
        HashMap<String,String> paramsMap = new HashMap<>();

        if("SHOP_ID".equals(authorType)){
            paramsMap.put("author_type","shop");
        }else if("BRAND_ID".equals(authorType)){
            paramsMap.put("author_type","pinpai");
        }else if("ACCOUNT_STAR".equals(authorType)){
            paramsMap.put("author_type","daren");
        }else if("ACCOUNT_NORMAL".equals(authorType)){
            paramsMap.put("author_type","putong");
        }

        if(!isMaster ){
            paramsMap.put("visit_type","guest");
        }else{
            paramsMap.put("visit_type","master");
        }

        if(!isRecommend){
            paramsMap.put("content_type","kapian");
        }else{
            paramsMap.put("content_type","tuijian");
        }

        return  paramsMap;
    }

    /**
     * The public signature puts isMaster before type, while the builder takes type first, so the
     * two are reordered when passed on.
     */
    public static void trackFollowListIconClick( String upVersionSpmd,boolean isMaster, String type,boolean isRecommend){
        trackClick(upVersionSpmd,generateIconStatParams(type,isMaster,isRecommend));
  }

    public static void trackListIconClick(String upVersionSpmd,boolean isMaster, String type,boolean isRecommend){
        trackClick(upVersionSpmd,generateIconStatParams(type,isMaster,isRecommend));
    }

    /**
     * Only this entry point adds action_type, so callers must pass isFollow for the button's
     * current action.
     */
    public static void trackListBtnClick(String upVersionSpmd,boolean isMaster,String type, boolean isRecommend,boolean isFollow){
        trackClick(upVersionSpmd,generateBtnStatParams(type,isMaster,isRecommend,isFollow));
    }

    /**
     * Unlike the other public methods this reports an exposure, so it goes through trackExpo
     * rather than trackClick.
     */
    public static void trackListItemExpo(String upVersionSpmd,boolean isMaster, String type,boolean isRecommend){
        trackExpo(upVersionSpmd,generatListExpoParams(type,isMaster,isRecommend));
    }

    /**
     * A null or empty statId returns before anything is sent, so an event without an id is
     * silently dropped.
     */
    private static void trackExpo(final String statId, Map<String, String> params) {
        if (TextUtils.isEmpty(statId)) {
            return;
        }
        UTTrackerUtil.trackExpo(statId,params , new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                // The dot is escaped because split takes a regex. For "a.b.c.d" index 2 gives "c",
                // and an id with fewer than three segments gives an empty spmc.
                String[] spmtItems = statId.split("\\.");
                if (spmtItems.length >= 3) {
                    return spmtItems[2];
                }
                return "";
            }

            @Override
            public String getSpmd() {
                String[] spmtItems = statId.split("\\.");
                // For "a.b.c.d" index 3 gives "d", while "a.b.c" has only three parts and yields
                // an empty spmd.
                if (spmtItems.length >= 4) {
                    return spmtItems[3];
                }
                return "";
            }
        });
    }

    /**
     * Sends a click with no parameters, using the same empty-id guard and SPM derivation as the
     * other helpers.
     */
    public static void trackClick(final String statId) {
        if (TextUtils.isEmpty(statId)) {
            return;
        }
        UTTrackerUtil.trackClick(statId, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                String[] spmtItems = statId.split("\\.");
                if (spmtItems.length >= 3) {
                    return spmtItems[2];
                }
                return "";
            }

            @Override
            public String getSpmd() {
                String[] spmtItems = statId.split("\\.");
                if (spmtItems.length >= 4) {
                    return spmtItems[3];
                }
                return "";
            }
        });
    }

    /**
     * statId is final so the anonymous provider can read it after this method returns, if the
     * tracker asks for the SPM values later.
     */
    public static void trackClick(final String statId, HashMap<String,String> paramsMap) {
        if (TextUtils.isEmpty(statId)) {
            return;
        }
        UTTrackerUtil.trackClick(statId, paramsMap,new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                String[] spmtItems = statId.split("\\.");
                if (spmtItems.length >= 3) {
                    return spmtItems[2];
                }
                return "";
            }

            @Override
            public String getSpmd() {
                String[] spmtItems = statId.split("\\.");
                if (spmtItems.length >= 4) {
                    return spmtItems[3];
                }
                return "";
            }
        });
    }

}
