/*
 * Forwards each string that page JavaScript passes to setStr on to the Callback given at
 * construction, through getStringData.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.webkit.JavascriptInterface;

import biz.norlezo.cloudsee.dingding.callback.Callback;

/**
 * 网页和应用程序之间的通讯
 */

public class JSKit {

	private Callback callback;  
    
    public JSKit(Callback callback) {  
        this.callback = callback;  
    }  
  
    @JavascriptInterface  
    public void setStr(String msg) {  
    	callback.getStringData(msg);
    }  
}
