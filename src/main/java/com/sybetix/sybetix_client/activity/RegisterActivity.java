/*
 * Runs a phone-number verification screen used either for registration (startType -1, the default
 * when the extra is missing) or for changing the account's phone number (startType -4). The
 * get-code button sends the number and starts a 60-second countdown that locks the button. Submit
 * sends the typed code. loadData builds a GET path from the shared PhoneNumber and Code fields,
 * and AppHttpClient sends it. A valid registration code opens the password screen, and a valid
 * phone change clears settings and goes to login.
 */
package com.sybetix.sybetix_client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.support.ActivityStackControlUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.core.AppHttpClient;
import com.sybetix.sybetix_client.core.Utils;
import com.sybetix.sybetix_client.view.NavigationBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    EditText mPhoneNumber, mCode;
    Button mGetcode, mSubmit;
    String PhoneNumber, Code, titalName;
    /**
     * Read from the "startType" extra; values other than -1 and -4 leave the title unset and make
     * submit do nothing.
     */
    int startTpye = -1;

    /**
     * Request kinds passed to loadData; the response handler captures the kind to decide how to
     * read the reply.
     */
    public static final int GET_VERIFY_CODE = 0;
    public static final int GO_TO_INPUT_PASSWORD = 1;
    public static final int FIND_PASSWORD_CODE = 3;
    public static final int GO_TO_RESE_PASSWORD = 4;
    public static final int GO_TO_RESE_PHONENUMBER = 5;
    boolean IsCanGetCode = false;
    /**
     * Kept so onDestroy can cancel it; each accepted get-code click creates a new timer.
     */
    MyCount mc;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the shared client a context before any request from this screen can be sent.
        AppHttpClient.mContext = getApplicationContext();
        startTpye = this.getIntent().getIntExtra("startType", -1);
        setContentView(R.layout.register_activity);
        initView();
    }

    private void initView() {
        mPhoneNumber = (EditText) findViewById(R.id.ed_phonenumber);
        mCode = (EditText) findViewById(R.id.ed_code);
        mGetcode = (Button) findViewById(R.id.tv_get_code);
        mGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneNumber = mPhoneNumber.getText().toString();
                // Only an 11-character entry passes. The countdown starts before the request, so
                // the button stays locked for the full minute even if the request fails.
                if (PhoneNumber.length() != 0 && PhoneNumber.length() == 11) {
                    //要加入一个手机号的规则
                    mc = new MyCount(60000, 1000);
                    mc.start();
                    loadData(GET_VERIFY_CODE);
                } else {
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }

        });
        mSubmit = (Button) findViewById(R.id.bt_reg_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Code = mCode.getText().toString();
                // Only registration mode requires a non-empty code; phone-change mode sends the
                // code as typed.
                if (startTpye == -1) {
                    if (Code.length() != 0) {
                        loadData(GO_TO_INPUT_PASSWORD);
                    } else {
                        Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                } else if (startTpye == -4) {
                    loadData(GO_TO_RESE_PHONENUMBER);
                }
            }
        });

        navigationBar = (NavigationBar) findViewById(R.id.nav_bar);
        if (startTpye == -1) {
            navigationBar.setTitle(getResources().getString(R.string.register));
        } else if (startTpye == -4) {
            navigationBar.setTitle("更换手机号");
        }
        navigationBar.setLeftButton(R.drawable.nav_bar_return);
        navigationBar.callback = this;
    }


    /**
     * PhoneNumber is only set by the get-code click, so submit sends the number captured on the
     * last such click, not what the field holds now.
     */
    private void loadData(final int what) {
        String Path = null;
        switch (what) {
            case GET_VERIFY_CODE:
                Path = String.format("/user/get_register_code?phone=%s", PhoneNumber);
                break;
            case GO_TO_INPUT_PASSWORD:
                Path = String.format("/user/register_verify?code=%s&phone=%s", Code, PhoneNumber);
                break;
            case GO_TO_RESE_PHONENUMBER:
                Path = String.format("/user/reset_phone?phone=%s&code=%s", PhoneNumber, Code);
                break;
            case GO_TO_RESE_PASSWORD:
                Path = String.format("/user/forget_verify?phone=%s&code=%s", Code);
                break;
        }
        // The anonymous handler closes over what, so one callback serves every request kind.
        AppHttpClient.get(Path, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A code of 1 means the server accepted the request; any other value shows the
                    // server's own message.
                    if (response.getInt("code") == 1) {
                        if (what == GET_VERIFY_CODE) {
                            //获取验证码成功后
                            response.getJSONObject("data");
                        } else if (what == GO_TO_RESE_PHONENUMBER) {
                            // For a phone change, a valid code clears the saved app settings and
                            // sends the user back to login.
                            if (response.getJSONObject("data").getBoolean("is_valid")) {
                                Utils.cleanAppSetting(getApplicationContext());
                                Toast.makeText(RegisterActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                                ActivityStackControlUtil.goLogin(RegisterActivity.this);
                            }else{
                                Toast.makeText(RegisterActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            //下面是开始判断是什么结果
                            if (response.getJSONObject("data").getBoolean("is_valid")) {
                                // Reached for registration; the phone number travels under
                                // "phonenumber", and finish removes this screen from the back
                                // stack.
                                Intent intent = new Intent(RegisterActivity.this, EditPasswordActivcity.class);
                                intent.putExtra("phonenumber", PhoneNumber);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(RegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        String messgae = response.getString("message");
                        Toast.makeText(RegisterActivity.this, messgae, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply missing "code", "data" or "is_valid", or holding the wrong types, is
                    // only printed; the user sees no message.
                    e.printStackTrace();
                }
            }

            // Shows the same network-error toast whatever the status code or error body.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(RegisterActivity.this, "网络连接错误,请检查您的网络!", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from touching the button after the screen is destroyed.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so it can reach mGetcode directly.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and lets the user request another code.
            mGetcode.setText("获取验证码");
            mGetcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rewrites the label and keeps the button unclickable on every tick.
            mGetcode.setText("(" + millisUntilFinished / 1000 + "秒后重新获取" + ")");
            mGetcode.setClickable(false);
        }
    }

}
