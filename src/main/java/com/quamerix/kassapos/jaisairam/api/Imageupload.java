/*
 * Plain holder pairing an upload's success flag with its file name.
 */
package com.quamerix.kassapos.jaisairam.api;

public class Imageupload {

    public boolean uploaded;
    public String filename;
}
