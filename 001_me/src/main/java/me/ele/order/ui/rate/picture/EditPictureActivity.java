/*
 * Acts as an invisible relay that opens the camera screen for an existing picture and turns its
 * result into either a delete event or an update event. start packs the item id, local file path,
 * image hash and tag lists into the intent. onCreate forwards all of them to the camera with
 * request code 100, and onActivityResult reads them back to build the event.
 */
package me.ele.order.ui.rate.picture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.EventBus2;
import me.ele.base.ui.BaseActivity;
import me.ele.ecamera.activity.EcameraActivity;

public class EditPictureActivity extends BaseActivity {

    /**
     * localeFile must be non-null, and both tag lists must be ArrayLists because of the casts.
     */
    public static void start(Context context,
                             long itemId,
                             File localeFile,
                             String imageHash,
                             List<Tag> allTags,
                             List<Tag> selectedTags) {
        context.startActivity(new Intent(context, EditPictureActivity.class)
                .putParcelableArrayListExtra("all_tags", (ArrayList<? extends Parcelable>) allTags)
                .putParcelableArrayListExtra("selected_tags", (ArrayList<? extends Parcelable>) selectedTags)
                .putExtra("local_file", localeFile.getAbsolutePath()).putExtra("image_hash", imageHash)
                .putExtra("item_id", itemId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(this, EcameraActivity.class).putExtras(getIntent().getExtras()), 100);
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result closes this screen; finish only schedules that, so the checks below still
        // run.
        finish();

        if (resultCode != RESULT_OK) {
            return;
        }
        // the camera screen reports its action under the "picture_updated" key
        String action = data.getStringExtra("picture_updated");
        Intent intent = getIntent();
        // A deletion uses the item id, file path and hash from the launch intent, while an update
        // uses the camera's URI and returned tags. Any other action posts nothing. The two events
        // go out on different buses, EventBus2 and the greenrobot default, so each subscriber must
        // register on the matching one.
        if ("picture_deleted".equals(action)) {
            EventBus2.getDefault().post(new PhotoDeleteEvent(intent.getLongExtra("item_id", -1), intent.getStringExtra("local_file"), intent.getStringExtra("image_hash")));
        } else if ("picture_updated".equals(action)) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            ArrayList<Tag> selectedTagList = data.getParcelableArrayListExtra("selected_tags");
            EventBus.getDefault().post(new PictureUpdatedEvent(intent.getLongExtra("item_id", -1), uri.getPath(), selectedTagList));
        }
    }
}
