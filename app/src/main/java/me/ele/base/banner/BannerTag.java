package me.ele.base.banner;

/**
 * The page-view tag a banner or entrance view carries under R.id.page_view_key: the section it
 * belongs to and its title.
 */
public class BannerTag {

    private final String section;
    private final String title;

    private BannerTag(String section, String title) {
        this.section = section;
        this.title = title;
    }

    public static BannerTag of(String section, String title) {
        return new BannerTag(section, title);
    }

    @Override
    public String toString() {
        return section + ":" + title;
    }
}
