/*
 * Builds a one-cell section that hosts a single Magex page inside a ViewPager taken from a
 * TabContainer. createHolder wraps that pager in a PagerHolder, destroying the pages of any
 * earlier holder, and bindHolder attaches a one-page adapter. The adapter creates the page lazily,
 * using the engine found in the section data's agent context. The outer page field is shared by
 * holder and adapter: attachAdapter clears it so a fresh page is built, and presentPage selects
 * and presents it once scrolling settles. setTabInfo and setSectionData must be called before
 * createHolder and before the adapter instantiates its page.
 */
package me.ele.homepage.view.component.elder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.ele.android.agent.core.base.AgentContext;
import me.ele.android.agent.core.base.MenuObserver;
import me.ele.android.agent.core.cell.NestedPagerCell;
import me.ele.android.agent.core.cell.SectionCell;
import me.ele.android.agent.core.nestedscroll.NestedPagerAdapter;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineHolder;
import me.ele.component.magex.MagexPageConfig;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.component.magex.agent.tab.MenuHandle;
import me.ele.component.magex.agent.tab.TabContainer;

public class ElderRecommendSection implements SectionCell, NestedPagerCell {

    /**
     * Null until the adapter's first instantiateItem; attachAdapter resets it to null so the next
     * instantiation builds a new page.
     */
    private MagexViewPage page;

    private MenuObserver sectionData;

    protected PagerHolder holder;

    protected TabContainer tabInfo;

    @Override
    public int getItemCount() {
        // The whole pager is a single item of this section.
        return 1;
    }

