package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * a favourite shop of /userfav/get_fav_shop_list: the same fields as a shop of the list
 */
public class MyFavourInfo extends Shop_in_listInfo {

    public MyFavourInfo(JSONObject object) throws JSONException {
        super(object);
    }
}
