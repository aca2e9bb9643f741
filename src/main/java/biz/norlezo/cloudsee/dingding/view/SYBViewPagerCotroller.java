/*
 * Abstract ViewPager page: each subclass gives a title, builds the view to show, and fills it with
 * data in onshow.
 */
package biz.norlezo.cloudsee.dingding.view;

import android.app.Activity;
import android.view.View;

public abstract class SYBViewPagerCotroller {
    public SYBViewPagerCotroller(Activity activity){}
    /**
     * ViewPager 标题
     * @return
     */
    public abstract String getTitle();

    /**
     * 装载需要显示的view
     * @return
     */
    public abstract View getView();

    /**
     * 界面显示所做的操作，填充数据。
     */
    public abstract void onshow();
}
