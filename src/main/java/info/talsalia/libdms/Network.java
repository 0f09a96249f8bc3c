/*
 * Performs one HTTP GET on a background AsyncTask and exposes the result through polling getters.
 * Request resets the flags and buffer, then the task parses the URL, records the status code and
 * copies the body in 2048-byte chunks into response_data. finished is set last. Callers poll
 * IsFinished and then read GetResponseCode and GetResponse or GetResponseString. Calling Request
 * again replaces the buffer and all flags.
 */
package info.talsalia.libdms;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Network {

	/**
	 * Null until the first Request, so GetResponse and GetResponseString must not be called before
	 * one.
	 */
	private ByteArrayOutputStream response_data;

	private boolean		error           = false;
    // Volatile: written last by the task, so a caller that sees it true also sees code and body.
    private volatile boolean finished   = false;
	private int			response_code   = 0;
	/**
	 * Running count of body bytes, equal to the size of response_data.
	 */
	private int			response_lenght = 0;

	// -----------------------------------------------------------------------------------------------------------------------------------------------

	public void Request( final String url_text ) {

        error           = false;
        finished        = false;
		response_code   = 0;
		response_lenght = 0;
		response_data   = new ByteArrayOutputStream();

		AsyncTask<Void,Void,Void> task = new AsyncTask<Void,Void,Void>(){

			@Override
			protected Void doInBackground(Void... params) {

				URL url = null;

				try {

					url = new URL(url_text);

				} catch ( MalformedURLException exception_object ) {

					// With a malformed URL no connection is attempted and the task goes straight
					// to finished with response_code still 0.
					error = true;
				}

				if( !error ) {

					HttpURLConnection http_url_connection = null;
					InputStream       input_stream        = null;

					try {

						byte[] line_buffer = new byte[2048];

						http_url_connection = (HttpURLConnection) url.openConnection();
						http_url_connection.setRequestMethod( "GET" );
						http_url_connection.connect();

						response_code = http_url_connection.getResponseCode();

						// For an error status such as 404, HttpURLConnection throws IOException
						// here, so error becomes true while response_code keeps 404 and the body
						// stays empty.
						input_stream = http_url_connection.getInputStream();

						for(;;) {

							int line_buffer_size = input_stream.read( line_buffer );

							// read returns -1 at end of stream, and that ends the loop.
							if( line_buffer_size <= 0 ) {

								break;

							}

							response_data.write( line_buffer, 0, line_buffer_size );
							response_lenght += line_buffer_size;

						}

					} catch( IOException exception_object ) {

						error = true;
						// A body cut off after getInputStream succeeded is a failure, not the status read before it.
						if( input_stream != null ) response_code = 0;

					} finally {

                        // Cleanup failures also set error, even after a complete body.
                        try {

                            if( http_url_connection != null )  {

                                http_url_connection.disconnect();

                            }

                            if( input_stream != null ) {

                                input_stream.close();

                            }

                        } catch( Exception e ) {

							error = true;

                        }

					}
				}

				// Reached after both the success path and the caught failures, so pollers stop
				// waiting.
				finished = true;

				return null;

			}

			@Override
			protected void onPostExecute(Void result){}

		};task.execute();

	}

    // -----------------------------------------------------------------------------------------------------------------------------------------------

	public boolean IsFinished( ) {

        return finished;

    }

	// -----------------------------------------------------------------------------------------------------------------------------------------------

	public int GetResponseCode( ) {

        // 0 means no status was read: bad URL, connect failure, or a body cut off after the
        // status.
        return response_code;

    }

	// -----------------------------------------------------------------------------------------------------------------------------------------------

	public byte[] GetResponse( ) {

		return response_data.toByteArray();

	}

	public String GetResponseString( ) {

        // Decodes with the platform default charset.
        return new String( response_data.toByteArray() );

    }


}
