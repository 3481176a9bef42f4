/*
 * Runs a demo screen that fills one shared Config.Builder from radio groups, check boxes and text
 * fields, then calls the camera, album, camera-or-album or edit entry point of IService with a
 * Config built at click time. Results come back through mCallback, which shows them in the text
 * view and keeps the list in mCheckImages. The edit and preview buttons read that list, so they do
 * nothing until a selection has completed. setupView has to run before any click, because
 * buildConfig reads the EditText fields it assigns. mPissarro is created in onCreate and released
 * in onDestroy.
 */
package com.taobao.android.pissarro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.util.Collections;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static transient IpChange $ipChange;

    /**
     * Created in onCreate and released through onDestory() in onDestroy; every open and edit call
     * goes through it.
     */
    private IService mPissarro;

    static {
        ReportUtil.addClassCallTime(-311058339);
        ReportUtil.addClassCallTime(1381311248);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange,"77215")){
            $ipChange.ipc$dispatch("77215",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_activity_main);
        setupView();

        // All six editing features are switched on here in code, whatever state the check boxes
        // start in; the check boxes change these flags only when toggled, through
        // onCheckedChanged.
        mBuilder.setEnableMosaic(true);
        mBuilder.setEnableClip(true);
        mBuilder.setEnableFilter(true);
        mBuilder.setEnableGraffiti(true);
        mBuilder.setEnableSticker(true);
        mBuilder.setEnablePosture(true);

        mPissarro = new com.taobao.android.pissarro.external.ServiceImpl(this);



        Button button = findViewById(R.id.camera);
        button.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1720648107);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"77803")){
                    $ipChange.ipc$dispatch("77803",new Object[]{this,v});
                    return;
                }
                // Each button calls buildConfig() at click time, so the Config reflects the
                // current field values, and each passes the same mCallback.
                mPissarro.openCamera(buildConfig(), mCallback);
            }
        });


        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1720648108);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"77138")){
                    $ipChange.ipc$dispatch("77138",new Object[]{this,v});
                    return;
                }
                mPissarro.openAlbum(buildConfig(), mCallback);
            }
        });

        findViewById(R.id.camera_or_gallery).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1720648109);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"77159")){
                    $ipChange.ipc$dispatch("77159",new Object[]{this,v});
                    return;
                }
                mPissarro.openCameraOrAlbum(buildConfig(), mCallback);
            }
        });

        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1720648110);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange,"77866")){
                    $ipChange.ipc$dispatch("77866",new Object[]{this,v});
                    return;
                }
                // Only the first stored image is edited. Before any onComplete has arrived, or
                // after an empty result, the tap does nothing.
                if (!Collections.isEmpty(mCheckImages)) {
                    mPissarro.editPicture(buildConfig(), mCheckImages.get(0).getPath(), mCallback);
                }
            }
        });
    }

    private void setupView() {
        if (AndroidInstantRuntime.support($ipChange,"77227")){
            $ipChange.ipc$dispatch("77227",new Object[]{this});
            return;
        }
        ((RadioGroup) findViewById(R.id.radio_group_mode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1720648111);
                ReportUtil.addClassCallTime(857035287);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (AndroidInstantRuntime.support($ipChange,"76257")){
                    $ipChange.ipc$dispatch("76257",new Object[]{this,group,checkedId});
                    return;
                }
                // These listeners only write to mBuilder. The values reach a Config the next time
                // buildConfig() runs.
                if (checkedId == R.id.radio_multi) {
                    mBuilder.setMultiple(true);
                } else if (checkedId == R.id.radio_single) {
                    mBuilder.setMultiple(false);
                }
            }
        });

        ((RadioGroup) findViewById(R.id.facing_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1720648112);
                ReportUtil.addClassCallTime(857035287);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (AndroidInstantRuntime.support($ipChange,"76454")){
                    $ipChange.ipc$dispatch("76454",new Object[]{this,group,checkedId});
                    return;
                }
                if (checkedId == R.id.facing_back) {
                    // The back camera maps to facing 0 and the front camera to 1.
                    mBuilder.setFacing(0);
                } else if (checkedId == R.id.facing_front) {
                    mBuilder.setFacing(1);
                }
            }
        });
        ((RadioGroup) findViewById(R.id.radio_group_window)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1720648113);
                ReportUtil.addClassCallTime(857035287);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (AndroidInstantRuntime.support($ipChange,"77841")){
                    $ipChange.ipc$dispatch("77841",new Object[]{this,group,checkedId});
                    return;
                }
                if (checkedId == R.id.radio_dialog) {
                    // The dialog option maps to window mode 0 and the page option to 1.
                    mBuilder.setWindowMode(0);
                } else if (checkedId == R.id.radio_page) {
                    mBuilder.setWindowMode(1);
                }
            }
        });

        // The fields assigned here are dereferenced in buildConfig(), so a config built before
        // setupView runs would throw a NullPointerException.
        mEditMultiMax = findViewById(R.id.multi_max);
        ((CheckBox) findViewById(R.id.check_cropper)).setOnCheckedChangeListener(this);
        mEditRatioX = findViewById(R.id.edit_ratio_x);
        mEditRatioY = findViewById(R.id.edit_ratio_y);

        mEditWidth = findViewById(R.id.bitmap_width);
        mEditHeight = findViewById(R.id.bitmap_height);
        ((CheckBox) findViewById(R.id.check_fliter)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.check_sticker)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.check_mosaic)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.check_graffiti)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.check_pose)).setOnCheckedChangeListener(this);
        mEditStickerCount = findViewById(R.id.sticker_max);
        mTextView = findViewById(R.id.text);
        // The preview button is handled by this activity's own onClick.
        findViewById(R.id.preview).setOnClickListener(this);

        mEditStickerIds =  findViewById(R.id.stickerIds);
    }

    private EditText mEditStickerIds;
    private EditText mEditMultiMax;
    private EditText mEditRatioX;
    private EditText mEditRatioY;
    private EditText mEditWidth;
    private EditText mEditHeight;
    private EditText mEditStickerCount;
    private TextView mTextView;

    /**
     * This builder is mutable state shared by every listener and by buildConfig(). Because
     * settings carry over between builds, an aspect ratio or bitmap size set once stays in place
     * after its fields are cleared, since buildConfig only sets those when the new values are
     * valid.
     */
    private Config.Builder mBuilder = new Config.Builder();

    /**
     * Holds the latest list from onComplete. It is null until the first completion and is replaced
     * wholesale by each later one.
     */
    private List<Image> mCheckImages;

    private Callback mCallback = new Callback() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1720648106);
            ReportUtil.addClassCallTime(-579417356);
        }

        @Override
        public void onComplete(List<Image> images) {
            if (AndroidInstantRuntime.support($ipChange,"76479")){
                $ipChange.ipc$dispatch("76479",new Object[]{this,images});
                return;
            }
            // This shows the list's toString() and replaces the stored list that the edit and
            // preview buttons use.
            mTextView.setText(images.toString());
            mCheckImages = images;
        }

        @Override
        public void onCancel() {
            if (AndroidInstantRuntime.support($ipChange,"76477")){
                $ipChange.ipc$dispatch("76477",new Object[]{this});
                return;
            }
            Toast.makeText(MainActivity.this, "cancel", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * The max-select and max-sticker fields are parsed without an empty-text default, so empty or
     * non-numeric text there makes Integer.parseInt throw NumberFormatException. The ratio and
     * size fields fall back to "0" when empty.
     */
    private Config buildConfig(){
        if (AndroidInstantRuntime.support($ipChange,"77201")){
            return (Config) $ipChange.ipc$dispatch("77201",new Object[]{this});
        }
        String s;
        s = mEditMultiMax.getText().toString();
        int max = Integer.parseInt(s);
        mBuilder.setMaxSelectCount(max);



        s = TextUtils.isEmpty(mEditRatioX.getText().toString()) ? "0" : mEditRatioX.getText().toString();
        String ratioY = TextUtils.isEmpty(mEditRatioY.getText().toString()) ? "0" : mEditRatioY.getText().toString();
        int x = Integer.parseInt(s);
        int y = Integer.parseInt(ratioY);
        // A ratio is applied only when both parts are nonzero. For example, 4 and 3 give
        // AspectRatio(4, 3). Entering 4 with an empty Y gives y = 0, so the builder keeps whatever
        // ratio it already had.
        if (x != 0 && y != 0) {
            mBuilder.setAspectRatio(new AspectRatio(x, y));
        }

        s = TextUtils.isEmpty(mEditWidth.getText().toString()) ? "0" : mEditWidth.getText().toString();
        String height = TextUtils.isEmpty(mEditHeight.getText().toString()) ? "0" : mEditHeight.getText().toString();
        int width = Integer.parseInt(s);
        int h = Integer.parseInt(height);
        // Both sides must be positive, so negative values are skipped as well as zeros. For
        // example, 1080 with an empty height leaves any earlier bitmap size unchanged.
        if (width > 0 && h > 0) {
            mBuilder.setBitmapSize(new BitmapSize(width, h));
        }

        s = mEditStickerCount.getText().toString();
        max = Integer.parseInt(s);
        mBuilder.setMaxStickerCount(max);

        // "1,2,3" becomes ["1", "2", "3"]. Only the whole string is trimmed, so "1, 2" yields "1"
        // and " 2". Arrays.asList returns a fixed-size list backed by the split array.
        s = mEditStickerIds.getText().toString().trim();
        if(! TextUtils.isEmpty(s)){
            mBuilder.setStickerIds(Arrays.asList(s.split(",")));
        }

        return mBuilder.build();
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange,"77221")){
            $ipChange.ipc$dispatch("77221",new Object[]{this});
            return;
        }
        super.onDestroy();
        // The service is released after the framework's own teardown has run.
        mPissarro.onDestory();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (AndroidInstantRuntime.support($ipChange,"77206")){
            $ipChange.ipc$dispatch("77206",new Object[]{this,buttonView,Boolean.valueOf(isChecked)});
            return;
        }
        // Each check box id maps to one enable flag on mBuilder; unknown ids are ignored.
        int i = buttonView.getId();
        if (i == R.id.check_cropper) {
            mBuilder.setEnableClip(isChecked);
        } else if (i == R.id.check_fliter) {
            mBuilder.setEnableFilter(isChecked);
        } else if (i == R.id.check_sticker) {
            mBuilder.setEnableSticker(isChecked);
        } else if (i == R.id.check_graffiti) {
            mBuilder.setEnableGraffiti(isChecked);
        } else if (i == R.id.check_mosaic) {
            mBuilder.setEnableMosaic(isChecked);
        } else if (i == R.id.check_pose) {
            mBuilder.setEnablePosture(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange,"77211")){
            $ipChange.ipc$dispatch("77211",new Object[]{this,v});
            return;
        }
        int i = v.getId();
        if (i == R.id.preview) {
            // With nothing selected yet, or an empty result, the preview screen is not opened.
            if (mCheckImages == null || mCheckImages.isEmpty()) {
                return;
            }
            // Only the path of each image is carried over into a MediaImage. The list is sent as a
            // JSON string under the "PREVIEW_ALL" extra, and the preview is started for a result
            // with request code 132.
            List<MediaImage> imageList = new ArrayList<>();
            MediaImage image;
            for (Image img : mCheckImages) {
                image = new MediaImage();
                image.setPath(img.getPath());
                imageList.add(image);
            }
            final Intent intent = new Intent(this, ImagePreviewActivity.class);
            String strJson = JSON.toJSONString(imageList);
            intent.putExtra("PREVIEW_ALL", strJson);
            startActivityForResult(intent, 132);
        }
    }
}
