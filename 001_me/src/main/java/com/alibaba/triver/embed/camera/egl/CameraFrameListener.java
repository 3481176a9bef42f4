/*
 * Turns camera preview frames into fixed-size RGBA images with OpenGL and pushes each one as an
 * event to the page's worker. onPreviewFrame posts work to a private handler thread. The first
 * frame only sets up EGL, shaders, buffers and the output size. Each later frame runs
 * reloadYUVBuffer, scale, draw, readRGBAData and wrapDataAndSendEvent in that order. Volatile
 * flags shared between threads throttle the flow: frames are dropped while setup runs, or while a
 * sent frame waits for the worker's reply, which clears mIsDataSending through mCallback.
 */
package com.alibaba.triver.embed.camera.egl;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.EmbedUniversalCameraView;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraFrameListener implements CameraViewImpl.PreviewCallback {
	private static transient IpChange $ipChange;
	private static final String TAG = "CameraFrameListener";
	private Context mContext;
	private HandlerThread cameraFrameThread;
	private Handler cameraFrameHandler;
	
	public static final String EVENT_ON_CAMERA_FRAME = "nbcomponent.camera.cameraFrame";
	
	/**
	 * Written on the frame thread and read in onPreviewFrame, hence volatile. mIsInitDoing is true
	 * only while initOpenGL runs, and mIsInitSuccess becomes true once setup finishes without an
	 * exception.
	 */
	private volatile boolean mIsInitDoing;
	private volatile boolean mIsInitSuccess;
	/**
	 * Set before a frame is processed and cleared only when the worker answers through mCallback;
	 * while it is true, every new preview frame is skipped.
	 */
	private volatile boolean mIsDataSending;
	
	private String mElementId;
	private String viewId;
	private String pageUrl;
	private boolean isCameraOutputStreamForce4by3;

	// camera视图
	private EmbedUniversalCameraView mBaseEmbedView;

	/**
	 * RGBA readback of the output size at 4 bytes per pixel, handed to the worker as the event's
	 * data; allocated in initOpenGL and dropped by releaseGL.
	 */
	ByteBuffer mByteBuffer;
	/**
	 * Factor by which the drawn frame is shrunk so the output size fits inside it; computed in
	 * initOpenGL, and scale accepts it only when it is at least 1.
	 */
	float mScaleRate = 1.0f;
	
	/**
	 * Output sizes keep the smaller side as width; initOpenGL picks one by the view's target frame
	 * size and the 4:3 flag.
	 */
	private static final Size smallOutputSize = new Size(288, 352);
	private static final Size midOutputSize = new Size(480, 640);
	private static final Size bigOutputSize = new Size(720, 1280);
	/**
	 * base 3:4
	 */
	private static final Size smallOutputSize_4_3 = new Size(240, 320);
	private static final Size midOutputSize_4_3 = new Size(480, 640);
	private static final Size bigOutputSize_4_3 = new Size(720, 960);
	Size mCurrentSize;
	
	/**
	 * Static, so one EGL helper is shared by every listener instance and is replaced by each
	 * initOpenGL call.
	 */
	private static EGLHelper sEGLHelper = null;
	/**
	 * Direct buffers for the luma and chroma planes uploaded as textures, sized in initOpenGL from
	 * the first frame's dimensions.
	 */
	private ByteBuffer mBufferY;
	private ByteBuffer mBufferUV;
	
	/**
	 * Runs when the worker replies to a frame event; clearing the flag lets onPreviewFrame post
	 * the next frame.
	 */
	IEmbedCallback mCallback = new IEmbedCallback() {
		private static transient IpChange $ipChange;

		@Override
		public void onResponse(JSONObject response) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "254773")) {
				ipChange.ipc$dispatch("254773", new Object[]{this, response});
				return;
			}
			mIsDataSending = false;
		}
	};
	
	public CameraFrameListener(EmbedUniversalCameraView embedView, String pageUrl, String viewId, String elementId,
							   Context context, boolean isCameraOutputStreamForce4by3){
		mContext = context;
		// All GL work is posted to this one thread, so setup, drawing and teardown happen on the
		// same thread.
		cameraFrameThread = new HandlerThread("ProcessCameraFrameThread");
		cameraFrameThread.start();
		cameraFrameHandler = new Handler(cameraFrameThread.getLooper());
		
		mElementId = elementId;
		this.viewId = viewId;
		this.pageUrl = pageUrl;
		mBaseEmbedView = embedView;
		this.isCameraOutputStreamForce4by3 = isCameraOutputStreamForce4by3;
	}
	
	public void release(){
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254627")) {
			ipChange.ipc$dispatch("254627", new Object[]{this});
			return;
		}
		if(cameraFrameHandler != null){
			// Drops queued frames first, so teardown is the next task run and no frame is drawn
			// after GL is released.
			cameraFrameHandler.removeCallbacksAndMessages(null);
			cameraFrameHandler.post(new Runnable() {
				private static transient IpChange $ipChange;

				@Override
				public void run() {
					IpChange ipChange1 = $ipChange;
					if (AndroidInstantRuntime.support(ipChange1, "254703")) {
						ipChange1.ipc$dispatch("254703", new Object[]{this});
						return;
					}
					try {
						releaseGL();
						if(cameraFrameThread != null){
							// quitSafely needs API 18; it still runs messages that are already
							// due, while quit discards them.
							if(Build.VERSION.SDK_INT >= 18){
								cameraFrameThread.quitSafely();
							} else {
								cameraFrameThread.quit();
							}
							cameraFrameThread = null;
						}
					} catch(Exception e){
						RVLogger.e(TAG, "release exception:", e);
					}
				}
			});
		}
		
	}
	
	/**
	 * Frees the readback buffer, then the OpenglHandler state, then the EGL helper; release runs
	 * it on the frame thread.
	 */
	public void releaseGL(){
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254635")) {
			ipChange.ipc$dispatch("254635", new Object[]{this});
			return;
		}
		
		if (mByteBuffer != null){
			mByteBuffer.clear();
			mByteBuffer = null;
		}
		OpenglHandler.release();
		// EGL is only set up once the first frame has arrived
		if (sEGLHelper != null) {
			sEGLHelper.destroy();
		}
	}
	
	private void initOpenGL(int width, int height, boolean needFlip){
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254588")) {
			ipChange.ipc$dispatch("254588", new Object[]{this, width, height, needFlip});
			return;
		}
		try {
			RVLogger.d(TAG, "initOpenGL in");
			// Makes onPreviewFrame drop frames until setup ends, whether setup succeeds or throws.
			mIsInitDoing = true;
			sEGLHelper = new EGLHelper();
			// Height is passed before width, and readRGBAData likewise puts height-based offsets
			// on the x axis and width-based ones on the y axis.
			sEGLHelper.eglInit(height, width);
			ShaderManager.loadFromFile(mContext.getResources());
			ShaderManager.compileShader();
			// The Y plane takes width*height bytes and chroma takes half that, a 4:2:0 layout: a
			// 1280x720 frame needs 921600 and 460800 bytes.
			mBufferY = ByteBuffer.allocateDirect(
					width * height);
			mBufferUV = ByteBuffer.allocateDirect(
					width * height / 2);
			OpenglHandler.initShader();
			OpenglHandler.generateTexture();
			OpenglHandler.updateVertexParam(needFlip);
			
			// Any target other than medium or large falls back to the small size.
			if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.mediumFrameSize) {
				mCurrentSize = midOutputSize;
				if (isCameraOutputStreamForce4by3) {
					mCurrentSize = midOutputSize_4_3;
				}
			} else if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.largeFrameSize) {
				mCurrentSize = bigOutputSize;
				if (isCameraOutputStreamForce4by3) {
					mCurrentSize = bigOutputSize_4_3;
				}
			} else {
				mCurrentSize = smallOutputSize;
				if (isCameraOutputStreamForce4by3) {
					mCurrentSize = smallOutputSize_4_3;
				}
			}
			
			// Takes the smaller of frame width over output height and frame height over output
			// width, so the output fits inside the frame: 1280x720 with a 480x640 output gives
			// min(2.0, 1.5) = 1.5.
			mScaleRate = width / (float) mCurrentSize.getHeight() <= height / (float) mCurrentSize.getWidth() ? width / (float) mCurrentSize.getHeight() : height / (float) mCurrentSize.getWidth();
			// A 480x640 output gives 1228800 bytes.
			mByteBuffer = ByteBuffer.allocateDirect(mCurrentSize.getHeight() * mCurrentSize.getWidth() * 4);
			mIsInitSuccess = true;
			mIsInitDoing = false;
		} catch(Exception e){
			RVLogger.e(TAG, "initOpenGL exception:", e);
			// Leaving the flag false makes the next frame retry the whole setup.
			mIsInitSuccess = false;
			mIsInitDoing = false;
		}
	}
	
	/**
	 * Copies one preview frame into the plane buffers. data must hold at least width*height*3/2
	 * bytes or put throws. Resetting position to 0 lets GL read from the start and the next frame
	 * overwrite from the start.
	 */
	private void reloadYUVBuffer(byte[] data, int width, int height) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254639")) {
			ipChange.ipc$dispatch("254639", new Object[]{this, data, width, height});
			return;
		}
		mBufferY.order(ByteOrder.nativeOrder());
		mBufferY.put(data, 0, width * height);
		mBufferY.position(0);
		
		mBufferUV.order(ByteOrder.nativeOrder());
		mBufferUV.put(data, width * height,
				width * height / 2);
		mBufferUV.position(0);
	}
	
	/**
	 * Loads a uniform shrink of 1/mScaleRate, with x negated to mirror the image when needFlip is
	 * set; a rate of 1.5 gives 0.667. A rate below 1 throws, which processFrameDataWithOpenGL
	 * catches, so that frame is dropped.
	 */
	private void scale(boolean needFlip) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254650")) {
			ipChange.ipc$dispatch("254650", new Object[]{this, needFlip});
			return;
		}
		if (mScaleRate >= 1.0f) {
			OpenglHandler.identity();
			OpenglHandler.scale(needFlip ? -1 / mScaleRate : 1 / mScaleRate, 1 / mScaleRate, 1.0f);
		} else {
			throw new IllegalStateException("Scale bigger is not support");
		}
	}
	
	private void readRGBAData(int width, int height){
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254621")) {
			ipChange.ipc$dispatch("254621", new Object[]{this, width, height});
			return;
		}
		mByteBuffer.clear();
		
		
		// Each offset-plus-correction sum reduces to (width - output height)/2 and (height -
		// output width)/2, less truncation. For 1280x720 at rate 1.5 with a 480x640 output, y =
		// 213 + 106 = 319 and x = 120 + 0 = 120.
		int offsetX = (int) ((width - (width / mScaleRate)) / 2);
		int offsetY = (int) ((height - (height / mScaleRate)) / 2);
		int correctionSize = (int)((width/mScaleRate - mCurrentSize.getHeight())/2);
		int correctionSize2 = (int)((height/mScaleRate - mCurrentSize.getWidth())/2);
		RVLogger.d(TAG, "offset size: " + offsetX + ", " + offsetY);
		// read only the centered region of the output size
		sEGLHelper.mGL.glReadPixels(offsetY + correctionSize2, offsetX + correctionSize, mCurrentSize.getWidth(), mCurrentSize.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);
	}
	
	private void wrapDataAndSendEvent() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254671")) {
			ipChange.ipc$dispatch("254671", new Object[]{this});
			return;
		}
		// The element key set here is overwritten in sendEvent with the embed view's id.
		JSONObject params = new JSONObject();
		params.put("type", "camera");
		params.put("width", mCurrentSize.getWidth());
		params.put("height", mCurrentSize.getHeight());
		params.put("func", EVENT_ON_CAMERA_FRAME);
		params.put("element", mElementId);
		params.put("viewId", mBaseEmbedView.getOuterPage().getPageId());
		params.put("NBPageUrl", pageUrl);
		//noinspection ByteBufferBackingArray
		params.put("data", mByteBuffer);
		
		sendEvent("cameraFrame", params, mCallback);
	}
	
	private void processFrameDataWithOpenGL(byte[] data, int width, int height, boolean needFlip) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254611")) {
			ipChange.ipc$dispatch("254611", new Object[]{this, data, width, height, needFlip});
			return;
		}
		if(mBaseEmbedView == null || mBaseEmbedView.getOuterPage() == null){
			return;
		}
		if (data == null) {
			return;
		}
		try {
			// Set before any work, so onPreviewFrame skips frames while this one is drawn and
			// sent; only mCallback clears it.
			mIsDataSending = true;
			reloadYUVBuffer(data, width, height);
			Buffer[] buffers = {mBufferY, mBufferUV};
			OpenglHandler.clearBackground();
			scale(needFlip);
			OpenglHandler.uploadTexture(width, height, buffers);
			OpenglHandler.draw();
			// read the RGBA pixels and send them to the worker
			readRGBAData(width, height);
			wrapDataAndSendEvent();
		} catch (Exception e) {
			RVLogger.w(Log.getStackTraceString(e));
		}
	}
	
	private void sendEvent(String event, JSONObject params, final IEmbedCallback callback) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254663")) {
			ipChange.ipc$dispatch("254663", new Object[]{this, event, params, callback});
			return;
		}
		if (mBaseEmbedView.getOuterPage() == null)
			throw new IllegalStateException("You should call super.onCreate first!!!");
		JSONObject data2Worker = new JSONObject();
		// Other events get the component prefix, so cameraFrame becomes nbcomponent.<view
		// type>.cameraFrame; onToWebViewMessage is sent unchanged.
		if (!event.equals("onToWebViewMessage")) {
			event = "nbcomponent." + mBaseEmbedView.getType() + "." + event;
		}

		if (params != null) {
			params.put("element", mBaseEmbedView.getViewId());
			data2Worker.put("data", params);
		}
		Render outerRender = mBaseEmbedView.getOuterPage().getRender();
		String workerId = EngineUtils.getWorkerId(outerRender);
		Worker worker = outerRender.getEngine().getEngineRouter().getWorkerById(workerId);
		// When no worker is found, nothing is sent and callback is never invoked.
		if (worker != null) {
			EngineUtils.sendPushWorkMessage(outerRender, worker, event, data2Worker, new SendToWorkerCallback() {
				private static transient IpChange $ipChange;

				@Override
				public void onCallBack(JSONObject data) {
					IpChange ipChange1 = $ipChange;
					if (AndroidInstantRuntime.support(ipChange1, "254730")) {
						ipChange1.ipc$dispatch("254730", new Object[]{this, data});
						return;
					}
					if (callback != null) {
						callback.onResponse(data);
					}
				}
			});
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, int previewFormat, final int imageWidth, final int imageHeight,
			int displayOrientation, int facing, final boolean needFlip) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "254602")) {
			ipChange.ipc$dispatch("254602", new Object[]{this, data, previewFormat, imageWidth, imageHeight, displayOrientation, facing, needFlip});
			return;
		}
		if(cameraFrameHandler != null){
			// Both checks run on the caller's thread before posting, so frames are dropped rather
			// than queued behind slow work.
			if (mIsDataSending) {
				RVLogger.d(TAG, "skip current frame");
				return;
			}
			if (mIsInitDoing) {
				RVLogger.d(TAG, "skip current init");
				return;
			}
			cameraFrameHandler.post(new Runnable() {
				private static transient IpChange $ipChange;

				@Override
				public void run() {
					IpChange ipChange1 = $ipChange;
					if (AndroidInstantRuntime.support(ipChange1, "254753")) {
						ipChange1.ipc$dispatch("254753", new Object[]{this});
						return;
					}
					// The first frame after construction, or after a failed setup, only
					// initializes GL and is not rendered itself.
					if (data != null) {
						if (mIsInitSuccess) {
							processFrameDataWithOpenGL(data, imageWidth, imageHeight, needFlip);
						} else {
							initOpenGL(imageWidth, imageHeight, needFlip);
						}
					}
				}
			});
		}
	}

}
