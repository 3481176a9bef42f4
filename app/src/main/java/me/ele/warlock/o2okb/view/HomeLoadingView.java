/*
 * Builds a placeholder home header by inflating a loading layout into a vertical LinearLayout and
 * filling its category grid from built-in data, so the grid shows without any network response.
 * The constructor finds the StaticTemplateView with id categoryDefault, names its template, then
 * passes it an inline layout template together with the JSON parsed from sPreset. Both steps run
 * once, in the constructor.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import me.ele.warlock.o2okb.R;

/**
 * Loading-state header view. Its content is fixed at construction and nothing is refreshed later.
 */
public class HomeLoadingView extends LinearLayout {

    /**
     * Preset category data as a JSON string: an object whose "menus" array holds ten entries, each
     * with imageUrl, name and url keys. The inline template reads these keys as item.imageUrl,
     * item.name and item.url. It is parsed again by JSON.parseObject each time a view is
     * constructed.
     */
    private static final String sPreset = "{\"menus\":[{\"imageUrl\":\"http://koubei-cateogory.alicdn.com/" +
        "/a78bbec7-d046-332b-9ea8-0e724d5d4103.png\",\"name\":\"美食\",\"url\":" +
        "\"eleme://miniapp?url=https%3a%2f%2fm.duanqu.com%3f_ariver_appid%3d3000000002050402%26query%3dtarget%253dclassify" +
        "%2526navigationType%253dall%2526menus%253dmg_category_v1%25255e2018041210003450%25257cmg_range%25255emi_city" +
        "%25257cmg_order%25255emi_mrp%2526limitCate%253d1\"},{\"imageUrl\":\"http://lorrezo-cateogory.alicdn.com//f68" +
        "39cef-afd4-366f-a72e-cff449df9afd.png\",\"name\":\"超市\",\"url\":\"eleme://web?url=https%3A%2F%2Fh5.ele." +
        "me%2Fnewretail%2Fp%2FnewEntrance%2F%3FisShanGou%3D1%26from%3D10-1&navType=3\"},{\"imageUrl\":\"http://koube" +
        "i-cateogory.alicdn.com//18540c6e-04c5-3584-afa4-40bdf3bcfae1.png\",\"name\":\"电影\",\"url\":\"https://h5.m." +
        "taobao.com/app/moviemain/pages/index/index.html?from=eleme&spm=dianying.eleme.app.1&sqm=dianying.eleme.app.1" +
        "\"},{\"imageUrl\":\"http://lorrezo-cateogory.alicdn.com//66e7fdf0-9924-3e27-b453-ec020952386a.png\",\"name\":" +
        "\"休闲娱乐\",\"url\":\"eleme://miniapp?url=https%3a%2f%2fm.duanqu.com%3f_ariver_appid%3d3000000002050402%26q" +
        "uery%3dtarget%253dclassify%2526menus%253dmg_category_v1%25255e2018042810007700%25257cmg_range%25255emi_cit" +
        "y%25257cmg_order%25255emi_mrp%2526limitCate%253d1\"},{\"imageUrl\":\"http://lorrezo-cateogory.alicdn.com//5" +
        "027e808-4255-38e2-b460-2e92c80e76db.png\",\"name\":\"酒店\",\"url\":\"https://h5.m.taobao.com/app/hotel/pag" +
        "es/search/index.html?isIncludePayLater=1&ttid=eleme.000000637\"},{\"imageUrl\":\"http://lorrezo-cateogory.al" +
        "icdn.com//f8733ca2-0ecf-35b0-b243-07f3c7acd546.png\",\"name\":\"丽人\",\"url\":\"eleme://miniapp?url=https%" +
        "3a%2f%2fm.duanqu.com%3f_ariver_appid%3d3000000002050402%26query%3dtarget%253dclassify%2526menus%253dmg_ca" +
        "tegory_v1%25255e2018042810007451%25257cmg_range%25255emi_city%25257cmg_order%25255emi_mrp%2526limitCate%25" +
        "3d1\"},{\"imageUrl\":\"http://lorrezo-cateogory.alicdn.com//ff65535b-0bab-37ac-8cc8-c91dcae92a79.png\",\"n" +
        "ame\":\"机票火车票\",\"url\":\"https://h5.m.taobao.com/trip/traffic-search/search/index.html?_projVer=1.4." +
        "3#/\"},{\"imageUrl\":\"http://lorrezo-cateogory.alicdn.com//25139a7c-cf59-39d3-947a-9d2ace47b5a1.png\",\"n" +
        "ame\":\"KTV\",\"url\":\"eleme://miniapp?url=https%3a%2f%2fm.duanqu.com%3f_ariver_appid%3d3000000002050402" +
        "%26query%3dtarget%253dclassify%2526menus%253dmg_category_v1%25255e2018042810007251%25257cmg_range%25255emi" +
        "_city%25257cmg_order%25255emi_mrp%2526limitCate%253d1\"},{\"imageUrl\":\"http://lorrezo-cateogory.alicdn.co" +
        "m//46ef9b27-7549-391d-aa65-97d1812c032e.png\",\"name\":\"亲子\",\"url\":\"eleme://miniapp?url=https%3a%2f%" +
        "2fm.duanqu.com%3f_ariver_appid%3d3000000002050402%26query%3dtarget%253dclassify%2526menus%253dmg_category" +
        "_v1%25255e2018042810006850%25257cmg_range%25255emi_city%25257cmg_order%25255emi_mrp%2526limitCate%253d1\"}" +
        ",{\"imageUrl\":\"http://lorrezo-cateogory.alicdn.com//497afdc3-8cb4-3f7d-8542-e142ba712e81.png\",\"name\":" +
        "\"健身\",\"url\":\"eleme://miniapp?url=https%3a%2f%2fm.duanqu.com%3f_ariver_appid%3d3000000002050402%26qu" +
        "ery%3dtarget%253dclassify%2526menus%253dmg_category_v1%25255e2018042810007450%25257cmg_range%25255emi_ci" +
        "ty%25257cmg_order%25255emi_mrp%2526limitCate%253d1\"}]}";

