package com.ibm.tutorialgallery.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

//
// The gallery as a forest: its top-level categories, each with the tutorials
// and samples under it, as the gallery's properties bundle lists them.
//
public class GalleryForest {

    //
    // An entry of the gallery. Only a tutorial has the URL of its document.
    //
    public static class Node {
        public final String id;
        public final String url;
        public final List<Node> children = new ArrayList<Node>();

        Node(String id, String url) {
            this.id = id;
            this.url = url;
        }
    }

    private final List<Node> roots = new ArrayList<Node>();
    private final Map<String, Node> nodes = new HashMap<String, Node>();

    public GalleryForest(ResourceBundle gallery) {
        addNodes(gallery, gallery.getString("categories"), roots); //$NON-NLS-1$
    }

    private void addNodes(ResourceBundle gallery, String ids, List<Node> list) {
        for (String id : ids.trim().split("\\s+")) { //$NON-NLS-1$
            Node node = new Node(id, gallery.containsKey(id + ".url") ? gallery.getString(id + ".url") : null); //$NON-NLS-1$ //$NON-NLS-2$
            nodes.put(id, node);
            list.add(node);
            if (gallery.containsKey(id + ".entries")) { //$NON-NLS-1$
                addNodes(gallery, gallery.getString(id + ".entries"), node.children); //$NON-NLS-1$
            }
        }
    }

    public List<Node> getRoots() {
        return roots;
    }

    public Node getNode(String id) {
        return nodes.get(id);
    }

    public String getIdForURL(String url) {
        for (Node node : nodes.values()) {
            if (url.equals(node.url)) {
                return node.id;
            }
        }
        return null;
    }
}
