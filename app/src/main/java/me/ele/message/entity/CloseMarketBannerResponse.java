/*
 * Typed Mtop response for the close call; getData narrows BaseOutDo's result to the nested result
 * type.
 */
package me.ele.message.entity;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class CloseMarketBannerResponse extends BaseOutDo{

    private CloseMarketBannerResult data;

    @Override
    public CloseMarketBannerResult getData() {
        return data;
    }

    public void setData(CloseMarketBannerResult data) {
        this.data = data;
    }

    @Keep
    public class CloseMarketBannerResult {
        /**
         * Defaults to false until set.
         */
        private boolean close;

        public boolean isClose() {
            return close;
        }

        public void setClose(boolean close) {
            this.close = close;
        }
    }
}
