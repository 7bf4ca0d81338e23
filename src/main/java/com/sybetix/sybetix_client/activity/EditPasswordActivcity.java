/*
 * Lets the user set a password for the phone number passed in the launching Intent. The submit
 * button checks that both fields match and hold at least six characters, then loadData posts the
 * password to the server. On a response code of 1 it saves the phone number, a login flag and a
 * password hash in AppSetting, opens EditProfileActivity and finishes; otherwise it shows the
 * server's message, and network failures show a toast.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.core.Utils;
import com.sybetix.sybetix_client.view.NavigationBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;

public class EditPasswordActivcity extends BaseActivity{
    EditPasswordActivcity activity;
    EditText mPassWord, mPassWordEG;
    Button mSubmit;
    String PassWord;
    String PassWordEG;
    String phonenumber;
    AppSetting mAppSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editpassword_activity);
        initView();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
        navigationBar.setTitle(getResources().getString(R.string.password));
        navigationBar.setLeftButton(R.drawable.nav_bar_return);
        navigationBar.callback = this;

        // Kept so the anonymous listener and response handler can use this activity as the Context
        // for toasts and settings.
        activity=this;

        // If the extra is absent this is null; encode passes null through and String.format then
        // writes the text null into the query.
        phonenumber=getIntent().getStringExtra("phonenumber");

        mPassWord = (EditText) findViewById(R.id.ed_password);
        mPassWordEG = (EditText) findViewById(R.id.ed_password_eg);
        mSubmit = (Button) findViewById(R.id.bt_password_submit);

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassWord = mPassWord.getText().toString();
                PassWordEG = mPassWordEG.getText().toString();
                // Equality is checked before length, so "abc"/"abd" gets the mismatch toast,
                // "abcde" twice gets the length toast, and "abcdef" twice reaches loadData.
                if (PassWord.equals(PassWordEG)) {

                    if (PassWord.length() < 6) {
                        Toast.makeText(activity, "密码长度应大于6位", Toast.LENGTH_SHORT).show();

                    } else {
                        loadData();
                    }

                } else {
                    Toast.makeText(activity, "两次密码不一致", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Encodes a value for use as a URL query parameter; null stays null
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this fallback to the raw value is not expected to
            // run.
            return value;
        }
    }

    private void loadData(){
        // The phone number travels URL-encoded in the query, while the password is sent as a form
        // field read from the confirmation box, which matched the first box at click time.
        AppHttpClient.post(String.format("/user/register?phone=%s",encode(phonenumber)),Collections.singletonMap("password",mPassWordEG.getText().toString()),new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    // getInt throws if "code" is missing or not numeric; the catch below only logs
                    // it, so the user gets no message.
                    int success = response.getInt("code");

                    if (1==success) {
                        AppSetting.addStringValue(EditPasswordActivcity.this, AppSetting.Field.SETTING_PHONENUMBER, phonenumber);
                        AppSetting.addBooleanValue(activity, AppSetting.Field.SETTING_ISLOGIN, true);
                        // Only the output of Utils.getPasswordHash is stored, never the typed
                        // text.
                        AppSetting.addStringValue(activity, AppSetting.Field.SETTING_PASSWORD, Utils.getPasswordHash(mPassWord.getText().toString()));
                        Intent intent = new Intent(EditPasswordActivcity.this, EditProfileActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so Back from the
                        // profile screen does not return here.
                        finish();

                    }else{

                        String messgae=response.getString("message");

                        Toast.makeText(EditPasswordActivcity.this, messgae, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                Toast.makeText(activity, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
