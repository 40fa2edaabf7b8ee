// Stand-in for the WeChat SDK's SendMessageToWX and its share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.openapi.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public String transaction;
        public WXMediaMessage message;
        /** 0: a chat, 1: moments. */
        public int scene;
    }
}
