/*
 * Carries the values for one school lead to be submitted: text the user typed plus numeric IDs
 * picked from lookup lists such as status, status remark, academic year, branch and data source.
 * It can be built all at once through the 20-argument constructor, or empty and then filled
 * through setters. The fields have no Gson annotations. If Gson serializes it with default
 * settings, each JSON key is the field name exactly as written, such as "aGMCode", "Latitude" and
 * "Longitude". The fields are package-private, so code in the same package can also set them
 * directly without going through the setters.
 */
package com.dalbenia.proleads.model;

public class SchoolLeadsRequestModel {
    /**
     * The leading lowercase "a" carries into the accessors, which are named getaGMCode and
     * setaGMCode.
     */
    String aGMCode;
    int userID;
    String schoolName;
    String schoolOwnerName;
    String schoolOwnerMobile;
    String noOfStudents;
    String expectedAdmissions;
    String remarks;
    /**
     * queryStatusID and queryStatusRemarksID form a pair. Each StatusRemarksModel carries both a
     * QueryStatusID and its own QueryStatusRemarksID, which is how a remark is tied to one status.
     */
    int queryStatusID;
    int queryStatusRemarksID;
    String nextFollowUpDate;
    String nextActionBy;
    int academicYearID;
    int branchID;
    int proToBranchId;
    /**
     * Holds the same kind of ID that SchoolDataSourceModel.getSchooldataSourceID returns.
     */
    int schooldataSourceID;
    /**
     * These two fields start with a capital letter, unlike the rest, and keep coordinates as text
     * rather than numbers.
     */
    String Latitude;
    String Longitude;
    String address;
    String area;

    /**
     * Leaves every int at 0 and every String at null until a setter runs. Any ID left unset
     * therefore goes out as 0.
     */
    public SchoolLeadsRequestModel() {
    }

    /**
     * Arguments map to fields in declaration order: a String, an int, six Strings, two ints, two
     * Strings, four ints, then four Strings. Neighbouring arguments often share a type, so
     * swapping, for example, schoolOwnerName and schoolOwnerMobile, or branchID and proToBranchId,
     * still compiles and stores the values in the wrong fields.
     */
    public SchoolLeadsRequestModel(String aGMCode, int userID, String schoolName, String schoolOwnerName, String schoolOwnerMobile, String noOfStudents, String expectedAdmissions, String remarks, int queryStatusID, int queryStatusRemarksID, String nextFollowUpDate, String nextActionBy, int academicYearID, int branchID, int proToBranchId, int schooldataSourceID, String latitude, String longitude, String address, String area) {
        this.aGMCode = aGMCode;
        this.userID = userID;
        this.schoolName = schoolName;
        this.schoolOwnerName = schoolOwnerName;
        this.schoolOwnerMobile = schoolOwnerMobile;
        this.noOfStudents = noOfStudents;
        this.expectedAdmissions = expectedAdmissions;
        this.remarks = remarks;
        this.queryStatusID = queryStatusID;
        this.queryStatusRemarksID = queryStatusRemarksID;
        this.nextFollowUpDate = nextFollowUpDate;
        this.nextActionBy = nextActionBy;
        this.academicYearID = academicYearID;
        this.branchID = branchID;
        this.proToBranchId = proToBranchId;
        this.schooldataSourceID = schooldataSourceID;
        // The lowercase parameters latitude and longitude go into the capitalised fields Latitude
        // and Longitude.
        this.Latitude = latitude;
        this.Longitude = longitude;
        this.address = address;
        this.area = area;
    }
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * The accessor names follow the field's unusual casing ("getaGMCode"). Code that calls
     * getAGMCode will not find this method.
     */
    public String getaGMCode() {
        return aGMCode;
    }

    public void setaGMCode(String aGMCode) {
        this.aGMCode = aGMCode;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolOwnerName() {
        return schoolOwnerName;
    }

    public void setSchoolOwnerName(String schoolOwnerName) {
        this.schoolOwnerName = schoolOwnerName;
    }

    public String getSchoolOwnerMobile() {
        return schoolOwnerMobile;
    }

    public void setSchoolOwnerMobile(String schoolOwnerMobile) {
        this.schoolOwnerMobile = schoolOwnerMobile;
    }

    public String getNoOfStudents() {
        return noOfStudents;
    }

    public void setNoOfStudents(String noOfStudents) {
        this.noOfStudents = noOfStudents;
    }

    public String getExpectedAdmissions() {
        return expectedAdmissions;
    }

    public void setExpectedAdmissions(String expectedAdmissions) {
        this.expectedAdmissions = expectedAdmissions;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getQueryStatusID() {
        return queryStatusID;
    }

    public void setQueryStatusID(int queryStatusID) {
        this.queryStatusID = queryStatusID;
    }

    public int getQueryStatusRemarksID() {
        return queryStatusRemarksID;
    }

    public void setQueryStatusRemarksID(int queryStatusRemarksID) {
        this.queryStatusRemarksID = queryStatusRemarksID;
    }

    public String getNextFollowUpDate() {
        return nextFollowUpDate;
    }

    public void setNextFollowUpDate(String nextFollowUpDate) {
        this.nextFollowUpDate = nextFollowUpDate;
    }

    public String getNextActionBy() {
        return nextActionBy;
    }

    public void setNextActionBy(String nextActionBy) {
        this.nextActionBy = nextActionBy;
    }

    public int getAcademicYearID() {
        return academicYearID;
    }

    public void setAcademicYearID(int academicYearID) {
        this.academicYearID = academicYearID;
    }

    public int getBranchID() {
        return branchID;
    }

    public void setBranchID(int branchID) {
        this.branchID = branchID;
    }

    public int getSchooldataSourceID() {
        return schooldataSourceID;
    }

    public void setSchooldataSourceID(int schooldataSourceID) {
        this.schooldataSourceID = schooldataSourceID;
    }

    /**
     * proToBranchId is stored separately from branchID; neither value is checked against the
     * other.
     */
    public int getProToBranchId() {
        return proToBranchId;
    }

    public void setProToBranchId(int proToBranchId) {
        this.proToBranchId = proToBranchId;
    }
}
