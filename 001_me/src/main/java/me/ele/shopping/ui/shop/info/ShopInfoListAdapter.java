/*
 * Supplies the rows of a RecyclerView that shows shop information. Callers build a list of
 * InfoItem objects and pass it to setItems, and the adapter turns each item into a view type and a
 * bound ShopInfoViewHolder. The nested item classes are holders that wrap a Shop2, a ContactModel
 * or plain strings, and the view holders read them through accessors when binding. View types and
 * holders both come from one ItemViewFactory chosen in the constructor, so getItemViewType and
 * createItemViewHolder stay consistent through that factory. Every method other than the
 * constructors and the onCreateViewHolder/onBindViewHolder overrides first reads its class's
 * static $ipChange field, and while that field holds an IpChange the method returns what
 * ipc$dispatch gives for its signature string and arguments instead of running its own body.
 */
package me.ele.shopping.ui.shop.info;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.service.shopping.model.AlbumModel;
import me.ele.shopdetail.config.ShopV90Flags;
import me.ele.shopping.biz.model.ContactModel;
import me.ele.shopping.biz.model.LiveStatusInfo;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopBrandPromotion;
import me.ele.shopping.utils.LogUtils2;

public class ShopInfoListAdapter extends RecyclerView.Adapter<ShopInfoViewHolder> {

    /**
     * While this is null, each adapter method runs its own body; once it holds an IpChange, those
     * methods hand their calls to it.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Row item that pairs a Shop2.Qualification with display text; getText returns whatever text
     * holds at call time.
     */
    public static class QualificationTitleItem implements InfoItem {
        public static transient volatile IpChange $ipChange;
        /**
         * Public and mutable, so callers may replace it after construction; the class itself only
         * stores it.
         */
        public Shop2.Qualification qualification;

        static {
            // Runs once when the class loads; the second number is the same one that every
            // InfoItem class here reports.
            ReportUtil.addClassCallTime(-636928473);
            ReportUtil.addClassCallTime(-127678866);
        }

        public String text;

        public QualificationTitleItem(Shop2.Qualification qualification, String text) {
            this.qualification = qualification;
            this.text = text;
        }

