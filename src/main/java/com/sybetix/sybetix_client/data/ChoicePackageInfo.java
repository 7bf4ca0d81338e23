/*
 * Holds one package choice read from four required keys; a missing key makes the constructor throw
 * JSONException. The values stay strings, so a price such as "58.00" is shown exactly as received.
 */
package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * {"package_id":"1","package_name":"...","price":"58.00","package_desc":"..."}
 */
public class ChoicePackageInfo {

    String pageId;
    String pageName;
    String price;
    String desc;
    private static final String JSON_PACKAGEID = "package_id";
    private static final String JSON_PACKAGENAME = "package_name";
    private static final String JSON_PRICE = "price";
    private static final String JSON_DESC = "package_desc";

    public ChoicePackageInfo(JSONObject object) throws JSONException {
        // package_id fills pageId and package_name fills pageName.
        this.pageId = object.getString(JSON_PACKAGEID);
        this.pageName = object.getString(JSON_PACKAGENAME);
        // The price is not parsed as a number, so its two decimal places are kept.
        this.price = object.getString(JSON_PRICE);
        this.desc = object.getString(JSON_DESC);
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }
}
