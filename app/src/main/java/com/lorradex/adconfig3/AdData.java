/*
 * Holds the state of one ad: its id, six timing values as doubles, a status code, size and price
 * values as floats, closed and loaded flags, and the view it is shown in. Each accessor reads or
 * writes one field, except that setClosed keeps the closed flag once it is true. The fields are
 * public, so direct reads and writes bypass the accessors, including the closed rule.
 */
package com.lorradex.adconfig3;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(version = {0, 1, 950, 101})
public class AdData {
    // Each accessor checks this static hook first. When AndroidInstantRuntime.support accepts it
    // for that accessor's key, ipc$dispatch handles the call and the field is neither read nor
    // written.
    private static transient IpChange $ipChange;
    // All fields start at Java defaults until a setter or a direct write changes them: null for
    // adId and view, 0 for the numbers, and false for the flags.
    public String adId;
    // fetchTime is the field behind getRequestTime and setRequestTime. requestTime below is the
    // field behind getFetchTime and setFetchTime. Each getter returns what its same-named setter
    // wrote.
    public double fetchTime;
    public double requestTime;
    public double expireTime;
    public double showTime;
    public double loadTime;
    public double clickTime;
    // No range is enforced; any int passed to setStatus or written directly is kept as given.
    public int status;
    public boolean closed;
    public boolean loaded;
    public int adType;
    public float height;
    public float ecpm;
    public float width;
    public float price;
    public View view;

