/*
 * Serves shop detail data read from an app asset file. loadDetail returns an Observable that
 * starts a MockDataTask with the asset name food_detail_mock.json on each subscription. The task
 * reads the file and parses it into an MtopPO on a background thread, then on the main thread
 * hands it to a MockCallback, which emits it with onNext followed by onComplete. The repository
 * holds its Context strongly, while the task keeps only a weak reference to it.
 */
package me.ele.shopdetailv2.magex;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mock数据Repository，从assets读取数据
 *
 */
public class ShopMockMegexRepository extends ShopRepository {
    public static transient volatile IpChange $ipChange;
    /**
     * Set once in the static block to the class's simple name and used as the log tag when an
     * asset read fails.
     */
    public static String logTag;
    public Context context;

    static {
        ReportUtil.addClassCallTime(313293279);
        logTag = ShopMockMegexRepository.class.getSimpleName();
    }

    public ShopMockMegexRepository(Context context2) {
        this.context = context2;
    }


    /**
     * Nothing is read until subscription, and each subscriber starts its own task, so two
     * subscribers read and parse the file twice.
     */
    @Override
    public Observable<MtopPO> loadDetail(final String shopId, final Map<String, String> reqParams) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Observable.create(new ObservableOnSubscribe<MtopPO>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void subscribe(final ObservableEmitter<MtopPO> emitter) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    new MockDataTask(ShopMockMegexRepository.this.context, new MockCallback() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onResult(BaseOutDo result) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // The cast holds because loadFromAssets parses into MtopPO.
                                // Calling onComplete right after onNext makes this a single-value
                                // stream. After a failed read, the value passed here is null.
                                emitter.onNext((MtopPO) result);
                                emitter.onComplete();
                                return;
                            }
                            ipChange.ipc$dispatch("a.(Lmtopsdk/mtop/domain/BaseOutDo;)V", new Object[]{this, result});
                        }
                    }).execute(new String[]{"food_detail_mock.json"});
                    return;
                }
                ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
            }
        }) : (Observable) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/util/Map;)Lio/reactivex/Observable;", new Object[]{this, shopId, reqParams});
    }

    /**
     * Wraps the response's return code and message in a MockResponseException and signals it as
     * the stream error; a null response gives empty strings for both.
     */
    private static void emitError(MtopResponse result, ObservableEmitter<MtopPO> emitter) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            emitter.onError(new MockResponseException(result != null ? result.getRetCode() : "", result != null ? result.getRetMsg() : ""));
            return;
        }
        ipChange.ipc$dispatch("b.(Lmtopsdk/mtop/domain/MtopResponse;Lio/reactivex/ObservableEmitter;)V", new Object[]{result, emitter});
    }

    public interface MockCallback {
        void onResult(BaseOutDo baseOutDo);
    }

    public static class MockDataTask extends AsyncTask<String, Integer, BaseOutDo> {
        public static transient volatile IpChange $ipChange;
        public MockCallback callback;
        /**
         * A weak reference, so that a pending task does not keep the Context alive.
         */
        public WeakReference<Context> contextRef;

        static {
            ReportUtil.addClassCallTime(1407973104);
        }

        public MockDataTask(Context context, MockCallback callback2) {
            this.contextRef = new WeakReference<>(context);
            this.callback = callback2;
        }

        /**
         * Runs off the main thread and does the whole file read and parse.
         */
        @Override
        public BaseOutDo doInBackground(String... params) {
            return loadFromAssets(params);
        }

        @Override
        public void onPostExecute(BaseOutDo result) {
            deliverResult(result);
        }

        /**
         * Returns null for a null or empty name array and reads only the first name. Each line is
         * appended with "\n", so lines "{" and "}" become "{\n}\n" before fastjson parses the text
         * into MtopPO.
         */
        public BaseOutDo loadFromAssets(String... fileName) {
            IpChange ipChange = $ipChange;
            BaseOutDo result = null;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (BaseOutDo) ipChange.ipc$dispatch("a.([Ljava/lang/String;)Lmtopsdk/mtop/domain/BaseOutDo;", new Object[]{this, fileName});
            } else if (fileName == null || fileName.length == 0) {
                return null;
            } else {
                String str = fileName[0];
                try {
                    InputStream is = this.contextRef.get().getAssets().open(str);
                    BufferedReader bufReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder builder = new StringBuilder();
                    while (true) {
                        String readLine = bufReader.readLine();
                        String line = readLine;
                        if (readLine == null) {
                            break;
                        }
                        builder.append(line).append("\n");
                    }
                    bufReader.close();
                    String json = builder.toString();
                    result = (BaseOutDo) JSON.parseObject(json, MtopPO.class);
                    return result;
                } catch (IOException e) {
                    Log.e(ShopMockMegexRepository.logTag, "Error while reading file " + str, e);
                    return result;
                }
            }
        }

        /**
         * Passes the result, null included, to the callback; with no callback the result is
         * dropped.
         */
        public void deliverResult(BaseOutDo result) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                MockCallback mockCallback = this.callback;
                if (mockCallback != null) {
                    mockCallback.onResult(result);
                }
            } else {
                ipChange.ipc$dispatch("a.(Lmtopsdk/mtop/domain/BaseOutDo;)V", new Object[]{this, result});
            }
        }
    }
}
