/*
 * Holds one image entry for a user: id, URL and active flag.
 */
package com.quamerix.kassapos.jaisairam.api;

public class image {

    public Integer UserRefId;

    public Integer Id;

    public String ImageUrl;

    public Integer ImgActive;

}
