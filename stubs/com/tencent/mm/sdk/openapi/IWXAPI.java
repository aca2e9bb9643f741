/* Stand-in for the WeChat SDK (sign-in, share and pay service): keeps what the app sends where a test can read it. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
