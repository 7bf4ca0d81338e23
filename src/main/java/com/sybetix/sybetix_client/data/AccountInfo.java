/*
 * Holds the logged-in account's fields and turns them into JSON and back with the same eight keys,
 * so toJSON output can be read again by the JSON constructor. Reading uses optString with a null
 * fallback, so a missing key leaves its field null instead of throwing.
 */
package com.sybetix.sybetix_client.data;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * the logged-in user, filled from /user/get_profile and kept by AccuntEngine
 */
public class AccountInfo {

    String id;
    String userName;
    String password;
    String gender;
    String phoneNumber;
    String comId;
    String companyCode;
    String jionTeamId;
    /**
     * These keys are shared by the constructor and toJSON, which keeps both directions in step.
     */
    private static final String JSON_ID = "user_id";
    private static final String JSON_USERNAME = "name";
    private static final String JSON_PASSWORD = "user_pswd";
    private static final String JSON_GENDER = "gender";
    private static final String JSON_PHONE = "phone";
    private static final String JSON_COMID = "com_id";
    private static final String JSON_COMCODE = "com_code";
    private static final String JSON_JOINTEAMID = "join_team_id";

    /**
     * Every field stays null until its setter is called.
     */
    public AccountInfo() {
        super();
    }

    public AccountInfo(JSONObject object) throws JSONException {
        // For {"user_id":"7"} only id is set; the other seven fields stay null.
        this.id = object.optString(JSON_ID, null);
        this.userName = object.optString(JSON_USERNAME, null);
        this.password = object.optString(JSON_PASSWORD, null);
        this.gender = object.optString(JSON_GENDER, null);
        this.phoneNumber = object.optString(JSON_PHONE, null);
        this.comId = object.optString(JSON_COMID, null);
        this.companyCode = object.optString(JSON_COMCODE, null);
        this.jionTeamId = object.optString(JSON_JOINTEAMID, null);
    }

    /**
     * Putting a null value removes the key instead of storing it, so fields left null are absent
     * from the result and read back as null by the constructor.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(JSON_ID, id);
        object.put(JSON_USERNAME, userName);
        object.put(JSON_PASSWORD, password);
        object.put(JSON_GENDER, gender);
        object.put(JSON_PHONE, phoneNumber);
        object.put(JSON_COMID, comId);
        object.put(JSON_COMCODE, companyCode);
        object.put(JSON_JOINTEAMID, jionTeamId);
        return object;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getJionTeamId() {
        return jionTeamId;
    }

    public void setJionTeamId(String jionTeamId) {
        this.jionTeamId = jionTeamId;
    }
}
