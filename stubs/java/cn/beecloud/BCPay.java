// Stand-in for the BeeCloud payment SDK (cn.beecloud), which no registry serves: there is no payment channel,
// so no money moves and every request is answered unpaid on the main looper: WeChat Pay with "支付失败",
// Alipay with its network-error code "6002;网络连接出错".
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;

import java.util.Map;

public final class BCPay {
    private static BCPay instance;

    private BCPay() {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) instance = new BCPay();
        return instance;
    }

    public void reqWXPaymentV3Async(String billTitle, String billTotalFee, String billNum, String deviceInfo,
            Map<String, String> optional, BCCallback callback) {
        answer(callback, "支付失败");
    }

    public void reqAliPaymentAsync(String payer, String billNum, String merchant, String billTitle,
            String billTotalFee, Map<String, String> optional, BCCallback callback) {
        answer(callback, "6002;网络连接出错");
    }

    private static void answer(BCCallback callback, String msgInfo) {
        new Handler(Looper.getMainLooper()).post(() -> callback.done(new BCResult(false, msgInfo)));
    }
}
