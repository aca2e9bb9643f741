/*
 * A single-method callback that reports an adapter item click as two integers, which and position.
 */
package biz.norlezo.cloudsee.dingding.callback;

/**
 * <p>adapter点击事件<p>
 */

public interface AdpterOnItemClick {
    void onAdpterClick(int which, int position);
}
