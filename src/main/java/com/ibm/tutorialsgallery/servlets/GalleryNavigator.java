package com.ibm.tutorialsgallery.servlets;

import com.ibm.tutorialgallery.TutorialGalleryAction;
import com.ibm.tutorialgallery.internal.GalleryConstants;
import com.ibm.tutorialgallery.internal.GalleryMenuViewer;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class GalleryNavigator extends HttpServlet implements GalleryConstants {

	public GalleryNavigator() {
		super();
	}


	public void doGet(
		HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		processRequest(req, res);
	}
	
	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
		processRequest(req, res);
	}
	
	public void processRequest(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
		
		GalleryMenuViewer mv = null;
		boolean sampleSet = false;
		String sampleID = null;
		String browserLocale = null;
		String outbuf = null;
		String tutorialURLParm = null;
		HttpSession session = req.getSession(false);
		
		//
		// Accept-Language request header contains the user's browser
		// language setting
		//
		browserLocale = req.getHeader("ACCEPT-LANGUAGE"); //$NON-NLS-1$
		
		//
		// If the session  doesn't yet exist then we need to create it
		// and put our menu viewer in it.
		// 
		if (session == null) { 
				session = req.getSession();
				mv = new GalleryMenuViewer();
				session.setAttribute("menuviewer", mv);
		} else {
				// If session exists, maybe their is already a menuviewer in it
				mv = (GalleryMenuViewer)session.getAttribute("menuviewer");
				if (mv == null) {
						// No, so they still need to get a new menu viewer 
						mv = new GalleryMenuViewer();
						session.setAttribute("menuviewer", mv);
				}
		}
		
		//
		// Get the sample ID from wherever its stored.
		// 
		sampleID = null;
		tutorialURLParm = null;
		//
		// If there's an initial selection in place then we'll use it. If not, then
		// we'll look for sample and tutorialurl parms in the request.
		//
		if (TutorialGalleryAction.hasInitialSelection()) {
		    sampleID = TutorialGalleryAction.getInitialSelectionID();
		    TutorialGalleryAction.clearInitialSelectionID();
		} else {
		    sampleID = req.getParameter("sample");
		}
		//
		// Else no selection has been made for us, so we'll go looking in the parms.
		//
		if (sampleID == null) {
			tutorialURLParm = req.getParameter("tutorialurl");
			if (tutorialURLParm != null) {
				int startInd = tutorialURLParm.indexOf("/TutorialGallery");
				//
				// This gets us what we think is a URL that is relevant to the 
				// tutorial gallery doc (we don't actually check the file types...
				//
				if (startInd > 0) {
					//
					// chop off leading help server stuff and trailing slash 
					//
					String url = tutorialURLParm.substring(startInd,tutorialURLParm.length()-1);
					//
					// Now if this URL matches a tutorial we'll find it's associated ID
					// and use it to select that tutorial
					//
					sampleID = mv.getGalleryForest().getIdForURL(url);
				}
			}
		}
		// If after all this we've got a valid sample id
		// then we'll use it.
		//
		if (sampleID != null && !sampleID.equals("") &&  //$NON-NLS-1$
			mv.getGalleryForest().getNode(sampleID) != null) {
				//
				// The sample id is pointing at something in the menu, 
				// so we'll select it.
				//
				mv.setSelectedSample(sampleID);
				sampleSet = true;
		}
		// If we have no selection then we'll clear the selection
		// state by setting our selected sample to an empty string.
		//
		if (!sampleSet) {
			mv.setSelectedSample("");
		}
		
		res.setContentType("text/html;charset=UTF-8");
		
		//
		// Render viewer to string buffer and spew it into html page
		//
		
		outbuf = mv.getAsHTML(browserLocale, TutorialGalleryAction.getPage());
		PrintWriter out = res.getWriter();
		out.println(outbuf);
		
		
		
	}
}
