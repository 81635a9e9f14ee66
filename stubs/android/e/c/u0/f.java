/* Stand-in of the Facebook SDK's GraphUser under its generated name: a user's properties by their graph names. */
package e.c.u0;

import java.util.HashMap;
import java.util.Map;

public class f {
	public final Map<String, Object> a;

	/** properties: "id", "first_name", "last_name", "email" and any other. */
	public f(Map<String, Object> properties) { a = new HashMap<>(properties); }
	public String b() { return (String) a.get("id"); }
	public String c() { return (String) a.get("first_name"); }
	public String i() { return (String) a.get("last_name"); }
	public Object d(String property) { return a.get(property); }
}
