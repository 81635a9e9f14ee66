/*
 * Hosts the main screen. It locks small and normal screens to portrait and builds the options menu
 * and a settings popup whose entries depend on whether AppPrefs reports a logged-in user. The
 * subscriber entry opens either a logout confirmation or a login dialog. The login dialog stores
 * its two EditText fields in activity fields, and its positive button starts a LoginTask that
 * reads them, calls the login service through JsonHttpClient, stores the returned user data in
 * AppPrefs and refreshes the menu. The shared progressDialog is shown by the task and hidden by
 * the task or by its own cancel button.
 */
package br.com.ralviza.lbm.mestre.main;

import a.b.b.a.a_2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.util.TextViewPlus;

import app.ui.list.MainMenuDialogListener;
import app.ui.list.MainMenuRefreshListener;
import app.prefs.AppPrefs;
import app.ui.CommentSync;
import app.net.JsonHttpClient;
import lib.common.ui.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
{

    /**
     * Set each time showLoginOrLogoutDialog builds a login dialog, so loginButtonListener and
     * LoginTask read the latest pair. Both stay null until a login dialog has been shown.
     */
    public EditText     usernameInput;
    public EditText     passwordInput;
    public ProgressDialog progressDialog;
    /**
     * Holds the running login task; the progress dialog's cancel button and onPostExecute both set
     * it back to null.
     */
    public LoginTask loginTask;
    
    /**
     * Handles the settings popup. menu_popup_sobre opens CreditosActivity, and
     * menu_popup_minhaconta shows the stored user name and login with a disconnect button handled
     * by MainMenuRefreshListener.
     */
    public PopupMenu.OnMenuItemClickListener popupMenuClickListener = new PopupMenu.OnMenuItemClickListener()
	{
		
		@Override
		public boolean onMenuItemClick(MenuItem item)
		{
			if(item.getItemId() == R.id.menu_popup_sobre)
	    	{
	    		startActivity(new Intent(MainActivity.this, CreditosActivity.class));
	    	}
			else if(item.getItemId() == R.id.menu_popup_minhaconta)
			{
				View v = View.inflate (MainActivity.this, R.layout.dialog_minhaconta, null);
				    
			    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				// These casts require the two views in dialog_minhaconta to be TextViewPlus;
				// afterwards they are used only as plain TextView.
				TextView title = (TextViewPlus) v.findViewById(R.id.text_content_name);
				TextView subtitle = (TextViewPlus) v.findViewById(R.id.text_content_cpf);

				title.setText(AppPrefs.getUserName(MainActivity.this));
				subtitle.setText(AppPrefs.getUserLogin(MainActivity.this));

				builder.setNegativeButton(R.string.fechar, null);
				builder.setPositiveButton(R.string.desconectar, new MainMenuRefreshListener(MainActivity.this));
				builder.setTitle(MainActivity.this.getString(R.string.menu_string_minhaconta));
				builder.setCancelable (false);
				
				builder.setView (v);
				AlertDialog dialogMenu = builder.create ();
				// This overrides the builder's setCancelable(false), so the back key can dismiss
				// this dialog.
				dialogMenu.setCancelable(true);
				dialogMenu.show ();
			}
			// Returns true for every item, including unmatched ones, which marks each click as
			// handled.
			return true;
		}
	};

    public DialogInterface.OnClickListener loginButtonListener = new DialogInterface.OnClickListener()
    {

        public void onClick(DialogInterface dialog, int which)
        {

            // Both fields must exist and be non-blank after trim. A null field, as when no login
            // dialog has been built, gets the same missing-data alert.
            if (usernameInput == null || usernameInput.getText().toString().trim().equalsIgnoreCase("") || passwordInput == null || passwordInput.getText().toString().trim().equalsIgnoreCase(""))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getString(R.string.login_error_title));
                builder.setMessage(getString(R.string.user_pass_needed));
                builder.setPositiveButton(getString(R.string.fechar), null);
                Dialog alert = builder.create();
                alert.show();
            } else
            {
                // Network availability is checked first; without it an error alert is shown and no
                // task starts.
                if (CommentSync.isNetworkAvailable(MainActivity.this))
                {
                    // A new LoginTask is made per click because an AsyncTask can be executed only
                    // once.
                    loginTask = new LoginTask();
                    loginTask.execute((Void) null);
                } else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.Interente_error_title));
                    builder.setMessage(getString(R.string.Internet_error));
                    builder.setPositiveButton(getString(R.string.fechar), null);
                    Dialog alert = builder.create();
                    alert.show();
                }

            }

        }
    };


    /**
     * When logged in, asks the user to confirm disconnecting, with the stored name put in place of
     * #name# in asking_desconnect. Otherwise it inflates dialog_login, wires its fields into
     * usernameInput and passwordInput, and uses loginButtonListener as the positive action.
     */
    public final void showLoginOrLogoutDialog()
    {
        AlertDialog.Builder builder;
        AlertDialog dialog;

        if (AppPrefs.isLoggedIn(this))
        {
            //print menu leave
            builder = new AlertDialog.Builder(this);
            builder.setNegativeButton(R.string.fechar, null);
            builder.setPositiveButton(R.string.desconectar, new MainMenuDialogListener(this));
            String userName = AppPrefs.getUserName(this);
            dialog = builder.create();
            // With setCancelable(false), neither dialog closes on back or an outside touch; only
            // its buttons close it.
            dialog.setCancelable(false);
            dialog.setMessage(this.getString(R.string.asking_desconnect).replace("#name#", userName));
        } else
        {
            View v = View.inflate(MainActivity.this, R.layout.dialog_login, null);

            builder = new AlertDialog.Builder(this);
            builder.setNegativeButton(R.string.fechar, null);
            builder.setPositiveButton(R.string.logar, loginButtonListener);
            builder.setTitle(this.getString(R.string.digite_seus_dados_assinante));
            builder.setCancelable(false);
            builder.setView(v);
            // Get the views we need to modify on the layout
            usernameInput = (EditText) v.findViewById(R.id.usuario);
            passwordInput = (EditText) v.findViewById(R.id.senha);

            dialog = builder.create();
            dialog.setCancelable(false);
        }
        dialog.show();
    }


    /**
     * Only logs the new orientation at error level; no layout work is done here.
     */
    public void onConfigurationChanged(Configuration newConfiguration)
    {
        super.onConfigurationChanged(newConfiguration);
        if (newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.e("MainActivity", "Orientation Landscape");
        } else if (newConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            Log.e("MainActivity", "Orientation Portrait");
        } else if (newConfiguration.orientation == Configuration.ORIENTATION_UNDEFINED)
        {
            Log.e("MainActivity", "Orientation Undefined");
        }
    }


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // Runs only when there is no saved state, so a re-created activity does not repeat this
        // step.
        if (savedInstanceState == null) {
            a_2 transaction = new a_2(f());
            transaction.e(R.id.main_content, new TabsFragment(), null, 1);
            transaction.d();
        }

        // Masks screenLayout to its size bits. Small and normal screens are locked to portrait,
        // and other sizes are left as they are.
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // Built once per activity and reused by every LoginTask: onPreExecute shows it and
        // onPostExecute or the cancel button hides it. Touching outside does not close it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Cancel stops the running task and clears loginTask. A cancelled AsyncTask does not call
        // onPostExecute, so the hide here is what closes the progress.
        this.progressDialog.setButton("Cancelar", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loginTask.cancel(true);
				loginTask = null;
				progressDialog.hide();
			}
		});
        this.progressDialog.setMessage(this.getString(R.string.execute_login));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }


    /**
     * Runs again after invalidateOptionsMenu in onResume and after a successful login, so the
     * inflated menu follows the current login state.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Check if user is already loggedin
        if (AppPrefs.isLoggedIn(this))
        { // if is logged print menu
            getMenuInflater().inflate(R.menu.menu_main_logado, menu);
        } else
        { // otherwise print user
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return true;
    }


    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back sends the whole task to the background instead of finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            moveTaskToBack(true);
            return true;
        }
        return false;
    }


    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_assinante)
        {
            showLoginOrLogoutDialog();
        }else
		    if(item.getItemId() == R.id.menu_settings)
		    {
		    	// Anchors the popup to the view that shows the menu_settings item.
		    	View menuItemView = findViewById(R.id.menu_settings); // SAME ID AS MENU ID
		    	PopupMenu popupMenu = new PopupMenu(this, menuItemView);
		    	int menuResource = R.menu.menu_settings;
		    	if (AppPrefs.isLoggedIn(this))
		        { // if is logged print menu
		    		menuResource = R.menu.menu_settings_logado;
		        }
		    	popupMenu.getMenuInflater().inflate(menuResource, popupMenu.getMenu());
		    	popupMenu.show();
		    	popupMenu.setOnMenuItemClickListener(popupMenuClickListener);
		    }
        // Returns true for any item, so no selection is passed on to default handling.
        return true;
    }


    public void onResume()
    {
        super.onResume();
        // Makes onCreateOptionsMenu run again against the login state current on return to this
        // screen.
        invalidateOptionsMenu();
    }
    
    /**
     * Runs the login request off the main thread. onPreExecute hides the keyboard and shows
     * progressDialog, and doInBackground builds the request URL from the inputs. onPostExecute
     * stores the user data or shows an error, then hides the progress and clears loginTask.
     */
    @SuppressLint("SimpleDateFormat")
	public class LoginTask extends AsyncTask<Void, Void, JSONObject> {

	    LoginTask() {
	    }

	    @Override
	    public JSONObject doInBackground(Void... params) {
	        String username = usernameInput.getText().toString().trim();
	        String password = passwordInput.getText().toString().trim();

	        //Número máximo de caracteres permitidos para usuário e senha são 9
	        //Remove spaces
	        username = username.replace(" ", "");
	        password = password.replace(" ", "");

	        // For example, " ab c 1234567890" becomes "abc1234567890" (13 characters) and is cut
	        // to "abc123456".
	        if (username.length() > 9) {
	            username = username.substring(0, 9);
	        }
	        if (password.length() > 9) {
	            password = password.substring(0, 9);
	        }

	        // The URL is url_login, then username, "/", password, "/" and the assinatura string,
	        // in that order.
	        String URL = getResources().getString(R.string.url_login) + username + "/" + password + "/" + getResources().getString(R.string.assinatura);

	        // onPostExecute treats a null result here as a connection error.
	        return JsonHttpClient.getJson(URL);
	    }

	    @Override
	    public void onPostExecute(final JSONObject result) {

	        AlertDialog.Builder builder;
	        try {
	            // Success needs a non-null result whose Status is true. Object must then hold
	            // Usuario, Nome and DataCriacao; a missing key throws JSONException, which gets
	            // the generic login_error alert below.
	            if (result != null && result.getBoolean("Status")) {
	                JSONObject res = result.getJSONObject("Object");
	                AppPrefs.setUserLogin(MainActivity.this, res.getString("Usuario"));
	                AppPrefs.setUserName(MainActivity.this, res.getString("Nome"));
	                String DataCriacao = res.getString("DataCriacao");
	                // The pattern accepts unpadded hours and minutes as well as padded ones. Text
	                // that does not parse throws ParseException, which is handled like a JSON
	                // error, but by then the login and name are already saved.
	                Date date = new SimpleDateFormat("yyyy-MM-dd H:m").parse(DataCriacao);
	                AppPrefs.setUserCreateDate(MainActivity.this, date);

	                builder = new AlertDialog.Builder(MainActivity.this);
	                builder.setTitle(MainActivity.this.getString(R.string.login_successed_title));
	                builder.setMessage(MainActivity.this.getString(R.string.login_successed).replace("#USER#", res.getString("Nome")));
	                builder.setPositiveButton(MainActivity.this.getString(R.string.fechar), null);

	                Dialog alert = builder.create();
	                alert.show();

	                // Refreshes the menu so the logged-in variants appear.
	                invalidateOptionsMenu();
	            } else {
	                // A null result gets login_error, while a non-null result with Status false
	                // gets login_failed.
	                if (result == null) {
	                    builder = new AlertDialog.Builder(MainActivity.this);
	                    builder.setTitle(MainActivity.this.getString(R.string.login_error_title));
	                    builder.setMessage(MainActivity.this.getString(R.string.login_error));
	                    builder.setPositiveButton(MainActivity.this.getString(R.string.fechar), null);
	                } else {
	                    builder = new AlertDialog.Builder(MainActivity.this);
	                    builder.setTitle(MainActivity.this.getString(R.string.login_error_title));
	                    builder.setMessage(MainActivity.this.getString(R.string.login_failed));
	                    builder.setPositiveButton(MainActivity.this.getString(R.string.fechar), null);
	                }
	                Dialog alert = builder.create();
	                alert.show();
	            }
	        } catch (JSONException e) {
	            builder = new AlertDialog.Builder(MainActivity.this);
	            builder.setTitle(MainActivity.this.getString(R.string.login_error_title));
	            builder.setMessage(MainActivity.this.getString(R.string.login_error));
	            builder.setPositiveButton(MainActivity.this.getString(R.string.fechar), null);
	            Dialog alert = builder.create();
	            alert.show();
	            Log.e("LOGIN", e.toString());
	        } catch (ParseException e) {
	            builder = new AlertDialog.Builder(MainActivity.this);
	            builder.setTitle(MainActivity.this.getString(R.string.login_error_title));
	            builder.setMessage(MainActivity.this.getString(R.string.login_error));
	            builder.setPositiveButton(MainActivity.this.getString(R.string.fechar), null);
	            Dialog alert = builder.create();
	            alert.show();
	            Log.e("LOGIN", e.toString());
	        }finally{
	        	// Runs on every outcome, including both caught exceptions, so the progress is
	        	// hidden and loginTask is free for the next attempt.
	        	progressDialog.hide();
	        	loginTask = null;
	        }
	    }

	    @Override
	    public void onPreExecute (){
	    	//hide inputs
	    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    	// The keyboard is hidden through each field's window token before the progress
	    	// appears.
	    	imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
	    	imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
	    	
	    	//show progress
	    	progressDialog.show();            
	    }

	}
}
