/*
 * A single-method callback that hands one string result to its implementer.
 */
package biz.norlezo.cloudsee.dingding.callback;

/**
 * 获取字符串数据
 */

public interface Callback {
    void getStringData(String result);
}
