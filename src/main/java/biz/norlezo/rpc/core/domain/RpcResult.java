/*
 * Wraps one remote call's returned object in a serializable holder; callers cast getResult() to
 * the type they expect.
 */
package biz.norlezo.rpc.core.domain;

import java.io.Serializable;

/**
 * 远程调用的结果
 */
public class RpcResult implements Serializable {
	private static final long serialVersionUID = -3319503617441820528L;
	public Object result;

	public RpcResult(Object result) {
		this.result = result;
	}

	public Object getResult() {
		return result;
	}
}
