// Stand-in for the maker's commons library: a builder of one object.
package com.epages.commons.builder;

public interface IBuilder<T> {

    T build();
}
