// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: the share API (the app never
// creates one, so there is no implementation).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
