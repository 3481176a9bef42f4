/*
 * Produces one Image for one MediaImage on a background thread. A picture that already fits the
 * size from BitmapSizeUtil, is a supported type and needs no rotation is kept as is. Any other
 * picture is decoded with subsampling, rotated if needed and written to the disk cache. GIFs skip
 * decoding when the config allows them. Every result passes through supportAndroidQ_CopyImage
 * last: kept, cached, or left with its source path after an out-of-memory failure.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.utils.NormalUtil;

import java.io.File;

public class CompressTask extends AsyncTask<MediaImage, Void, Image> {

    private Context mContext;
    private Config mConfig;

    public CompressTask(Context context) {
    	mContext = context;
    	// The config is read from the Pissarro singleton once, at construction, so later config
    	// changes do not reach a task that already exists.
    	mConfig = Pissarro.instance().getConfig();
    }

    @Override
    protected Image doInBackground(MediaImage... params) {
    	// Only the first argument is handled; the sequence and id copied below let callers put
    	// parallel results back in order.
    	MediaImage mediaImage = params[0];
        final String path = mediaImage.getPath();

        Image image = new Image();
		image.setPath(path);
		image.setSequence(mediaImage.getSequence());
		image.id = mediaImage.getId() + "";
    	
    	// Used as a rotation in degrees by setRotate below, and any non-zero value forces the
    	// decode path even for an image that already fits.
    	int rotate =  Utils.readExifInterface(path);
    	//Support GIF
    	if (mConfig.isSupportGif() && MimeTypeCompat.isGIFType(mediaImage.getMimeType())) {
			return supportAndroidQ_CopyImage(image);
		}

        BitmapSize bitmapSize = BitmapSizeUtil.getSize(mContext);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
        // outHeight for the size check.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= bitmapSize.getWidth() && options.outHeight <= bitmapSize.getHeight() && MimeTypeCompat.isSupportType(mediaImage.getMimeType()) && rotate == 0) {
        	// 不压缩，原图返回
        	return supportAndroidQ_CopyImage(image);         
        } else {
        	options.inSampleSize =
        			BitmapLoadUtils.calculateInSampleSize(options, bitmapSize.getWidth(), bitmapSize.getHeight());

        	// Must be cleared, or the second decodeFile would again return only the bounds.
        	options.inJustDecodeBounds = false;

        	try {
        		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        		//旋转
        		if (rotate != 0) {
        			Matrix matrix = new Matrix();
        			matrix.reset();
        			matrix.setRotate(rotate);
        			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
        					bitmap.getHeight(), matrix, true);
        		}

        		// The name is the sum of the clock and this task's hash code, for example 1000 + 5
        		// gives "1005", so tasks running in parallel usually get distinct names.
        		String filename = String.valueOf(System.currentTimeMillis() + hashCode());
        		image.setPath(DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, filename));
        	} catch (OutOfMemoryError e) {
        		e.printStackTrace();
        	}
        	return supportAndroidQ_CopyImage(image);
        }
    }

	private Image supportAndroidQ_CopyImage(Image image) {
    	if (!NormalUtil.isAndroidQ()) {
			return image;
		}

		try {
			// The current path, either the source path or the cache path, is parsed as a Uri and
			// opened read-only through the content resolver.
			AssetFileDescriptor assetFileDescriptor = mContext.getContentResolver().openAssetFileDescriptor(Uri.parse(image.getPath()), "r");
			File file = new File(mContext.getCacheDir(), "q_copy/" + System.currentTimeMillis());
			file.mkdirs();
			FileUtil.copy(file, assetFileDescriptor.getParcelFileDescriptor());
			image.setPath(file.getAbsolutePath());
		} catch (Throwable e) {
			e.toString();
		}
    	return image;
	}
}
