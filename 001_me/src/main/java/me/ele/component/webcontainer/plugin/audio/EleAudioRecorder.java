/*
 * Exposes audio recording to web pages as a WindVane plugin: "start" builds a PCM or media
 * recorder, "stop" ends it, and "readByStream" sends a recorded file back in Base64 pieces. The
 * start callback is kept in wvCallBackContext and held open, so one request can receive the
 * onStart event and later either the onStop path or an error. The recorder reports back through
 * the RecordListener methods here, and performCallback answers once and then clears both the
 * callback and the recorder. Each method first asks the IpChange hook whether it handles the
 * method's id; if it does, the call is forwarded there instead of running the body.
 */
package me.ele.component.webcontainer.plugin.audio;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import me.ele.base.task.TaskCoordinator;
import me.ele.component.webcontainer.util.JsonParams;
import me.ele.log.LogUtil2;

public class EleAudioRecorder extends WVApiPlugin implements AbstractAudioRecorder.RecordListener {
    private static transient IpChange $ipChange;
    public static final String NAME = "AudioRecorder";
    /**
     * The recorder that reports to this plugin. It is set on each start and cleared by stop,
     * onDestroy and performCallback, so null means nothing is recording for the page.
     */
    AbstractAudioRecorder voiceRecorder;
    
    /**
     * Callback of the latest start call. Each start overwrites it, so only the newest request
     * receives onStart, onStop or error results.
     */
    WVCallBackContext wvCallBackContext;
    
