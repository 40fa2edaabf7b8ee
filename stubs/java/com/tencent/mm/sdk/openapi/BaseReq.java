// Stand-in for the WeChat SDK's request base: what IWXAPI.sendReq takes (the share request and the
// pay request).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