    /**
     * Code-created instances go through the two-argument constructor with null attributes, so both
     * creation paths share one setup.
     */
    public HomeLoadingView(Context context) {
        this(context, null);
    }

    public HomeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is set before inflating so the children added from kb_home_loading stack top
        // to bottom.
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's views become children of this view. That makes
        // categoryDefault findable right after this call.
        LayoutInflater.from(context).inflate(R.layout.kb_home_loading, this, true);
        // findViewById returns null if kb_home_loading has no view with this id. The next call
        // would then throw a NullPointerException.
        StaticTemplateView categoryView = findViewById(R.id.categoryDefault);
        // The template name is set before load, which receives the layout JSON and the parsed
        // preset. In that layout, each menu entry repeats once per menus.count and takes
        // flex-basis 20%, which fits five per wrapped row. The paging height is itemHeight * 2 +
        // 22, so with itemHeight 66 it is 154: two rows of 66 plus 12 top and 10 bottom padding.
        // The ten presets therefore fill exactly two rows. On tap, each url has its latitude_text
        // and longitude_text placeholders replaced by the latitude and longitude vars, both
        // "-360".
        categoryView.initTemplate("home_category_preset");
        // inline template for the preset category grid
        categoryView.load("{\"layout\":{\"children\":[{\"children\":[{\"children\":[{\"children\":[{\"style\":{\"image\":\"category_def\",\"content-mode\":\"scale-aspect-fill\",\"width\":40,\"image-url\":\"${item.imageUrl}\",\"clip\":true,\"height\":40},\"type\":\"image\"}]},{\"style\":{\"color\":\"#666\",\"font-size\":12,\"text\":\"${item.name}\",\"alignment\":\"center\",\"height\":17},\"type\":\"text\"}],\"repeat\":\"${menus.count}\",\"style\":{\"is-accessibility-element\":true,\"accessibility-label\":\"${item.name}\",\"flex-basis\":\"20%\",\"align-items\":\"center\",\"direction\":\"vertical\",\"height\":\"${itemHeight}\"},\"vars\":{\"item\":\"${menus[_index_]}\"},\"on-tap\":{\"openUrl\":\"${item.url.replace(latitude_text, latitude).replace(longitude_text, longitude)}\"}}],\"style\":{\"align-content\":\"start\",\"wrap\":\"wrap\"}}],\"style\":{\"background-color\":\"white\",\"padding-top\":12,\"page-control\":false,\"padding-bottom\":10,\"height\":\"${itemHeight * 2 + 22}\"},\"vars\":{\"longitude_text\":\"\\\\{longitude\\\\}\",\"itemHeight\":66,\"latitude\":\"-360\",\"latitude_text\":\"\\\\{latitude\\\\}\",\"longitude\":\"-360\"},\"type\":\"paging\"}}",
            JSON.parseObject(sPreset));
    }
}
