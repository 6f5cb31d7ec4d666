// Stand-in for the maker's platform: a plugin module whose JAX-RS resources the host serves.
package com.epages.plugin;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;

public abstract class AbstractPlugin extends AbstractModule implements Plugin {

    /**
     * Binds a class annotated with @Path; the host serves every such bound class.
     */
    protected void bindToJaxRs(Class<?> resource) {
        bind(resource);
    }
}
