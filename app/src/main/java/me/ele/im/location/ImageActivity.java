/*
 * Displays the map screenshot stored at MapUtils2.getScreenshotPath in the location card layout.
 * If the file is missing or cannot be decoded, the image view is left empty.
 */
package me.ele.im.location;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;

import me.ele.R;

public class ImageActivity extends Activity {

    private ImageView imageView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_card_location);

        imageView = (ImageView) findViewById(R.id.iv_location);
        Bitmap bitmap = loadBitmap(MapUtils2.getScreenshotPath());

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null when the file does not exist, when decoding fails, or when any exception is
     * thrown along the way.
     */
    private Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            if (new File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
        }

        return bitmap;
    }
}
