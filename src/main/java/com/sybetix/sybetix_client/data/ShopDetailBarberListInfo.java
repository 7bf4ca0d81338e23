/*
 * Holds one barber entry of a shop detail response, filled either from a JSON object by the
 * parsing constructor or field by field through the setters after the empty constructor. Ids,
 * counts and work years are kept as strings, while the score alone is a double.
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
public class ShopDetailBarberListInfo {

    /**
     * Package-private, so classes in this package can read and write them directly, not only
     * through the accessors.
     */
    String barberId;
    String barberName;
    String barberPhone;
    String barberImg;
    String shopId;
    String gender;
    String state;
    String totalOrder;
    /**
     * Only numeric field; it stays 0.0 when the empty constructor is used and setScore is never
     * called.
     */
    double score;
    String workyear;
    /**
     * Key names read by the parsing constructor; each must match the server field name exactly, or
     * that constructor throws.
     */
    private static final String JSON_BARBERID = "barber_id";
    private static final String JSON_BARBERNAME = "name";
    private static final String JSON_BARNERPHONE = "phone";
    private static final String JSON_BARBERIMG = "avatar_img";
    private static final String JSON_SHOPID = "shop_id";
    private static final String JSON_GENDER = "gender";
    private static final String JSON_STATE = "state";
    private static final String JSON_TOTAL = "total_order";
    private static final String JSON_DISTANCE = "distance";
    private static final String JSON_SCORE = "score";
    private static final String JSON_WORKYEAR = "work_years";

    /**
     * Reads ten keys in order and stops at the first missing one with a JSONException, so the
     * caller never gets a partly filled object; the sample object above, which has no gender,
     * state, total_order, score or work_years, would fail at gender.
     */
    public ShopDetailBarberListInfo(JSONObject object) throws JSONException {
        this.barberId = object.getString(JSON_BARBERID);
        this.barberName = object.getString(JSON_BARBERNAME);
        this.barberPhone = object.getString(JSON_BARNERPHONE);
        this.barberImg = object.getString(JSON_BARBERIMG);
        this.shopId = object.getString(JSON_SHOPID);
        this.gender=object.getString(JSON_GENDER);
        this.state=object.getString(JSON_STATE);
        this.totalOrder=object.getString(JSON_TOTAL);
        // Read with getDouble, so a score value that cannot be taken as a number raises
        // JSONException.
        this.score=object.getDouble(JSON_SCORE);
        this.workyear=object.getString(JSON_WORKYEAR);
    }

    /**
     * Leaves every string field null for callers that fill the object through setters.
     */
    public ShopDetailBarberListInfo() {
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(String totalOrder) {
        this.totalOrder = totalOrder;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getWorkyear() {
        return workyear;
    }

    public void setWorkyear(String workyear) {
        this.workyear = workyear;
    }
}
