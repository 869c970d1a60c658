package com.ibm.tutorialgallery;

import org.eclipse.help.ILiveHelpAction;

//
// This plug-in's live help action: the next navigator request opens the
// gallery at the entry that its string names.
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
    // The page that the menu's links go to.
    //
    public static String getPage() {
        return "GalleryNavigator"; //$NON-NLS-1$
    }
}
