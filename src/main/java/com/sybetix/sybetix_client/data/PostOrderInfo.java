/*
 * Holds a past order read from nine required keys; a missing key makes the constructor throw
 * JSONException. Shop name, address and contact phone are not in that JSON, so they stay null
 * until their setters fill them.
 */
package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * {"order_id":"21","shop_id":"1","team_id":"0","haircut_time":"...","pay_time":"...",
 * "user_pay_money":"15.00","com_pay_money":"20.00","is_appraise":"1","score":"0"}
 */
public class PostOrderInfo {

    String orderId;
    String shopId;
    String teamId;
    String appointTime;
    String payTime;
    String userPayMoney;
    String comPayMoney;
    String isAppraise;
    String score;
    String shopName;
    String shopAddress;
    String contactPhone;
    private static final String JSON_ORDERID = "order_id";
    private static final String JSON_SHOPID = "shop_id";
    /**
     * team_id is required even for an order without a team; the sample object above carries "0"
     * there.
     */
    private static final String JSON_TEAMID = "team_id";
    /**
     * The haircut_time key fills appointTime.
     */
    private static final String JSON_APPOINTTIME = "haircut_time";
    private static final String JSON_PAYTIME = "pay_time";
    /**
     * Both amounts stay strings such as "15.00" and "20.00"; nothing here parses or adds them.
     */
    private static final String JSON_USERPAYMONEY = "user_pay_money";
    private static final String JSON_COMPAYMONEY = "com_pay_money";
    /**
     * is_appraise and score are kept as text, so getIsAppraise returns something like "1" and not
     * a boolean.
     */
    private static final String JSON_ISAPPRAISE = "is_appraise";
    private static final String JSON_SCORE = "score";

    /**
     * Every value is read with getString, so numbers in the JSON become their text form and any
     * key that is missing or null stops construction.
     */
    public PostOrderInfo(JSONObject object) throws JSONException {
        this.orderId = object.getString(JSON_ORDERID);
        this.shopId = object.getString(JSON_SHOPID);
        this.teamId = object.getString(JSON_TEAMID);
        this.appointTime = object.getString(JSON_APPOINTTIME);
        this.payTime = object.getString(JSON_PAYTIME);
        this.userPayMoney = object.getString(JSON_USERPAYMONEY);
        this.comPayMoney = object.getString(JSON_COMPAYMONEY);
        this.isAppraise = object.getString(JSON_ISAPPRAISE);
        this.score = object.getString(JSON_SCORE);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getUserPayMoney() {
        return userPayMoney;
    }

    public String getComPayMoney() {
        return comPayMoney;
    }

    public String getIsAppraise() {
        return isAppraise;
    }

    public String getScore() {
        return score;
    }

    /**
     * Null until setShopName is called, since no JSON key fills it.
     */
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
