/*
 * Holds one barber's shop record as five strings: barber id, name, phone, avatar image reference
 * and shop id. The JSON constructor reads all five keys at once, while the no-argument constructor
 * leaves every field null for the setters to fill one by one.
 */
package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * {"barber_id": 501,
"name": "...",
"phone": "",
"avatar_img": "...",
"shop_id": 4}
 */
public class ShopBarberInfo {

    String barberId;
    String barberName;
    String barberPhone;
    String barberImg;
    String shopId;
    /**
     * These key names are what the JSON constructor looks up, so each must match the incoming JSON
     * field name exactly.
     */
    private static final String JSON_BARBERID = "barber_id";
    private static final String JSON_BARBERNAME = "name";
    private static final String JSON_BARNERPHONE = "phone";
    private static final String JSON_BARBERIMG = "avatar_img";
    private static final String JSON_SHOPID = "shop_id";

    /**
     * Each getString throws JSONException when its key is absent, so input missing any of the five
     * keys yields no object at all rather than a partly filled one.
     */
    public ShopBarberInfo(JSONObject object) throws JSONException {
        this.barberId = object.getString(JSON_BARBERID);
        this.barberName = object.getString(JSON_BARBERNAME);
        this.barberPhone = object.getString(JSON_BARNERPHONE);
        this.barberImg = object.getString(JSON_BARBERIMG);
        this.shopId = object.getString(JSON_SHOPID);
    }

    public ShopBarberInfo() {
        super();
    }

    public String getBarberId() {
        return barberId;
    }

    public void setBarberId(String barberId) {
        this.barberId = barberId;
    }

    public String getBarberName() {
        return barberName;
    }

    public void setBarberName(String barberName) {
        this.barberName = barberName;
    }

    public String getBarberPhone() {
        return barberPhone;
    }

    public void setBarberPhone(String barberPhone) {
        this.barberPhone = barberPhone;
    }

    public String getBarberImg() {
        return barberImg;
    }

    public void setBarberImg(String barberImg) {
        this.barberImg = barberImg;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
