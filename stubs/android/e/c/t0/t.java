/* Stand-in of the Facebook SDK's NativeProtocol under its generated name: reads the call id of a result. */
package e.c.t0;

import android.content.Intent;
import java.util.UUID;

public class t {
	/** The call id the result carries, or null when it has no valid one. */
	public static UUID b(Intent data) {
		String id = data == null ? null : data.getStringExtra("com.facebook.platform.protocol.CALL_ID");
		try {
			return id == null ? null : UUID.fromString(id);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
}
