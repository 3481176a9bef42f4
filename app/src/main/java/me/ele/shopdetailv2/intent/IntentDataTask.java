package me.ele.shopdetailv2.intent;

import android.content.Intent;

import me.ele.progressive.DataMap;
import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.task.TaskInfo2;
import me.ele.progressive.task.Worker2;
import me.ele.shopdetailv2.workers.BodyRequestWorker;
import me.ele.shopdetailv2.workers.HeaderRequestWorker;
import me.ele.shopdetailv2.workers.Worker;
import me.ele.shopdetailv2.workers.WorkerMtopCallback;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Progressive task that loads one half of the shop page, the header or the body, for the shop named
 * by the launch intent. Its result payload carries the raw response and the parsed page object.
 */
public class IntentDataTask extends Worker2 {
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_OUT_DO = "outDo";

    private final Intent intent;
    private final boolean head;

    public IntentDataTask(TaskInfo2 info, Intent intent, boolean head) {
        super(info);
        this.intent = intent;
        this.head = head;
    }

    public boolean isHead() {
        return head;
    }

    public Intent getIntent() {
        return intent;
    }

    @Override
    public void doCollect(DataMap params) {
        WorkerMtopCallback callback = new WorkerMtopCallback() {
            @Override
            public void handleResult(Worker.Result result) {
                Payload payload = new Payload()
                        .put(KEY_RESPONSE, result.getData(Worker.Result.KEY_RESPONSE))
                        .put(KEY_OUT_DO, result.getData(Worker.Result.KEY_RET_OUT_OBJ));
                setResult(IntentDataTask.this, result.isSuccess() ? Result2.success(payload) : Result2.failure(payload));
            }

            @Override
            public String getWorkerName() {
                return head ? "Head" : "Body";
            }
        };
        if (head) {
            HeaderRequestWorker.createBusiness(false, intent, null, callback);
        } else {
            BodyRequestWorker.createBusiness(false, intent, null, callback);
        }
    }

    /**
     * The response carried by a result of this task, or null.
     */
    public static MtopResponse responseOf(Result2 result) {
        Object value = valueOf(result, KEY_RESPONSE);
        return value instanceof MtopResponse ? (MtopResponse) value : null;
    }

    /**
     * The parsed page object carried by a result of this task, or null.
     */
    public static BaseOutDo outDoOf(Result2 result) {
        Object value = valueOf(result, KEY_OUT_DO);
        return value instanceof BaseOutDo ? (BaseOutDo) value : null;
    }

    private static Object valueOf(Result2 result, String key) {
        if (result == null || result.getOutputData() == null) {
            return null;
        }
        return result.getOutputData().get(key);
    }
}
