package com.garmetro.cloudsee.service.biz.facade;

import com.garmetro.cloudsee.service.biz.domain.ActionType;
import com.garmetro.cloudsee.service.biz.domain.UserLog;

import java.util.List;

public interface UserLogFacade {
	
	/**
	 * 添加用户操作记录，使用当前登录用户
	 * @param actionType 操作类型
	 * @param request 请求对象
	 */
	public void add(ActionType actionType, String request);
	
	/**
	 * 添加用户操作记录，指定用户id
	 * @param userId 用户id
	 * @param actionType 操作类型
	 * @param request 请求对象
	 */
	public void addWithUserId(String userId, ActionType actionType, String request);

	/**
	 * Total number of log records, to use with query when paging.
	 */
	public int count();

	/**
	 * Pages log records by offset and size.
	 */
	public List<UserLog> query(int offset, int size);
}
