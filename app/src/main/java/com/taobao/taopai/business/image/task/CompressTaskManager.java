/*
 * Compresses a list of MediaImages in parallel, one CompressTask each, and shows a progress dialog
 * while they run. When the last result arrives, it hands all the Images to the listener at once.
 */
package com.taobao.taopai.business.image.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.Collections;

import java.util.ArrayList;
import java.util.List;

public class CompressTaskManager {
	private ProgressDialog mProgressDialog;
	private Object mLockObj = new Object();
	private Context mContext;
	
	public CompressTaskManager(Context context) {
		mContext = context;
		mProgressDialog = new ProgressDialog(mContext);
	}

	public interface OnCompressListener {
		void onComplete(List<Image> images);
	}

	/**
	 * Returns at once for a list that Collections.isEmpty reports as empty, so the dialog is not
	 * shown and the listener is not called.
	 */
	public void startCompress(List<MediaImage> mediaImages, final OnCompressListener onCompressListener) {
		if (Collections.isEmpty(mediaImages)) {
			return;
		}
		final List<Image> compressed = new ArrayList<>();
		mProgressDialog.show();
		final int sourceCount = mediaImages.size();
		for (int i = 0; i < mediaImages.size(); i++) {
			MediaImage image = mediaImages.get(i);
			// The index becomes the sequence that CompressTask copies onto its Image, ahead of the
			// sort below.
			image.setSequence(i);
			new CompressTask(mContext){
				@Override
				protected void onPostExecute(Image image) {
					super.onPostExecute(image);
					synchronized (mLockObj) {
						// Results arrive in completion order; once the count reaches the input
						// size, the list is sorted by Image's natural ordering and delivered.
						compressed.add(image);
						if (compressed.size() == sourceCount) {
							java.util.Collections.sort(compressed);
							onCompressListener.onComplete(compressed);
							// The dialog is dismissed only for an Activity context that is not
							// finishing; with any other context it stays showing.
							if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
								dismissProgressDialog();
							}
						}
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, image);
		}
	}

	private void dismissProgressDialog(){
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
