/*
 * Holds the logged-in user's profile, parsed by Gson from the "prodata" object nested in Data.
 * Each field has a plain getter and setter with no logic, so instances stay mutable after parsing.
 * Every numeric field is a boxed Integer, so any key missing from the JSON reads back as null
 * rather than 0.
 */
package com.dalbenia.proleads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Prodata {

    @SerializedName("UserID")
    @Expose
    private Integer userID;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EmailID")
    @Expose
    private String emailID;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PROCode")
    @Expose
    private String pROCode;
    @SerializedName("AcademicYearName")
    @Expose
    private String academicYearName;
    @SerializedName("OrganisationName")
    @Expose
    private String organisationName;
    @SerializedName("OrganisationID")
    @Expose
    private Integer organisationID;
    @SerializedName("AcademicYearID")
    @Expose
    private Integer academicYearID;
    /**
     * The flag arrives as a number and is stored as an Integer, not a Boolean, so code reading it
     * compares numeric values.
     */
    @SerializedName("IsAGM")
    @Expose
    private Integer isAGM;
    /**
     * The URL string is stored exactly as received. Nothing here checks or loads it.
     */
    @SerializedName("LogoURL")
    @Expose
    private String logoURL;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPROCode() {
        return pROCode;
    }

    public void setPROCode(String pROCode) {
        this.pROCode = pROCode;
    }

    public String getAcademicYearName() {
        return academicYearName;
    }

    public void setAcademicYearName(String academicYearName) {
        this.academicYearName = academicYearName;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public Integer getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(Integer organisationID) {
        this.organisationID = organisationID;
    }

    public Integer getAcademicYearID() {
        return academicYearID;
    }

    public void setAcademicYearID(Integer academicYearID) {
        this.academicYearID = academicYearID;
    }

    /**
     * Returns null when "IsAGM" was absent, so unboxing the result into an int throws
     * NullPointerException.
     */
    public Integer getIsAGM() {
        return isAGM;
    }

    public void setIsAGM(Integer isAGM) {
        this.isAGM = isAGM;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    /**
     * This is null when the response had no "UserID" key.
     */
    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }
}
