/*
 * Holds one lead's values as plain fields with no serialization annotations, so Gson maps each
 * field name straight to a key when the object is sent as the @Body of saveEnquiryLeads. It is
 * filled either all at once through the twenty-argument constructor, or piece by piece through the
 * no-argument constructor and setters. organisationId, branchId, proToBranchId and proCode have
 * getters but no setters, so only the full constructor can give them values. On the setter path
 * those four stay 0 or null.
 */
package com.dalbenia.proleads.model;

/**
 * An admission enquiry lead as it is sent to the server (field names are the JSON keys), and as
 * PendingEnquiresScreen rebuilds it from a row saved offline.
 */
public class EnquiryFormRequestModel {
    /**
     * Renaming any field changes the key the server receives, so the exact spellings and casing
     * must match what the server expects, for example PROMobile against proCode.
     */
    String PROMobile;
    String fathername;
    String fathermobile;
    String fatheremail;
    String area;
    String remark;
    String relation;
    String child_name;
    String child_age;
    String school_name;
    String grade;
    /**
     * Coordinates are kept as text, so whatever string was stored is sent as it stands, without
     * parsing.
     */
    String latitude;
    String longitude;
    String address;
    String eventtype;
    /**
     * The int ids default to 0, and a 0 is always written into the JSON. A null String, by
     * contrast, is left out by the default Gson that ApiClient builds.
     */
    int academicYearID;
    int organisationId;
    int branchId;
    int proToBranchId;
    String proCode;

    /**
     * Leaves every String null and every int 0 until the setters are called.
     */
    public EnquiryFormRequestModel() {
    }

    /**
     * Arguments follow the field order. The first fifteen are all Strings in a row, so two swapped
     * Strings still compile and their values land under the wrong keys.
     */
    public EnquiryFormRequestModel(String PROMobile, String fathername, String fathermobile, String fatheremail, String area, String remark, String relation, String child_name, String child_age, String school_name, String grade, String latitude, String longitude, String address, String eventtype, int academicYearID, int organisationId, int branchId, int proToBranchId, String proCode) {
        this.PROMobile = PROMobile;
        this.fathername = fathername;
        this.fathermobile = fathermobile;
        this.fatheremail = fatheremail;
        this.area = area;
        this.remark = remark;
        this.relation = relation;
        this.child_name = child_name;
        this.child_age = child_age;
        this.school_name = school_name;
        this.grade = grade;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.eventtype = eventtype;
        this.academicYearID = academicYearID;
        this.organisationId = organisationId;
        this.branchId = branchId;
        this.proToBranchId = proToBranchId;
        this.proCode = proCode;
    }

    public String getPROMobile() {
        return PROMobile;
    }

    public void setPROMobile(String PROMobile) {
        this.PROMobile = PROMobile;
    }

    public String getFathername() {
        return fathername;
    }

    public void setFathername(String fathername) {
        this.fathername = fathername;
    }

    public String getFathermobile() {
        return fathermobile;
    }

    public void setFathermobile(String fathermobile) {
        this.fathermobile = fathermobile;
    }

    public String getFatheremail() {
        return fatheremail;
    }

    public void setFatheremail(String fatheremail) {
        this.fatheremail = fatheremail;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getChild_age() {
        return child_age;
    }

    public void setChild_age(String child_age) {
        this.child_age = child_age;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public int getAcademicYearID() {
        return academicYearID;
    }

    public void setAcademicYearID(int academicYearID) {
        this.academicYearID = academicYearID;
    }

    public int getOrganisationId() {
        return organisationId;
    }

    public int getBranchId() {
        return branchId;
    }

    public int getProToBranchId() {
        return proToBranchId;
    }

    public String getProCode() {
        return proCode;
    }
}
