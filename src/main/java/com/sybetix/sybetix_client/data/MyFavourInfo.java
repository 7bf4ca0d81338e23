package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * {"shop_id":"1","shop_name":"...","shop_addr":"...","distance":"0"}
 */
public class MyFavourInfo {

    String id;
    String shopName;
    String shopLocation;
    String distance;
    private static final String JSON_ID = "shop_id";
    private static final String JSON_SHOPNAME = "shop_name";
    private static final String JSON_SHOPLOCATION = "shop_addr";
    private static final String JSON_DISTANCE = "distance";

    public MyFavourInfo(JSONObject object) throws JSONException {
        this.id = object.getString(JSON_ID);
        this.shopName = object.getString(JSON_SHOPNAME);
        this.shopLocation = object.getString(JSON_SHOPLOCATION);
        this.distance = object.getString(JSON_DISTANCE);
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

    public String getDistance() {
        return distance;
    }
}
