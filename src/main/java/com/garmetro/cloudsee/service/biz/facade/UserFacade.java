package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.garmetro.cloudsee.service.biz.domain.User;

import java.util.List;

/**
 * Each method maps to a remote user service call. Callers read the outcome from the returned
 * CommonResult or value.
 */
public interface UserFacade {
	
	/**
	 * 登录（返回用户状态）
	 * @param phone 手机号
	 * @param password 用户密码
	 */
	public CommonResult login(String phone, String password);
	
	/**
	 * 信任登录：不做用户密码匹配
	 * @param trustToken 信任令牌
	 */
	public CommonResult trustLogin(String trustToken);

	/**
	 * 发送登录预验证码
	 * @param phone 手机号
	 */
	public CommonResult preCodeSend(String phone);
	
	/**
	 * 验证码登录
	 * @param code 验证码
	 */
	public CommonResult safeCodelogin(String code);
	
	/**
	 * 更新用户昵称
	 * @param nickName 昵称
	 */
	public CommonResult updateNickName(String nickName);

	/**
	 * 更新用户性别
	 * @param gender 性别
	 */
	public CommonResult updateGender(int gender);
	
	/**
	 * 更新生日
	 * @param birth 生日
	 */
	public CommonResult updateBirth(String birth);

	/**
	 * 用户验证
	 */
	public CommonResult verify(String phone, String preCode, String password);

	/**
	 * 生成安全码
	 */
	public String genSafeCode();

	/**
	 * Pages users with the given status by offset and size. countByStatus gives the total for the
	 * same status.
	 */
	public List<User> queryByStatus(int status, int offset, int size);
	
	/**
	 * Counts users with the same status filter as queryByStatus, so page counts line up.
	 */
	public int countByStatus(int status);
	
	/**
	 * 总数
	 */
	public int count();

	/**
	 * Pages over all users. Use it with count for the total.
	 */
	public List<User> query(int offset, int size);

	/**
	 * 通过id查询用户
	 * @param uId
	 * @return 用户
	 */
	public User queryById(String uId);

	/**
	 * Takes no argument, so no user id is passed in.
	 */
	public User currentUser();

    /**
     * 判断当前手机号是否被注册
     * @param phone
     */
    CommonResult judgeRegister(String phone);

    /**
     * 判断当前是否已经绑定微信
     * @return true 已绑定
     */
    boolean isBindWX();

    /**
     * 解绑微信
     */
    CommonResult unBindWeixin();

    /**
     * 绑定微信
     */
    CommonResult bindWeixin(String phone, String password);

    /**
     * 预发送手机号验证码
     * @param phone
     */
    CommonResult sendPreCode(String phone);

    /**
     * 密码登录
     * @param phone
     * @param password
     */
    CommonResult loginByPassword(String phone, String password);
}
