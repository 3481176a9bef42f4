/*
 * Holds the response for a list of brand shops in three layers. FavoredFamousModel wraps Data,
 * which carries an error code, an error description and a DataInner, and DataInner holds the list
 * of FavoredShop entries. getItemCount walks that chain and returns 0 if any link is null;
 * FavoredFamousListAdapter uses that count as its row count. Each class carries @Keep, so code
 * shrinking keeps its name and members.
 */
package me.ele.shopping.ui.favor;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.shopping.utils.Marker2;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public final class FavoredFamousModel extends BaseOutDo {
    /**
     * Public so it can be set directly. getData returns it unchanged, so the result may be null.
     */
    public Data data;
    /**
     * The same dispatch hook as the other classes. When AndroidInstantRuntime supports a method's
     * id, the value comes from ipc$dispatch instead of the field.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-737706690);
    }

    /**
     * The constructor is package-private, so code outside this package cannot create an instance
     * with new.
     */
    FavoredFamousModel() {
    }

    @Override
    public Data getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38682")) {
            return (Data) ipChange.ipc$dispatch("38682", new Object[]{this});
        }
        return this.data;
    }

    /**
     * For example, present data, a present DataInner and a list of 3 shops give 3. A null data,
     * DataInner or list gives 0 instead of throwing, and an empty list also gives 0.
     */
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38687")) {
            return ((Integer) ipChange.ipc$dispatch("38687", new Object[]{this})).intValue();
        } else if (getData() == null || getData().getDataInner() == null || getData().getDataInner().getBrandShopInfoList() == null) {
            return 0;
        } else {
            return getData().getDataInner().getBrandShopInfoList().size();
        }
    }

    /**
     * The innermost layer holds only the shop list, which may be null.
     */
    @Keep
    public static class DataInner {
        private static transient IpChange $ipChange;
        public List<FavoredShop> brandShopInfoList;

        static {
            ReportUtil.addClassCallTime(752302278);
        }

        public List<FavoredShop> getBrandShopInfoList() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38723")) {
                return (List) ipChange.ipc$dispatch("38723", new Object[]{this});
            }
            return this.brandShopInfoList;
        }
    }

    /**
     * The middle layer carries the inner data plus the error code and description. Its field named
     * data is a DataInner, not another Data.
     */
    @Keep
    public static class Data implements IMTOPDataObject {
        private static transient IpChange $ipChange;
        public DataInner data;
        public String errorCode;
        public String errorDesc;

        static {
            ReportUtil.addClassCallTime(1376177008);
            ReportUtil.addClassCallTime(-350052935);
        }

        public DataInner getDataInner() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38572")) {
                return (DataInner) ipChange.ipc$dispatch("38572", new Object[]{this});
            }
            return this.data;
        }

        public String getErrorCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38578")) {
                return (String) ipChange.ipc$dispatch("38578", new Object[]{this});
            }
            return this.errorCode;
        }

        public String getErrorDesc() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38582")) {
                return (String) ipChange.ipc$dispatch("38582", new Object[]{this});
            }
            return this.errorDesc;
        }
    }

    /**
     * One brand shop entry exposed through plain getters. FavoredFamousListAdapter opens its
     * actionUrl on click and hands the whole entry to the holder's bind.
     */
    @Keep
    public static class FavoredShop implements Marker2 {
        private static transient IpChange $ipChange;
        public String actionUrl;
        public String bannerUrl;
        public String brandShopId;
        public String logoUrl;
        public String name;
        public String pageId;
        public String subTitle;

        static {
            ReportUtil.addClassCallTime(-1115847315);
            ReportUtil.addClassCallTime(149999216);
        }

        public String getActionUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38635")) {
                return (String) ipChange.ipc$dispatch("38635", new Object[]{this});
            }
            return this.actionUrl;
        }

        public String getBannerUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38643")) {
                return (String) ipChange.ipc$dispatch("38643", new Object[]{this});
            }
            return this.bannerUrl;
        }

        public String getBrandShopId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38651")) {
                return (String) ipChange.ipc$dispatch("38651", new Object[]{this});
            }
            return this.brandShopId;
        }

        public String getLogoUrl() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38658")) {
                return (String) ipChange.ipc$dispatch("38658", new Object[]{this});
            }
            return this.logoUrl;
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38666")) {
                return (String) ipChange.ipc$dispatch("38666", new Object[]{this});
            }
            return this.name;
        }

        public String getPageId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38669")) {
                return (String) ipChange.ipc$dispatch("38669", new Object[]{this});
            }
            return this.pageId;
        }

        public String getSubTitle() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38671")) {
                return (String) ipChange.ipc$dispatch("38671", new Object[]{this});
            }
            return this.subTitle;
        }
    }
}