    // Returns null when no view has been set.
    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212323")) {
            return (View) change.ipc$dispatch("212323", new Object[]{this});
        }
        return this.view;
    }

    // Replaces the stored reference; a null view is stored as is.
    public void setView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212331")) {
            change.ipc$dispatch("212331", new Object[]{this, view});
        } else {
            this.view = view;
        }
    }

    public int getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212192")) {
            return ((Integer) change.ipc$dispatch("212192", new Object[]{this})).intValue();
        }
        return this.status;
    }

    public void setStatus(int status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212339")) {
            change.ipc$dispatch("212339", new Object[]{this, Integer.valueOf(status)});
        } else {
            this.status = status;
        }
    }

    // loaded changes only through setLoaded or a direct write. Nothing here derives it from the
    // timing fields or the view.
    public boolean isLoaded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212295")) {
            return ((Boolean) change.ipc$dispatch("212295", new Object[]{this})).booleanValue();
        }
        return this.loaded;
    }

    public void setLoaded(boolean loaded) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212344")) {
            change.ipc$dispatch("212344", new Object[]{this, Boolean.valueOf(loaded)});
        } else {
            this.loaded = loaded;
        }
    }

    // Returns fetchTime. Example on a new object: setRequestTime(12.5) makes getRequestTime() give
    // 12.5, while getFetchTime() still gives 0.0.
    public double getRequestTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212136")) {
            return ((Double) change.ipc$dispatch("212136", new Object[]{this})).doubleValue();
        }
        return this.fetchTime;
    }

    public void setRequestTime(double fetchTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212351")) {
            change.ipc$dispatch("212351", new Object[]{this, Double.valueOf(fetchTime)});
        } else {
            this.fetchTime = fetchTime;
        }
    }

    // Returns requestTime, the field that setFetchTime writes.
    public double getFetchTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212263")) {
            return ((Double) change.ipc$dispatch("212263", new Object[]{this})).doubleValue();
        }
        return this.requestTime;
    }

    public void setFetchTime(double requestTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212198")) {
            change.ipc$dispatch("212198", new Object[]{this, Double.valueOf(requestTime)});
        } else {
            this.requestTime = requestTime;
        }
    }

    // Plain double storage: no unit is applied, and negative, infinite or NaN values are kept as
    // given, here and in the other time setters.
    public double getExpireTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212178")) {
            return ((Double) change.ipc$dispatch("212178", new Object[]{this})).doubleValue();
        }
        return this.expireTime;
    }

    public void setExpireTime(double expireTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212305")) {
            change.ipc$dispatch("212305", new Object[]{this, Double.valueOf(expireTime)});
        } else {
            this.expireTime = expireTime;
        }
    }

    public double getShowTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212252")) {
            return ((Double) change.ipc$dispatch("212252", new Object[]{this})).doubleValue();
        }
        return this.showTime;
    }

    public void setShowTime(double showTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212140")) {
            change.ipc$dispatch("212140", new Object[]{this, Double.valueOf(showTime)});
        } else {
            this.showTime = showTime;
        }
    }

    public double getLoadTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212279")) {
            return ((Double) change.ipc$dispatch("212279", new Object[]{this})).doubleValue();
        }
        return this.loadTime;
    }

    public void setLoadTime(double loadTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212275")) {
            change.ipc$dispatch("212275", new Object[]{this, Double.valueOf(loadTime)});
        } else {
            this.loadTime = loadTime;
        }
    }

    public double getClickTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212130")) {
            return ((Double) change.ipc$dispatch("212130", new Object[]{this})).doubleValue();
        }
        return this.clickTime;
    }

    public void setClickTime(double clickTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212183")) {
            change.ipc$dispatch("212183", new Object[]{this, Double.valueOf(clickTime)});
        } else {
            this.clickTime = clickTime;
        }
    }

    // Null until setAdId is called; empty ids are stored without a check.
    public String getAdId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212288")) {
            return (String) change.ipc$dispatch("212288", new Object[]{this});
        }
        return this.adId;
    }

    public void setAdId(String adId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212358")) {
            change.ipc$dispatch("212358", new Object[]{this, adId});
        } else {
            this.adId = adId;
        }
    }

    public int getAdType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212121")) {
            return ((Integer) change.ipc$dispatch("212121", new Object[]{this})).intValue();
        }
        return this.adType;
    }

    // Any int is accepted as the ad type.
    public void setAdType(int adType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212207")) {
            change.ipc$dispatch("212207", new Object[]{this, Integer.valueOf(adType)});
        } else {
            this.adType = adType;
        }
    }

    // Height, width, ecpm and price are independent floats; nothing here links ecpm to price or
    // width to height.
    public float getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212255")) {
            return ((Float) change.ipc$dispatch("212255", new Object[]{this})).floatValue();
        }
        return this.height;
    }

    public float getEcpm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212160")) {
            return ((Float) change.ipc$dispatch("212160", new Object[]{this})).floatValue();
        }
        return this.ecpm;
    }

    public float getWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212168")) {
            return ((Float) change.ipc$dispatch("212168", new Object[]{this})).floatValue();
        }
        return this.width;
    }

    public float getPrice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212240")) {
            return ((Float) change.ipc$dispatch("212240", new Object[]{this})).floatValue();
        }
        return this.price;
    }

    // Stores any float, including negative values and NaN, as do the other size and price setters.
    public void setHeight(float height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212362")) {
            change.ipc$dispatch("212362", new Object[]{this, Float.valueOf(height)});
        } else {
            this.height = height;
        }
    }

    public void setEcpm(float ecpm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212220")) {
            change.ipc$dispatch("212220", new Object[]{this, Float.valueOf(ecpm)});
        } else {
            this.ecpm = ecpm;
        }
    }

    public void setWidth(float width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212313")) {
            change.ipc$dispatch("212313", new Object[]{this, Float.valueOf(width)});
        } else {
            this.width = width;
        }
    }

    public void setPrice(float price) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212146")) {
            change.ipc$dispatch("212146", new Object[]{this, Float.valueOf(price)});
        } else {
            this.price = price;
        }
    }

    // Example: setClosed(true) followed by setClosed(false) leaves closed true. setClosed(false)
    // on a new object writes false, which is already the value.
    public void setClosed(boolean closed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212230")) {
            change.ipc$dispatch("212230", new Object[]{this, Boolean.valueOf(closed)});
        } else if (this.closed) {
            // once closed, the flag is never reset
        } else {
            this.closed = closed;
        }
    }
}
