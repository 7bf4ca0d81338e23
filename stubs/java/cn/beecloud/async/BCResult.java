// Stand-in for the BeeCloud payment SDK (cn.beecloud), which no registry serves: a payment's outcome.
package cn.beecloud.async;

public class BCResult {
    private final boolean success;
    private final String msgInfo;

    public BCResult(boolean success, String msgInfo) {
        this.success = success;
        this.msgInfo = msgInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsgInfo() {
        return msgInfo;
    }
}
