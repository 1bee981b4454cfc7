/*
 * Activity base for the game: onCreate records the activity and its package name in Application
 * before the subclass sets up, and platformRequest opens a URI with the system viewer.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dorbeno.j2me.lib.sys.Application;

public class MIDlet extends Activity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Application.instance = this;
		Application.strResourcePackage = getPackageName();
		new FGN();
	}

	public void platformRequest(String url)
	{
		// A URI that no installed app can view makes startActivity throw
		// ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Stand-in for the analytics service: the event goes to the Android log */
	public static void flurryLog(String event)
	{
		Log.i("Analytics", event);
	}
}
