/*
 * Shows a list of packages fetched from the server and opens PrivateReservationActivity for the
 * one the user taps. init sets up the navigation bar and the list, then loadData requests
 * "/order/package_list" asynchronously. The success callback appends each parsed entry to the
 * shared packages list and binds an adapter to it. The click listener reads that same list, so a
 * tap can only resolve once the request has filled it.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.adapter.ChoicePackageAdapter;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.data.ChoicePackageInfo;
import com.sybetix.sybetix_client.view.FysXListView;
import com.sybetix.sybetix_client.view.NavigationBar;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoicePackageActivity extends BaseActivity {

    /**
     * Pull-to-load and pull-to-refresh are both switched off in init, so this list shows a single
     * fixed set of packages.
     */
    FysXListView listview;
    /**
     * Backing list shared by the adapter and the click handler; entries are only appended, never
     * removed.
     */
    ArrayList<ChoicePackageInfo> packages;
    ChoicePackageAdapter adpater;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choicepackage_activity);
        init();
    }

    private void init()
    {
        navigationBar=(NavigationBar)findViewById(R.id.nav_bar);
        navigationBar.callback=this;
        navigationBar.setLeftButton(R.drawable.nav_bar_return);
        navigationBar.setTitle("选择套餐");
        listview=(FysXListView)findViewById(R.id.lv_list);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        // Created before loadData runs, so neither the response callback nor the click handler
        // sees a null list.
        packages = new ArrayList<>();
        loadData();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChoicePackageActivity.this,PrivateReservationActivity.class);
                // Item positions are one higher than indexes into packages, so a tap at position 1
                // sends the id of packages[0]; only that id is passed on, under the key
                // "packageId".
                intent.putExtra("packageId",packages.get(position - 1).getPageId());
                startActivity(intent);
            }
        });


    }

    private void loadData()
    {

        String Path = String.format("/order/package_list?");
        AppHttpClient.get(Path, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JSONArray packageArray;
                try {
                    // The server signals success with code 1; any other code carries a text in
                    // "message" that is shown as a toast.
                    if (response.getInt("code") == 1) {
                        // Packages sit under data.package_list; if either key is absent a
                        // JSONException is thrown, printed, and the list is left unchanged.
                        packageArray = response.getJSONObject("data").getJSONArray("package_list");
                        if (packageArray.length() > 0 && packageArray!=null) {
                            int size = packageArray.length();
                            for(int i=0; i<size; i++)
                            {
                                packages.add(new ChoicePackageInfo(packageArray.getJSONObject(i)));
                            }
                            // The adapter is built and attached only the first time a non-empty
                            // list arrives, and it wraps the same packages list.
                            if (adpater == null) {
                                adpater = new ChoicePackageAdapter(ChoicePackageActivity.this, packages);
                                listview.setAdapter(adpater);
                            }

                        }

                    } else {
                        String messgae = response.getString("message");
                        Toast.makeText(ChoicePackageActivity.this, messgae, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any HTTP or transport failure gives the same generic network-error toast, and
                // the list stays empty.
                Toast.makeText(ChoicePackageActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }
}
