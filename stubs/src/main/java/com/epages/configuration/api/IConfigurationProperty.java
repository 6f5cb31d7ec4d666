// Stand-in for the maker's configuration library: a named settings key.
package com.epages.configuration.api;

public interface IConfigurationProperty {

    String getKey();
}
