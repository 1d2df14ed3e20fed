/*
 * A mutable holder with one getter and one setter per field and no checks, so each field stays
 * null until it is set; imageData keeps the decoded icon in memory beside the text fields.
 */
package com.cyvavex.robyte.adapter;

import android.graphics.Bitmap;

/**
 * One of a device's channels (apps): its id on the device, name, type, version and icon.
 */
public class RokuChannel {

    private String identifier;
    private String name;
    private String type;
    private String version;
    /**
     * Null until an icon is set, so readers must handle channels that have none.
     */
    private Bitmap imageData;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }
}
