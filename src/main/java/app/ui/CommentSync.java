/*
 * Synchronizes lesson comments with a remote JSON service and registers the stored Facebook and
 * subscriber identity there. startCommentSync runs CommentSyncTask off the UI thread: it first
 * uploads the unsynced local comments of one user, year and quarter, then, when asked, downloads
 * that quarter's comments into the local content provider. syncFacebookUser runs
 * FacebookUserSyncTask, which posts the identity from AppPrefs and saves the returned server id.
 * That id, and the PREF_USUARIO_FACEBOOK_USER flag set along with it, gate all comment syncing.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.data.dao.CommentDao;
import app.data.model.Comment;
import app.facebook.FacebookUser;
import app.net.JsonHttpClient;
import app.prefs.AppPrefs;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.db.LbmContentProvider;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentSync {

	/**
	 * Set by startCommentSync and cleared in the task's onPostExecute.
	 */
	public CommentSyncTask syncTask;

	/**
	 * Returns null without starting anything when offline; buscarServidor decides whether the
	 * download phase runs after the upload.
	 */
	public CommentSyncTask startCommentSync(Context context, int idFacebookUser, String ano, String trimestre, boolean buscarServidor) {
		if (isNetworkAvailable(context)) {
			syncTask = new CommentSyncTask();
			syncTask.context = context;
			syncTask.idFacebookUser = idFacebookUser;
			syncTask.ano = ano;
			syncTask.trimestre = trimestre;
			syncTask.buscarServidor = buscarServidor;
			syncTask.execute((Void) null);
			return syncTask;
		}
		return null;
	}

	public class CommentSyncTask extends AsyncTask<Void, Void, Void> {
		public Context context;
		public int idFacebookUser;
		public String ano;
		public String trimestre;
		public String url;
		public boolean buscarServidor = false;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Void doInBackground(Void... params) {

			// The gate flag has no AppPrefs getter, so it is read straight from the shared file;
			// it is written by AppPrefs.setFacebookUserId, and when false the task does nothing.
			SharedPreferences sharedPrefs = context.getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE);
			Boolean usuarioFacebookUser = sharedPrefs.getBoolean("PREF_USUARIO_FACEBOOK_USER", false);

			if (usuarioFacebookUser) {

				// Enviar comentarios para o servidor
				
				ArrayList<Comment> comments = null;
				
				// Selects only rows still marked unsynced for this task's user, year and quarter.
				Cursor cursor = context.getContentResolver().query(
						LbmContentProvider.comentarioUri, 
						Comment.columns, 
						"id_face_user = ?  and ano = ? and trimestre = ? and sincronizado = 0 ", 
						new String[] {
								String.valueOf(idFacebookUser),
								ano,
								trimestre
						}, 
						null);
				if (cursor != null && cursor.getCount() > 0) {
					comments = new ArrayList<Comment>();
					while(cursor.moveToNext()) {
						Comment comment = CommentDao.commentFromCursor(cursor);
						comments.add(comment);
					}
					cursor.close();
				} else if (cursor != null) {
					cursor.close();
				}

				if (comments != null) {
					for (Comment comentario : comments) {
						String metodo = "METODO_POST";
						// A positive serverId means the server already has the comment, so it is
						// updated by PUT with the id in the query string; a null or non-positive
						// serverId creates it by POST.
						if (comentario.serverId != null && comentario.serverId > 0) {
							url = context.getResources().getString(R.string.url_comentario_atualizar) + "?id=" + comentario.serverId;
							metodo = "METODO_PUT";
						} else {
							url = context.getResources().getString(R.string.url_comentario_incluir);
						}
						HashMap<String, String> hashMap = new HashMap<String, String>();
						// The row's own userId is sent, which the query has limited to
						// idFacebookUser; year and quarter come from the task fields.
						hashMap.put("IdFacebookUser", String.valueOf(comentario.userId));
						hashMap.put("Ano", ano);
						hashMap.put("Trimestre", trimestre);
						hashMap.put("Licao", comentario.lesson);
						hashMap.put("Sequencia", comentario.seq);
						hashMap.put("DataCadastro", comentario.createdAt);
						// Text and update date are sent only when present, while the other values
						// are put even when null.
						if (comentario.text != null) {
							hashMap.put("Comentario", comentario.text);
						}
						if (comentario.updatedAt != null) {
							hashMap.put("DataAtualizacao", comentario.updatedAt);
						}
						JSONObject resposta = null;
						try {
							if (metodo.equals("METODO_POST")) {
								resposta = JsonHttpClient.postJson(url, hashMap);
							} else if (metodo.equals("METODO_PUT")) {
								resposta = JsonHttpClient.putJson(url, hashMap);
							}
							if (resposta != null && resposta.getBoolean("Status")) {
								JSONObject comentarioJson = resposta.getJSONObject("Comentario");
								int idServidor = comentarioJson.getInt("Id");
								// A successful reply with an Id of 0 or less saves nothing, so the
								// row stays unsynced in the database and is sent again on the next
								// run.
								if (idServidor > 0) {
									comentario.serverId = idServidor;
									comentario.createdAt = comentarioJson.getString("DataCadastro");
									comentario.updatedAt = comentarioJson.getString("DataAtualizacao");
									comentario.synced = 1;
									CommentDao dao = new CommentDao(context);
									dao.save(comentario);
								}
							} else {
								// On a refused request or any exception the comment is saved with
								// synced = 0 and keeps its serverId, so the next sync retries it the
								// same way: a PUT for a comment the server already has, else a POST.
								comentario.synced = 0;
								CommentDao dao = new CommentDao(context);
								dao.save(comentario);
							}
						} catch (JSONException e) {
							comentario.synced = 0;
							CommentDao dao = new CommentDao(context);
							dao.save(comentario);
							Log.e("SINC_COMENTARIO", "JSONException", e);
						} catch (Exception e) {
							comentario.synced = 0;
							CommentDao dao = new CommentDao(context);
							dao.save(comentario);
							Log.e("SINC_COMENTARIO", "Exception", e);
						}
					}
				}

				// Download runs after upload, so local edits are sent before the server copy
				// overwrites rows with the same lesson and sequence.
				if (buscarServidor) {
					// The query uses "0" when there is no subscriber login and 0 when there is no
					// Facebook id; only the login is URL-encoded.
					String usuarioAssinante = "0";
					if (AppPrefs.isLoggedIn(context)) {
						usuarioAssinante = AppPrefs.getUserLogin(context);
					}
					
					long facebookId = 0;
					
					// Requires a non-zero stored PREF_FACEBOOK_ID whenever the connected flag is
					// true, because getFacebookUser returns null for id 0.
					if (AppPrefs.isFacebookConnected(context)) {
						FacebookUser fbUser = AppPrefs.getFacebookUser(context);
						facebookId = fbUser.facebookId;
					}

					// buscar servidor
					url = context.getResources().getString(R.string.url_comentario_trimestre) + "?usuarioFacebookUserId=" + idFacebookUser
							+ "&usuario=" + Uri.encode(usuarioAssinante) + "&facebookUserId=" + facebookId + "&ano=" + ano + "&trimestre=" + trimestre;
					JSONObject resposta = null;
					try {
						resposta = JsonHttpClient.getJson(url);
						if (resposta != null && resposta.getBoolean("Status")) {
							JSONArray comentarios = resposta.getJSONArray("Comentarios");
							for (int i = 0; i < comentarios.length(); i++) {
								JSONObject comentarioJson = comentarios.getJSONObject(i);
								int idFacebookUserServer = comentarioJson.getInt("IdFacebookUser");
								// These locals shadow the task's ano and trimestre fields, so
								// inside the loop they hold the server's values and the fields
								// stay unchanged.
								String ano = comentarioJson.getString("Ano");
								String trimestre = comentarioJson.getString("Trimestre");
								String licao = comentarioJson.getString("Licao");
								String sequencia = comentarioJson.getString("Sequencia");
								int idComment = comentarioJson.getInt("Id");
								String comentario = comentarioJson.getString("Comentario");
								String dataCadastro = comentarioJson.getString("DataCadastro");
								String dataAtualizacao = comentarioJson.getString("DataAtualizacao");
								

								// Finds the local row by user, year, quarter, lesson and sequence;
								// when several rows match, the loop keeps the last one read.
								Cursor cursorServer = context.getContentResolver().query(
										LbmContentProvider.comentarioUri, 
										Comment.columns, 
										"id_face_user = ?  and ano = ? and trimestre = ? and licao = ? and seq = ? ", 
										new String[] {
												String.valueOf(idFacebookUserServer),
												ano,
												trimestre,
												licao,
												sequencia
										}, 
										null);
								
								Comment commentServer = null;
								
								if (cursorServer != null && cursorServer.getCount() > 0) {
									commentServer = new Comment();
									while(cursorServer.moveToNext()) {
										commentServer = CommentDao.commentFromCursor(cursorServer);
									}
									cursorServer.close();
								} else if (cursorServer != null) {
									cursorServer.close();
								}

								if (commentServer == null) {
									commentServer = new Comment();
								}
								
								// Every field, text included, is overwritten with the server's
								// copy and marked synced, so the server copy replaces a local edit
								// of the same row that failed to upload.
								commentServer.userId = idFacebookUserServer;
								commentServer.year = ano;
								commentServer.quarter = trimestre;
								commentServer.lesson = licao;
								commentServer.seq = sequencia;
								commentServer.synced = 1;
								commentServer.serverId = idComment;
								commentServer.createdAt = dataCadastro;
								commentServer.updatedAt = dataAtualizacao;
								commentServer.text = comentario;
								
								CommentDao dao = new CommentDao(context);
								if (dao.save(commentServer)) {
									Log.i("SYNC_COMENTARIO", "Comentario importado com sucesso");
								}

							}
						}

					} catch (JSONException e) {
						Log.e("SINC_COMENTARIO", "JSONException", e);
					} catch (Exception e) {
						Log.e("SINC_COMENTARIO", "Excepiton", e);
					}

				}
			}

			return null;
		}

		@Override
		public void onPostExecute(final Void success) {
			super.onPostExecute(success);

			// Runs on the UI thread after doInBackground and clears the outer field set by
			// startCommentSync.
			syncTask = null;
		}

	}

	/**
	 * Registers the stored identity with the server and keeps the server id it returns in
	 * AppPrefs.
	 */
	public class FacebookUserSyncTask extends AsyncTask<Void, Void, Void> {
		public Context context;

		@Override
		public Void doInBackground(Void... params) {

			HashMap<String, String> hashMap = new HashMap<String, String>();
			boolean isFacebookConnected = AppPrefs.isFacebookConnected(context);
			if (isFacebookConnected) {
				FacebookUser facebookUser = AppPrefs.getFacebookUser(context);
				// String.valueOf turns a null name or email into the text "null", so the server
				// receives that string rather than a missing field.
				hashMap.put("FacebookId", String.valueOf(facebookUser.facebookId));
				hashMap.put("FaceFirstName", String.valueOf(facebookUser.firstName));
				hashMap.put("FaceLastName", String.valueOf(facebookUser.lastName));
				hashMap.put("FaceEmail", String.valueOf(facebookUser.email));
			}
			if (AppPrefs.isLoggedIn(context)) {
				hashMap.put("UsuarioAssinante", AppPrefs.getUserLogin(context));
			}
			// With neither a Facebook profile nor a logged-in subscriber there is nothing to
			// register, so the id is cleared, which also turns comment sync off.
			if (hashMap.size() == 0) {
				AppPrefs.setFacebookUserId(context, 0);
			} else {

				String url = context.getResources().getString(R.string.url_usuario_facebook_user);
				JSONObject resposta = null;
				try {
					resposta = JsonHttpClient.postJson(url, hashMap);
					if (resposta != null && resposta.getBoolean("Status")) {
						JSONObject facebookUser = resposta.getJSONObject("FacebookUser");
						int idFacebookUser = facebookUser.getInt("Id");
						// Only a positive Id is stored; a refused reply, an Id of 0 or less, or an
						// exception leaves the previously stored id and flag unchanged.
						if (idFacebookUser > 0) {
							AppPrefs.setFacebookUserId(context, idFacebookUser);
						}
					}

				} catch (JSONException e) {
					Log.e("LOGIN", "JSONException", e);
				} catch (Exception e) {
					Log.e("LOGIN", "Exception", e);
				}
			}

			return null;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// False when there is no active network, or when the active one is not both connected and
		// available.
		boolean networkAvailable = (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable());
		return networkAvailable;
	}

	/**
	 * Does nothing when offline, and the task is not kept in a field, so it cannot be followed or
	 * cancelled from here.
	 */
	public void syncFacebookUser(Context context) {
		if (isNetworkAvailable(context)) {
			FacebookUserSyncTask syncTask = new FacebookUserSyncTask();
			syncTask.context = context;
			syncTask.execute((Void) null);
		}
	}

}
