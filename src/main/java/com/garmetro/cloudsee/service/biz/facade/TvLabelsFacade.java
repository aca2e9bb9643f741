/*
 * Contract with three parameterless queries that return lists of TvLabel, BannerLabel and
 * TopicLabel entries.
 */
package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.BannerLabel;
import com.garmetro.cloudsee.service.biz.domain.TopicLabel;
import com.garmetro.cloudsee.service.biz.domain.TvLabel;

import java.util.List;

public interface TvLabelsFacade {
    /**
     * 返回二级菜单，横排
     * @return
     */
    List<TvLabel> queryAll();

    /**
     * 返回BannerLabel
     * @return
     */
    List<BannerLabel> queryBanner();

    List<TopicLabel> queryTopicLabel();
}
