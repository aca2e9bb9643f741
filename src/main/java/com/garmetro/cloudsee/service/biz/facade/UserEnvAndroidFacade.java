package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.UserEnvAndroid;

public interface UserEnvAndroidFacade {

    public UserEnvAndroid getByUserToken(String token);

    public CommonResult updateUserIdByUserToken(String userId);

    /**
     * 根据接受到的UserToken更新userId
     * @param userToken
     * @param userId
     * @return
     */
    public CommonResult updateUserId(String userToken, int userId);
}
