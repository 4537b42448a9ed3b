/*
 * Plain data holder for one person's profile: name and login strings, birth data, family, job and
 * income text, a second set of fields suffixed 2 or 3, audit stamps, and three nested lists of
 * relationship, image and astrology records. All fields are public, so callers read and write them
 * directly. The few accessors only wrap the nested lists and Name.
 */
package com.quamerix.kassapos.jaisairam.api;

import java.sql.Timestamp;
import java.util.List;

public class User {

   public Integer Id;

   public Integer UserRefId;

   public String Name;

   public String UserId;

   public String Password;

   /**
    * DOB is a java.sql.Timestamp, so it carries a time of day as well. TimeOfBirth is kept
    * separately as text.
    */
   public Timestamp DOB;

   /**
    * Age is text while Months, Days and Years are Integer wrappers, so any of them may be null.
    */
   public String Age;

   public String Gender;

   public String Details;

   public String Qualification;

   public String Specialization;

   public String Job;

   public String PlaceOfJob;

   public String FatherJob;

   public String MotherJob;

   public String Income;

   public Integer Months;

   public String ContactNumber;

   public String Email;

   public String ContactPerson;

   public Integer Days;

   public Integer Years;

   public String MotherName;

   public String FatherName;

   public String FatherAlive;

   public String MotherAlive;

   public String MotherTongue;

   public String Nativity;

   public String State;

   public String PermanentAddress;

   public String PresentAddress;

   public String ImageUrl;

   /**
    * The nested lists start as null until set. Each element type carries UserRefId and repeats
    * some fields also present flat here, such as YoungerBrother or Star.
    */
   public List<relationship> relationDetails;

   public List<image> imageDetails;

   public List<astrology> astrologyDetails;

   public String Income2;

   public String Diet2;

   public String Qualification2;

   public String Job2;

   public String JobPre2;

   public String PreAge2;

   /**
    * MaritalStatus3 is an Integer, unlike the text MaritalStatus and MaritalStatus2. relationship
    * has an Integer field of the same name.
    */
   public Integer MaritalStatus3;

   public String SubCaste2;

   public String Caste2;

   public String Comments2;

   public String HoroRequired2;

   public String  Heigth;

   public String Weigth;

   public String Complexion;

   public String MaritalStatus2;

   public String Diet;

   /**
    * Active and ImgActive are Integer rather than boolean, so null is a third possible value
    * besides any number.
    */
   public Integer Active;


   /**
    * Nothing in this class fills the audit stamps or authors; whoever builds the object must set
    * them.
    */
   public Timestamp CreatedDate;


   public Timestamp ModifiedDate;


   public String CreatedBy;

   public String  ModifiedBy;

   public Integer  ImgActive;

   public String paymentId;

   public String status;

      public String Star;

       public String  Caste;

        public String  TimeOfBirth;

        public String BloodGroup;


        /**
         * A1 through A12 and R1 through R12 share names with the String fields in astrology.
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

        public String Padam;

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

        public String Dasa;

        public String  Laknam;

        public String MaritalStatus;

        public String SubCaste;

        public String Gothram;

        public String PlaceOfBirth;

        public String  RaasiMoonSign;

        public String YoungerBrother;

        public String  YoungerSister;

        public String ElderBrother;

        public String ElderSister;

        public String Disablity;

    public String Balance;

    public String OtherDetails;


    /**
     * Returns the stored list reference, not a copy, so a caller's changes to it show up in this
     * object.
     */
    public List<astrology> getAstrologyDetails() {
        return astrologyDetails;
    }

    public void setAstrologyDetails(List<astrology> astrologyDetails) {
        this.astrologyDetails = astrologyDetails;
    }

    /**
     * Bean-style tools derive property names from accessor names, so they see relationDetailses
     * and imageDetailses rather than the field names.
     */
    public List<relationship> getrelationDetailses() {
        return relationDetails;
    }

    public void setrelationDetailses(List<relationship> relationDetails) {
        this.relationDetails = relationDetails;
    }



    public List<image> getimageDetailses() {
        return imageDetails;
    }

    public void setimageDetailses(List<image> imageDetails) {
        this.imageDetails = imageDetails;
    }

    /**
     * Name is also public, so this setter and direct field writes reach the same value.
     */
    public void setName(String name) {
        this.Name = name;
    }

    public String getName() {
        return Name;
    }



}
