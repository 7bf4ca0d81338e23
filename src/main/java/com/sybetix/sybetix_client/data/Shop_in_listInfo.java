/*
 * Holds one shop of a list response, read from eight required keys; a missing key makes the
 * constructor throw JSONException. is_fav is read with getInt and the rest stay strings. The class
 * is Serializable, so a shop can be passed in an Intent extra, and MyFavourInfo reuses this
 * constructor unchanged.
 */
package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/*
 * {"shop_id":"1","shop_name":"...","shop_addr":"...","phone":"...",
 * "image_url":"...","shop_desc":"...","distance":"355","is_fav":0}
 */
public class Shop_in_listInfo implements Serializable {

    String id;
    String shopName;
    String shopLocation;
    String phone;
    String imageUrl;
    String desc;
    String distance;
    int isFeved;
    private static final String JSON_ID = "shop_id";
    private static final String JSON_SHOPNAME = "shop_name";
    private static final String JSON_SHOPLOCATION = "shop_addr";
    private static final String JSON_PHONE = "phone";
    private static final String JSON_IMAGEURL = "image_url";
    private static final String JSON_DESC = "shop_desc";
    private static final String JSON_DISTANCE = "distance";
    private static final String JSON_ISFAV = "is_fav";

    public Shop_in_listInfo(JSONObject object) throws JSONException {
        this.id = object.getString(JSON_ID);
        this.shopName = object.getString(JSON_SHOPNAME);
        this.shopLocation = object.getString(JSON_SHOPLOCATION);
        this.phone = object.getString(JSON_PHONE);
        this.imageUrl = object.getString(JSON_IMAGEURL);
        this.desc = object.getString(JSON_DESC);
        // The distance is returned as received, for example "355", with nothing trimmed.
        this.distance = object.getString(JSON_DISTANCE);
        // getInt also takes a numeric string such as "1" but throws for text that is not a number.
        this.isFeved = object.getInt(JSON_ISFAV);
    }

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLocation() {
        return shopLocation;
    }

    public String getPhone() {
        return phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getDistance() {
        return distance;
    }

    public int getIsFeved() {
        return isFeved;
    }
}
