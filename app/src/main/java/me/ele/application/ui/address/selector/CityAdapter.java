/*
 * Drives a city picker list: adapter position 0 holds a search header layout and every later
 * position shows the city at that position minus one. Sticky letter headers are keyed on the first
 * character of each city's abbr, and "#" is used when there is no usable abbr. The header layout
 * gets its CityListRepository through a zip that waits for two things: the header view being
 * created and setDataAdapter being called. These two can happen in either order. onDestroy
 * releases the header and the zip subscription.
 */
package me.ele.application.ui.address.selector;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.application.ui.address.SearchCityHeaderLayout;
import me.ele.application.ui.address.adapter.CityListRepository;
import me.ele.base.support.rx.DefaultObserver;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder>
    implements StickyHeaderAdapter<CityAdapter.HeaderHolder> {

    /**
     * Only position decides the type, so these two values are just distinct tags for the header
     * and city rows.
     */
    private static final int VIEW_TYPE_HEADER = 609;
    private static final int VIEW_TYPE_CITY = 610;
    /**
     * Offset between adapter positions and cityList indexes: the city at index i is drawn at
     * position i + 1.
     */
    private static final int HEADER_SIZE = 1;
    private static final int POSITION_HEADER = 0;
    private static final String EMPTY_STRING = "";

    /**
     * Never null. setCityList refills this list in place instead of replacing it.
     */
    @NonNull
    private List<City> cityList = new ArrayList<>();
    private SearchCityHeaderLayout headView;
    private CitySelector.CitySelectListener selectListener;

    @Nullable
    private Disposable conditionDisposable;
    /**
     * Captured when the zip subscribes to its sources during construction, so it is set before any
     * view holder is created.
     */
    @Nullable
    private Observer<? super Boolean> viewInitObserver;
    @Nullable
    private Observer<? super CityListRepository> setDataAdapterObserver;

    public CityAdapter() {
        waitingForSetDataAdapter();
    }

    /**
     * Zip pairs the n-th header-created signal with the n-th repository. If setDataAdapter runs
     * first, the repository is held until onCreateViewHolder emits true, and the reverse also
     * holds. A second repository is only delivered after another header view is created.
     */
    private void waitingForSetDataAdapter() {
        conditionDisposable = Observable.zip(new ObservableSource<Boolean>() {
            @Override
            public void subscribe(Observer<? super Boolean> observer) {
                viewInitObserver = observer;
            }
        }, new ObservableSource<CityListRepository>() {
            @Override
            public void subscribe(Observer<? super CityListRepository> observer) {
                setDataAdapterObserver = observer;
            }
        }, new BiFunction<Boolean, CityListRepository, CityListRepository>() {

            @Override
            public CityListRepository apply(Boolean flag, CityListRepository cityListRepository) throws Exception {
                return cityListRepository;
            }
        }).subscribeWith(new DefaultObserver<CityListRepository>() {
            @Override
            public void onNext(CityListRepository cityListRepository) {
                if (headView != null) {
                    headView.setDataAdapter(cityListRepository);
                }
            }
        });
    }

    /**
     * A null or empty argument leaves the list empty, so only the header row remains. Either way
     * the whole list is redrawn.
     */
    public void setCityList(@Nullable List<City> cityList) {
        this.cityList.clear();
        if (!CollectionUtils2.isCollectionEmpty(cityList)) {
            this.cityList.addAll(cityList);
        }
        notifyDataSetChanged();
    }

    public SearchCityHeaderLayout getHeadView() {
        return headView;
    }

    void setSelectListener(CitySelector.CitySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                ViewHolder viewHolder = new ViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.address_item_city_header, parent, false));
                // The inflated header root is cast to SearchCityHeaderLayout, so
                // address_item_city_header must have that class as its root.
                headView = (SearchCityHeaderLayout) viewHolder.itemView;
                // Signals the zip that a header exists, which can release a pending repository to
                // headView.
                this.viewInitObserver.onNext(true);
                return viewHolder;

            default:
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.address_item_city_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                renderHeaderView(holder);
                break;

            default:
                renderCityView(holder, position);
        }
    }

    /**
     * Only wires the relocate click; the header's data arrives through the zip, not through
     * binding.
     */
    private void renderHeaderView(@NonNull ViewHolder holder) {
        if (holder.itemView != null) {
            View relocateView = ViewUtils2.cast(holder.itemView.findViewById(R.id.relocate_text));
            if (relocateView != null) {
                relocateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectListener != null) {
                            selectListener.onRelocate();
                        }
                    }
                });
            }
        }
    }

    private void renderCityView(@NonNull final ViewHolder holder, final int position) {
        // Converts the adapter position to a list index. Indexes past the end of the list leave
        // the row unbound.
        int index = position - getHeaderSize();
        if (index >= cityList.size()) {
            return;
        }
        final City city = cityList.get(index);
        // A null city or an empty name shows a blank row rather than stale text from a recycled
        // holder.
        holder.cityName.setText(city == null || TextUtils.isEmpty(city.getName()) ? EMPTY_STRING : city.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onCitySelect(city);
                }

                // The reported position is the adapter position plus one, so the first city
                // (position 1) is logged as "2". A null city is logged with an empty cityid.
                String currentPage = UTTrackerUtil.getPage(holder.cityName.getContext());
                String cityId = city != null ? city.getId() : "";
                UTTrackerUtil.trackClick(
                        currentPage,
                        "",
                        me.ele.base.ut.ParamsBuilder.createWith("cityid", cityId).build(),
                        new SpmParams(
                                UTTrackerUtil.getB(holder.cityName.getContext()),
                                "citylist",
                                String.valueOf(position + 1))
                );
            }
        });
        // Records an exposure on every bind, so scrolling a row back into view logs it again.
        String currentPage = UTTrackerUtil.getPage(holder.cityName.getContext());
        String cityId = city != null ? city.getId() : "";
        UTTrackerUtil.trackExpo(
                currentPage,
                "",
                me.ele.base.ut.ParamsBuilder.createWith("cityid", cityId).build(),
                new SpmParams(
                        UTTrackerUtil.getB(holder.cityName.getContext()),
                        "citylist",
                        String.valueOf(position + 1))
        );
    }

    @Override
    public int getItemCount() {
        // The header is counted even when there are no cities, so the count is never below 1.
        return cityList.size() + HEADER_SIZE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position != POSITION_HEADER) {
            return VIEW_TYPE_CITY;
        }
        return VIEW_TYPE_HEADER;
    }

    /**
     * Takes an adapter position, not a list index. Returns the first character of abbr, or "#" for
     * a null city or an empty abbr.
     */
    String getItemLetter(int position) {
        City city = cityList.get(position - 1);
        if (city == null) {
            return "#";
        }
        if (TextUtils.isEmpty(city.getAbbr())) {
            return "#";
        }
        return city.getAbbr()
                .substring(0, 1);
    }

    /**
     * The id is the char code of the abbr's first character, for example abbr "BJ" gives 'B' (66).
     * Adjacent cities with the same initial share an id and one sticky header. Missing, null or
     * abbr-less cities fall under "#". Position 0 returns -1, apart from every letter.
     */
    @Override
    public long getHeaderId(int position) {
        if (position > POSITION_HEADER) {
            int index = position - HEADER_SIZE;
            if (index >= cityList.size()) {
                return "#".charAt(0);
            }
            City city = cityList.get(index);
            if (city == null) {
                return "#".charAt(0);
            }
            if (TextUtils.isEmpty(city.getAbbr())) {
                return "#".charAt(0);
            }
            return city.getAbbr().charAt(0);
        }
        return -1;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_item_city_pinyin_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The search header row gets no letter header, so the sticky view is hidden there.
        if (position == POSITION_HEADER) {
            viewholder.itemView.setVisibility(View.GONE);
        } else {
            viewholder.itemView.setVisibility(View.VISIBLE);
            // When abbr is empty, no text is set, so the letter text is not updated.
            City city = cityList.get(position - HEADER_SIZE);
            if (city == null) {
                viewholder.letter.setText(EMPTY_STRING);
            } else {
                String abbr = city.getAbbr();
                if (!TextUtils.isEmpty(abbr)) {
                    viewholder.letter.setText(abbr.substring(0, 1));
                }
            }
        }
    }

    /**
     * Feeds the repository side of the zip. The observer is set in the constructor, so this can be
     * called before the header exists.
     */
    public void setDataAdapter(@NonNull CityListRepository dataAdapter) {
        this.setDataAdapterObserver.onNext(dataAdapter);
    }

    /**
     * Disposing stops any later header creation or setDataAdapter call from reaching headView.
     */
    public void onDestroy() {
        if (headView != null) {
            headView.onDestroy();
        }
        if (conditionDisposable != null && !conditionDisposable.isDisposed()) {
            conditionDisposable.dispose();
        }
    }

    /**
     * Exposes the one-row offset so callers can map adapter positions to cityList indexes.
     */
    public int getHeaderSize() {
        return HEADER_SIZE;
    }

    /**
     * Shared by header and city rows. For the header layout, cityName is whatever view has id
     * name, and the header path never uses it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        public ViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Holds the sticky letter label that onBindHeaderViewHolder fills.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        TextView letter;

        public HeaderHolder(View view) {
            super(view);
            letter = view.findViewById(R.id.letter);
        }
    }
}
