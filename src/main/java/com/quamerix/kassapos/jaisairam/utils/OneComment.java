/*
 * Pairs a comment text with a left flag, both set by the constructor.
 */
package com.quamerix.kassapos.jaisairam.utils;

public class OneComment {
    public boolean left;
    public String comment;

    public OneComment(boolean left, String comment) {
        this.left = left;
        this.comment = comment;
    }
}
