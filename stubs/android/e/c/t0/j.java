/* Stand-in of the Facebook SDK's like controller result under its generated name: an activity result for a call. */
package e.c.t0;

import android.content.Intent;
import java.util.UUID;

public class j {
	public final int a, b;
	public final Intent c;
	public final UUID d;

	public j(int requestCode, int resultCode, Intent data, UUID callId) { a = requestCode; b = resultCode; c = data; d = callId; }
}
