/*
 * Request data object for one MTOP call, holding API name, version, ecode and session flags, and a
 * latitude/longitude pair.
 */
package me.ele.shopping.ui.favor;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class FavoredFamousRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.integral.BrandShopService.brandShopCollection";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    /**
     * Both coordinates stay 0.0 unless the caller sets them.
     */
    public double lat = 0.0d;
    public double lng = 0.0d;
}
