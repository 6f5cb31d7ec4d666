// Stand-in for the maker's commons library: a globally unique object id, written as its string.
package com.epages.commons.guid;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public final class GUID implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String value;

    public GUID(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GUID && value.equals(((GUID) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @JsonValue
    @Override
    public String toString() {
        return value;
    }
}
