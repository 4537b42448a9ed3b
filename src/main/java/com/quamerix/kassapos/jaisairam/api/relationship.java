/*
 * Holds sibling details for a user keyed by UserRefId, with MaritalStatus3 as an Integer.
 */
package com.quamerix.kassapos.jaisairam.api;

public class relationship {

    public Integer UserRefId;

    public String YoungerBrother;

    public String YoungerSister;

    public String ElderBrother;

    public String ElderSister;

    public Integer MaritalStatus3;



}
