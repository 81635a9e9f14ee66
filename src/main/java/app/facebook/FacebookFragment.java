/*
 * Hosts a Facebook login button, reads a title, text, chapter and date from the launching intent,
 * and once onSessionStateChange sees state.e() true it either requests the publish_actions
 * permission or publishes the story and finishes with RESULT_OK. The lifecycle overrides save and
 * restore the serialized session, its auth bundle and pending dialog calls through the Bundle, and
 * pair the helper's receiver registration in T with its removal in Q. B routes each result first
 * to the session, then to a pending like controller, then to the pending dialog call. For any
 * other result code, B sets canPost from session.r() and may show an error dialog whose dismissal
 * finishes with RESULT_CANCELED.
 */
package app.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.prefs.AppPrefs;
import app.ui.CommentSync;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.socialnetwork.FacebookActivity;

import com.facebook.widget.LoginButton;

import e.c.k;
import e.c.k0;
import e.c.o0;
import e.c.q0;
import e.c.r;
import e.c.s0;
import e.c.t;
import e.c.t0.j;
import e.c.t0.l;
import e.c.t0.m;
import e.c.t0.u;
import e.c.t0.z;
import e.c.u0.f;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class FacebookFragment extends a.b.b.a.c_2 {

    /**
     * Created in G and read by the later lifecycle overrides; K, T, U and B each require it
     * non-null and throw NullPointerException otherwise.
     */
    public s0 uiHelper;

    public LoginButton authButton;

    /**
     * Cleared in B when a non-OK result arrives while session.r() holds, so onSessionStateChange
     * then neither requests permission nor publishes; B sets it back to true when session.r() is
     * false.
     */
    public boolean canPost = true;


    /**
     * Filled from the launching intent's extras in J and passed unchanged to
     * FacebookActivity.publishFeedStory; a missing extra leaves its field null.
     */
    public String title;
    public String text;
	public String chapter;
	public String date;
    /**
     * Taken from the container in J; userInfoCallback writes preferences and starts the comment
     * sync through it, so J must run before that callback fires.
     */
    public Context context;


	/**
	 * Inflates the layout, wires the login button with the public_profile and email read
	 * permissions and the user-info callback, then caches the four extras and the container's
	 * context.
	 */
	@Override
	public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_facebook, container, false);
		
		authButton = (LoginButton) view.findViewById(R.id.authButton);
		authButton.setFragment(this);
		authButton.setReadPermissions(Arrays.asList("public_profile", "email"));
		authButton.setUserInfoChangedCallback(userInfoCallback);

        title = e().getIntent().getStringExtra("titulo");
		text = e().getIntent().getStringExtra("texto");
		chapter = e().getIntent().getStringExtra("capitulo");
		date = e().getIntent().getStringExtra("data");
        context = container.getContext();
		
		return view;
	}

    /**
     * With a non-null user and user.b(), parses user.b() as a long id, stores the id, first and
     * last name and optional email in the app's private preferences, marks Facebook as connected
     * and starts a comment sync; otherwise only marks it disconnected.
     */
    public LoginButton.g userInfoCallback = new LoginButton.g() {
        @Override
        public void a(f user) {
            if (user != null && user.b() != null) {
                Long fbId = Long.valueOf(user.b());
                String fbFirstName = user.c();
                String fbLastName = user.i();
                String fbEmail = null;

                // Without an email value, PREF_FACEBOOK_EMAIL is left untouched, so any email
                // stored on an earlier login stays.
                if (user.d("email") != null)
                    fbEmail = (String) user.d("email");

                AppPrefs.setFacebookConnected(context, true);

                SharedPreferences.Editor prefs = context
                        .getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).edit();

                prefs.putLong("PREF_FACEBOOK_ID", fbId);
                prefs.putString("PREF_FACEBOOK_FIRST_NAME", fbFirstName);
                prefs.putString("PREF_FACEBOOK_LAST_NAME", fbLastName);

                if (fbEmail != null)
                    prefs.putString("PREF_FACEBOOK_EMAIL", fbEmail);

                // commit() writes synchronously, so the values are stored before syncFacebookUser
                // is called.
                prefs.commit();


                CommentSync commentSync = new CommentSync();
                commentSync.syncFacebookUser(context);

            } else {
                AppPrefs.setFacebookConnected(context, false);
            }
        }
    };

    /**
     * Handed to the helper in G and added to a restored session there; every status change is
     * forwarded to onSessionStateChange and the exception argument is ignored.
     */
    public k0.h sessionStatusCallback = new k0.h() {
        @Override
        public void a(k0 session, o0 state, Exception exception) {
            onSessionStateChange(session, state);
        }
    };

    /**
     * Acts only when state.e() is true and canPost holds: it scans the permissions from
     * session.m() for publish_actions, sends permissionsRequest through session.x when it is
     * absent, and otherwise publishes and finishes with RESULT_OK; state.d() only logs.
     */
    public final void onSessionStateChange(k0 session, o0 state) {
        if (state.e()) {
            Log.i("FacebookFragment", "Logged in...");

            if (canPost) {
                boolean canPublish = false;

                try {
                    List<String> permissions = session.m();

                    // Stops at the first match, e.g. for [public_profile, publish_actions]
                    // canPublish becomes true on the second element.
                    for (String perm : permissions) {
                        if (perm.equals("publish_actions")) {
                            canPublish = true;
                            break;
                        }
                    }

                    if (!canPublish) {
                        session.x(permissionsRequest);
                    } else {
                        FacebookActivity.publishFeedStory(e(), title, text, chapter, date);

                        Intent returnIntent = new Intent();
                        e().setResult(Activity.RESULT_OK, returnIntent);
                        e().finish();
                    }

                } catch (UnsupportedOperationException ex) {
                    // An UnsupportedOperationException from the permission check or request shows
                    // the permission dialog, and dismissing it finishes with RESULT_CANCELED
                    // through FragmentDismissListener.
                    AlertDialog.Builder dialogMenssage = new AlertDialog.Builder(e());
                    dialogMenssage.setTitle("Erro ao publicar no Facebook");
                    dialogMenssage.setMessage("Você precisar dar permissão para este aplicativo para efetuar o compartilhamento do conteúdo no seu perfil");
                    dialogMenssage.setPositiveButton("Fechar", null);
                    AlertDialog dialog = dialogMenssage.create();
                    dialog.setOnDismissListener(new FragmentDismissListener(this));
                    dialog.show();
                }


            }
        } else if (state.d()) {
            Log.i("FacebookFragment", "Logged out...");
        }
    }


    /**
     * Requests only publish_actions for this fragment; the same instance is reused each time
     * onSessionStateChange finds the permission missing.
     */
    public k0.d_2 permissionsRequest = new k0.d_2(this, Arrays.asList("publish_actions"));


    /**
     * Builds the helper around sessionStatusCallback, then, only when k0.j() is null, restores the
     * session from saved bytes or creates a new one and sets it with k0.y; afterwards it restores
     * the pending dialog call id and stored calls.
     */
    @Override
    public void G(Bundle savedInstanceState) {
        super.G(savedInstanceState);

        a.b.b.a.d_2 activity = e();
        k0.h statusCallback = sessionStatusCallback;
        s0 helper = new s0(activity, statusCallback);
        uiHelper = helper;

        // Restore the active session from the saved state, or create a new one
        k0 session = k0.j();
        if (session == null) {
            // Leaving through break restore keeps the deserialized session; a missing bundle,
            // missing bytes or a read failure ends with session null, so a new k0 is created
            // below.
            restore:
            {
                if (savedInstanceState != null) {
                    byte[] sessionBytes = savedInstanceState.getByteArray("com.facebook.sdk.Session.saveSessionKey");
                    if (sessionBytes != null) {
                        ByteArrayInputStream stream = new ByteArrayInputStream(sessionBytes);
                        try {
                            // Uses Java deserialization of the bytes U wrote, then reattaches the
                            // activity, a new q0, the status callback and the auth bundle saved
                            // under the matching key.
                            session = (k0) new ObjectInputStream(stream).readObject();
                            k0.q(activity);
                            session.p = new q0(activity);
                            if (statusCallback != null) {
                                session.a(statusCallback);
                            }
                            session.l = savedInstanceState.getBundle("com.facebook.sdk.Session.authBundleKey");
                            break restore;
                        } catch (ClassNotFoundException ex) {
                            Log.w(k0.a_5, "Unable to restore session", ex);
                        } catch (IOException ex) {
                            Log.w(k0.a_5, "Unable to restore session.", ex);
                        }
                    }
                    session = null;
                }
            }
            k0.y(session == null ? new k0(helper.a_5, null, null, true) : session);
        }

        // Restore the pending dialog calls
        if (savedInstanceState != null) {
            String pendingCallId = savedInstanceState.getString("com.facebook.UiLifecycleHelper.pendingFacebookDialogCallKey");
            if (pendingCallId != null) {
                helper.e_4 = UUID.fromString(pendingCallId);
            }
            u callStore = helper.f;
            Objects.requireNonNull(callStore);
            ArrayList<String> callIds = savedInstanceState.getStringArrayList("com.facebook.internal.PendingCallStore.callIdArrayKey");
            if (callIds != null) {
                // Each listed id maps to a parcelable stored under the prefix plus that id;
                // missing entries are skipped, and the map is keyed by call.a.toString(), so a
                // repeated id overwrites the earlier entry.
                for (String callId : callIds) {
                    e.c.v0.c_2 call = (e.c.v0.c_2) savedInstanceState.getParcelable("com.facebook.internal.PendingCallStore."
                            + callId);
                    if (call != null) {
                        callStore.b.put(call.a.toString(), call);
                    }
                }
            }
        }
    }

    @Override
    public void K() {
        super.K();
        Objects.requireNonNull(uiHelper);
    }


    /**
     * Replays the current state to onSessionStateChange when session.r() holds or, failing that,
     * when session.g_2.d() is true, then re-adds the helper's callback to the active session,
     * calls t(null, 1) for CREATED_TOKEN_LOADED, and registers the helper's receiver.
     */
    @Override
    public void T() {
        // lifecycle flag checked by the base class
        G = true;

        // For scenarios where the main activity is launched and user
        // session is not null, the session state change notification
        // may not be triggered. Trigger it if it's open/closed.
        k0 session = k0.j();

        if (session != null) {
            if (session.r()) {
                onSessionStateChange(session, session.n());
            } else {
                boolean closed;
                // g_2 is read only while holding the session.o lock.
                synchronized (session.o) {
                    closed = session.g_2.d();
                }
                if (closed) {
                    onSessionStateChange(session, session.n());
                }
            }
        }

        s0 helper = uiHelper;
        Objects.requireNonNull(helper);
        k0 activeSession = k0.j();
        if (activeSession != null) {
            k0.h helperCallback = helper.b;
            if (helperCallback != null) {
                activeSession.a(helperCallback);
            }
            if (o0.CREATED_TOKEN_LOADED.equals(activeSession.n())) {
                activeSession.t(null, 1);
            }
        }
        // The receiver registered here with helper.c is removed in Q using the same helper.c, so T
        // and Q must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.facebook.sdk.ACTIVE_SESSION_SET");
        filter.addAction("com.facebook.sdk.ACTIVE_SESSION_UNSET");
        helper.d.b(helper.c, filter);
    }


    /**
     * Serializes the active session into outState unless that key is already present, storing its
     * auth bundle alongside; an IOException is rethrown wrapped in r, which aborts the save.
     */
    @Override
    public void U(Bundle outState) {
        s0 helper = uiHelper;
        Objects.requireNonNull(helper);
        k0 session = k0.j();
        if (outState != null && session != null && !outState.containsKey("com.facebook.sdk.Session.saveSessionKey")) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try {
                new ObjectOutputStream(stream).writeObject(session);
            } catch (IOException ex) {
                throw new r("Unable to save session.", ex);
            }
            outState.putByteArray("com.facebook.sdk.Session.saveSessionKey", stream.toByteArray());
            outState.putBundle("com.facebook.sdk.Session.authBundleKey", session.l);
        }
        UUID pendingCallId = helper.e_4;
        if (pendingCallId != null) {
            outState.putString("com.facebook.UiLifecycleHelper.pendingFacebookDialogCallKey", pendingCallId.toString());
        }
        u callStore = helper.f;
        Objects.requireNonNull(callStore);
        // The id list is written first, and each call goes under the prefix plus
        // call.a.toString(), the same key G builds from that list.
        outState.putStringArrayList("com.facebook.internal.PendingCallStore.callIdArrayKey",
                new ArrayList<>(callStore.b.keySet()));
        for (e.c.v0.c_2 call : callStore.b.values()) {
            outState.putParcelable("com.facebook.internal.PendingCallStore." + call.a.toString(), call);
        }
    }

    /**
     * Undoes T: unregisters the helper's receiver and removes helper.b from the active session
     * when both exist.
     */
    @Override
    public void Q() {
        // lifecycle flag checked by the base class
        G = true;
        s0 helper = uiHelper;
        helper.d.d(helper.c);
        if (helper.b != null) {
            k0 session = k0.j();
            if (session != null) {
                session.w(helper.b);
            }
        }
    }


    /**
     * Offers the result to the active session, then a pending like controller, then the pending
     * dialog call, then logs it and, for any code other than RESULT_OK, updates canPost and may
     * show the error dialog.
     */
    @Override
    public void B(int requestCode, int resultCode, Intent data) {
        s0 helper = uiHelper;
        Objects.requireNonNull(helper);

        // Hand the result to the active session
        k0 activeSession = k0.j();
        sessionResult:
        {
            if (activeSession != null) {
                Activity currentActivity = helper.a_5;
                a.b.a.a_2.h(currentActivity, "currentActivity");
                k0.q(currentActivity);
                synchronized (activeSession.o) {
                    // Only request code 64206 with a non-null session.j is handled here; anything
                    // else leaves the block and goes on to the like controller step.
                    if (activeSession.j == null || requestCode != 64206) {
                        break sessionResult;
                    }
                }
                int resultType;
                r error;
                // A login result extra goes to session.o; otherwise an existing auth client takes
                // the data when its pending request code matches. Without data, resultCode 0
                // becomes a t cancel error with resultType 2; every other unhandled case is
                // resultType 3 with a generic r error.
                if (data != null) {
                    k.i loginResult = (k.i) data.getSerializableExtra("com.facebook.LoginActivity:Result");
                    if (loginResult != null) {
                        activeSession.o(resultCode, loginResult);
                        break sessionResult;
                    }
                    k authClient = activeSession.k_3;
                    if (authClient != null) {
                        k.c_2 pendingRequest = authClient.h;
                        if (pendingRequest != null && requestCode == pendingRequest.c) {
                            authClient.b.e(requestCode, resultCode, data);
                        }
                        break sessionResult;
                    }
                    resultType = 3;
                    error = null;
                } else if (resultCode == 0) {
                    error = new t("User canceled operation.");
                    resultType = 2;
                } else {
                    resultType = 3;
                    error = null;
                }
                if (error == null) {
                    error = new r("Unexpected call to Session.onActivityResult");
                }
                activeSession.s(resultType, null, error);
                activeSession.h(null, error);
            }
        }

        // Hand the result to a pending like controller
        l.e(helper.a_5);
        // The like controller step applies only when data yields a call id and a controller key is
        // found in memory or in the like controller preferences.
        UUID callId = e.c.t0.t.b(data);
        boolean handled;
        if (callId != null) {
            if (z.j(l.g)) {
                l.g = l.k.getSharedPreferences("com.facebook.LikeActionController.CONTROLLER_STORE_KEY", Context.MODE_PRIVATE)
                        .getString("PENDING_CONTROLLER_KEY", null);
            }
            if (!z.j(l.g)) {
                Context likeContext = l.k;
                String controllerKey = l.g;
                j pendingResult = new j(requestCode, resultCode, data, callId);
                l.e(likeContext);
                // Checked again under the l class lock so the handler, object suffix, cache and
                // receiver are set up once; l.i is set only after all of that.
                if (!l.i) {
                    synchronized (l.class) {
                        if (!l.i) {
                            l.f = new Handler(Looper.getMainLooper());
                            l.j = l.k.getSharedPreferences("com.facebook.LikeActionController.CONTROLLER_STORE_KEY", Context.MODE_PRIVATE)
                                    .getInt("OBJECT_SUFFIX", 1);
                            l.b = new e.c.t0.e_2(l.k, l.a_5, new e.c.t0.e_2.e_3());
                            a.b.b.b.a_2 broadcastManager = a.b.b.b.a_2.a(l.k);
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.facebook.sdk.ACTIVE_SESSION_UNSET");
                            filter.addAction("com.facebook.sdk.ACTIVE_SESSION_CLOSED");
                            filter.addAction("com.facebook.sdk.ACTIVE_SESSION_OPENED");
                            broadcastManager.b(new m(), filter);
                            l.i = true;
                        }
                    }
                }
                // A cached controller gets the result at once; otherwise an l.c_2 holding the key
                // and result is passed to l.e_4.a.
                l controller = l.g(controllerKey);
                if (controller != null) {
                    l.h(pendingResult, controller);
                } else {
                    l.e_4.a(new l.c_2(controllerKey, pendingResult));
                }
                handled = true;
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }

        // Otherwise hand the result to the pending dialog call
        if (!handled) {
            UUID pendingCallId = helper.e_4;
            if (pendingCallId != null) {
                e.c.v0.c_2 pendingCall = helper.f.b(pendingCallId);
                if (pendingCall != null && pendingCall.c == requestCode) {
                    if (data == null) {
                        helper.a(null);
                    } else {
                        UUID resultCallId = e.c.t0.t.b(data);
                        if (resultCallId != null && helper.e_4.equals(resultCallId)) {
                            a.b.a.a_2.f(helper.a_5, pendingCall, requestCode, data, null);
                        } else {
                            helper.a(null);
                        }
                        helper.b();
                    }
                }
            }
        }

        Log.i("FacebookFragment", "onActivityResult => requestCode " + String.valueOf(requestCode) + "; resultCode " +
                String.valueOf(resultCode) + ";");


        // RESULT_OK stops here; any other code, e.g. RESULT_CANCELED (0), counts as a failed
        // share.
        if (resultCode == Activity.RESULT_OK) {
            return;
        }

        k0 session = k0.j();

        // While session.r() holds, canPost goes false so a later replay in T does nothing, and the
        // permission dialog is shown; otherwise canPost returns to true so the next state.e() can
        // publish.
        if (session != null && session.r()) {
            canPost = false;

            AlertDialog.Builder dialogMenssage = new AlertDialog.Builder(e());
            dialogMenssage.setTitle("Erro ao publicar no Facebook");
            dialogMenssage.setMessage("Você precisar dar permissão para este aplicativo para efetuar o compartilhamento do conteúdo no seu perfil");
            dialogMenssage.setPositiveButton("Fechar", null);
            AlertDialog dialog = dialogMenssage.create();
            dialog.setOnDismissListener(new FragmentDismissListener(this));
            dialog.show();

        } else {
            canPost = true;
        }


    }
}
