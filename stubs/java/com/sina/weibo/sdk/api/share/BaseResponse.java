// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: Weibo's answer to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
