/*
 * Fetches a short text message over HTTP on a background task and, back on the UI thread, shows it
 * in a dialog when its date is newer than the one stored. Creating an FGN starts the download
 * unless the static alreadyShown flag is already set. DownloadFileTask reads the body into
 * fileData, and onPostExecute splits it into lines, compares the date line with the one kept in
 * the activity's preferences, stores the new date and offers the link. The static fields pass the
 * link to the button handler and stop the message from repeating within the process.
 */
package javax.microedition.midlet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dorbeno.j2me.lib.sys.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class FGN {

	  static String sLink = "";
	  static String sDate = "";
	  /**
	   * Set when the date matched, was not newer, or the dialog was shown; only the constructor
	   * checks it.
	   */
	  static boolean alreadyShown = false;

	  public FGN ()
	  {
		  // Uses the fgn.host system property as the host when it is set; the file name includes
		  // the resource package name.
		  if(!alreadyShown) Download(System.getProperty("fgn.host", "http://www.news-host.example") + "/message-android-" + Application.strResourcePackage + ".txt");
	  }
	  
	  public void Download(String fileURI)
	  {
		  try
		  {
			  URL fileURL = new URL(fileURI);
			  // execute starts the background task and returns at once; URL and start-up failures
			  // are caught, so the constructor does not throw them.
			  new DownloadFileTask().execute(fileURL);
		  }
		  catch (MalformedURLException ex)
		  {		  }
		  catch (Exception ex)
		  {		  }
	  }

	  private class DownloadFileTask extends AsyncTask<URL, Integer, byte[]> 
	  {
	    byte[] fileData = null;
	    private int	progressValue = 0;
	      
	    protected void downloadHTTP( URL fileURL ) throws IOException 
	    {
		
	        URLConnection connection = fileURL.openConnection();
	        // The size is padded by 8 bytes, or unbounded when the server sends no length, in
	        // which case the loop ends only at end of stream.
	        int fileSize  = connection.getContentLength() < 0 ? Integer.MAX_VALUE : connection.getContentLength() + 8;
	        InputStream is = connection.getInputStream();
	        ByteArrayOutputStream received = new ByteArrayOutputStream();
	        int bufferSize=128;
	        byte[] buffer = new byte[ bufferSize ];
	        int read;
			for(int index=0;index<fileSize;)
	        {
	        	read = is.read( buffer, 0, Math.min( bufferSize, fileSize - index ) );
	        	// end of stream reached before the padded size
	        	if(read < 0) break;
	        	received.write( buffer, 0, read );
	        	index += read;
	  
	            // The product is widened to long so index*100 cannot overflow; for example, 50 of
	            // 100 bytes reports 50.
	            publishProgress((int)((long)index * 100 / fileSize));
	        }
	        is.close();
	        // The array is at most 8 bytes longer than the received data, and the extra bytes stay
	        // zero.
	        fileData = new byte[ Math.min( fileSize, received.size() + 8 ) ];
	        System.arraycopy( received.toByteArray(), 0, fileData, 0, received.size() );

	    }

	    protected byte[] doInBackground(URL... paths) 
	    {
	    	try
	        {
		        URL fileURL = paths[0];
		        String protocol = fileURL.getProtocol();
		    	
		        // Only plain http is handled; any other protocol or any exception yields null,
		        // which onPostExecute ignores.
		        if(protocol.equalsIgnoreCase("http"))
		        {
		        	downloadHTTP(fileURL);
		        	return fileData;
		        }
		        else return null;
	        }
	        catch(MalformedURLException e) { }
	        catch(IOException e) { }
	    	catch(Exception ex) { }
    	
	    	return null;
	    }

	    protected void onPostExecute( byte[] result ) 
	    {
	        // file download is complete
	    	if (result != null)
	    	{
	    		MIDlet activity = Application.instance;

	    		// Expected layout: a header line, then the title, message, link and date, each on
	    		// its own line.
	    		String strResult = new String(result);
	    		String[] eachLine = strResult.split("\n");
	    		
	    		String header = eachLine[0];
	    		
	    		if(header.equals("FGN-MESSAGE"))
	    		{
		    		String title = eachLine[1];
		    		String message = eachLine[2];
		    		sLink = eachLine[3];
		    		sDate = eachLine[4];
		    		
					   // If the date matches, or is older than the stored one, don't show...
					SharedPreferences preferences = activity.getPreferences(0);
					// When the key is missing, a fixed default date is used, so the first message
					// is compared against that.
					String lastDate = preferences.getString("FGN-Message-Date", "01/01/2000");
					
					if(lastDate != null)
					{
						if(lastDate.equals(sDate))
						{
							alreadyShown = true;	
						}
						else
						{
							try
							{
								// The UK short format reads the day before the month; the dialog
								// shows only when the new date is strictly after the stored one,
								// and a parse failure leaves alreadyShown unchanged.
								DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT,Locale.UK);
								Date dateStored =dateFormatter.parse(lastDate);
								alreadyShown = !dateFormatter.parse(sDate).after(dateStored);
							}
							catch(Exception e) {}
						}
					}
	                    
					// The new date is stored whether or not the dialog shows, so a message with
					// the same date is skipped next time.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("FGN-Message-Date", sDate);
					editor.commit();
					
					if(!alreadyShown)    			
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(title);
						builder.setMessage(message);
						
		    			  builder.setCancelable(false)
		    		        .setPositiveButton("Show Me", new DialogInterface.OnClickListener() 
		    			  {
		    				    public void onClick(DialogInterface dialog, int id) 
		    				    {
		    				    	MIDlet.flurryLog("FGN-Show Me");
		    						
		    						// Reads the static sLink at tap time, so it opens the link
		    						// from the most recently parsed message.
		    						activity.platformRequest(sLink);
		    				    	dialog.cancel();
		    				    }
		    			    })
		    			    .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
		    			        public void onClick(DialogInterface dialog, int id) 
		    			        {
		    			        	MIDlet.flurryLog("FGN-Dismiss");
		    			             dialog.cancel();
		    			        }
		    			    });
		    			  	AlertDialog alert = builder.create();
		    			  	alert.show();
		    			 	alreadyShown = true;
					}
	    		}
			}
		 }

	    @Override
	    protected void onProgressUpdate(Integer... progress) 
	    {
	    }
	    
	    public int getProgressValue()
	    {
	        return progressValue;
	    }

	} 
}
