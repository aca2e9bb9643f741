/* Stand-in for the WeChat SDK (sign-in, share and pay service): keeps what the app sends where a test can read it. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
