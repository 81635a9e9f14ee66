/* Stand-in of the Facebook SDK's session states (SessionState) under its generated name. */
package e.c;

public enum o0 {
	CREATED, CREATED_TOKEN_LOADED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED;

	/** True for the opened states. */
	public boolean e() { return this == OPENED || this == OPENED_TOKEN_UPDATED; }
	/** True for the closed states. */
	public boolean d() { return this == CLOSED_LOGIN_FAILED || this == CLOSED; }
}
