/*
 * Runs the web app from src/main/webapp in an embedded Jetty server and drives it over HTTP,
 * checking the pages that the navigator and error servlets return. The request helper sends each
 * call and saves the response code in a static field, so a test reads that field right after its
 * request. The live help test relies on state that lasts between requests: a selection set through
 * GalleryServlet marks an entry on one later navigator page only.
 */
package com.ibm.tutorialsgallery.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Scanner;

import org.eclipse.jetty.server.LocalConnector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

//
// The web app, as web.xml joins it, in an embedded Jetty on a free loopback port.
//
public class GalleryWebAppTest {

    private static Server server;
    private static int status;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose a free port, and server.getURI() later reports the address
        // that was actually bound.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        // Mounting at the root context puts the servlet paths, such as GalleryNavigator, directly
        // under the server's URI.
        server.setHandler(new WebAppContext("src/main/webapp", "/"));
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String request(String method, String query, String language) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getURI() + query).openConnection();
        c.setRequestMethod(method);
        if (language != null) {
            c.setRequestProperty("Accept-Language", language);
        }
        status = c.getResponseCode();
        // getInputStream throws for a status of 400 or above, so every call made here must get a
        // lower status. The \A delimiter reads the whole body as one token, and an empty body
        // gives "".
        try (Scanner body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return body.hasNext() ? body.next() : "";
        }
    }

    private static boolean marks(String page, String id, String label) {
        // The indexOf check requires "selected" to appear exactly once, so no second entry is
        // marked.
        return page.contains("<li class=\"selected\"><a href=\"GalleryNavigator?sample=" + id + "\">" + label + "</a>")
            && page.indexOf("selected") == page.lastIndexOf("selected");
    }

    @Test
    public void navigatorShowsTheMenuInTheBrowsersLanguageWithTheSampleMarked() throws IOException {
        String page = request("GET", "GalleryNavigator?sample=web.servlet", "de-DE,de;q=0.9");
        assertTrue(page, marks(page, "web.servlet", "Ein Servlet schreiben") && page.contains("Eine Tabelle abfragen"));
        assertEquals(page, request("POST", "GalleryNavigator?sample=web.servlet", "de-DE,de;q=0.9"));
    }

    @Test
    public void navigatorMarksNothingForUnknownIdsAndATutorialByItsURLInTheDefaultLabels() throws IOException {
        // Covers an unknown id, an empty id and no parameter at all; none of them should mark an
        // entry.
        for (String query : new String[] { "?sample=nosuch", "?sample=", "" }) {
            String page = request("GET", "GalleryNavigator" + query, null);
            assertTrue(page, !page.contains("selected") && page.contains("Write a servlet"));
        }
        // No id is given here, so the entry is found by matching its document URL. French is
        // expected to get the default labels.
        String page = request("GET", "GalleryNavigator?tutorialurl=http://localhost:8080/help/topic/some.plugin/TutorialGallery/data/query/", "fr-FR,fr");
        assertTrue(page, marks(page, "data.query", "Query a table"));
    }

    @Test
    public void liveHelpActionOpensTheGalleryAtTheEntryOnce() throws Exception {
        request("POST", "GalleryServlet?pluginID=com.ibm.tutorialgallery&class=com.ibm.tutorialgallery.TutorialGalleryAction&arg=data.jdbc", null);
        assertEquals(204, status);
        //
        // A LocalConnector's client has no loopback address.
        //
        LocalConnector other = new LocalConnector(server);
        server.addConnector(other);
        other.start();
        assertTrue(other.getResponse("GET /GalleryServlet?pluginID=com.ibm.tutorialgallery&class=com.ibm.tutorialgallery.TutorialGalleryAction HTTP/1.0\r\n\r\n").startsWith("HTTP/1.1 403"));
        String page = "";
        // Repeats the request for up to five seconds until a page marks an entry.
        for (long end = System.currentTimeMillis() + 5000; !page.contains("selected") && System.currentTimeMillis() < end;) {
            page = request("GET", "GalleryNavigator", null);
        }
        assertTrue(page, marks(page, "data.jdbc", "Connect to a database"));
        // The page that showed the selection used it up, so the next page marks nothing.
        assertTrue(!request("GET", "GalleryNavigator", null).contains("selected"));
    }

    @Test
    public void failuresShowTheErrorPageWithTheirMessageAndOtherClassesAreIgnored() throws IOException {
        ResourceBundle messages = ResourceBundle.getBundle(GalleryError.class.getName());
        // Each row holds a query, the expected message key and text that must appear on the page;
        // "" matches any page. An interface cannot be instantiated, so that row expects the
        // unknown-error message.
        String[][] cases = {
            { "", "_ERROR_GALLERY_MISSING_PARAMETER_PLUGINID", "" },
            { "pluginID=com.ibm.tutorialgallery", "_ERROR_GALLERY_MISSING_PARAMETER_CLASS", "" },
            { "pluginID=no.such.plugin&class=x", "_ERROR_GALLERY_PLUGIN_NOT_FOUND", "no.such.plugin" },
            { "pluginID=com.ibm.tutorialgallery&class=com.ibm.NoSuchClass", "_ERROR_GALLERY_CLASS_LOAD_FAILURE", "com.ibm.NoSuchClass" },
            { "pluginID=org.eclipse.help&class=org.eclipse.help.ILiveHelpAction", "_ERROR_GALLERY_SERVLET_UNKNOWN_ERROR", "org.eclipse.help.ILiveHelpAction" },
        };
        for (String[] c : cases) {
            String page = request("POST", "GalleryServlet?" + c[0], null);
            assertTrue(page, page.contains("<p>" + messages.getString(c[1]) + "</p>") && page.contains(c[2]));
        }
        // A class that loads but is not a live help action gets an empty 200 reply instead of the
        // error page.
        assertEquals("", request("GET", "GalleryServlet?pluginID=com.ibm.tutorialgallery&class=java.lang.String", null));
        assertEquals(200, status);
    }
}
