package com.ibm.tutorialgallery.internal;

//
// Implemented by the gallery's servlets; holds what their pages share.
//
public interface GalleryConstants {

    //
    // The start of every page, up to its title.
    //
    String PAGE_START = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>"; //$NON-NLS-1$
}
