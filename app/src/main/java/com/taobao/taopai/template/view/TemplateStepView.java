/*
 * Compound view for one template step. It inflates its layout, fills the title and number text
 * from the step_title and step_num XML attributes, and forwards clicks on the whole view to an
 * OnClickLauncher. setCoverData replaces the number text and shows up to three rounded thumbnails
 * from a JSON array of assets, or shows the add icon when the array is empty.
 */
package com.taobao.taopai.template.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.taopai.template.util.TemplateUtil;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateStepView extends LinearLayout {

    private TextView mTitleTv;
    private TextView mNumTv;
    private ImageView mAddIv;
    private LinearLayout mCoverContainerLl;
    private String title;
    private String num;
    private float mDensity;
    private OnClickLauncher clickLauncher;

    public TemplateStepView(Context context) {
        this(context, null);
    }

    public TemplateStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_template_step, this);
        // initView must run before initData, which writes to the text views that initView looks
        // up.
        initView();
        initData(context,attrs,defStyleAttr);
        initEvent();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.tv_template_title);
        mNumTv = findViewById(R.id.tv_template_num);
        mAddIv = findViewById(R.id.iv_template_add);
        mCoverContainerLl = findViewById(R.id.ll_cover_container);
    }

    private void initData(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.template_step_view);
        title = ta.getString(R.styleable.template_step_view_step_title);
        num = ta.getString(R.styleable.template_step_view_step_num);

        // A missing or empty attribute leaves the text from the inflated layout.
        if(!TextUtils.isEmpty(title))
            mTitleTv.setText(title);

        if(!TextUtils.isEmpty(num))
            mNumTv.setText(num);

        ta.recycle();
        mDensity = getResources().getDisplayMetrics().density;
    }

    private void initEvent() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickLauncher !=null)
                    clickLauncher.launcher();
            }
        });
    }


    public void setCoverData(JSONArray jsonArray){
        try {
            mCoverContainerLl.removeAllViews();

            // The container is cleared first, so a null or empty array leaves only the add icon,
            // and the number text keeps its previous value.
            if(jsonArray == null || jsonArray.length() == 0){
                mAddIv.setVisibility(VISIBLE);
                return;
            }

            mNumTv.setText("已导入" + jsonArray.length() + "段素材");
            mAddIv.setVisibility(GONE);

            // The index starts at 2 when there are more than three entries and at the last index
            // otherwise, then counts down. So only entries 0 to 2 can show, added in reverse: 5
            // entries give 2, 1, 0, and 2 entries give 1, 0.
            for (int i = jsonArray.length() > 3 ? 2 : jsonArray.length()-1 ; i >=0 ; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TUrlImageView imageView = new TUrlImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Thumbnails are 36 dp squares, 108 px at density 3, with 3 dp rounded corners.
                int wh = (int) (36*mDensity);
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(wh,wh);
                // Every thumbnail except entry 0, which is added last, gets an 18 dp right margin.
                if(i != 0)
                    mLayoutParams.rightMargin = (int) (18*mDensity);
                long assetId = jsonObject.getLong("id");
                // An id of 0 or less still adds an image view, but no image is loaded into it.
                if(assetId>0){
                    PhenixOptions phenixOptions = new PhenixOptions()
                            .bitmapProcessors(new RoundedCornersBitmapProcessor(
                                    wh,
                                    wh,
                                    (int) (3*mDensity), 0));
                    imageView.setImageUrl(TemplateUtil.getVideoThumbnailUri(assetId,1).toString(),phenixOptions);
                }

                imageView.setLayoutParams(mLayoutParams);
                mCoverContainerLl.addView(imageView);
            }

        }catch (Exception e){
            // A JSON error stops the loop and is only printed; thumbnails added before it stay in
            // the container.
            e.printStackTrace();
        }

    }

    public void setOnClickLauncher(OnClickLauncher clickLauncher) {
        this.clickLauncher = clickLauncher;
    }

    public interface OnClickLauncher{
        void launcher();
    }
}
