/*
 * Turns Slide configuration pushes into update messages for registered listeners.
 * DefaultSlideSubscriber.onNotify receives the pod results and stores them in mResultDos. It runs
 * each result through parsePeaExtra, which uses the main pod's peaExtra JSON directly or downloads
 * JSON from the url in another pod's peaExtra. Only a "data" object whose hasUpdate is true is
 * kept, and it is merged into one accumulated object. If anything was accumulated, its JSON text
 * goes to every listener through dispatchUpdate; otherwise a foreground check shows a toast on the
 * main thread.
 */
package com.taobao.update.datasource.slide;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.ResultDO;
import com.taobao.update.datasource.IUpdater;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.logger.Log;
import com.taobao.update.datasource.logger.LoggerWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于Slide的更新数据源
 *
 */
public class SlideUpdater implements IUpdater {
    /**
     * Listeners that receive every dispatch; add and remove lock on this list itself.
     */
    private List<UpdateDataListener> mListeners = new ArrayList<>();
    /**
     * Latest non-empty result map from onNotify, replaced as a whole on each such notification and
     * exposed through getmResultDos.
     */
    private Map<String, ResultDO> mResultDos = new HashMap<>();
    private Log log = LoggerWrapper.getLog(SlideUpdater.class,null);

    private Handler handler ;

    public SlideUpdater(Handler handler){
        this.handler = handler;
    }


    public Map<String, ResultDO> getmResultDos() {
        return mResultDos;
    }



    public Handler getHandler() {
        return handler;
    }


    @Override
    public void dispatchUpdate(String source,boolean background,String message,String ...remainArgs) {
        // Iterating a snapshot lets a listener unregister itself inside onUpdate without
        // disturbing this loop.
        List<UpdateDataListener> listeners = new ArrayList<>(mListeners);
        for (UpdateDataListener listener : listeners) {
            // The second argument is always null from this source.
            listener.onUpdate(source,null,background,message,remainArgs);
        }
    }

