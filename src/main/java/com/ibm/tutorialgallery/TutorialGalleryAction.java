package com.ibm.tutorialgallery;

import org.eclipse.help.ILiveHelpAction;

//
// The live help action of this plug-in: a help page runs it through
// GalleryServlet with the id of a gallery entry, and the next request of the
// gallery navigator opens the gallery at that entry.
//
public class TutorialGalleryAction implements ILiveHelpAction {

    //
    // The selection left for the next navigator request; null when there is none.
    //
    private static volatile String initialSelectionID = null;

    private String selectionID = null;

    public void setInitializationString(String data) {
        selectionID = data;
    }

    public void run() {
        initialSelectionID = selectionID;
    }

    public static boolean hasInitialSelection() {
        return initialSelectionID != null;
    }

    public static String getInitialSelectionID() {
        return initialSelectionID;
    }

    public static void clearInitialSelectionID() {
        initialSelectionID = null;
    }

    //
    // The page that the menu's links go to: the navigator, relative to the menu.
    //
    public static String getPage() {
        return "GalleryNavigator"; //$NON-NLS-1$
    }
}
