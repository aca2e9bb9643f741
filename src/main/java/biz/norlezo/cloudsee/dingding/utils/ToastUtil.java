/*
 * Thin static wrappers over Toast.makeText. show and showLong both use LENGTH_LONG, and showShort
 * uses LENGTH_SHORT. The int overloads take a string resource id, and noNetWork shows a fixed
 * "network unavailable" message.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出框工具类
 */
public class ToastUtil {

    /**
     * 弹出提示信息
     * @param context
     * @param info
     */
    public static void show(Context context, String info){
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    /**
     * The int is passed to Toast as a string resource id, not shown as a number.
     */
    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String info){
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String info){
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void noNetWork(Context context) {
        Toast.makeText(context, "当前网络不可用", Toast.LENGTH_LONG).show();
    }

}
