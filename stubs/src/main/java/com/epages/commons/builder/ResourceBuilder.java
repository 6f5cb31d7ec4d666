// Stand-in for the maker's commons library: builds the resource for a key.
package com.epages.commons.builder;

public interface ResourceBuilder<K, V> {

    V build(K key);
}
