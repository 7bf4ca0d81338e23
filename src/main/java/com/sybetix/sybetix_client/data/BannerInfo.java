/*
 * Reads a banner's type and web page URL from its JSON object; getInt and getString throw
 * JSONException if either key is missing. Other keys such as image_url are ignored.
 */
package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * {"banner_id":"1","image_url":"img/banner1.png","type":1,"h5_url":"..."}
 */
public class BannerInfo {

    int type;
    String h5_url;
    private static final String JSON_TYPE = "type";
    private static final String JSON_H5URL = "h5_url";

    public BannerInfo(JSONObject object) throws JSONException {
        this.type = object.getInt(JSON_TYPE);
        this.h5_url = object.getString(JSON_H5URL);
    }

    public int getType() {
        return type;
    }

    public String getH5_url() {
        return h5_url;
    }
}
