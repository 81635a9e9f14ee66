/* Stand-in of the Facebook SDK's PendingCallStore under its generated name. */
package e.c.t0;

import e.c.v0.c_2;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class u {
	/** The pending calls by their id as a string. */
	public final Map<String, c_2> b = new HashMap<>();

	public c_2 b(UUID callId) { return callId == null ? null : b.get(callId.toString()); }
}
