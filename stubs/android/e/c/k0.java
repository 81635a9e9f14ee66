/* Stand-in of the Facebook SDK's Session (generated name). No network: opening mints a local token and
 * grants the permissions asked; each state change is told at once to the status callbacks. */
package e.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class k0 implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String a_5 = "Session";
	private static k0 active;
	private static Context context;

	/** The lock; an array so that it survives serialization. */
	public final Object o = new Object[0];
	public o0 g_2;
	/** The pending authorization request and its client; the stand-in grants at once, so both stay null. */
	public transient d_2 j;
	public transient k k_3;
	/** The authorization bundle, which the caller saves beside the session. */
	public transient Bundle l;
	public transient q0 p;
	public final String f;
	private String token;
	private ArrayList<String> permissions = new ArrayList<>();
	private transient ArrayList<h> callbacks = new ArrayList<>();

	/** A null appId takes the package name, a null cache a q0 for context. */
	public k0(Context context, String appId, q0 cache, boolean loadToken) {
		q(context);
		f = appId != null ? appId : context.getPackageName();
		p = cache != null ? cache : new q0(context);
		g_2 = o0.CREATED;
		if (loadToken && p.cachedToken() != null) {
			token = p.cachedToken();
			permissions = p.cachedPermissions();
			g_2 = o0.CREATED_TOKEN_LOADED;
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		callbacks = new ArrayList<>();
	}

	public static synchronized k0 j() { return active; }

	/** Sets the active session and broadcasts the change locally. */
	public static void y(k0 session) {
		k0 old;
		synchronized (k0.class) { old = active; active = session; }
		if (old == session) return;
		if (old != null) broadcast("com.facebook.sdk.ACTIVE_SESSION_UNSET");
		if (session != null) broadcast("com.facebook.sdk.ACTIVE_SESSION_SET");
	}

	/** Keeps the application context for the local broadcasts. */
	public static void q(Context c) { if (c != null) context = c.getApplicationContext(); }

	private static void broadcast(String action) {
		if (context != null) LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
	}

	public o0 n() { synchronized (o) { return g_2; } }
	public boolean r() { return n().e(); }
	public List<String> m() { synchronized (o) { return new ArrayList<>(permissions); } }
	public String i() { synchronized (o) { return token; } }
	public void a(h callback) { synchronized (o) { if (!callbacks.contains(callback)) callbacks.add(callback); } }
	public void w(h callback) { synchronized (o) { callbacks.remove(callback); } }

	/** Opens the session with its loaded token, or logs in with a new token for request's permissions. */
	public void t(d_2 request, int authorizationType) {
		boolean login;
		synchronized (o) {
			login = g_2 == o0.CREATED && request != null;
			if (g_2 != o0.CREATED_TOKEN_LOADED && !login) throw new UnsupportedOperationException("Session: cannot open in state " + g_2);
			if (login) token = UUID.randomUUID().toString();
			if (request != null) grant(request.b);
		}
		if (login) change(o0.OPENING, null);
		change(o0.OPENED, null);
	}

	/** Grants the permissions asked and reports OPENED_TOKEN_UPDATED. */
	public void x(d_2 request) {
		synchronized (o) {
			if (!g_2.e() || j != null) throw new UnsupportedOperationException("Session: cannot ask permissions in state " + g_2);
			grant(request.b);
		}
		change(o0.OPENED_TOKEN_UPDATED, null);
	}

	/** Ends an authorization with its login result. */
	public void o(int resultCode, k.i result) {
		r error = null;
		if (resultCode == Activity.RESULT_CANCELED) error = new t(result.c);
		else if (resultCode != Activity.RESULT_OK || result.a == null) error = new r(result.c);
		s(error == null ? 1 : error instanceof t ? 2 : 3, result, error);
		k_3 = null;
		h(error == null ? result : null, error);
	}

	/** Logs how an authorization ended: 1 success, 2 cancel, 3 error. */
	public void s(int resultType, Object result, r error) {
		Log.i(a_5, "Authorization complete: " + resultType + (error != null ? " " + error.getMessage() : ""));
	}

	/** Ends the pending authorization with a k.i result, or with error when result is null. */
	public void h(Object result, r error) {
		o0 next;
		synchronized (o) {
			j = null;
			if (result != null) {
				token = ((k.i) result).a;
				grant(((k.i) result).b);
				next = g_2.e() ? o0.OPENED_TOKEN_UPDATED : o0.OPENED;
			} else {
				next = g_2.e() ? g_2 : o0.CLOSED_LOGIN_FAILED;
			}
		}
		change(next, error);
	}

	private void grant(List<String> asked) {
		for (String permission : asked) if (!permissions.contains(permission)) permissions.add(permission);
	}

	private void change(o0 state, Exception error) {
		o0 old;
		List<h> targets;
		synchronized (o) { old = g_2; g_2 = state; targets = new ArrayList<>(callbacks); }
		if (p != null && (state.e() || state.d())) p.save(state.e() ? i() : null, m());
		if (this == j() && state.e() && !old.e()) broadcast("com.facebook.sdk.ACTIVE_SESSION_OPENED");
		if (this == j() && state.d() && !old.d()) broadcast("com.facebook.sdk.ACTIVE_SESSION_CLOSED");
		for (h callback : targets) callback.a(this, state, error);
	}

	/** A status callback. */
	public interface h {
		void a(k0 session, o0 state, Exception exception);
	}

	/** A request for permissions, made for a fragment. */
	public static class d_2 {
		public final a.b.b.a.c_2 a;
		public final List<String> b;

		public d_2(a.b.b.a.c_2 fragment, List<String> permissions) { a = fragment; b = permissions; }
	}
}
