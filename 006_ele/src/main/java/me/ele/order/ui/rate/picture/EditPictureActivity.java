/*
 * A step with no UI of its own that reopens an existing picture in EcameraActivity and reports the
 * outcome. start passes the tag lists, local file path, image hash and item id, and onCreate
 * forwards all of them to the camera. onActivityResult finishes this activity and, on RESULT_OK,
 * posts either a PictureDeletedEvent or a PictureUpdatedEvent, chosen by the picture_updated
 * extra.
 */
package me.ele.order.ui.rate.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.ecamera.activity.EcameraActivity;

public class EditPictureActivity extends BaseActivity {
    /**
     * tags and selectedTags are cast to ArrayList, so callers must pass ArrayLists or null.
     * localFile must be non-null because its absolute path is read.
     */
    public static void start(Context context, long itemId, File localFile, String imageHash, List<Tag> tags, List<Tag> selectedTags) {
        context.startActivity(
                new Intent(context, EditPictureActivity.class)
                        .putParcelableArrayListExtra("all_tags", (ArrayList<Tag>) tags)
                        .putParcelableArrayListExtra("selected_tags", (ArrayList<Tag>) selectedTags)
                        .putExtra("local_file", localFile.getAbsolutePath())
                        .putExtra("image_hash", imageHash)
                        .putExtra("item_id", itemId)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(
                new Intent(this, EcameraActivity.class)
                        .putExtras(getIntent().getExtras()),
                100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish() runs first, so a cancelled or failed edit also closes this activity, and in
        // that case nothing is posted.
        finish();

        if (resultCode == RESULT_OK) {
            // The value under the picture_updated key picks the event. Any other value, or no
            // value, posts nothing.
            String action = data.getStringExtra("picture_updated");
            Intent intent = getIntent();
            if ("picture_deleted".equals(action)) {
                // Item id, file path and hash all come from the starting intent, and the item id
                // falls back to -1.
                PictureDeletedEvent event = new PictureDeletedEvent(
                        intent.getLongExtra("item_id", -1),
                        intent.getStringExtra("local_file"),
                        intent.getStringExtra("image_hash")
                );
                EventBus2.getInstance().post(event);
            } else if ("picture_updated".equals(action)){
                // Only an update that returns a URI is reported, using that URI's path and the
                // returned selected_tags.
                Uri uri = data.getData();
                if (uri != null) {
                    ArrayList<Tag> tags = data.getParcelableArrayListExtra("selected_tags");
                    PictureUpdatedEvent event = new PictureUpdatedEvent(
                            intent.getLongExtra("item_id", -1),
                            uri.getPath(),
                            tags
                    );
                    EventBus.getDefault().post(event);
                }
            }
        }

    }
}
