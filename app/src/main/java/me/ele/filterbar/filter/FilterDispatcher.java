/*
 * Fans filter events out to four separate listener lists: option changes and clears, whole-filter
 * changes, parameter-model changes, and option-filter changes reported along with the host
 * FilterParams. Each list stays null until its first add call, so a notify call for a kind with no
 * listeners does nothing. Every add and notify method returns the dispatcher so calls can be
 * chained, and listeners run in the order they were added.
 */
package me.ele.filterbar.filter;

import java.util.ArrayList;
import java.util.List;

import me.ele.filterbar.filter.model.FilterConfig;

public class FilterDispatcher {
    /**
     * Set only by the constructor and handed to every option-filter listener by
     * notifyOptionFilterChanged.
     */
    private FilterParams host;

    private List<FilterParams.OptionFilterListener> optionFilterListeners;
    private ArrayList<OnFilterChangedListener> filterListeners;
    private List<OnOptionChangedListener> optionListeners;
    private List<OnParameterModelChangedListener> parameterListeners;

    public FilterDispatcher(FilterParams host) {
        this.host = host;
    }

    /**
     * The lists allow duplicates, so a listener added twice is called twice per notification; null
     * entries are accepted here and skipped when option listeners are notified.
     */
    public FilterDispatcher addOptionListener(OnOptionChangedListener listener) {
        if (optionListeners == null) {
            optionListeners = new ArrayList<>();
        }
        optionListeners.add(listener);
        return this;
    }

    /**
     * 通知所有选项监听器某个选项有变化。
     */
    public FilterDispatcher notifyOptionChanged(String key, String id, String value, boolean selected) {
        if (optionListeners != null) {
            for (OnOptionChangedListener listener : optionListeners) {
                if (listener != null) {
                    listener.onOptionChanged(key, id, value, selected);
                }
            }
        }
        return this;
    }

    /**
     * 通知所有选项监听器选项筛选已清除。
     */
    public FilterDispatcher notifyOptionCleared() {
        if (optionListeners != null) {

            for (OnOptionChangedListener listener : optionListeners) {
                if (listener != null) {
                    listener.onOptionFilterCleared();
                }
            }
        }
        return this;
    }

    public FilterDispatcher addFilterListener(OnFilterChangedListener listener) {
        if (filterListeners == null) {
            filterListeners = new ArrayList<>();
        }
        filterListeners.add(listener);
        return this;
    }

    public FilterDispatcher notifyFilterChanged() {
        if (filterListeners != null) {
            for (OnFilterChangedListener listener : filterListeners) {
                if (listener != null) {
                    listener.onFilterChanged();
                }
            }
        }
        return this;
    }

    public FilterDispatcher addParameterListener(OnParameterModelChangedListener listener) {
        if (parameterListeners == null) {
            parameterListeners = new ArrayList<>();
        }
        this.parameterListeners.add(listener);
        return this;
    }

    /**
     * The same filterConfig instance is handed to every parameter listener in turn.
     */
    public FilterDispatcher notifyParameterChanged(FilterConfig filterConfig) {
        if (parameterListeners != null) {
            for (OnParameterModelChangedListener listener : parameterListeners) {
                if (listener != null) {
                    listener.onParameterModelChanged(filterConfig);
                }
            }
        }
        return this;
    }

    /**
     * Feeds the option-filter list notified by notifyOptionFilterChanged, which is separate from
     * the list filled by addOptionListener.
     */
    public FilterDispatcher addGroupListener(FilterParams.OptionFilterListener listener) {
        if (optionFilterListeners == null) {
            optionFilterListeners = new ArrayList<>();
        }
        optionFilterListeners.add(listener);
        return this;
    }

    public FilterDispatcher notifyOptionFilterChanged() {
        if (optionFilterListeners != null) {
            // Each entry is called with the host given to the constructor rather than with any
            // per-change data.
            for (FilterParams.OptionFilterListener listener : optionFilterListeners) {
                listener.onOptionFilterChanged(host);
            }
        }
        return this;
    }

}
