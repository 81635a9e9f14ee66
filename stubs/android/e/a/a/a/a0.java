/* Stand-in for the billing library: a product asked for in a details query. */
package e.a.a.a;

public class a0 {
	public final String a;

	public a0(String sku) { a = sku; }
}
