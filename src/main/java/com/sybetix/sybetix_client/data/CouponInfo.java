/*
 * Holds a coupon's id, amount and end time, read from three required keys. Serializable lets it
 * travel in an Intent extra or a Bundle.
 */
package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/*
 * {"coupon_id":"12","money":"10.00","end_time":"1767225600"}
 */
public class CouponInfo implements Serializable {

    String coupon_id;
    String money;
    String end_time;
    private static final String JSON_COUPONID = "coupon_id";
    private static final String JSON_MONEY = "money";
    private static final String JSON_ENDTIME = "end_time";

    public CouponInfo(JSONObject object) throws JSONException {
        this.coupon_id = object.getString(JSON_COUPONID);
        this.money = object.getString(JSON_MONEY);
        // end_time is kept as the raw string from the server and is not turned into a date here.
        this.end_time = object.getString(JSON_ENDTIME);
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getMoney() {
        return money;
    }

    public String getEnd_time() {
        return end_time;
    }
}
