/*
 * Holds search filter values, each as a String, so age bounds arrive as text and any filter may be
 * null.
 */
package com.quamerix.kassapos.jaisairam.api;

public class searcharray {

    public String  All;
    public String  Gender;
    public String  FromAge;
    public String  ToAge;
    public String  MaritalStatus;
    public String  Diet;
    public String  Education;
    public String  MotherTongue;
    public String  Nativity;
    public String  Caste;
    public String  SubCaste;
    public String  Profession;
    public String  Income;
}
