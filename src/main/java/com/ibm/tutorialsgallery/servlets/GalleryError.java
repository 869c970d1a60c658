package com.ibm.tutorialsgallery.servlets;

import com.ibm.tutorialgallery.internal.GalleryConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GalleryError extends HttpServlet implements GalleryConstants {

    //
    // The error page that GalleryServlet forwards to. It shows the message of
    // the error id in the GalleryError attribute, then the info object and the
    // exception's message where the request holds them.
    //
    protected void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {

        ResourceBundle messages = ResourceBundle.getBundle(GalleryError.class.getName());
        Object errorInfo = req.getAttribute("GalleryErrorInfoObject");
        Exception gEx = (Exception)req.getAttribute("GalleryException");

        res.setContentType("text/html;charset=UTF-8");
        PrintWriter out = res.getWriter();
        out.println(PAGE_START + "Tutorials Gallery</title></head><body>");
        out.println("<p>" + messages.getString((String)req.getAttribute("GalleryError")) + "</p>");
        if (errorInfo != null) {
            out.println("<p>" + escape(errorInfo.toString()) + "</p>");
        }
        if (gEx != null && gEx.getMessage() != null) {
            out.println("<p>" + escape(gEx.getMessage()) + "</p>");
        }
        out.println("</body></html>");
    }

    //
    // Writes a request's parameter as text.
    //
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    //
    // A forward keeps the request's method, so POST answers as GET.
    //
    protected void doPost(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {

        doGet(req, res);
    }
}
