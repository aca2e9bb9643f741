/*
 * Unchecked exception that adds nothing to RuntimeException, so callers need not declare it. Each
 * constructor passes its message, cause and suppression or stack-trace flags straight to the
 * superclass.
 */
package biz.norlezo.rpc.core.domain;

public class RemoteCallRuntimeException extends RuntimeException{

	
	private static final long serialVersionUID = -8167456098578893292L;

	public RemoteCallRuntimeException() {
	}

	public RemoteCallRuntimeException(String message) {
		super(message);
	}

	public RemoteCallRuntimeException(Throwable cause) {
		super(cause);
	}

	public RemoteCallRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public RemoteCallRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
}
