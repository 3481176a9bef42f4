/*
 * Shows one template step's clips as a vertical list and returns the edited result to the caller.
 * initData builds the list from the JSON that launcher passed in: a type-5 entry first, then one
 * entry per parsed clip carrying the step type, then a type-4 entry last, and hands it to
 * TemplateEditAdapter. The adapter's callbacks open VideoSelectActivity to pick more clips, add a
 * type-4 entry back after a delete, or show MoveDialog to reorder. Picked clips come back through
 * onActivityResult, and the next-step button returns mAdapter.getEditData() under DATA.
 */
package com.taobao.taopai.template.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.template.adapter.edit.TemplateEditAdapter;
import com.taobao.taopai.template.dialog.MoveDialog;
import com.taobao.taopai.template.entity.TemplateEditEntity;
import com.taobao.taopai.template.util.CommonEvent;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateEditActivity extends AppCompatActivity implements CommonEvent {
    /**
     * Request code for VideoSelectActivity; onActivityResult passes any other code, or any non-OK
     * result, to super.
     */
    private static final int REQ_VIDEO = 1;
    public static final String T_NAME = "templateName";
    public static final String TIP_TITLE = "tipTitle";
    public static final String TIP_CONTENT = "tipContent";
    /**
     * Key for the clip JSON in both directions. launcher puts the incoming step data under it, and
     * the next-step click puts the adapter's output under it. It is the "data" key that
     * TemplateMakeActivity reads.
     */
    public static final String DATA = "data";
    /**
     * Step type, 1 to 3 as sent by TemplateMakeActivity. It decides which JSON fields are parsed,
     * how many videos may be picked and which adapter add method is used.
     */
    public static final String TYPE = "type";

    private ImageView mBackIv;
    private TextView mTitleTv;
    private TextView mTipTitleTv;
    private TextView mTipContentTv;
    private RecyclerView mVideoContainerRv;
    private TemplateEditAdapter mAdapter;
    private TextView mNextStepTv;

    private String mTitle;
    private String mTipTitle;
    private String mTipContent;
    private String mData;
    private int mType;
    /**
     * The list handed to the adapter in initData. Its entries run in this order: the type-5 entry,
     * the clips, then the type-4 entry.
     */
    private List<TemplateEditEntity> mEditEntities;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_edit);
        initView();
        initData();
        // initData must run after initView because it fills the found views and sets the adapter.
        // initEvent must come after initData because it registers a listener on mAdapter.
        initEvent();
    }

    @Override
    public void initView() {
        mBackIv = findViewById(R.id.iv_back);
        mTitleTv = findViewById(R.id.tv_title);
        mTipTitleTv = findViewById(R.id.tv_template_tip_title);
        mTipContentTv = findViewById(R.id.tv_template_tip_content);
        mVideoContainerRv = findViewById(R.id.rv_video_container);
        mNextStepTv = findViewById(R.id.tv_template_step_next);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(T_NAME);
        mTipTitle = intent.getStringExtra(TIP_TITLE);
        mTipContent = intent.getStringExtra(TIP_CONTENT);
        mData = intent.getStringExtra(DATA);
        // A missing type defaults to 1, the opening-clip step.
        mType = intent.getIntExtra(TYPE, 1);
        mTitleTv.setText(mTitle);
        mTipTitleTv.setText(mTipTitle);
        mTipContentTv.setText(mTipContent);
        mEditEntities = new ArrayList<>();
        // Leading entry of type 5, placed at position 0.
        TemplateEditEntity entity = new TemplateEditEntity();
        entity.type = 5;
        mEditEntities.add(entity);
        try {
            // Each array element must have path, duration, size and id. getString and getLong
            // throw on a missing key, which ends the loop and keeps only the clips parsed before
            // it.
            if (!TextUtils.isEmpty(mData)) {
                JSONArray array = new JSONArray(mData);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    TemplateEditEntity entity1 = new TemplateEditEntity();
                    entity1.type = mType;
                    entity1.path = jsonObject.getString("path");
                    entity1.duration = jsonObject.getLong("duration");
                    entity1.size = jsonObject.getLong("size");
                    entity1.id = jsonObject.getLong("id");
                    // Type 1 clips also read foodName and storeName; types 2 and 3 read desc. For
                    // example, a type-2 array of two objects yields two entries, each with path,
                    // duration, size, id and desc.
                    if (mType == 1) {
                        entity1.foodName = jsonObject.getString("foodName");
                        entity1.storeName = jsonObject.getString("storeName");
                    } else if (mType == 2 || mType == 3) {
                        entity1.desc = jsonObject.getString("desc");
                    }
                    entity1.type = mType;
                    mEditEntities.add(entity1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Added after the try block, so the trailing type-4 entry exists even when the JSON is
        // empty or fails to parse.
        TemplateEditEntity entity1 = new TemplateEditEntity();
        entity1.type = 4;
        mEditEntities.add(entity1);
        mVideoContainerRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TemplateEditAdapter(this, mEditEntities);
        mVideoContainerRv.setAdapter(mAdapter);

    }

    @Override
    public void initEvent() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapter.setOnEditClickListener(new TemplateEditAdapter.OnEditClickListener() {
            @Override
            public void onLauncherAdd() {
                // Types 1 and 3 allow one picked video per visit; type 2 uses Integer.MAX_VALUE,
                // so there is no practical limit.
                int maxCount = (mType == 1 || mType == 3) ? 1 : Integer.MAX_VALUE;
                VideoSelectActivity.launcher(TemplateEditActivity.this, maxCount, "template", REQ_VIDEO);
            }

            @Override
            public void onDeleteClick() {
                // Only step 2 skips this; for the other types a fresh type-4 entry is passed to
                // addAddItem after a delete.
                if (mType != 2) {
                    TemplateEditEntity entity = new TemplateEditEntity();
                    entity.type = 4;
                    mAdapter.addAddItem(entity);
                }
            }

            @Override
            public void onOrderClick(int index, boolean hasPre, boolean hasNext) {
                // MoveDialog gets the item index and whether it has neighbours; its move callback
                // forwards the chosen positions to the adapter.
                MoveDialog dialog = new MoveDialog(TemplateEditActivity.this, index, hasPre, hasNext);
                dialog.setOnMoveListener(new MoveDialog.OnMoveListener() {
                    @Override
                    public void move(int fromPosition, int toPosition) {
                        mAdapter.moveItem(fromPosition, toPosition);
                    }
                });
                dialog.show();
            }
        });

        mNextStepTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editData = mAdapter.getEditData();
                // Reuses the launching intent, so the caller gets back its own extras with DATA
                // replaced by the edited JSON.
                Intent intent = getIntent();
                intent.putExtra(DATA, editData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Starts this screen for a result. When data is null or empty, only the type-5 and type-4
     * entries are shown.
     */
    public static void launcher(Activity mActivity, String title, String tipTitle, String tipContent, String data, int type, int requestCode) {
        Intent intent = new Intent(mActivity, TemplateEditActivity.class);
        intent.putExtra(T_NAME, title);
        intent.putExtra(TIP_TITLE, tipTitle);
        intent.putExtra(TIP_CONTENT, tipContent);
        intent.putExtra(DATA, data);
        intent.putExtra(TYPE, type);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQ_VIDEO) {
            // VideoSelectActivity returns the picked clips as a JSON array string under "videos".
            // An empty or missing string leaves the list unchanged.
            String videos = data.getStringExtra("videos");
            if (TextUtils.isEmpty(videos)) {
                return;
            }
            try {
                JSONArray array = new JSONArray(videos);
                List<TemplateEditEntity> editEntities = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    TemplateEditEntity entity = new TemplateEditEntity();
                    entity.type = mType;
                    // Only id, path, duration and size are read here; foodName, storeName and desc
                    // are not set on these entries.
                    entity.id = jsonObject.getLong("id");
                    entity.path = jsonObject.getString("path");
                    entity.duration = jsonObject.getLong("duration");
                    entity.size = jsonObject.getLong("size");
                    editEntities.add(entity);
                }
                // Step 2 uses the one-argument add; the other steps use the overload with true.
                if (mType == 2) {
                    mAdapter.add(editEntities);
                } else {
                    mAdapter.add(editEntities, true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
