/* Stand-in for the billing library: the listener of a product details query. */
package e.a.a.a;

import java.util.List;

public interface c0 {
	/** details is null unless the result is OK. */
	void a(i result, List<b0> details);
}
