/*
 * Read-only view of one enquiry lead from the server, filled by Gson from the JSON key on each
 * field. There are no constructors or setters, so values come only from parsing. Boxed Integer and
 * Boolean fields are null when a key is absent or null, so unboxing them to a primitive throws
 * NullPointerException. Fields typed Object take whatever JSON value arrives, which Gson fills
 * with its generic types, such as Double for numbers and a map for objects.
 */
package com.dalbenia.proleads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProDataModel {

    @SerializedName("EnquiryLeadID")
    @Expose
    private Integer enquiryLeadID;
    @SerializedName("ParentName")
    @Expose
    private String parentName;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("EmailID")
    @Expose
    private String emailID;
    @SerializedName("Relation")
    @Expose
    private String relation;
    @SerializedName("Area")
    @Expose
    private String area;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    @SerializedName("ChildName")
    @Expose
    private String childName;
    /**
     * Here the child age is an Integer, while the local enquiry table stores child_age as TEXT, so
     * copying between them needs a conversion.
     */
    @SerializedName("ChildAge")
    @Expose
    private Integer childAge;
    @SerializedName("SchoolName")
    @Expose
    private String schoolName;
    @SerializedName("Grade")
    @Expose
    private String grade;
    /**
     * Typed Object, so callers must check the runtime type before casting.
     */
    @SerializedName("QueryID")
    @Expose
    private Object queryID;
    @SerializedName("PRODataEventID")
    @Expose
    private Integer pRODataEventID;
    @SerializedName("LeadClassID")
    @Expose
    private Object leadClassID;
    @SerializedName("LeadResponse")
    @Expose
    private Object leadResponse;
    /**
     * This is the only key with a lowercase first letter. Gson matches names case-sensitively, so
     * "EventType" in the JSON would leave this field null.
     */
    @SerializedName("eventType")
    @Expose
    private String eventType;
    @SerializedName("QueryContactSourceID")
    @Expose
    private Integer queryContactSourceID;
    @SerializedName("OrganisationID")
    @Expose
    private Integer organisationID;
    @SerializedName("PROToBranchID")
    @Expose
    private Integer pROToBranchID;
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    /**
     * Kept as the raw string from the JSON. It is never parsed into a date here.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * A boxed Boolean, so an absent key gives null rather than false.
     */
    @SerializedName("IsCancelled")
    @Expose
    private Boolean isCancelled;
    @SerializedName("AssignedBranchID")
    @Expose
    private Object assignedBranchID;
    @SerializedName("BDMUserID")
    @Expose
    private Object bDMUserID;
    @SerializedName("AcademicYearID")
    @Expose
    private Integer academicYearID;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    @SerializedName("PROMobile")
    @Expose
    private String pROMobile;
    @SerializedName("PROCode")
    @Expose
    private String pROCode;
    @SerializedName("AcademicYear")
    @Expose
    private String academicYear;

    /**
     * Like every getter here, this returns the parsed value as is, with no defaulting.
     */
    public Integer getEnquiryLeadID() {
        return enquiryLeadID;
    }

    public Integer getOrganisationID() {
        return organisationID;
    }

    public Integer getAcademicYearID() {
        return academicYearID;
    }

    public Integer getQueryContactSourceID() {
        return queryContactSourceID;
    }

    public String getParentName() {
        return parentName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailID() {
        return emailID;
    }

    public String getRelation() {
        return relation;
    }

    public String getArea() {
        return area;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }



    public String getChildName() {
        return childName;
    }

    public Integer getChildAge() {
        return childAge;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGrade() {
        return grade;
    }

    public Integer getStatusID() {
        return statusID;
    }
    /**
     * The value may be a Double, String, map or null, depending on the JSON. Compare it only after
     * checking its type.
     */
    public Object getAssignedBranchID() {
        return assignedBranchID;
    }
    public String getCreatedDate() {
        return createdDate;
    }
    public Object getQueryID() {
        return queryID;
    }
    /**
     * The lowercase "p" in these getter names follows the field names.
     */
    public Integer getpROToBranchID() {
        return pROToBranchID;
    }
    public Object getbDMUserID() {
        return bDMUserID;
    }
    /**
     * Returns null when "IsCancelled" was absent, so a check such as if (getCancelled()) throws in
     * that case.
     */
    public Boolean getCancelled() {
        return isCancelled;
    }
    public String getpROCode() {
        return pROCode;
    }
    public String getpROMobile() {
        return pROMobile;
    }
    public Integer getpRODataEventID() {
        return pRODataEventID;
    }
    public Object getLeadClassID() {
        return leadClassID;
    }

    public Object getLeadResponse() {
        return leadResponse;
    }
    public String getEventType() {
        return eventType;
    }
    public String getBranchName() {
        return branchName;
    }
    public String getAcademicYear() {
        return academicYear;
    }
}
