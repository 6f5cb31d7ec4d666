// Stand-in for the maker's commons library: a cache of values by key.
package com.epages.commons.cache;

public interface Cache<K, V> {

    V get(K key);
}
