/*
 * Models the mtop response for the country code list, nested as data, then returnValue, then a
 * list of CountryIndex groups that each hold CountryCode entries. Callers walk
 * getData().getReturnValue().getCountrycodes(), and nothing here fills defaults, so each level can
 * be null.
 */
package me.ele.havana.region.model;

import androidx.annotation.Keep;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class CountryCodeResponse extends BaseOutDo {

    private Data data;

    /**
     * Overrides the BaseOutDo getData with the narrower Data return type, so callers need no cast.
     */
    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Keep
    public static class ReturnValue {

        private List<CountryIndex> countrycodes;

        public ReturnValue() {
        }

        public List<CountryIndex> getCountrycodes() {
            return countrycodes;
        }

        public void setCountrycodes(List<CountryIndex> countrycodes) {
            this.countrycodes = countrycodes;
        }

        // 用于判断后台返回关键数据是否合理
        public boolean isValid() {
            // Checks only that at least one group exists; the groups' own isValid is not called
            // here.
            return countrycodes != null && countrycodes.size() > 0;
        }
    }

    @Keep
    public static class Data {

        private String code;
        private ReturnValue returnValue;

        public Data() {
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public ReturnValue getReturnValue() {
            return returnValue;
        }

        public void setReturnValue(ReturnValue returnValue) {
            this.returnValue = returnValue;
        }
    }
}
