/*
 * Holds one schema_url string, with a getter and no setter.
 */
package com.telvinor.hb.model;

public class PDDLinkModel {

    private String schema_url;

    public String getSchema_url() {
        return schema_url;
    }
}
