/*
 * Checks CommentSync against the local server started by TestServer. Comments are written with
 * CommentDao for one user, year and quarter; a sync is started and awaited until its task field is
 * cleared. The results are then read back both locally and from the server's comment list for that
 * quarter. The stored Facebook user id in AppPrefs decides whether anything is sent. A comment
 * without a serverId is created on the server, and one with a serverId updates the server's copy.
 */
package app.ui;

import br.com.ralviza.lbm.mestre.Await;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import app.data.dao.CommentDao;
import app.data.model.Comment;
import app.lbm.database.LbmDatabaseHelper;
import app.net.JsonHttpClient;
import app.prefs.AppPrefs;
import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.TestServer;
import br.com.ralviza.lbm.mestre.db.LbmContentProvider;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentSyncTest {
	private Context ctx;
	/**
	 * A random user between 100,000,000 and 899,999,999 per test instance. Comments from earlier
	 * runs, on a server reused while it keeps listening, therefore do not show up in this user's
	 * lists.
	 */
	private final int user = 100_000_000 + new Random().nextInt(800_000_000);

	@Before
	public void setUp() throws Exception {
		LbmDatabaseHelper.instance = null;
		ctx = RuntimeEnvironment.getApplication();
		TestServer.start();
	}

	/**
	 * A null serverId marks a comment never sent; a non-null value is the server's Id for it.
	 * Year, quarter and lesson are fixed, so seq alone tells the comments apart.
	 */
	private void write(String seq, String text, Integer serverId) {
		Comment c = new Comment();
		c.userId = user; c.year = "2031"; c.quarter = "2"; c.lesson = "3"; c.seq = seq;
		c.text = text; c.serverId = serverId; c.createdAt = "2031-04-01 10:00:00";
		new CommentDao(ctx).save(c);
	}

	private Comment local(String seq) {
		return new CommentDao(ctx).findComment(user, "2031", "2", "3", seq);
	}

	private void sync(boolean pull) throws Exception {
		CommentSync sync = new CommentSync();
		// A null result would mean no sync started, as happens offline in the second test.
		assertNotNull(sync.startCommentSync(ctx, user, "2031", "2", pull));
		// syncTask going back to null is the completion signal used here.
		Await.until(() -> sync.syncTask == null);
	}

	private JSONArray server() throws Exception {
		// Asks for this user's comments for the quarter, with the other user ids set to 0.
		return JsonHttpClient.getJson(ctx.getString(R.string.url_comentario_trimestre) + "?usuarioFacebookUserId=" + user
				+ "&usuario=0&facebookUserId=0&ano=2031&trimestre=2").getJSONArray("Comentarios");
	}

	private JSONObject onServer(int id) throws Exception {
		JSONArray all = server();
		// A linear search by Id; an Id that is not listed fails the test instead of returning
		// null.
		for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getInt("Id") == id) return all.getJSONObject(i);
		throw new AssertionError("not on server: " + id);
	}

	// Nothing is sent before a user id is stored; then new comments are POSTed, an edited one PUT, all marked synced, and a pull refills an empty table.
	@Test
	public void pushesNewAndEditedCommentsAndPullsQuarter() throws Exception {
		write("1", "Primeiro", null);
		write("2", "Segundo", null);
		// With no user id stored yet, a sync must leave the server empty and the comments
		// unsynced.
		sync(false);
		assertEquals(0, server().length());
		assertEquals(0, local("1").synced);

		AppPrefs.setFacebookUserId(ctx, user);
		sync(false);
		assertEquals(2, server().length());
		Comment first = local("1");
		assertEquals(1, first.synced);
		assertEquals("Primeiro", onServer(first.serverId).getString("Comentario"));
		assertEquals("Segundo", onServer(local("2").serverId).getString("Comentario"));

		// Saving seq 1 again with its serverId is the edit. The server count stays 2, so the
		// comment was updated and not posted again.
		write("1", "Editado", first.serverId);
		sync(false);
		assertEquals(2, server().length());
		assertEquals("Editado", onServer(first.serverId).getString("Comentario"));
		assertEquals(1, local("1").synced);

		// After every local comment is deleted, a sync with pull true must restore text, serverId
		// and synced from the server.
		ctx.getContentResolver().delete(LbmContentProvider.comentarioUri, null, null);
		sync(true);
		Comment pulled = local("1");
		assertEquals("Editado", pulled.text);
		assertEquals(first.serverId, pulled.serverId);
		assertEquals(1, pulled.synced);
		assertEquals("Segundo", local("2").text);
	}

	// A PUT the server refuses leaves the comment unsynced with its server id, so the next sync PUTs it again and posts no copy; offline nothing starts.
	@Test
	public void refusedUpdateKeepsServerIdAndOfflineStartsNothing() throws Exception {
		AppPrefs.setFacebookUserId(ctx, user);
		// An Id that is not on the server's list. The count stays 0 over both syncs, so no POST
		// copy is made either.
		write("1", "Perdido", 999_999_999);
		for (int i = 0; i < 2; i++) {
			sync(false);
			assertEquals(Integer.valueOf(999_999_999), local("1").serverId);
			assertEquals(0, local("1").synced);
			assertEquals(0, server().length());
		}

		// With no active network, startCommentSync returns null instead of starting a task.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(new CommentSync().startCommentSync(ctx, user, "2031", "2", true));
	}
}