    @Override
    public String getViewType(int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        bindHolder((PagerHolder)viewHolder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(String key, ViewGroup parent) {
        return createHolder(key, parent);
    }

    public void setTabInfo(TabContainer tabInfo) {
        this.tabInfo = tabInfo;
    }

    public void setSectionData(MenuObserver sectionData) {
        this.sectionData = sectionData;
    }

    @Override
    public String getPagerKey(int index) {
        // The key ignores the index, so every index maps to the same pager key.
        return ElderRecommendSection.class.getCanonicalName() + "_" + "PAGER";
    }

    @NonNull
    public PagerHolder createHolder(String key, ViewGroup parent) {
        // The previous holder's pages are destroyed before it is replaced, so they do not keep
        // running next to the new holder's pages.
        if(holder != null) {
            holder.destroyPages();
        }
        holder = new PagerHolder(tabInfo);
        return holder;
    }

    public void bindHolder(PagerHolder holder, int position) {
        holder.attachAdapter();
    }

    public void setState(me.ele.android.agent.core.base.AgentState state) {
        // Calls made before createHolder are dropped.
        if(holder == null) {
            return;
        }
        holder.setState(state);
    }

    public void onResume2() {
        if(holder != null) {
            holder.resumePages();
        }
    }

    public void onPause2() {
        if(holder != null) {
            holder.pausePages();
        }
    }

    public void destroy2() {
        if(holder != null) {
            holder.destroyPages();
        }
    }

    public void onScrollStateChanged2(int dx, Map<String, Object> extras) {
        if(holder != null) {
            holder.onScrollStateChanged3(dx, extras);
        }
    }

    private void presentPage() {
        // Does nothing until the adapter has created the page; present is called only if the page
        // is not already presented.
        if(page != null) {
            page.setPageSelected(true);
            if(!page.isPresented()) {
                page.present();
            }
        }
    }

    public class PagerHolder extends ViewHolder {

        private ViewPager viewPager;

        private TabPagerAdapter adapter;

        public PagerHolder(TabContainer tabInfo) {
            // The pager itself is the item view for this holder.
            super(tabInfo.viewPager);
            viewPager = tabInfo.viewPager;
            adapter = new TabPagerAdapter();

            // Without a pager, the scroll listener and the tab-bar hiding below are both skipped.
            if(viewPager == null) return;

            viewPager.requestDisallowInterceptTouchEvent(true);

            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Fires only when the pager rests on its current item with no offset, for
                    // example position 0 with offset 0.0 and 0 pixels once a swipe settles.
                    if(position == viewPager.getCurrentItem() && 0.0f == positionOffset && positionOffsetPixels == 0) {
                        presentPage();
                    }
                }
            });

            // There is only one tab, so the container holding the tab bar is hidden.
            if(tabInfo.tabBar != null && tabInfo.tabBar.getParent() instanceof View) {
                 ((View)tabInfo.tabBar.getParent()).setVisibility(View.GONE);
            }
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        private void selectPage(int position, int select) {
            // Uses position as a child index of the pager, not as an adapter position.
            View view = viewPager.getChildAt(position);
            if(view instanceof MagexViewPage) {
                ((MagexViewPage) view).onPageSelected(select);
            }
        }

        public void setState(me.ele.android.agent.core.base.AgentState state) {
            if(adapter == null) {
                return;
            }

            // The primary item is the page the pager is currently showing; only that page receives
            // the state change.
            Object object = adapter.getPrimaryItem();

            if(object instanceof MagexViewPage) {
                ((MagexViewPage) object).moveToState(state);
            }
        }

        public void attachAdapter() {
            // Clearing the shared page forces instantiateItem to build a new one for this binding.
            page = null;
            adapter.refresh();

            viewPager.setAdapter(adapter);
            // The limit is the page count capped at 3; with getCount returning 1, this gives
            // min(1, 3) = 1.
            viewPager.setOffscreenPageLimit(adapter.getCount() < 3 ? adapter.getCount() : 3);
            adapter.notifyDataSetChanged();

            // Posting defers selection until the pager has laid out its children, so child 0
            // exists when selectPage looks it up.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    selectPage(0, 0);
                }
            });
        }

        public void destroyPages() {
            forEachPage(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    if(arg instanceof MagexViewPage) {
                        ((MagexViewPage) arg).destroy();
                    }
                }
            });
        }

        public void resumePages() {
            forEachPage(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    if(arg instanceof MagexViewPage) {
                        ((MagexViewPage) arg).onResume();
                    }
                }
            });
        }

        public void pausePages() {
            forEachPage(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    if(arg instanceof MagexViewPage) {
                        ((MagexViewPage) arg).onPause();
                    }
                }
            });
        }

        /**
         * Uses Observer only as a callback: it is given a null Observable and each pager child as
         * arg, and callers ignore children that are not Magex pages.
         */
        private void forEachPage(Observer observer) {
            if(viewPager == null) return;
            for (int i = 0, c = viewPager.getChildCount(); i < c; i++) {
                observer.update(null, viewPager.getChildAt(i));
            }
        }

        public void onScrollStateChanged3(int dx, Map<String, Object> extras) {
            // The current item index is used as a child index to find the page that should receive
            // the scroll event.
            View view = viewPager.getChildAt(viewPager.getCurrentItem());
            if(view instanceof MagexViewPage) {
                ((MagexViewPage) view).onScrollStateChanged(dx, extras);
            }
        }
    }


    public class TabPagerAdapter extends NestedPagerAdapter {

        /**
         * Built once by buildTabInfo and reused by every page this adapter creates.
         */
        private MenuHandle tabInfo;

        private TabPagerAdapter() {
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            if(object instanceof MagexViewPage) {
                // A view matches its object only when the object is that same page instance.
                return view == object;
            }
            return false;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "附近推荐";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is created and initialized only once and is then reused by later
            // instantiations until attachAdapter clears it.
            if (page == null) {
                page = createPage();
                page.setTabInfo(buildTabInfo());
                page.onInit();
            }

            // Syncs the page to the section's current agent state on each instantiation, whether
            // the page is new or reused.
            page.moveToState(sectionData.getAgentState());

            // A View can have only one parent, so the reused page is detached from its old
            // container before being added again; -1 is MATCH_PARENT for both dimensions.
            if(page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page, new ViewGroup.LayoutParams(-1, -1));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(object instanceof MagexViewPage) {
                MagexViewPage tabPage = ((MagexViewPage) object);
                // The page's cache is cleared before the page is removed from the container; the
                // shared page field still keeps the instance for reuse.
                tabPage.clearCache();
                container.removeView(tabPage);
            }
        }

        private MenuHandle buildTabInfo() {
            // Lazily fills a fixed page code, tab code, page type and title, then returns the same
            // handle on later calls.
            if (tabInfo == null) {
                tabInfo = new MenuHandle();
                tabInfo.pageCode = "ELEME_CARE_RECOMMEND_LIST";
                tabInfo.tabCode = "ELEME_CARE_RECOMMEND_LIST";
                tabInfo.pageType = "transformer_page_type";
                tabInfo.title = "附近推荐";
                tabInfo.enabled = true;
            }
            return tabInfo;
        }

        private MagexViewPage createPage() {
            // Returns null when there is no section data, or when the agent context holds no
            // engine.
            if(sectionData == null) {
                return null;
            }

            AgentContext cell = sectionData.getAgentContext();

            MagexEngine engine = null;
            if(cell instanceof MagexEngineHolder) {
                engine = ((MagexEngineHolder) cell).getEngine();
            }

            if(engine == null) return null;

            // The host fragment is read from the engine extras under the key "Fragment" and cast.
            Fragment fragment = (Fragment) engine.getExtras().get("Fragment");
            // Registers the shop list agent under "ele_old_recommend" and builds the config in
            // nested mode using this engine.
            ElderRecommendViewPage page = ElderRecommendViewPage.newInstance(MagexPageConfig.builder(engine.getContext(), engine.getBizType())
                    .registerAgent("ele_old_recommend", me.ele.shopping.agent.shoplist.ShopListAgent.class).engine(engine).nested(true).build(), engine.getContext());
            page.setFragment(fragment, engine.getPageName());
            page.setPageCode("ELEME_CARE_RECOMMEND_LIST");
            return page;
        }
    }
}
