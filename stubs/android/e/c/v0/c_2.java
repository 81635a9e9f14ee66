/* Stand-in of the Facebook SDK's pending dialog call (PendingCall) under its generated name. */
package e.c.v0;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.UUID;

public class c_2 implements Parcelable {
	/** The call id and the request code. */
	public final UUID a;
	public final int c;

	public c_2(UUID callId, int requestCode) { a = callId; c = requestCode; }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) { out.writeString(a.toString()); out.writeInt(c); }

	public static final Creator<c_2> CREATOR = new Creator<c_2>() {
		@Override
		public c_2 createFromParcel(Parcel in) { return new c_2(UUID.fromString(in.readString()), in.readInt()); }

		@Override
		public c_2[] newArray(int size) { return new c_2[size]; }
	};
}
