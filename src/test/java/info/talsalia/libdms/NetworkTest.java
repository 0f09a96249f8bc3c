/*
 * Runs Network against a local HTTP server that answers every path with the body "hello", using
 * status 200 for /ok and 404 for any other path. Each request is polled until IsFinished, the way
 * the engine polls. One shared Network object is reused across requests in the same test. The
 * tests check the code and body on success, that an error status keeps its code but yields no body
 * and keeps nothing from the previous request, and that a malformed URL, a refused connection and
 * a truncated body each finish with code 0.
 */
package info.talsalia.libdms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private HttpServer server;
    private final Network network = new Network();

    @Before
    public void startServer() throws Exception {

        // Port 0 lets the system choose a free port; url() reads the chosen port back.
        server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/", exchange -> {
            byte[] body = "hello".getBytes( "UTF-8" );
            // The 404 also carries the five-byte body, so an empty response on error is a result
            // of how Network handles errors.
            int code = exchange.getRequestURI().getPath().equals( "/ok" ) ? 200 : 404;
            exchange.sendResponseHeaders( code, body.length );
            exchange.getResponseBody().write( body );
            exchange.close();
        } );
        server.start();

    }

    @After
    public void stopServer() {

        server.stop( 0 );

    }

    private String url( String path ) {

        return "http://127.0.0.1:" + server.getAddress().getPort() + path;

    }

    // Polls the way the engine does, for ten seconds at most.
    private void request( String url_text ) throws Exception {

        network.Request( url_text );
        // At most 1000 polls of 10 ms each, so ten seconds.
        for( int i = 0; i < 1000 && !network.IsFinished(); i++ ) {

            Thread.sleep( 10 );

        }
        // A request that never finishes fails the test here instead of letting the checks read
        // partial results.
        assertTrue( network.IsFinished() );

    }

    @Test
    public void getReturnsCodeAndBody() throws Exception {

        request( url( "/ok" ) );

        assertEquals( 200, network.GetResponseCode() );
        assertArrayEquals( "hello".getBytes( "UTF-8" ), network.GetResponse() );
        assertEquals( "hello", network.GetResponseString() );

    }

    @Test
    public void errorStatusKeepsItsCodeAndReuseCarriesNothingOver() throws Exception {

        request( url( "/ok" ) );
        request( url( "/missing" ) );

        assertEquals( 404, network.GetResponseCode() );
        assertEquals( 0, network.GetResponse().length );

    }

    @Test
    public void malformedUrlRefusedConnectionAndCutBodyEndFinishedWithoutCode() throws Exception {

        request( "not a url" );
        assertEquals( 0, network.GetResponseCode() );

        int closed_port;
        try( ServerSocket socket = new ServerSocket( 0 ) ) {

            // The socket closes when the try block ends, so nothing is listening on this port when
            // the request is made.
            closed_port = socket.getLocalPort();

        }
        request( "http://127.0.0.1:" + closed_port + "/ok" );
        assertEquals( 0, network.GetResponseCode() );

        // A 200 whose chunked body is cut off after its first chunk.
        try( ServerSocket cut_server = new ServerSocket( 0, 1, InetAddress.getByName( "127.0.0.1" ) ) ) {

            new Thread( () -> {
                try( Socket socket = cut_server.accept() ) {
                    socket.getInputStream().read( new byte[4096] );
                    // The server reads the request once, writes the headers and a single five-byte
                    // chunk without the closing zero-length chunk, then closes the socket, cutting
                    // off the body.
                    socket.getOutputStream().write( "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n".getBytes( "UTF-8" ) );
                } catch( Exception ignored ) {
                }
            } ).start();
            request( "http://127.0.0.1:" + cut_server.getLocalPort() + "/ok" );

        }
        // Even though the status line said 200, a body that fails to read leaves the response code
        // at 0.
        assertEquals( 0, network.GetResponseCode() );

    }

}
