/* Stand-in of the Facebook SDK's FacebookException under its generated name. */
package e.c;

public class r extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public r(String message) { super(message); }
	public r(String message, Throwable cause) { super(message, cause); }
}
