/*
 * Two event payload types about the pager: one carries a ViewPager once it is ready, and the other
 * is an empty marker. Each is built only through its static create method, because the
 * constructors are private.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.event;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ViewPagerEvent {

    public static class ViewPagerReady {
        private static transient IpChange $ipChange;
        /**
         * Public and mutable; it holds whatever pager was passed to create, including null.
         */
        public ViewPager viewPager;

        private ViewPagerReady(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public static ViewPagerReady create(ViewPager viewPager) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120655")) {
                return (ViewPagerReady) ipChange.ipc$dispatch("120655", new Object[]{viewPager});
            }
            return new ViewPagerReady(viewPager);
        }
    }

    public static class ClearViewPager {
        private static transient IpChange $ipChange;

        private ClearViewPager() {
        }

        public static ClearViewPager create() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120700")) {
                return (ClearViewPager) ipChange.ipc$dispatch("120700", new Object[0]);
            }
            return new ClearViewPager();
        }
    }
}
