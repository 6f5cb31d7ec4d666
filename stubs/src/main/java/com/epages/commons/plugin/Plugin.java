// Stand-in for the maker's commons library: marks a Guice module that the platform loads as a plugin.
package com.epages.commons.plugin;

import com.google.inject.Module;

public interface Plugin extends Module {
}
