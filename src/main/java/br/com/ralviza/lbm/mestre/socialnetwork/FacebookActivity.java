package br.com.ralviza.lbm.mestre.socialnetwork;

import a.b.b.a.a_2;
import a.b.b.a.d_2;
import a.b.b.a.i;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.widget.WebDialog;

import app.facebook.FacebookFragment;

import e.c.k0;
import e.c.o0;
import e.c.r;
import e.c.t;

import java.util.Calendar;

/**
 * Shows FacebookFragment as the whole content and offers a static helper that opens a feed dialog.
 */
public class FacebookActivity extends d_2 {
	public FacebookFragment contentFragment;
	
	// set while a feed dialog is being opened
	public static boolean publishing;
	
	/**
	 * Returns with no effect and no error unless session.r() is true, n() gives a state whose e()
	 * is true, and publishing is false.
	 */
	public static void publishFeedStory(Context context, String title, String text, String chapter, String date) {
		k0 session = k0.j();
		o0 state = session.n();
		if (session.r() && state != null && state.e() && !publishing) {
			try {
				publishing = true;
				
				// Compose the story
				Bundle postParams = new Bundle();
				postParams.putString("name", title);
				postParams.putString("caption", "Leitura para " + date + " " + chapter);
				postParams.putString("description", text);
				postParams.putString("link", "https://www.facebook.com/ExamplePublisherPage");
				// The current time is appended, so the picture URL differs on every call.
				postParams.putString("picture", "http://www.covers.example/images/cover.png"+"?d="+Calendar.getInstance().getTime());
	
				// Show the feed dialog
				k0 activeSession = k0.j();
				a.b.a.a_2.h(activeSession, "session");
		        if (!activeSession.r()) {
		            throw new r(
		                    "Attempted to use a Session that was not open.");
		        }
		
		        WebDialog.b_2 listener = new WebDialog.b_2() {
		            @Override
		            public void a(Bundle values, r error) {
		            	// Cleared on every outcome: posted, no post id, cancelled or failed.
		            	publishing = false;
		                if (error == null) {
		                	// When the story is posted, echo the success
		                	// and the post Id.
		                	final String postId = values.getString("post_id");
		                	if (postId != null) {
		                		Log.e("FacebookActivity","POSTED STORY, ID: " + postId);
		                	} else {
		                		// No post id: publishing was cancelled
		                		Log.e("FacebookActivity","PUBLISH CANCELLED");	                	
		                	}
		                } else if (error instanceof t) {
		                	// Operation was cancelled
		                	Log.e("FacebookActivity","PUBLISH CANCELLED");	                	
		                } else {
		                	// Any other error
		                	Log.e("FacebookActivity","ERROR POSTING STORY");	                	
		                }
		            }
		        };
		
		        if (activeSession.r()) {
		            postParams.putString("app_id", activeSession.f);
		            postParams.putString("access_token", activeSession.i());
		        }
		        else {
		        	postParams.putString("app_id", null);
		        }
		        
		        WebDialog feedDialog = new WebDialog(context, "feed", postParams, android.R.style.Theme_Translucent_NoTitleBar, listener);
		        feedDialog.show();
			}
			finally {
				publishing = false;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only a fresh start adds the fragment. After recreation the restored fragment is picked
		// up instead, which avoids stacking a second copy.
		if (savedInstanceState == null) {
			// Add the fragment on initial activity setup
			contentFragment = new FacebookFragment();
			i fragmentManager = f();
			a_2 transaction = new a_2(fragmentManager);
			transaction.e(android.R.id.content, contentFragment, null, 1);
			transaction.d();
		} else {
			// Or set the fragment from restored state info
			contentFragment = (FacebookFragment) f().a(android.R.id.content);           
		}
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The Up arrow enabled in onCreate acts like Back.
	        case android.R.id.home:
	            onBackPressed();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
