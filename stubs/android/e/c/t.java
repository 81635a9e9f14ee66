/* Stand-in of the Facebook SDK's FacebookOperationCanceledException under its generated name. */
package e.c;

public class t extends r {
	private static final long serialVersionUID = 1L;

	public t(String message) { super(message); }
}
