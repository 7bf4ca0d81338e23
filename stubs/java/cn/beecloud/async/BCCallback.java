// Stand-in for the BeeCloud payment SDK (cn.beecloud), which no registry serves: the payment's answer.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
