/*
 * Holds one received message with its id, author and creation timestamp.
 */
package com.quamerix.kassapos.jaisairam.utils;

import java.sql.Timestamp;

public class ReceivedData {
    public Long id;
    public String created_by;
    public String message;
    public Timestamp created_date;
}