    /**
     * Returns true for the three handled actions, even when they only report an error to the
     * callback, and false for any other action so the bridge knows it was not handled.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66332")) {
            return (Boolean)change.ipc$dispatch("66332", new Object[]{this, action, params, callback});
        } else {
            // The context is looked up in order: the plugin's own context, then the callback's
            // webview, then mContext. Without any of them the start fails with RET_FAIL.
            if ("start".equals(action)) {
                Context context = this.getContext();
                if (context == null && callback != null && callback.getWebview() != null) {
                    context = callback.getWebview().getContext();
                }
                
                Context recorderContext = context;
                if (context == null) {
                    recorderContext = this.mContext;
                }
                
                if (recorderContext == null) {
                    if (callback != null) {
                        callback.error(WVResult.RET_FAIL);
                    }
                    
                    return true;
                }
                
                String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
                // Any result other than 0 (PERMISSION_GRANTED) fails this start with
                // RET_NO_PERMISSION straight away and then asks the user. The grant and deny
                // handlers only log, so the page has to call start again after the permission is
                // granted.
                if (ActivityCompat.checkSelfPermission(recorderContext, permissions[0]) != 0) {
                    LogUtil2.log("EleWebContainer", "AudioRecorder", 4, "EleAudioRecorder NO_PERMISSION");
                    if (callback != null) {
                        callback.error(WVResult.RET_NO_PERMISSION);
                    }
                    
                    PermissionProposer.buildPermissionTask(this.mContext, permissions).setTaskOnPermissionGranted(()->{
	                    IpChange innerChange = $ipChange;
	                    if (AndroidInstantRuntime.support(innerChange, "66340")) {
		                    innerChange.ipc$dispatch("66340", new Object[0]);
	                    } else {
		                    LogUtil2.log("EleWebContainer", "AudioRecorder", 4, "EleAudioRecorder permission granted");
	                    }
                    }).setTaskOnPermissionDenied(()->{
	                    IpChange innerChange = $ipChange;
	                    if (AndroidInstantRuntime.support(innerChange, "66345")) {
		                    innerChange.ipc$dispatch("66345", new Object[0]);
	                    } else {
		                    LogUtil2.log("EleWebContainer", "AudioRecorder", 4, "EleAudioRecorder permission denied");
	                    }
                    }).execute();
                    return true;
                }
                
                AbstractAudioRecorder previousRecorder = this.voiceRecorder;
                // Missing options fall back to AAC, 8000 Hz and 8 bits. For example,
                // {"format":"PCM","sampleRate":16000} builds a PcmVoiceRecorder with 16000 and 8.
                // Any format other than exactly "PCM" builds a MediaVoiceRecorder.
                JSONObject options = JsonParams.parse(params);
                String format = JsonParams.getString(options, "format", "AAC");
                int sampleRate = JsonParams.getInt(options, "sampleRate", 8000);
                int sampleBits = JsonParams.getInt(options, "sampleBits", 8);
                // Stored before the recorder is built, so the new recorder's events go to this
                // request's callback.
                this.wvCallBackContext = callback;
                if (TextUtils.equals("PCM", format)) {
                    this.voiceRecorder = new PcmVoiceRecorder(recorderContext, this, sampleRate, sampleBits);
                } else {
                    this.voiceRecorder = new MediaVoiceRecorder(recorderContext, this, sampleRate, sampleBits);
                }
                
                // A running recorder is stopped first; the new one starts once it has finished.
                if (previousRecorder != null) {
                    // The old recorder's listener is swapped out so its success or failure no
                    // longer reaches the page. Only its onRecordFinished does anything: it starts
                    // whichever recorder voiceRecorder holds at that moment.
                    previousRecorder.setListener(new AbstractAudioRecorder.RecordListener() {
	                    private static transient IpChange $ipChange;
	
	                    @Override
	                    public void onRecordFinished() {
		                    IpChange listenerChange = $ipChange;
		                    if (AndroidInstantRuntime.support(listenerChange, "66325")) {
			                    listenerChange.ipc$dispatch("66325", new Object[]{this});
		                    } else {
			                    EleAudioRecorder.this.voiceRecorder.markStarted();
		                    }
	                    }
	
	                    @Override
	                    public void onRecordFailed(Throwable error) {
		                    IpChange listenerChange = $ipChange;
		                    if (AndroidInstantRuntime.support(listenerChange, "66321")) {
			                    listenerChange.ipc$dispatch("66321", new Object[]{this, error});
		                    }
	                    }
	
	                    @Override
	                    public void onRecordStarted() {
		                    IpChange listenerChange = $ipChange;
		                    if (AndroidInstantRuntime.support(listenerChange, "66326")) {
			                    listenerChange.ipc$dispatch("66326", new Object[]{this});
		                    }
	                    }
	
	                    @Override
	                    public void onRecordSuccess(File file, long duration) {
		                    IpChange listenerChange = $ipChange;
		                    if (AndroidInstantRuntime.support(listenerChange, "66328")) {
			                    listenerChange.ipc$dispatch("66328", new Object[]{this, file, duration});
		                    }
	                    }
                    });
                    // Stops the previous recording. The new recorder is not started here but from
                    // the replacement listener.
                    previousRecorder.checkStarted();
                } else {
                    // With nothing running, the new recorder starts at once.
                    this.voiceRecorder.markStarted();
                }
                
                return true;
            } else if ("stop".equals(action)) {
                // voiceRecorder is cleared here, so a later start treats the slot as empty and
                // starts its recorder directly.
                AbstractAudioRecorder recorder = this.voiceRecorder;
                if (recorder != null) {
                    recorder.checkStarted();
                    this.voiceRecorder = null;
                }
                
                // Success is answered at once. The recording's own result, the file path or a
                // failure, arrives later on the callback kept from start.
                if (callback != null) {
                    callback.success(WVResult.RET_SUCCESS);
                }
                
                return true;
            } else if ("readByStream".equals(action)) {
                JSONObject options = JsonParams.parse(params);
                this.readByStream(JsonParams.getString(options, "path"), JsonParams.getInt(options, "chunkSize", 2048), callback);
                return true;
            } else {
                return false;
            }
        }
    }
    
    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66347")) {
            change.ipc$dispatch("66347", new Object[]{this});
        } else {
            // Stops any recording and drops the stored callback, so results that arrive after
            // destruction are not delivered to the page.
            super.onDestroy();
            AbstractAudioRecorder recorder = this.voiceRecorder;
            if (recorder != null) {
                recorder.checkStarted();
                this.voiceRecorder = null;
            }
            
            this.wvCallBackContext = null;
        }
    }
    
    @Override
    public void onRecordFailed(Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66355")) {
            change.ipc$dispatch("66355", new Object[]{this, error});
        } else {
            // The failure reaches the page as the error's toString text and ends the request
            // through performCallback.
            this.performCallback(false, new WVResult(error.toString()));
        }
    }
    
    /**
     * Only the hook runs here; the plugin itself does nothing when a recording finishes.
     */
    @Override
    public void onRecordFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66358")) {
            change.ipc$dispatch("66358", new Object[]{this});
        }
    }
    
    @Override
    public void onRecordStarted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66360")) {
            change.ipc$dispatch("66360", new Object[]{this});
        } else {
            LogUtil2.log("EleWebContainer", "AudioRecorder", 4, "EleAudioRecorder onRecordStarted");
            // successAndKeepAlive leaves the start callback open, so the later onStop result or
            // error can still be sent on it.
            WVResult result = new WVResult();
            result.setSuccess();
            result.addData("event", "onStart");
            WVCallBackContext callback = this.wvCallBackContext;
            if (callback != null) {
                callback.successAndKeepAlive(result.toJsonString());
            }
            
        }
    }
    
    @Override
    public void onRecordSuccess(File file, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66363")) {
            change.ipc$dispatch("66363", new Object[]{this, file, duration});
        } else {
            // The final result carries event "onStop" and the absolute file path, and
            // performCallback sends it as a success.
            LogUtil2.log("EleWebContainer", "AudioRecorder", 4, "EleAudioRecorder onRecordSuccess duration=" + duration + " filePath=" + file.getAbsolutePath());
            WVResult result = new WVResult();
            result.addData("event", "onStop");
            result.addData("path", file.getAbsolutePath());
            this.performCallback(true, result);
        }
    }
    
    /**
     * Sends one final result on the stored callback and then clears it, so later events for the
     * same request are dropped. voiceRecorder is cleared even when no callback is stored.
     */
    private void performCallback(boolean success, WVResult result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66369")) {
            change.ipc$dispatch("66369", new Object[]{this, success, result});
        } else {
            LogUtil2.log("EleWebContainer", "AudioRecorder", 4, "EleAudioRecorder performCallback success=" + success);
            WVCallBackContext callback = this.wvCallBackContext;
            if (callback != null) {
                if (success) {
                    callback.success(result);
                } else {
                    callback.error(result);
                }
                
                this.wvCallBackContext = null;
            }
            
            this.voiceRecorder = null;
        }
    }
    
    /**
     * Accepts a file only when its canonical path lies strictly inside the external cache
     * directory. Canonical paths resolve ".." and symbolic links, and the trailing separator
     * rejects both the directory itself and siblings such as "cache2" next to "cache". No context,
     * no external cache directory, or an IOException all give false.
     */
    private boolean isInRecorderCacheDir(File file, WVCallBackContext callback) {
        Context context = this.getContext();
        if (context == null && callback != null && callback.getWebview() != null) {
            context = callback.getWebview().getContext();
        }
        
        if (context == null) {
            context = this.mContext;
        }
        
        if (context == null) {
            return false;
        }
        
        File baseDir = context.getExternalCacheDir();
        if (baseDir == null) {
            return false;
        }
        
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Reads the file in the background and sends it to the page as Base64 chunks.
     */
    private void readByStream(final String path, final int chunkSize, final WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "66373")) {
            change.ipc$dispatch("66373", new Object[]{this, path, chunkSize, callback});
        } else {
            // The file must exist, be readable and pass isInRecorderCacheDir. Otherwise the page
            // gets HY_FILE_NOT_EXISTS, and that includes a readable file outside that directory.
            final File file = new File(path);
            if (file.exists() && file.canRead() && this.isInRecorderCacheDir(file, callback)) {
                // A chunk size of zero or less is rejected with RET_PARAM_ERR before any
                // background work; the default passed in by execute is 2048.
                if (chunkSize <= 0) {
                    if (callback != null) {
                        callback.error(WVResult.RET_PARAM_ERR);
                    }
                    
                } else {
                    // Reading happens on a TaskCoordinator task, while every callback is posted
                    // with runOnMainThread.
                    TaskCoordinator.execute(new Runnable() {
	                    private static transient IpChange $ipChange;
	
	                    @Override
	                    public void run() {
		                    IpChange taskChange = $ipChange;
		                    if (AndroidInstantRuntime.support(taskChange, "66392")) {
			                    taskChange.ipc$dispatch("66392", new Object[]{this});
		                    } else {
			                    FileInputStream stream = null;
			
			                    try {
				                    stream = new FileInputStream(file);
				                    long chunkCount = (file.length() + chunkSize - 1L) / chunkSize;
				                    // One buffer is reused for every read.
				                    byte[] buffer = new byte[chunkSize];
				                    int nextIndex = 0;
				
				                    while(true) {
					                    // A read may fill less than the buffer, and indexes count
					                    // reads from 0. For a 5000-byte file and chunk size 2048,
					                    // reads of 2048, 2048 and 904 bytes give chunks 0, 1 and
					                    // 2, and the next read returns -1.
					                    int read = stream.read(buffer);
					                    if (read == -1) {
						                    // End of file sends dispatchChunkEnd with plain
						                    // success rather than keep-alive, so the callback
						                    // closes after the last chunk.
						                    AbstractAudioRecorder.runOnMainThread(new Runnable() {
							                    private static transient IpChange $ipChange;
								
							                    @Override
							                    public void run() {
								                    IpChange endChange = $ipChange;
								                    if (AndroidInstantRuntime.support(endChange, "66382")) {
									                    endChange.ipc$dispatch("66382", new Object[]{this});
								                    } else {
									                    if (callback != null) {
										                    WVResult result = new WVResult();
										                    result.addData("event", "dispatchChunkEnd");
										                    callback.success(result);
									                    }
								
								                    }
							                    }
						                    });
						                    break;
					                    }
					
					                    // The bytes read are copied and encoded here, on the
					                    // reading thread, because the next read overwrites buffer
					                    // before the posted task runs. Flag 2 is Base64.NO_WRAP,
					                    // so the text has no line breaks.
					                    final String chunk = Base64.encodeToString(Arrays.copyOf(buffer, read), 2);
					                    // index is captured as a final copy for each chunk because
					                    // nextIndex keeps changing.
					                    final int index = nextIndex++;
					                    AbstractAudioRecorder.runOnMainThread(new Runnable() {
						                    private static transient IpChange $ipChange;
								
						                    @Override
						                    public void run() {
							                    IpChange chunkChange = $ipChange;
							                    if (AndroidInstantRuntime.support(chunkChange, "66388")) {
								                    chunkChange.ipc$dispatch("66388", new Object[]{this});
							                    } else {
								                    if (callback != null) {
									                    WVResult result = new WVResult();
									                    result.setSuccess();
									                    result.addData("index", Integer.valueOf(index));
									                    result.addData("event", "dispatchChunk");
									                    result.addData("chunk", chunk);
									                    // Keep-alive lets further chunks and the end event
									                    // use the same callback.
									                    callback.successAndKeepAlive(result.toJsonString());
								                    }
								
							                    }
						                    }
					                    });
				                    }
			                    } catch (IOException e) {
				                    // A read error sends HY_FILE_READ_ERROR. Chunks posted before
				                    // it may already have been delivered, and no end event
				                    // follows.
				                    AbstractAudioRecorder.runOnMainThread(new Runnable() {
					                    private static transient IpChange $ipChange;
							
					                    @Override
					                    public void run() {
						                    IpChange errorChange = $ipChange;
						                    if (AndroidInstantRuntime.support(errorChange, "66315")) {
							                    errorChange.ipc$dispatch("66315", new Object[]{this});
						                    } else {
							                    if (callback != null) {
								                    callback.error(new WVResult("HY_FILE_READ_ERROR"));
							                    }
							
						                    }
					                    }
				                    });
			                    }
			
			                    // The stream is closed after both the normal end and a read error;
			                    // a failure to close is only printed.
			                    if (stream != null) {
				                    try {
					                    stream.close();
				                    } catch (IOException e) {
					                    e.printStackTrace();
				                    }
			                    }
		                    }
	                    }
                    });
                }
            } else {
                if (callback != null) {
                    callback.error(new WVResult("HY_FILE_NOT_EXISTS"));
                }
                
            }
        }
    }
}
