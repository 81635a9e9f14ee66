/* Stand-in for the billing library: the details of a product, as a details query answers them. */
package e.a.a.a;

public class b0 {
	public final String a; // product id
	public final String b; // product type, e.g. "inapp"
	public final String c; // price as shown to the user

	public b0(String sku, String type, String price) {
		a = sku;
		b = type;
		c = price;
	}
}
