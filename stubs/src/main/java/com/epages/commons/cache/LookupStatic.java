// Stand-in for the maker's commons library: a cache that builds each key's value once and keeps it.
package com.epages.commons.cache;

import com.epages.commons.builder.ResourceBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class LookupStatic<K, V> implements Cache<K, V> {
    private final Map<K, V> values = new ConcurrentHashMap<>();
    private final ResourceBuilder<K, V> builder;

    @Inject
    public LookupStatic(ResourceBuilder<K, V> builder) {
        this.builder = builder;
    }

    @Override
    public V get(K key) {
        return values.computeIfAbsent(key, builder::build);
    }
}
