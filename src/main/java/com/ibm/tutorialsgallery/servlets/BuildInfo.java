package com.ibm.tutorialsgallery.servlets;

public class BuildInfo {
    
    /**
     * The pieces are joined with newline characters, and each NON-NLS marker flags its literal as
     * not needing translation.
     */
    public static final String copyright = "Licensed Materials -- Property of Sample Vendor\n" //$NON-NLS-1$
            + "(c) Copyright Sample Vendor, 2001,2005\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$
}
