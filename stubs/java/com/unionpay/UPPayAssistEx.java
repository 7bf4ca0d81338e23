// Stand-in for UnionPay's plugin helper (com.unionpay), which no registry serves: there is no plugin to install.
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
    private UPPayAssistEx() {
    }

    public static void installUPPayPlugin(Context context) {
    }
}
