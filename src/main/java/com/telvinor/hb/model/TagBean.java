/*
 * Holds a tab entry with a display title and a type string.
 */
package com.telvinor.hb.model;

public class TagBean {

    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
