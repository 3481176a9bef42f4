/*
 * Drives a two-page picker in which the user selects at most MAX_COUNT items, split between a
 * VOUCHER_PACKAGE page and a TRADE_VOUCHER page. The store id and any earlier selection are read
 * from the activity's intent extras. The earlier selection is rebuilt from JSON into one
 * SelectedHelper list that both pages share. Both KbFoodSelectFragment pages report taps through
 * the same callBack, which enforces the limit, updates the list and refreshes the "n/total" label.
 * getSelectFood writes the list back out as JSON with the keys that initSelectFoods reads. init
 * must run first, because initView sets the views and activity that the other steps use.
 */
package me.ele.warlock.o2olifecircle.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.taopai.business.publish.view.ShootTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.component.ContentLoadingFragment;
import me.ele.warlock.o2olifecircle.fragment.KbFoodSelectFragment;
import me.ele.warlock.o2olifecircle.interfaces.IKbFoodSelectCountCallBack;
import me.ele.warlock.o2olifecircle.util.response.KbFoodSelectSelectResponse;
import me.ele.warlock.o2olifecircle.widgets.StoreSelectRelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodSelectController {
    private final String LOG_TAG = "StoreSelectFragment";

    /**
     * Upper limit on selections: callBack refuses any new selection once mSelectCount reaches it,
     * and mTotalCount shows it as the label's denominator.
     */
    public static final int MAX_COUNT=5;
    private ShootTitleBar mTitleBar;
    private TextView mSelectCountTv;

    private StoreSelectRelativeLayout tabLayout;
    private ViewPager viewPager;
    private FoodTabAdapter mAdapter;
    private KbFoodSelectFragment quanFragment;
    private KbFoodSelectFragment foodFragment;

    /**
     * Set in init before initView runs, because the FoodTabAdapter constructor passes it to both
     * fragments.
     */
    String mStoreId;
    /**
     * Set from the helper list's size after a restore, then moved by exactly one per accepted
     * select or deselect in callBack.
     */
    private int mSelectCount = 0;
    private int mTotalCount = MAX_COUNT;

    private BaseActivity mActivity;

    /**
     * Order matters: initView assigns mActivity and mSelectCountTv, which initEvent and
     * initSelectFoods then dereference.
     */
    public void init(BaseActivity activity){
        mStoreId = activity.getIntent().getStringExtra("store_id");
        String selectFood = activity.getIntent().getStringExtra("select_food");

        initView(activity);
        initEvent();
        initSelectFoods(selectFood);
    }

    /**
     * Parses a JSON array of picked items; a missing "tab" becomes "default" and a missing "index"
     * becomes -1. Any parse error is swallowed, so items added before the error stay in the list
     * while the label keeps its old text. For example, a two-item array sets the label to "2/5".
     */
    public void initSelectFoods(String selectFood){
        if(TextUtils.isEmpty(selectFood)) return;
        try{
            JSONArray jsonArray = new JSONArray(selectFood);
            for(int i =0;i<jsonArray.length();i++){
                JSONObject jsonObject =  jsonArray.getJSONObject(i);
                KbFoodSelectSelectResponse.FoodEntity entity = new KbFoodSelectSelectResponse.FoodEntity();
                entity.globalId = jsonObject.optString("itemId");
                entity.name = jsonObject.optString("name");
                entity.photo = jsonObject.optString("snapshotUrl");
                entity.isSelect = true;
                String tab = jsonObject.optString("tab", "default");
                int index = jsonObject.optInt("index", -1);
                mSelectedHelper.add(tab,index,entity);
            }
            // Uses the list size rather than the loop count, so items that add() skipped as equal
            // to an existing entry are not counted.
            mSelectCount = mSelectedHelper.getSelectedList().size();
            mSelectCountTv.setText(mSelectCount + "/" +  mTotalCount);
        }catch (Exception e){

        }
    }

    public void initView(BaseActivity activity){
        mActivity = activity;
        mTitleBar = (ShootTitleBar) activity.findViewById(R.id.tb_title_bar);
        mSelectCountTv = (TextView) activity.findViewById(R.id.tv_select_count);
        mSelectCountTv.setText(mSelectCount + "/" +  mTotalCount);

        tabLayout = (StoreSelectRelativeLayout) activity.findViewById(R.id.kbtabs_layout);
        viewPager = (ViewPager) activity.findViewById(R.id.kbfood_viewpager);
        // Creating the adapter builds both fragments at once, wiring each to mStoreId and the
        // shared callBack.
        mAdapter = new FoodTabAdapter(activity.getActivity().getSupportFragmentManager());

        mTitleBar.setMiddleText("关联商品");

        viewPager.setAdapter(mAdapter);
        // Keeps the tab strip in step with swipes: page 0 highlights the focus tab and page 1 the
        // recommend tab, matching the adapter's fragment order.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                HashMap<String,String> columnType = new HashMap<>();

                if(i == 0){
                    tabLayout.selectFocusPage();
                }else if(i == 1){
                    tabLayout.selectRecommendPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The reverse direction: tapping a tab scrolls the pager smoothly to the matching page, so
        // tab and page stay in sync both ways.
        tabLayout.setCallBack(new StoreSelectRelativeLayout.IDeliciousTab() {
            @Override
            public void onSelectFocus() {
                viewPager.setCurrentItem(0,true);
            }

            @Override
            public void onSelectRecommend() {
                viewPager.setCurrentItem(1,true);
            }
        });

    }


    /**
     * The back arrow and the "确定" button do the same thing: each calls onBackPressed, but only
     * while the activity is not finishing.
     */
    private void initEvent() {
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity != null && !mActivity.isFinishing()){
                    mActivity.onBackPressed();
                }
            }
        });

        if(mActivity != null && !mActivity.isFinishing()){
            mTitleBar.setRightText("确定", mActivity.getResources().getColor(R.color.white), R.drawable.food_selected_title_btn_bg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mActivity != null && !mActivity.isFinishing()){
                        mActivity.onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Shared by both fragments. It returns -1 when a select is refused at the limit, and otherwise
     * returns the new count. For example, at 5/5 a select returns -1 and leaves the label
     * unchanged, while a deselect returns 4, removes the entry by globalId and shows "4/5".
     */
    private IKbFoodSelectCountCallBack callBack = new IKbFoodSelectCountCallBack() {
        @Override
        public int updateSelectFoodCount(String tab,KbFoodSelectSelectResponse.FoodEntity foodEntity,int position, boolean isSelect){
            if(!isSelect) {
                mSelectCount --;

                if(mSelectedHelper != null && foodEntity != null){
                    mSelectedHelper.remove(tab, foodEntity.globalId);
                }
            }else {
                // The limit is checked before adding, so a refused item never enters the list and
                // the count is not touched.
                if(mSelectCount >= MAX_COUNT){
                    return -1;
                }
                if(foodEntity != null && mSelectedHelper != null){
                    mSelectedHelper.add(tab,position,foodEntity);
                }
                mSelectCount ++;
            }
            mSelectCountTv.setText(mSelectCount + "/" +  mTotalCount);
            return mSelectCount;
        }

        // Returns the item's 1-based place in the selection list, or 0 if it is not selected.
        @Override
        public int findSelect(String tab, String globalId) {
            return mSelectedHelper.findSelect(tab,globalId);
        }

        @Override
        public List<SelectData> getSelectedList() {
            return mSelectedHelper.getSelectedList();
        }

    };

    /**
     * Holds two fixed pages: index 0 is VOUCHER_PACKAGE and index 1 is TRADE_VOUCHER. These
     * indices are the ones the page listener and the tab callbacks use.
     */
    public class FoodTabAdapter extends FragmentStatePagerAdapter {
        List<ContentLoadingFragment> list = new ArrayList<>();

        public FoodTabAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

            quanFragment = new KbFoodSelectFragment().setStoreid(mStoreId,"VOUCHER_PACKAGE").setIKbFoodSelectCountCallBack(callBack);
            foodFragment = new KbFoodSelectFragment().setStoreid(mStoreId, "TRADE_VOUCHER").setIKbFoodSelectCountCallBack(callBack);

            list.add(quanFragment);
            list.add(foodFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    /**
     * One selected item, with the tab it came from and its row position there; notifyUpdateData
     * uses that position to refresh the row.
     */
    public class SelectData{
        public String tab;
        public int position;
        public KbFoodSelectSelectResponse.FoodEntity foodEntity;

        /**
         * Matches the same object, or two entries whose tab strings are equal and whose globalId
         * fields hold the same String reference, compared with ==.
         */
        public boolean isEqual(SelectData entity){
            if(entity == null) return false;
            if(equals(entity))return true;
            if(tab != null && foodEntity != null && entity.foodEntity != null){
                if(foodEntity.globalId == entity.foodEntity.globalId &&
                        tab.equals(entity.tab)){
                    return true;
                }
            }
            return false;
        }
    }


    private SelectedHelper mSelectedHelper = new SelectedHelper();
    /**
     * Keeps the selections from both tabs in a single list, in the order they were added.
     */
    public class SelectedHelper{
        private List<SelectData> selectedList = new ArrayList<>();

        /**
         * Counts from 1 and compares only globalId; the tab argument does not affect the match.
         * With [A, B], asking for B's id returns 2.
         */
        public int findSelect(String tab ,String globalId){
            int itemPosition = 0;
            for(SelectData data:selectedList){
                itemPosition ++;
                if(data.foodEntity != null && globalId.equals(data.foodEntity.globalId)){
                    return itemPosition;
                }
            }
            return 0;
        }

        public List<SelectData> getSelectedList(){
            return selectedList;
        }

        /**
         * If an equal entry already exists, it returns true without adding a second copy.
         */
        public boolean add(String tab, int position, KbFoodSelectSelectResponse.FoodEntity foodEntity){
            SelectData data = new SelectData();
            data.tab = tab;
            data.position = position;
            data.foodEntity = foodEntity;

            for(SelectData item:selectedList){
                if(item.isEqual(data)){
                    return true;
                }
            }

            return selectedList.add(data);
        }

        /**
         * The selection callback does not use this overload; it calls the globalId version below.
         */
        @Deprecated
        public boolean remove(String tab, int position){
            SelectData data = new SelectData();
            data.tab = tab;
            data.position = position;

            int p = -1;
            for(SelectData item:selectedList){
                p ++;
                if(item.isEqual(data)){
                    break;
                }
            }
            if(p > -1){
                selectedList.remove(p);
                return true;
            }
            return false;
        }

        /**
         * Removes the first entry whose globalId equals the argument, whatever its tab. The found
         * flag tells a real match apart from simply reaching the end of the loop.
         */
        public boolean remove(String tab, String globalId){
            int p = -1;
            boolean found = false;
            for(SelectData item:selectedList){
                p ++;
                if(item.foodEntity != null && item.foodEntity.globalId != null &&
                        item.foodEntity.globalId.equals(globalId)){
                    found = true;
                    break;
                }
            }
            if(found){
                selectedList.remove(p);
                return true;
            }
            return false;
        }
    }

    /**
     * Asks each page to redraw the rows stored for it; entries whose tab matches neither page,
     * such as "default", are skipped.
     */
    public void notifyUpdateData() {
        if(mSelectedHelper == null)return ;
        for(SelectData data :mSelectedHelper.getSelectedList()){
            if("VOUCHER_PACKAGE".equals(data.tab) && quanFragment != null){
                quanFragment.notifyItemChanged(data.position);
            }else if("TRADE_VOUCHER".equals(data.tab)  && foodFragment != null){
                foodFragment.notifyItemChanged(data.position);
            }
        }
    }

    /**
     * Produces the same keys initSelectFoods parses, plus "type":"DISH", so the result can be fed
     * back in as select_food. It returns "[]" when nothing is selected and "" if building the JSON
     * throws.
     */
    public String getSelectFood(){
        try{
            JSONArray jsonArray = new JSONArray();
            for(SelectData data:mSelectedHelper.getSelectedList()){
                KbFoodSelectSelectResponse.FoodEntity entity = data.foodEntity;
                // Entries whose entity is flagged unselected stay in the list but are left out of
                // the output.
                if(!entity.isSelect) continue;
                JSONObject object = new JSONObject();
                object.put("type","DISH");
                object.put("itemId",entity.globalId);
                object.put("name",entity.name);
                object.put("snapshotUrl",entity.photo);

                object.put("tab",data.tab);
                object.put("index",data.position);
                jsonArray.put(object);
            }

            return jsonArray.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
