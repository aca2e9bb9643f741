/*
 * Contract for UserEnvAndroid records: a lookup by user token, plus two updates of the user ID,
 * one addressed by token and one by an int record ID.
 */
package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.UserEnvAndroid;

public interface UserEnvAndroidFacade {

    public UserEnvAndroid getByUserToken(String userToken);

    public CommonResult updateUserIdByUserToken(String userToken);

    /**
     * 根据接受到的UserToken更新userId
     * @param userId
     * @param id
     * @return
     */
    public CommonResult updateUserId(String userId, int id);
}
