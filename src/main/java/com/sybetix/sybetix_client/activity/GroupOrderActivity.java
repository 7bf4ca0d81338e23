/*
 * Shows the group orders of the user's company and lets the user join or leave one from a button
 * in each row. onResume always refetches the list through loadData. Its success handler rebuilds
 * the shared item list, saves the returned join team id into the account info, and fills each item
 * with its members' avatars, head count and the creator's phone and name. A row button tap arrives
 * in IJoinGroupOrderAdapterCallback, which stores the team id and button in fields; joining sends
 * at once, while leaving first asks for confirmation and OnOkClick sends it. After a successful
 * join or leave the button label is switched and the list is fetched again.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.util.HanXueToast;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.GroupOrderAdapter;
import com.sybetix.sybetix_client.application.AccuntEngine;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.AccountInfo;
import com.sybetix.sybetix_client.data.GroupOrderItemInfo;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @ClassName:    GroupOrderActivity
* @Description:  团购列表
 */
public class GroupOrderActivity extends BaseActivity implements GroupOrderAdapter.JoinGroupOrder {

    /**
     * Request kinds dispatched by the switch in loadData; the three values only need to be
     * distinct.
     */
    public static final int GET_GROUP_ORDERLIST = 0;
    public static final int JOIN_GROUP = 1;
    public static final int EXIT_FORM_GROUP = 2;

    /**
     * Shown by the list view in place of rows whenever the adapter reports no items.
     */
    FrameLayout emptyView;

    /**
     * Passed from onResume to loadData, but the list request never reads its button argument.
     */
    Button bt;

    ListView mListview;

    GroupOrderAdapter adapter;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * built on the first load keeps seeing current items.
     */
    ArrayList<GroupOrderItemInfo> groupOrderList;

    GroupOrderItemInfo mItem;

    AccountInfo accountInfo;

    /**
     * Team id of the row last tapped; the join and leave requests read it, so it must be set
     * before loadData runs with JOIN_GROUP or EXIT_FORM_GROUP.
     */
    String joinTeamId = "";

    /**
     * Scratch array rebuilt for each team during parsing, so every item keeps its own array of
     * avatar URLs.
     */
    String[] jionTeamImgUrl;

