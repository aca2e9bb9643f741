/* Stand-in for the WeChat SDK (sign-in, share and pay service): keeps what the app sends where a test can read it. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** every request sent to WeChat, in order */
    public static final List<BaseReq> SENT = new ArrayList<BaseReq>();
    /** the app ids registered with WeChat */
    public static final List<String> REGISTERED = new ArrayList<String>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                REGISTERED.add(id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                return true;
            }
        };
    }
}
