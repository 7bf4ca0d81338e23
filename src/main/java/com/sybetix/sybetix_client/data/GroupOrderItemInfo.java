/*
 * Holds a team order. Four required keys fill the code, creator id, creation time and appointment
 * time; a missing key makes the constructor throw JSONException. Creator name, contact phone,
 * current number and member image URLs start as null and are filled later through setters.
 */
package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * {"team_id":"9","creater_id":"3","create_time":"...","order_date":"..."}
 */
public class GroupOrderItemInfo {

    String groupCode;
    String createrId;
    String creatTime;
    String appointTime;
    String createrName;
    String contactPhone;
    String crruntNumber;
    String[] joinTeamUserImgUrl;
    private static final String JSON_TEAMID = "team_id";
    private static final String JSON_CREATERID = "creater_id";
    private static final String JSON_CREATETIME = "create_time";
    private static final String JSON_ORDERDATE = "order_date";

    public GroupOrderItemInfo(JSONObject object) throws JSONException {
        // team_id fills groupCode and order_date fills appointTime; the names differ from the
        // keys.
        this.groupCode = object.getString(JSON_TEAMID);
        this.createrId = object.getString(JSON_CREATERID);
        this.creatTime = object.getString(JSON_CREATETIME);
        this.appointTime = object.getString(JSON_ORDERDATE);
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCrruntNumber() {
        return crruntNumber;
    }

    public void setCrruntNumber(String crruntNumber) {
        this.crruntNumber = crruntNumber;
    }

    public String[] getJoinTeamUserImgUrl() {
        return joinTeamUserImgUrl;
    }

    /**
     * The array is stored as given, not copied, so later changes to it show through
     * getJoinTeamUserImgUrl.
     */
    public void setJoinTeamUserImgUrl(String[] joinTeamUserImgUrl) {
        this.joinTeamUserImgUrl = joinTeamUserImgUrl;
    }
}
