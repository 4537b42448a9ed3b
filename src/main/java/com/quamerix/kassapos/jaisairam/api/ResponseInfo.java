/*
 * Gson fills the public fields by name; the getters return them unchanged.
 */
package com.quamerix.kassapos.jaisairam.api;

/**
 * Reply envelope of the web service. output is itself JSON text (e.g. a User array) when isError
 * is false, and a message when it is true.
 */
public class ResponseInfo {

    /**
     * isError stays false when a reply lacks the field.
     */
    public boolean isError;

    public String output;

    public boolean getIsError() {
        return isError;
    }

    public String getOutput() {
        return output;
    }
}
