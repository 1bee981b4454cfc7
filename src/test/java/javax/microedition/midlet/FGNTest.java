/*
 * Tests the FGN message check at game start against a local HTTP server. serve starts the server
 * on a free port and points the fgn.host property at it. start sets the message, launches GameApp
 * and reports whether a new alert appeared. click presses a button and checks the logged Analytics
 * event. FGN.alreadyShown is static, so serve resets it, and stop restores fgn.host afterwards.
 */
package javax.microedition.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.dorbeno.j2me.game.GameApp;
import com.dorbeno.j2me.game.J2meTestRunner;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(J2meTestRunner.class)
public class FGNTest
{
	HttpServer server;
	String message;
	/**
	 * When true, the response is sent chunked, with no length given up front.
	 */
	boolean chunked;
	String host = System.getProperty("fgn.host");
	GameApp app;

	@Before
	public void serve() throws IOException
	{
		// Static across tests; left true, no message would show.
		FGN.alreadyShown = false;
		// AsyncTask work runs at once on the calling thread, so the fetch ends before the looper
		// is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 0 picks a free port, which is read back below to build fgn.host.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/message-android-org.robolectric.default.txt", exchange -> {
			byte[] body = message.getBytes();
			// A length of 0 makes HttpServer use chunked encoding; otherwise the exact body length
			// is sent.
			exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		System.setProperty("fgn.host", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stop()
	{
		server.stop(0);
		System.setProperty("fgn.host", host);
	}

	/** The dialog that a start shows with this message, or null */
	AlertDialog start(String header, String date)
	{
		// Message lines in order: header, title, text, link, date.
		message = header + "\nNews\nA new game is out\nhttp://127.0.0.1/news\n" + date + "\n";
		// The previous latest dialog is kept, so that a dialog left from an earlier start is not
		// mistaken for a new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		app = Robolectric.setupActivity(GameApp.class);
		// Runs the posted main-thread work so that the dialog can appear.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == before ? null : dialog;
	}

	void click(AlertDialog dialog, int button, String event)
	{
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first Analytics log line must be this button's event.
		assertEquals(event, ShadowLog.getLogsForTag("Analytics").get(0).msg);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newerMessageShowsOnceAndShowMeOpensTheLink()
	{
		AlertDialog dialog = start("FGN-MESSAGE", "15/12/2026");
		assertEquals("News", shadowOf(dialog).getTitle());
		click(dialog, AlertDialog.BUTTON_POSITIVE, "FGN-Show Me");
		assertEquals("http://127.0.0.1/news", shadowOf(app).getNextStartedActivity().getDataString());

		// Without resetting alreadyShown, a later date still shows nothing.
		assertNull(start("FGN-MESSAGE", "16/12/2026"));
	}

	@Test
	public void chunkedMessageShows()
	{
		chunked = true;
		assertNotNull(start("FGN-MESSAGE", "15/12/2026"));
	}

	@Test
	public void dismissClosesTheMessage()
	{
		click(start("FGN-MESSAGE", "15/12/2026"), AlertDialog.BUTTON_NEGATIVE, "FGN-Dismiss");
	}

	@Test
	public void sameOrOlderDateOrWrongHeaderShowsNothing()
	{
		assertNotNull(start("FGN-MESSAGE", "10/12/2026"));
		// Reset so that the date and the header alone decide whether a message shows.
		FGN.alreadyShown = false;
		assertNull(start("FGN-MESSAGE", "10/12/2026"));
		FGN.alreadyShown = false;
		assertNull(start("FGN-MESSAGE", "01/12/2026"));
		FGN.alreadyShown = false;
		// A header other than FGN-MESSAGE is ignored, even with a later date.
		assertNull(start("NEWS", "20/12/2026"));
	}
}
