/*
 * Read-only holder of a practice test's name and type. The name also forms the file names that the
 * app builds URLs from.
 */
package com.sydanex.tutor.bo;

/**
 * One practice test of the server's list; the field names are those of its JSON.
 */
public class TestBO {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
