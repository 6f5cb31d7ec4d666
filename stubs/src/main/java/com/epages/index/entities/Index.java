// Stand-in for the maker's index library: the searched shop, by data source name and shop GUID.
package com.epages.index.entities;

import com.epages.commons.guid.GUID;

public class Index {
    private final String dsName;
    private final GUID resourceGUID;

    public Index(String dsName, GUID resourceGUID) {
        this.dsName = dsName;
        this.resourceGUID = resourceGUID;
    }

    public String getDsName() {
        return dsName;
    }

    public GUID getResourceGUID() {
        return resourceGUID;
    }
}
