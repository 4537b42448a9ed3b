/*
 * Plain holder of one set of astrology values tied to a user by UserRefId. All fields are public
 * and may be null. Years, Months and Days are text here, while User keeps Integer fields with
 * those names.
 */
package com.quamerix.kassapos.jaisairam.api;

public class astrology {

    public Integer UserRefId;

    public String  Caste;

    public String SubCaste;

    public String RaasiMoonSign;

    public String Star;

    public String Dosham;

    public String Padam;

    public String Laknam;

    public String Gothram;

    public String  Dasa;

    public String Years;

    public String Months;

    public String  Days;

    public String R1;

    public String R2;

    public String R3;

    public String  R4;

    public String  R5;

    public String  R6;

    public String  R7;

    public String   R8;

    public String   R9;

    public String   R10;

    public String   R11;

    public String  R12;

    /**
     * A1 to A12 and R1 to R12 share names with String fields in User.
     */
    public String A1;

    public String  A2;

    public String A3;

    public String A4;

    public String A5;

    public String A6;

    public String A7;

    public String A8;

    public String A9;

    public String A10;

    public String A11;

    public String A12;

    public String Balance;


}
