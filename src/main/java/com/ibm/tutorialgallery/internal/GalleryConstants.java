package com.ibm.tutorialgallery.internal;

//
// Implemented by the gallery's servlets; no constant is shared yet.
//
public interface GalleryConstants {
}