    @Override
    public void registerDataListener(UpdateDataListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unRegisterDataListener(UpdateDataListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    @Override
    public String from() {
        return UpdateConstant.SLIDE;
    }


    /**
     * 解析peaExtra，"main"直接使用其内容，其它分组从其中的url下载内容，
     * 有更新的"data"合并进jsonObject
     * @param resultDO Slide返回的结果
     * @param jsonObject 已合并的结果，可为null
     * @param podname 分组名
     * @return 合并后的结果
     */
    private JSONObject parsePeaExtra(ResultDO resultDO,JSONObject jsonObject,String podname){
        // Holds this pod's parsed payload; it stays null when peaExtra has no usable url or the
        // download fails, and then the accumulated object is returned unchanged.
        JSONObject jsonObject1 = null;

        if(!TextUtils.isEmpty(resultDO.peaExtra)){


            try {
                JSONObject peaExtra = JSONObject.parseObject(resultDO.peaExtra);
                // Only the literal "main" takes peaExtra as the payload; onNotify passes the full
                // pod key for every other pod, so those always go the download path.
                if(podname.equals("main")){
                    jsonObject1 = peaExtra;
                }else {
                    if(peaExtra.containsKey("url")){
                        String url  = peaExtra.getString("url");
                        if(!TextUtils.isEmpty(url)){
                            // Network call on the calling thread, bounded by the 3 s connect and 8
                            // s read timeouts in downloadAndRead; an IOException is caught below.
                            jsonObject1 = JSONObject.parseObject(downloadAndRead(url));
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (jsonObject1!=null && jsonObject1.containsKey("data") ){

                    JSONObject data = jsonObject1.getJSONObject("data");
                    // A missing "data", an absent hasUpdate key or hasUpdate false is only logged,
                    // and nothing is merged.
                    if(data ==null || !data.containsKey("hasUpdate") || !data.getBoolean("hasUpdate")){
                        log.e("no update slide response:"+(data == null ? null : data.toJSONString()));
                    }else {
                        if (jsonObject == null) {
                            // The first accepted pod's data object becomes the accumulator itself,
                            // so later merges write into it.
                            jsonObject = jsonObject1.getJSONObject("data");
                        } else {
                            mergeJson(jsonObject, jsonObject1.getJSONObject("data"));
                        }
                        log.e("merge slide response:" + jsonObject.toJSONString());
                    }

            }
        }else {
            log.e("peaExtra == null");
        }


        return jsonObject;
    }

    private void mergeJson(JSONObject jsonObject,JSONObject jsonObject2){
        for ( String key :jsonObject2.keySet()) {
            Object object = jsonObject2.get(key);
            // Only values that are JSON objects are copied, and a key already present is
            // overwritten by the later pod. For example, {"main":{..}} merged with
            // {"dynamic":{..},"x":1} yields main and dynamic, and x is dropped.
            if(object !=null && object instanceof JSONObject){
                jsonObject.put(key,object);
            }

        }
    }


    private String downloadAndRead(String urlPath) throws IOException {

        URL url = new URL(urlPath);
        HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
        httpURLConnection.setConnectTimeout(3000);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setReadTimeout(8000);
        InputStream inputStream = httpURLConnection.getInputStream();
        byte [] data =  readInputStream(inputStream);
        // Decodes with the platform default charset.
        String result = new String(data);

        return result;
    }

    /**
     * 读取输入流，返回byte数组
     * @param inStream
     * @return byte[]
     * @throws IOException
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        // Reads up to 1024 bytes per call and appends them until read returns -1 at end of stream.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while((len = inStream.read(buffer)) != -1){
            bos.write(buffer,0,len);
        }
        bos.close();
        return bos.toByteArray();
    }



    /**
     * The background flag is forwarded to listeners and suppresses the "already latest" toast.
     */
    public class DefaultSlideSubscriber extends SlideSubscriber {
        private boolean background =false;
        public DefaultSlideSubscriber(@Nullable Handler handler,boolean background) {
            super(handler);
            this.background = background;
        }

        @Override
        public void onNotify(Map<String, ResultDO> resultDOs) {
            if (resultDOs != null && resultDOs.size() > 0) {
                // A null or empty map leaves the previous mResultDos in place.
                mResultDos = resultDOs;

                JSONObject jsonObject = null;
                for (Map.Entry<String, ResultDO> entry : resultDOs.entrySet()) {
                    log.e(entry.getKey() + ":" + entry.getValue());
                    if(entry.getValue()==null){
                        continue;
                    }
                    ResultDO resultDO = entry.getValue();
                    // The key is compared with the pod name built from UpdateDataSource.sGroup;
                    // group "p" gives "com.alibaba.mtl.mudp.p.main".
                    if(entry.getKey().equals(PodNameGetter.create(UpdateDataSource.sGroup).getPodName("main"))){
                        jsonObject = parsePeaExtra(resultDO,jsonObject,"main");
                    }else {
                        jsonObject = parsePeaExtra(resultDO,jsonObject,entry.getKey());
                    }

                }

                // Null here means no pod carried an accepted update, so listeners are not called.
                if(jsonObject!=null){

                    log.e("dispatch slide response:" + jsonObject.toJSONString());
                    dispatchUpdate(UpdateConstant.SLIDE, background,jsonObject.toJSONString());
                }else {
                    if(!background) {
                        // The toast tells a foreground user that the installed version is already
                        // the newest.
                        toast("您使用的版本已是最新的了哦");
                    }
                }

            }else {
                log.e("resultDOs size == 0");
                if(!background) {
                    toast("您使用的版本已是最新的了哦");
                }
            }
        }
    }



    private void toast(final String msg){
        // Posting to the main looper lets toast be called from whatever thread delivers onNotify.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UpdateDataSource.getInstance().getApplication(),msg,Toast.LENGTH_LONG).show();
            }
        });
    }
}