    /**
     * Button of the row last tapped, kept so OnOkClick can still reach it after the confirmation
     * dialog closes.
     */
    Button btAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.gruop_order_activity);
            // The list request reads the company id through this engine, so it must be set before
            // onResume triggers the first load.
            accuntEngine = AccuntEngine.getInstance(this);
            init();
    }

    @Override
    protected void onResume() {
            super.onResume();
            // Loading here rather than in onCreate refreshes the list each time the screen returns
            // to the front, for example after GroupOrderConfirmActivity creates a group and
            // finishes.
            loadData(GET_GROUP_ORDERLIST,bt);
    }

    private void init(){
            navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
            navigationBar.setTitle(getResources().getString(R.string.group_order));
            navigationBar.callback = this;
            navigationBar.setLeftButton(R.drawable.nav_bar_return);
            navigationBar.setRightTitle(getResources().getString(R.string.create_order));
            mListview = (ListView)findViewById(R.id.listview);
            emptyView = (FrameLayout)findViewById(R.id.empty);
            mListview.setEmptyView(emptyView);
            // Created in onCreate so it exists before the first response handler clears and fills
            // it.
            groupOrderList = new ArrayList<GroupOrderItemInfo>();

    }

    @Override
    public void onRightButtonClick() {
            Intent intent = new Intent(this,GroupOrderConfirmActivity.class);
            startActivity(intent);
    }

    @Override
    protected void onDestroy() {
            super.onDestroy();
            groupOrderList.clear();
    }

    /**
     * Sends one GET request chosen by type; the outcome arrives later in the handler callbacks. bt
     * is the row button whose label is switched after a successful join or leave.
     */
    private void loadData(int type, final Button bt){

            switch (type) {

            case GET_GROUP_ORDERLIST:
                    // The company id from the stored account selects which teams the server lists.
                    String path = String.format("/team/team_list?com_id=%s", accuntEngine.getAccountInfo().getComId());
                    AppHttpClient.get(path, new JsonHttpResponseHandler(){

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,     JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                            try {
                                    // A code of 1 means success; any other code shows the server's
                                    // message and leaves the list as it was.
                                    if (response.getInt("code") == 1) {
                                            JSONObject data = response.getJSONObject("data");
                                            JSONArray orderArray = data.getJSONArray("team_list");
                                            // Cleared first so repeated loads replace the items
                                            // instead of appending to them.
                                            groupOrderList.clear();

                                            // With an empty array the list stays empty and the
                                            // member and join-id blocks are skipped, so the saved
                                            // join team id is left unchanged.
                                            if (orderArray.length() > 0 && orderArray != null) {
                                                    for (int i = 0; i < orderArray.length ();i++){
                                                            groupOrderList.add(new GroupOrderItemInfo(orderArray.getJSONObject(i)));
                                                    }

                                                    /***************** 获取同公司的自动加入的团id 和加入城东的用户信息集合******************/
                                                    JSONObject team_user_list = data.getJSONObject("team_user_list");
                                                    JSONObject join_team_info = data.getJSONObject("join_team_info");
                                                    String join_team_id = join_team_info.getString("join_team_id");
                                                    // Saved right away so the join team id is kept in
                                                    // the stored account, not only in memory.
                                                    accuntEngine.getAccountInfo().setJionTeamId(join_team_id);
                                                    accuntEngine.saveAccountInfo();


                                                    // Second pass over the parsed items: team_user_list
                                                    // is keyed by each item's group code and holds that
                                                    // team's member objects. Example: a team with 3
                                                    // members gets a 3-element avatar array and a count
                                                    // of "3", and the member whose user_id equals the
                                                    // item's creator id supplies its phone and name.
                                                    for (int i = 0;i < groupOrderList.size();i++){
                                                               GroupOrderItemInfo groupOrderItemInfo = groupOrderList.get(i);
                                                               // If a group code has no entry this throws
                                                               // JSONException; the catch sits outside the loops,
                                                               // so the remaining items and the adapter update
                                                               // below are skipped.
                                                               JSONArray team = team_user_list.getJSONArray(groupOrderItemInfo.getGroupCode());
                                                               jionTeamImgUrl = new String[team.length()];
                                                               for (int j = 0;j < team.length();j++){
                                                                       if (team.getJSONObject(j).getString("user_id").equals(groupOrderItemInfo.getCreaterId())){
                                                                                 groupOrderList.get(i).setContactPhone(team.getJSONObject(j).getString("phone"));
                                                                                 groupOrderList.get(i).setCreaterName(team.getJSONObject(j).getString("name"));
                                                                       }
                                                                       jionTeamImgUrl[j] = team.getJSONObject(j).getString("avatar_img");
                                                               }
                                                               groupOrderList.get(i).setJoinTeamUserImgUrl(jionTeamImgUrl);
                                                               groupOrderList.get(i).setCrruntNumber(team.length() + "");

                                                    }

                                            }

                                            // The adapter is built once over the shared list;
                                            // later loads only notify it that the list changed.
                                            if (adapter == null) {
                                                    adapter = new GroupOrderAdapter(GroupOrderActivity.this, groupOrderList);
                                                    // Routes row button taps back to
                                                    // IJoinGroupOrderAdapterCallback.
                                                    adapter.callback = GroupOrderActivity.this;
                                                    mListview.setAdapter(adapter);
                                            }else {
                                                    adapter.notifyDataSetChanged();
                                            }


                                    }else {
                                            String messgae = response.getString("message");
                                            Toast.makeText(GroupOrderActivity.this, messgae, Toast.LENGTH_SHORT).show();
                                    }
                            } catch (JSONException e) {
                                    e.printStackTrace();
                            }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,     Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            Toast.makeText(GroupOrderActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                            super.onFinish();
                    }
                    });
                    break;

            case JOIN_GROUP:
                    // joinTeamId was stored by IJoinGroupOrderAdapterCallback just before this
                    // call.
                    String joinPath = String.format("/team/sign_up?team_id=%s", joinTeamId);

                    AppHttpClient.get(joinPath, new JsonHttpResponseHandler(){

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,     JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);

                                    try {
                                            if (response.getInt("code") == 1) {
                                                    Toast.makeText(GroupOrderActivity.this, getResources().getString(R.string.join_team_success) , Toast.LENGTH_SHORT).show();
                                                    // The next tap on this button is routed by comparing
                                                    // its text against fixed strings in
                                                    // IJoinGroupOrderAdapterCallback.
                                                    bt.setText(getResources().getString(R.string.exit_from_group));
                                                    // Reloads so the member count and avatars reflect
                                                    // the new membership.
                                                    loadData(GET_GROUP_ORDERLIST,bt);

                                            }else {
                                                    String messgae = response.getString("message");
                                                    Toast.makeText(GroupOrderActivity.this, messgae, Toast.LENGTH_SHORT).show();
                                            }
                                    } catch (JSONException e) {
                                            e.printStackTrace();
                                    }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,     Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    HanXueToast.showToast(GroupOrderActivity.this, "网络连接错误,请检查您的网络!");
                            }

                            @Override
                            public void onFinish() {
                                    super.onFinish();
                            }
                    });

                    break;

            case EXIT_FORM_GROUP:
                    // Sent only from OnOkClick, after the user confirms the dialog.
                    String exitPath = String.format("/team/sign_out?team_id=%s", joinTeamId);

                    AppHttpClient.get(exitPath, new JsonHttpResponseHandler(){

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,     JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);

                                    try {
                                            if (response.getInt("code") == 1) {
                                                    Toast.makeText(GroupOrderActivity.this, getResources().getString(R.string.exit_team_success) , Toast.LENGTH_SHORT).show();
                                                    // Switches the label back so the next tap on this
                                                    // row takes the join branch.
                                                    bt.setText(getResources().getString(R.string.join));
                                                    loadData(GET_GROUP_ORDERLIST,bt);

                                            }else {
                                                    String messgae = response.getString("message");
                                                    Toast.makeText(GroupOrderActivity.this, messgae, Toast.LENGTH_SHORT).show();
                                            }
                                    } catch (JSONException e) {
                                            e.printStackTrace();
                                    }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,     Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                    Toast.makeText(GroupOrderActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish() {
                                    super.onFinish();
                            }
                    });

                    break;

            }
    }


    @Override
    public void IJoinGroupOrderAdapterCallback(String teamId, View v) {
            joinTeamId = teamId;
            btAdapter = (Button)v;
            // The action is chosen from the button's current text; a label matching neither string
            // does nothing.
            if (btAdapter.getText().toString().equals("我要加入")){
                    loadData(JOIN_GROUP,btAdapter);

            }else if(btAdapter.getText().toString().equals("取消报名")){
                    // Pointing the shared dialog's callback at this activity makes its OK button
                    // run OnOkClick.
                    alerDialog.setTitle("确定要退出团队么？");
                    alerDialog.callback = this;
                    alerDialog.show();

            }
    }

    @Override
    public void OnOkClick() {
            loadData(EXIT_FORM_GROUP,btAdapter);
            alerDialog.dismiss();
    }
}
