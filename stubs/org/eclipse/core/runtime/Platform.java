//
// A stand-in for the Eclipse platform, which hosts this web app in real use
// and is not rebuilt here. It holds the one member that the servlets call:
// getBundle finds a plug-in, as the platform does, by the Bundle-SymbolicName
// of a META-INF/MANIFEST.MF on the web app's class loader, and the Bundle it
// returns loads classes through that class loader.
//
package org.eclipse.core.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;

public final class Platform {

    public static Bundle getBundle(String symbolicName) {
        final ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> manifests = loader.getResources("META-INF/MANIFEST.MF"); //$NON-NLS-1$
            while (manifests.hasMoreElements()) {
                String name;
                try (InputStream in = manifests.nextElement().openStream()) {
                    name = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName"); //$NON-NLS-1$
                }
                if (name != null && name.split(";")[0].trim().equals(symbolicName)) { //$NON-NLS-1$
                    return (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
                        (proxy, method, args) -> {
                            if (!method.getName().equals("loadClass")) { //$NON-NLS-1$
                                throw new UnsupportedOperationException(method.getName());
                            }
                            return loader.loadClass((String) args[0]);
                        });
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
