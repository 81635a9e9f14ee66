/* Stand-in of the Facebook SDK's LoginButton: a tap opens the active session (no network) and reports
 * the user the stand-in holds, user: null unless a test sets it. */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import e.c.k0;
import e.c.u0.f;
import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
	/** The signed-in user the stand-in reports; only tests set it. */
	public static f user;

	public a.b.b.a.c_2 fragment;
	public List<String> readPermissions = new ArrayList<>();
	public g userInfoCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) setText("Entrar com Facebook");
		setOnClickListener(v -> login());
	}

	public void setFragment(a.b.b.a.c_2 fragment) { this.fragment = fragment; }
	public void setReadPermissions(List<String> permissions) { readPermissions = permissions; }
	public void setUserInfoChangedCallback(g callback) { userInfoCallback = callback; }

	/** Opens the active session (a new one when there is none or it is closed) and reports user. */
	private void login() {
		k0 session = k0.j();
		if (session == null || session.n().d()) k0.y(session = new k0(getContext(), null, null, true));
		if (!session.r()) session.t(new k0.d_2(fragment, readPermissions), 0);
		if (userInfoCallback != null) userInfoCallback.a(user);
	}

	/** Told the user once the session is open. */
	public interface g {
		void a(f user);
	}
}
