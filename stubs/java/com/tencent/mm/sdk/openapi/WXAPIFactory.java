// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: there is no WeChat app, so
// the API keeps every request sent after registerApp() in RECEIVED, where a test can see it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    public static final List<BaseReq> RECEIVED = new ArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                if (id == null || id.isEmpty()) return false;
                registered = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Fields go unchecked, unlike the SDK, which rejects invalid requests.
                if (registered == null || req == null) return false;
                RECEIVED.add(req);
                return true;
            }
        };
    }
}
