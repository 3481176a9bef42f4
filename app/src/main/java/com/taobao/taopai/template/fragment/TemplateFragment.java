/*
 * Shows a swipeable pager of template cards with the current template's name and position, and
 * opens the template-making screen for the chosen one. onViewCreated looks up the views first,
 * then builds the data, then adds the listeners, because the listeners read the entity list and
 * pager built before them. Pager pages and entities are created in the same order, so page
 * position and entity index match. A material request is also made through the data service, and
 * its result handler reads the returned items.
 */
package com.taobao.taopai.template.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.template.activity.TemplateMakeActivity;
import com.taobao.taopai.template.adapter.TemplateAdapter;
import com.taobao.taopai.template.entity.TemplateEntity;
import com.taobao.taopai.template.transformer.TemplateTransformer;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class TemplateFragment extends Fragment {

    private ViewPager mTemplateContainerVp;
    private TextView mNameTv;
    private TextView mIndexTv;
    private TextView mUseTemplateTv;
    private TemplateAdapter mAdapter;

    private List<View> views;

    private List<TemplateEntity> entities;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_template, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view) {
        mTemplateContainerVp = view.findViewById(R.id.vp_template_container);
        // Keeps two pages on each side attached, so neighbouring cards stay laid out for the page
        // transformer.
        mTemplateContainerVp.setOffscreenPageLimit(2);
        mTemplateContainerVp.setPageTransformer(false, new TemplateTransformer());
        mNameTv = view.findViewById(R.id.tv_template_name);
        mIndexTv = view.findViewById(R.id.tv_template_index);
        mUseTemplateTv = view.findViewById(R.id.btn_use_template);
    }

    private void initData() {
        views = new ArrayList<>();
        entities = new ArrayList<>();
        // Eight entries named by number from 1 to 8, each with fixed cover and video strings.
        for (int i = 0; i < 8; i++) {
            TemplateEntity entity = new TemplateEntity();
            entity.name = "模版 " + (i + 1);
            entity.coverUrl = "xxx";
            entity.videoUrl = "xxxx";
            entities.add(entity);
        }
        // One inflated card view per entity, in the same order, so page i shows entity i.
        for (TemplateEntity entity : entities) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_template, mTemplateContainerVp, false);
            views.add(view);
        }
        mAdapter = new TemplateAdapter(views);
        mTemplateContainerVp.setAdapter(mAdapter);

        dataService=DataService.newInstance();
        // Subscribes with a two-argument callback that receives the data and the error.
        dataService.getMaterialDatas("alsc",0,20,7,78001L,214004L)
                .subscribe(this::onNewContentListResult);

    }

    private DataService dataService;

    /**
     * Only non-null data is read.
     */
    private void onNewContentListResult(PasterData paterData, Throwable err) {
        if (paterData != null) {
         List<PasterItemBean> dataList=paterData.items;
        }
    }

    private void initEvent() {
        mTemplateContainerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is shown 1-based over the total; for example, position 2 of 8 reads
                // 3/8.
                mNameTv.setText(entities.get(position).name);
                mIndexTv.setText((position + 1) + "/" + entities.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mUseTemplateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current pager item indexes entities directly, which relies on the page order
                // set in initData, and only the name is passed to the next screen.
                TemplateEntity entity = entities.get(mTemplateContainerVp.getCurrentItem());
                Intent goTemplateMake = new Intent(getContext(), TemplateMakeActivity.class);
                goTemplateMake.putExtra("templateName", entity.name);
                startActivity(goTemplateMake);
            }
        });
    }


}
