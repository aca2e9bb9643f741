/*
 * Unchecked exception with no behaviour of its own. Every constructor forwards its message, cause
 * and flags unchanged to RuntimeException, so throwing it needs no throws clause.
 */
package biz.norlezo.rpc.core.domain;

public class SessionExpiredExcepion extends RuntimeException {

	private static final long serialVersionUID = 8686955822780127810L;

	public SessionExpiredExcepion() {
	}

	public SessionExpiredExcepion(String message) {
		super(message);
	}

	public SessionExpiredExcepion(Throwable cause) {
		super(cause);
	}

	public SessionExpiredExcepion(String message, Throwable cause) {
		super(message, cause);
	}

	public SessionExpiredExcepion(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	

}
