package com.ibm.tutorialsgallery.servlets;

import com.ibm.tutorialgallery.internal.GalleryConstants;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.Platform;
import org.eclipse.help.ILiveHelpAction;
import org.osgi.framework.Bundle;

public class GalleryServlet extends HttpServlet implements GalleryConstants {
    
    //
    // Nothing to initialize.
    //    
    public void init() throws ServletException {
    }

    //
    // This method handles a bunch of common error scenarios.
    //
    private void handleError(HttpServletRequest req, HttpServletResponse res, String galleryError) {
         handleError(req,res,galleryError,null,null);
    }
    
    private void handleError(HttpServletRequest req, HttpServletResponse res, String galleryError, String errorInfo, Exception gEx) {
        //
        // We'll handle the generated errors very simply by forwarding to the error page.
        //
        if (gEx != null)  {
            req.setAttribute("GalleryException", gEx);
        }

        if (errorInfo != null) {
            req.setAttribute("GalleryErrorInfoObject", errorInfo);
        }
        
        //
        // Put the type of error identifier into a request attribute.
        //                
        req.setAttribute("GalleryError", galleryError);
        
        RequestDispatcher rd = getServletContext().getRequestDispatcher("/GalleryError");
        
        try {
            rd.forward(req,res);
        } catch (ServletException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
    
    protected void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        
        //
        // Set character encoding on request.
        //
        req.setCharacterEncoding("UTF-8");
        //
        // Various parameters that are not user changeable.
        //
        String pluginIDStr = null;
        String classStr = null;
        String argStr = null;
        //
        // Object and variable references we'll fill in here
        //
        Bundle targetBundle = null;
        Class actionClass = null;
        //
        // Read the req parameters
        //
        pluginIDStr = req.getParameter("pluginID");
        classStr = req.getParameter("class");
        argStr = req.getParameter("arg");
        //
        // Check for missing params and plugin
        //
        if (pluginIDStr == null) {
            //
            // Missing param
            //
            handleError(req, res, "_ERROR_GALLERY_MISSING_PARAMETER_PLUGINID");
            return;
        }
        //
        // Check for missing class param
        //
        if (classStr == null) {
            //
            // Missing param
            //
            handleError(req, res, "_ERROR_GALLERY_MISSING_PARAMETER_CLASS");
            return;            
        }
        //
        // Actions run on this machine, so only a client on it may start one.
        //
        if (!java.net.InetAddress.getByName(req.getRemoteAddr()).isLoopbackAddress()) {
            res.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        //
        // Let's see if the bundle is there and if we can find the class.
        //
        targetBundle = Platform.getBundle(pluginIDStr);
        //
        // check if its there..
        //
        if (targetBundle == null) {
            handleError(req, res, "_ERROR_GALLERY_PLUGIN_NOT_FOUND", pluginIDStr, null);
            return;
        }
        
        //
        // Try to load the class
        //
        try {
            actionClass = targetBundle.loadClass(classStr);
        } catch  (java.lang.ClassNotFoundException cnfe) {
            //
            // Couldn't load it...
            //
            handleError(req, res, "_ERROR_GALLERY_CLASS_LOAD_FAILURE", classStr, cnfe);
            return;
        }
        //
        // We may be able to actually use this thing.
        //
        try {
            if (!ILiveHelpAction.class.isAssignableFrom(actionClass)) {
                //
                // Classes that are not LiveHelpActions are ignored and
                // never instantiated.
                //
                return;
            }
            Object actionInstance = actionClass.newInstance();
            if (actionInstance instanceof ILiveHelpAction) {
                ILiveHelpAction lha = (ILiveHelpAction)actionInstance;
                if (argStr != null) {
                    //
                    // This may or may not do anything depending on 
                    // the action
                    //
                    lha.setInitializationString(argStr);
                }
                //
                // Now we spawn a thread to run the action in. We're
                // not interested in its return value.
                //
                Thread t = new Thread(lha);
                //
                // Set our return status to No-content (204), which tells the client
                // to just stay at the current page.
                //
                res.setStatus(HttpServletResponse.SC_NO_CONTENT);
                //
                // This is a hack to force the response to be committed.
                //
                res.flushBuffer();
                //  Make the action thread a daemon, and then start it. Since we're done
                // with our servlet...
                //
                t.setDaemon(true);
                t.start();
            }
            //
            // Classes that are not LiveHelpActions are ignored.
            //
        } catch (ThreadDeath td) {
            //
            // A ThreadDeath must be rethrown so that the thread actually stops.
            //
            throw td;
        } catch (Exception e) {
            //
            // Anything else is reported as an unknown error.
            //
            handleError(req, res, "_ERROR_GALLERY_SERVLET_UNKNOWN_ERROR", null,e);
            return;
        }
    }
    
    //
    // Pretty easy. Since we handle GET and POST out anyway, lets just
    // do them both the same way.
    //
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
        
        doGet(req, resp);
    }
}
