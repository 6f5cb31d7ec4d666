/*
 * Plain mutable holder for one found product, filled through setters and read through getters with
 * no checks. Every field starts out null.
 */
package com.epages.search.api.model;

import com.epages.commons.guid.GUID;

/**
 * A found product as the shop shows it.
 */
public class ProductResult {
    /**
     * Boxed Integer rather than int, so an unset id stays null instead of becoming 0; unboxing it
     * into an int while unset would throw.
     */
    private Integer objectId;
    private String name;
    private String alias;
    private String imagePath;
    private String path;
    /**
     * The guid and mainGuid are held separately, and nothing here ties one to the other.
     */
    private GUID guid;
    private GUID mainGuid;

    public Integer getObjectId() {
        return objectId;
    }

    public void setObjectId(Integer objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public GUID getMainGuid() {
        return mainGuid;
    }

    public void setMainGuid(GUID mainGuid) {
        this.mainGuid = mainGuid;
    }
}
