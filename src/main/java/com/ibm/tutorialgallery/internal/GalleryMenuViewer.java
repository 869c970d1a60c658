package com.ibm.tutorialgallery.internal;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

//
// Renders the gallery as an HTML menu, with the selected entry marked.
//
public class GalleryMenuViewer implements GalleryConstants {

    private static final String GALLERY_BUNDLE = "com.ibm.tutorialgallery.internal.gallery"; //$NON-NLS-1$

    //
    // A language with no translation gets the default labels, whatever the
    // server's own locale is.
    //
    private static final ResourceBundle.Control NO_FALLBACK =
        ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    private final GalleryForest forest = new GalleryForest(ResourceBundle.getBundle(GALLERY_BUNDLE, Locale.ROOT, NO_FALLBACK));

    //
    // The id of the selected entry; an empty string when none is selected.
    //
    private String selectedSample = ""; //$NON-NLS-1$

    public GalleryForest getGalleryForest() {
        return forest;
    }

    public void setSelectedSample(String id) {
        selectedSample = id;
    }

    //
    // The whole page, in the labels of the first language of the browser's
    // Accept-Language header: each entry a link to page with its id.
    //
    public String getAsHTML(String acceptLanguage, String page) {
        Locale locale = acceptLanguage == null ? Locale.ROOT
            : Locale.forLanguageTag(acceptLanguage.split("[,;]")[0].trim()); //$NON-NLS-1$
        ResourceBundle labels = ResourceBundle.getBundle(GALLERY_BUNDLE, locale, NO_FALLBACK);
        StringBuilder html = new StringBuilder(PAGE_START).append(labels.getString("title")).append("</title></head><body>\n"); //$NON-NLS-1$ //$NON-NLS-2$
        appendList(html, forest.getRoots(), labels, page);
        return html.append("</body></html>").toString(); //$NON-NLS-1$
    }

    private void appendList(StringBuilder html, List<GalleryForest.Node> nodes, ResourceBundle labels, String page) {
        html.append("<ul>\n"); //$NON-NLS-1$
        for (GalleryForest.Node node : nodes) {
            html.append(node.id.equals(selectedSample) ? "<li class=\"selected\">" : "<li>") //$NON-NLS-1$ //$NON-NLS-2$
                .append("<a href=\"").append(page).append("?sample=").append(node.id).append("\">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                .append(labels.getString(node.id + ".label")).append("</a>\n"); //$NON-NLS-1$ //$NON-NLS-2$
            if (!node.children.isEmpty()) {
                appendList(html, node.children, labels, page);
            }
            html.append("</li>\n"); //$NON-NLS-1$
        }
        html.append("</ul>\n"); //$NON-NLS-1$
    }
}
