/*
 * Gives a read-only view of one school lead as Gson deserializes it. There are getters but no
 * setters or constructor arguments, so values arrive only through deserialization. Every field is
 * a String except schoolDataSourceId, including counts, coordinates and dates. Callers must parse
 * those strings themselves.
 */
package com.dalbenia.proleads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolLeadModel {

    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("AGMCode")
    @Expose
    private String agmCode;
    @SerializedName("Area")
    @Expose
    private String area;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    /**
     * Dates are kept exactly as the server's text; nothing here parses them or checks their
     * format.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("ExpectedAdmissions")
    @Expose
    private String expectedAdmissions;
    /**
     * Coordinates stay as text. Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on "", so a missing or blank value must be checked before it is turned
     * into a number.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    @SerializedName("NextActionBy")
    @Expose
    private String nextActionBy;
    @SerializedName("NextFollowUpDate")
    @Expose
    private String nextFollowUpDate;
    /**
     * Although these are counts, they are kept as Strings; a value such as "120" must be parsed
     * before any arithmetic.
     */
    @SerializedName("NoOfStudents")
    @Expose
    private String noOfStudents;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * The only primitive field, so a missing SchooldataSourceID key leaves it 0 rather than null.
     * It holds the same ID that SchoolDataSourceModel exposes through getSchooldataSourceID.
     */
    @SerializedName("SchooldataSourceID")
    @Expose
    private int schoolDataSourceId;
    @SerializedName("SchoolName")
    @Expose
    private String schoolName;
    @SerializedName("SchoolOwnerMobile")
    @Expose
    private String schoolOwnerMobile;
    @SerializedName("SchoolOwnerName")
    @Expose
    private String schoolOwnerName;
    /**
     * This key is lowercase "status" while the others start with a capital; Gson matching is case
     * sensitive, so a "Status" key would leave this field null.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("StatusRemarks")
    @Expose
    private String statusRemarks;

    public String getAddress() {
        return address;
    }

    public String getAgmCode() {
        return agmCode;
    }

    public String getArea() {
        return area;
    }

    public String getExpectedAdmissions() {
        return expectedAdmissions;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNextActionBy() {
        return nextActionBy;
    }

    public String getNextFollowUpDate() {
        return nextFollowUpDate;
    }

    public String getNoOfStudents() {
        return noOfStudents;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSchoolDataSourceId() {
        return schoolDataSourceId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolOwnerMobile() {
        return schoolOwnerMobile;
    }

    public String getSchoolOwnerName() {
        return schoolOwnerName;
    }


    public String getCreatedDate() {
        return createdDate;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusRemarks() {
        return statusRemarks;
    }
}