        public String getText() {
            IpChange ipChange = $ipChange;
            // The instanceof test is false while $ipChange is null, so the stored text is
            // returned; otherwise the cast result of ipc$dispatch is returned.
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this}) : this.text;
        }
    }

    /**
     * Row item holding promotions, each paired with a Boolean; the list is kept as given, so
     * changes made through the caller's reference show up in getTags.
     */
    public static class TagListItem implements InfoItem {
        public static transient volatile IpChange $ipChange;
        private List<Pair<ShopBrandPromotion, Boolean>> tags;

        static {
            ReportUtil.addClassCallTime(-1528287909);
            ReportUtil.addClassCallTime(-127678866);
        }

        public TagListItem(List<Pair<ShopBrandPromotion, Boolean>> tags) {
            this.tags = tags;
        }

        public List<Pair<ShopBrandPromotion, Boolean>> getTags() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (List) ipChange.ipc$dispatch("a.()Ljava/util/List;", new Object[]{this}) : this.tags;
        }
    }

    public static class ShopBasicInfoItem implements InfoItem {
        public static transient volatile IpChange $ipChange;
        private Shop2 shop;
        /**
         * Weak, so this item does not keep the fragment reachable; it stays null when the
         * constructor gets no fragment.
         */
        private WeakReference<Fragment> fragmentRef;

        static {
            ReportUtil.addClassCallTime(-1910795745);
            ReportUtil.addClassCallTime(-127678866);
        }

        /**
         * A null fragment leaves fragmentRef null rather than wrapping null.
         */
        public ShopBasicInfoItem(Shop2 shop, Fragment fragment) {
            this.shop = shop;
            if (fragment != null) {
                this.fragmentRef = new WeakReference<>(fragment);
            }
        }

        public Fragment getFragment() {
            IpChange ipChange = $ipChange;
            // Returns null both when no fragment was given and when the referenced fragment has
            // been collected, so callers must check before use.
            return ipChange instanceof IpChange ? (Fragment) ipChange.ipc$dispatch("a.()Landroid/support/v4/app/Fragment;", new Object[]{this}) : this.fragmentRef != null ? this.fragmentRef.get() : null;
        }

        public boolean hasPhone() {
            IpChange ipChange = $ipChange;
            // Unlike the other accessors, this one accepts a null shop and then reports false.
            return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("b.()Z", new Object[]{this})).booleanValue() : this.shop != null && this.shop.isExistPhone();
        }

        public String getAddress() {
            IpChange ipChange = $ipChange;
            // getAddress, getName, getBusinessHour, getFirstPhone, getCategoryText and getId
            // dereference shop without a check, so they need an item built with a non-null Shop2.
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this}) : this.shop.getAddress();
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("d.()Ljava/lang/String;", new Object[]{this}) : this.shop.getName();
        }

        public String getBusinessHour() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("e.()Ljava/lang/String;", new Object[]{this}) : this.shop.getBusinessHour();
        }

        public String getFirstPhone() {
            IpChange ipChange = $ipChange;
            // Takes element 0 of the phone list; when ListUtils.isNotEmpty rejects the list, it
            // returns an empty string rather than null.
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("f.()Ljava/lang/String;", new Object[]{this}) : ListUtils.isNotEmpty(this.shop.getPhone()) ? (String) this.shop.getPhone().get(0) : "";
        }

        public String getCategoryText() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("g.()Ljava/lang/String;", new Object[]{this});
            }
            // Fetched before hasCategories checks the same list, so an empty list returns an empty
            // string before the loop runs.
            List<Shop2.Category> categories = this.shop.getCategories();
            if (!hasCategories()) {
                return "";
            }
            // Joins the category names with " / ": [Noodles, Rice] gives "Noodles / Rice", and a
            // single category gives just its name.
            StringBuilder categoryText = new StringBuilder();
            for (Shop2.Category category : categories) {
                categoryText.append(StringUtils2.nullToEmpty(category.getName()));
                // The separator is left out only when indexOf equals the last index, so no " / "
                // follows the final name.
                if (categories.indexOf(category) != categories.size() - 1) {
                    categoryText.append(" / ");
                }
            }
            return categoryText.toString();
        }

        private boolean hasCategories() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("i.()Z", new Object[]{this})).booleanValue() : ListUtils.isNotEmpty(this.shop.getCategories());
        }

        public String getId() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("h.()Ljava/lang/String;", new Object[]{this}) : this.shop.getId();
        }
    }

    /**
     * Row item wrapping one Shop2.Detail; the field is named qualification but holds the Detail
     * that getDetail returns.
     */
    public static class ShopDetailExtraItem implements InfoItem {
        public static transient volatile IpChange $ipChange;
        private Shop2.Detail qualification;

        static {
            ReportUtil.addClassCallTime(-1934963209);
            ReportUtil.addClassCallTime(-127678866);
        }

        public ShopDetailExtraItem(Shop2.Detail qualification) {
            this.qualification = qualification;
        }

        public Shop2.Detail getDetail() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (Shop2.Detail) ipChange.ipc$dispatch("a.()Lme/ele/shopping/biz/model/cs$e;", new Object[]{this}) : this.qualification;
        }
    }

    /**
     * Row item that combines the basic shop fields with description and media; the fragment is not
     * a constructor argument and only arrives through setFragment.
     */
    public static class ShopDetailItem implements InfoItem {
        public static transient volatile IpChange $ipChange;
        private WeakReference<Fragment> fragmentRef;
        private Shop2 shop;

        static {
            ReportUtil.addClassCallTime(-581637105);
            ReportUtil.addClassCallTime(-127678866);
        }

        public ShopDetailItem(Shop2 shop) {
            this.shop = shop;
        }

        public Shop2.Qualification getQualification() {
            IpChange ipChange = $ipChange;
            // Accepts a null shop and then returns null; the other shop accessors here need a
            // non-null shop.
            return ipChange instanceof IpChange ? (Shop2.Qualification) ipChange.ipc$dispatch("a.()Lme/ele/shopping/biz/model/cs$h;", new Object[]{this}) : this.shop != null ? this.shop.getQualification() : null;
        }

        public Fragment getFragment() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (Fragment) ipChange.ipc$dispatch("b.()Landroid/support/v4/app/Fragment;", new Object[]{this}) : this.fragmentRef != null ? this.fragmentRef.get() : null;
        }

        /**
         * A null argument is ignored, so any earlier fragment reference stays in place rather than
         * being cleared.
         */
        public void setFragment(Fragment fragment) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Landroid/support/v4/app/Fragment;)V", new Object[]{this, fragment});
            } else if (fragment != null) {
                this.fragmentRef = new WeakReference<>(fragment);
            }
        }

        public String getDescription() {
            IpChange ipChange = $ipChange;
            // When StringUtils2.isEmpty accepts the shop's description, the info_desc_holder
            // string resource is shown in its place.
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this}) : StringUtils2.isEmpty(this.shop.getDescription()) ? ResourceUtils.getString(R.string.info_desc_holder) : this.shop.getDescription();
        }

        public List<AlbumModel> getAlbums() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (List) ipChange.ipc$dispatch("d.()Ljava/util/List;", new Object[]{this}) : this.shop.getAlbums();
        }

        public List<LiveStatusInfo> getVideos() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (List) ipChange.ipc$dispatch("e.()Ljava/util/List;", new Object[]{this}) : this.shop.getVideos();
        }

        // True when the shop has neither albums nor videos.
        public boolean hasMedia() {
            IpChange ipChange = $ipChange;
            // Goes through this item's own getAlbums and getVideos. Example: no albums and two
            // videos gives false.
            return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("f.()Z", new Object[]{this})).booleanValue() : ListUtils.isEmpty(getAlbums()) && ListUtils.isEmpty(getVideos());
        }

        public boolean hasPhone() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("g.()Z", new Object[]{this})).booleanValue() : this.shop != null && this.shop.isExistPhone();
        }

        public String getAddress() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("h.()Ljava/lang/String;", new Object[]{this}) : this.shop.getAddress();
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("i.()Ljava/lang/String;", new Object[]{this}) : this.shop.getName();
        }

        public String getBusinessHour() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("j.()Ljava/lang/String;", new Object[]{this}) : this.shop.getBusinessHour();
        }

        public String getFirstPhone() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("k.()Ljava/lang/String;", new Object[]{this}) : ListUtils.isNotEmpty(this.shop.getPhone()) ? (String) this.shop.getPhone().get(0) : "";
        }

        /**
         * Same joining rule as in ShopBasicInfoItem: [Snacks] gives "Snacks", and an empty list
         * gives an empty string.
         */
        public String getCategoryText() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("l.()Ljava/lang/String;", new Object[]{this});
            }
            List<Shop2.Category> categories = this.shop.getCategories();
            if (!hasCategories()) {
                return "";
            }
            StringBuilder categoryText = new StringBuilder();
            for (Shop2.Category category : categories) {
                categoryText.append(StringUtils2.nullToEmpty(category.getName()));
                if (categories.indexOf(category) != categories.size() - 1) {
                    categoryText.append(" / ");
                }
            }
            return categoryText.toString();
        }

        private boolean hasCategories() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("n.()Z", new Object[]{this})).booleanValue() : ListUtils.isNotEmpty(this.shop.getCategories());
        }

        public String getId() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("m.()Ljava/lang/String;", new Object[]{this}) : this.shop.getId();
        }
    }

    /**
     * Row item that shows a ContactModel plus a separately supplied footer; the four contact
     * accessors read contact and need it non-null.
     */
    public static class ContactItem implements InfoItem {
        public static transient volatile IpChange $ipChange;
        private ContactModel contact;
        private String footer;

        static {
            ReportUtil.addClassCallTime(1404828461);
            ReportUtil.addClassCallTime(-127678866);
        }

        /**
         * The footer is stored apart from the contact, so the same ContactModel can appear with
         * different footers.
         */
        public ContactItem(ContactModel contact, String footer) {
            this.contact = contact;
            this.footer = footer;
        }

        public String getTitle() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this}) : this.contact.getTitle();
        }

        public String getSubtitle() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this}) : this.contact.getSubtitle();
        }

        public String getHours() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this}) : this.contact.getHours();
        }

        public String getImageUrl() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("d.()Ljava/lang/String;", new Object[]{this}) : this.contact.getImageUrl();
        }

        public String getFooter() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("e.()Ljava/lang/String;", new Object[]{this}) : this.footer;
        }
    }

    /**
     * Section constants of a shop page; declaration order fixes each constant's ordinal, so
     * reordering them changes ordinal values.
     */
    public enum ShopPageSection {
        STORY,
        PROMOTION,
        QUALIFICATION,
        YOUCAI,
        INFORMATION,
        REPORT,
        DETAIL,
        FOOD_CITY;

        public static transient volatile IpChange $ipChange;
    }

    /**
     * Row item of three strings; the constructor takes them as label, subtitle, detail, and each
     * getter returns its field unchanged, null included.
     */
    public static class LabelItem implements InfoItem {
        public static transient volatile IpChange $ipChange;
        private String detail;
        private String label;
        private String subtitle;

        static {
            ReportUtil.addClassCallTime(648726426);
            ReportUtil.addClassCallTime(-127678866);
        }

        public LabelItem(String label, String subtitle, String detail) {
            this.label = label;
            this.subtitle = subtitle;
            this.detail = detail;
        }

        public String getLabel() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this}) : this.label;
        }

        public String getSubtitle() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this}) : this.subtitle;
        }

        public String getDetail() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this}) : this.detail;
        }
    }

    /**
     * The description and media subset of ShopDetailItem, with the same placeholder fallback and
     * the same need for a non-null shop.
     */
    public static class ShopDescriptionItem implements InfoItem {
        public static transient volatile IpChange $ipChange;
        private Shop2 shop;

        static {
            ReportUtil.addClassCallTime(1774816292);
            ReportUtil.addClassCallTime(-127678866);
        }

        public ShopDescriptionItem(Shop2 shop) {
            this.shop = shop;
        }

        public String getDescription() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this}) : StringUtils2.isEmpty(this.shop.getDescription()) ? ResourceUtils.getString(R.string.info_desc_holder) : this.shop.getDescription();
        }

        public List<AlbumModel> getAlbums() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (List) ipChange.ipc$dispatch("b.()Ljava/util/List;", new Object[]{this}) : this.shop.getAlbums();
        }

        public List<LiveStatusInfo> getVideos() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (List) ipChange.ipc$dispatch("c.()Ljava/util/List;", new Object[]{this}) : this.shop.getVideos();
        }

        // True when the shop has neither albums nor videos.
        public boolean hasMedia() {
            IpChange ipChange = $ipChange;
            // Example: one album and no videos gives false; both lists empty gives true.
            return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("d.()Z", new Object[]{this})).booleanValue() : ListUtils.isEmpty(getAlbums()) && ListUtils.isEmpty(getVideos());
        }

        public String getId() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("e.()Ljava/lang/String;", new Object[]{this}) : this.shop.getId();
        }
    }

    /**
     * Tab constants; as with ShopPageSection, declaration order fixes each ordinal.
     */
    public enum InfoTabType {
        STORY,
        INFORMATION,
        PROMOTION,
        REPORT;

        public static transient volatile IpChange $ipChange;
    }

    /**
     * Row item that carries only a heading text.
     */
    public static class TitleItem implements InfoItem {
        public static transient volatile IpChange $ipChange;
        private String text;

        static {
            ReportUtil.addClassCallTime(1056875906);
            ReportUtil.addClassCallTime(-127678866);
        }

        public TitleItem(String text) {
            this.text = text;
        }

        public String getText() {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this}) : this.text;
        }
    }

    private static final String TAG = "ShopInfoListAdapter";
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setItems copies the elements in, so callers can keep or change their
     * own list without affecting the rows.
     */
    private List<InfoItem> items;
    /**
     * Read once from ShopV90Flags in the constructor, so a later flag change does not switch an
     * existing adapter.
     */
    private boolean useShopV90;
    /**
     * One source for both view types and view holders, which keeps the numbers from
     * getItemViewType meaningful to createItemViewHolder.
     */
    private ItemViewFactory viewFactory;

    /**
     * Marker with no methods; each row class implements it so one list can hold them all, and
     * ItemViewFactory maps each item to a view type.
     */
    public interface InfoItem {
    }

    static {
        ReportUtil.addClassCallTime(175170697);
    }

    /**
     * Delegates so binding passes through bindItemViewHolder and its $ipChange check.
     */
    @Override
    public void onBindViewHolder(ShopInfoViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * Delegates so holder creation passes through createItemViewHolder and its $ipChange check.
     */
    @Override
    public ShopInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Builds the LayoutInflater from the context and hands it to whichever factory
     * ShopV90Flags.isEnabled selects at this moment.
     */
    public ShopInfoListAdapter(Context context) {
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.useShopV90 = ShopV90Flags.isEnabled();
        if (this.useShopV90) {
            this.viewFactory = new ShopInfoV90ViewFactory(this.inflater);
        } else {
            this.viewFactory = new ShopInfoViewFactory(this.inflater);
        }
    }

    /**
     * Replaces all rows at once; a null list makes ArrayList.addAll throw a NullPointerException
     * after the old rows have already been cleared.
     */
    public void setItems(List<InfoItem> itemList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, itemList});
            return;
        }
        this.items.clear();
        this.items.addAll(itemList);
        // Rebinds every visible row, since no finer-grained change events are computed.
        notifyDataSetChanged();
        LogUtils2.log(TAG, "setDataSet: itemList = " + this.items.size() + ", useShopV90 = " + this.useShopV90);
    }

    public ShopInfoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        // Returns null when there is no factory; otherwise the factory builds the holder for the
        // viewType that getItemViewType produced.
        return ipChange instanceof IpChange ? (ShopInfoViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lme/ele/shopping/ui/shop/info/ShopInfoViewHolder;", new Object[]{this, parent, new Integer(viewType)}) : this.viewFactory == null ? null : this.viewFactory.createViewHolder(parent, viewType);
    }

    public void bindItemViewHolder(ShopInfoViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/shopping/ui/shop/info/ShopInfoViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        // Goes through getItem, so position must lie between zero and getItemCount() minus one.
        InfoItem item = getItem(position);
        // The holder does its own binding from the untyped InfoItem, so the factory must have
        // created a holder that can handle this item's class.
        holder.bind(item);
        LogUtils2.log(TAG, "onBindViewHolder: " + "holder = " + (holder == null ? "null" : holder) + ", " + " item = " + (item == null ? null : item) + ", " + "position = " + position);
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        // -1 marks that no type has been decided yet.
        int type = -1;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, new Integer(position)})).intValue();
        }
        InfoItem item = getItem(position);
        if (this.viewFactory != null) {
            type = this.viewFactory.getItemViewType(item);
        }
        // When the factory returns -1, or there is no factory, the row falls back to type 0, and
        // createItemViewHolder is then called with viewType 0.
        if (type == -1) {
            type = 0;
        }
        LogUtils2.log(TAG, "getItemViewType: " + "viewFactory = " + (this.viewFactory == null ? "null" : this.viewFactory) + ", " + " item = " + (item == null ? null : item) + ", " + "type = " + type + "position = " + position);
        return type;
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        // Counts the adapter's own copy, so the count changes only through setItems.
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue() : this.items.size();
    }

    private InfoItem getItem(int position) {
        IpChange ipChange = $ipChange;
        // ArrayList.get throws IndexOutOfBoundsException for positions outside zero to size minus
        // one.
        return ipChange instanceof IpChange ? (InfoItem) ipChange.ipc$dispatch("a.(I)Lme/ele/shopping/ui/shop/info/ShopInfoListAdapter$e;", new Object[]{this, new Integer(position)}) : this.items.get(position);
    }
}
