/*
 * Holds one row of performance figures as sent by the server. The row has identity fields (PRO
 * code and mobile, branch ID and name, a name), lead counts by outcome, funnel totals for
 * enquiries, applications, registrations and admissions, and four percentages. The class computes
 * nothing: every count and percentage is stored exactly as received, and no relation among them is
 * enforced. The fields are primitive ints and doubles, so a missing key reads as 0 and cannot be
 * told apart from a real zero.
 */
package com.dalbenia.proleads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewPerformanceModel {

/**
 * Gson fills this from "PROCode". Its getter is named getproCode, with a lowercase "pro", while
 * its setter is setProCode.
 */
@SerializedName("PROCode")
@Expose
private String PROCode;

    public String getPROMobile() {
        return PROMobile;
    }

    public void setPROMobile(String PROMobile) {
        this.PROMobile = PROMobile;
    }

    @SerializedName("PROMobile")
@Expose
private String PROMobile;
    public String getproCode() {
        return PROCode;
    }

    public void setProCode(String PROCode) {
        this.PROCode = PROCode;
    }
    /**
     * A primitive int, so a missing BranchID reads as 0.
     */
    @SerializedName("BranchID")
@Expose
private int BranchID;
    public void setBranchID(int BranchID) {
        this.BranchID = BranchID;
    }

    public int getBranchID() {
        return BranchID;
    }

    @SerializedName("BranchName")
    @Expose
    private String BranchName;
    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }

    public String getBranchName() {
        return BranchName;
    }

    /**
     * Nothing here checks that LeadNotAssigned plus LeadAssigned equals TotalLeads, or that the
     * outcome counts add up to any total.
     */
    @SerializedName("TotalLeads")
    @Expose
    private int TotalLeads;
    public void setTotalLeads(int TotalLeads) {
        this.TotalLeads = TotalLeads;
    }

    public int getTotalLeads() {
        return TotalLeads;
    }

    @SerializedName("LeadNotAssigned")
    @Expose
    private int LeadNotAssigned;
    public void setLeadNotAssigned(int LeadNotAssigned) {
        this.LeadNotAssigned = LeadNotAssigned;
    }

    public int getLeadNotAssigned() {
        return LeadNotAssigned;
    } @SerializedName("LeadAssigned")
    @Expose
    private int LeadAssigned;
    /**
     * Like every count in this class, this is stored as the server sent it, with no bounds check.
     */
    public void setLeadAssigned(int LeadAssigned) {
        this.LeadAssigned = LeadAssigned;
    }

    public int getLeadAssigned() {
        return LeadAssigned;
    } @SerializedName("Interested")
    @Expose
    private int Interested;
    public void setInterested(int Interested) {
        this.Interested = Interested;
    }

    public int getInterested() {
        return Interested;
    }  @SerializedName("NotReachable")
    @Expose
    private int NotReachable;
    public void setNotReachable(int NotReachable) {
        this.NotReachable = NotReachable;
    }

    public int getNotReachable() {
        return NotReachable;
    }
    @SerializedName("CallBack")
    @Expose
    private int CallBack;
    public void setCallBack(int CallBack) {
        this.CallBack = CallBack;
    }

    public int getCallBack() {
        return CallBack;
    }
    @SerializedName("NotInterested")
    @Expose
    private int NotInterested;
    public void setNotInterested(int NotInterested) {
        this.NotInterested = NotInterested;
    }

    public int getNotInterested() {
        return NotInterested;
    }
    /**
     * TotalEnquiries, OpenEnquiries and the two walk-in counts are separate fields, and no sum or
     * subset rule among them is checked here.
     */
    @SerializedName("TotalEnquiries")
    @Expose
    private int TotalEnquiries;
    public void setTotalEnquiries(int TotalEnquiries) {
        this.TotalEnquiries = TotalEnquiries;
    }

    public int getTotalEnquiries() {
        return TotalEnquiries;
    }
    @SerializedName("OpenEnquiries")
    @Expose
    private int OpenEnquiries;
    public void setOpenEnquiries(int OpenEnquiries) {
        this.OpenEnquiries = OpenEnquiries;
    }

    public int getOpenEnquiries() {
        return OpenEnquiries;
    }
    @SerializedName("InterestedToWalkInEnquiries")
    @Expose
    private int InterestedToWalkInEnquiries;
    public void setInterestedToWalkInEnquiries(int InterestedToWalkInEnquiries) {
        this.InterestedToWalkInEnquiries = InterestedToWalkInEnquiries;
    }

    public int getInterestedToWalkInEnquiries() {
        return InterestedToWalkInEnquiries;
    }
    @SerializedName("WalkInCompletedEnquiries")
    @Expose
    private int WalkInCompletedEnquiries;
    public void setWalkInCompletedEnquiries(int WalkInCompletedEnquiries) {
        this.WalkInCompletedEnquiries = WalkInCompletedEnquiries;
    }

    public int getWalkInCompletedEnquiries() {
        return WalkInCompletedEnquiries;
    }
    @SerializedName("TotalApplications")
    @Expose
    private int TotalApplications;
    public void setTotalApplications(int TotalApplications) {
        this.TotalApplications = TotalApplications;
    }

    public int getTotalApplications() {
        return TotalApplications;
    }
    @SerializedName("TotalRegistrations")
    @Expose
    private int TotalRegistrations;
    public void setTotalRegistrations(int TotalRegistrations) {
        this.TotalRegistrations = TotalRegistrations;
    }

    public int getTotalRegistrations() {
        return TotalRegistrations;
    }

    /**
     * The last of the funnel totals; the percentage fields below are stored separately and are not
     * worked out from these counts.
     */
    @SerializedName("TotalAdmissions")
    @Expose
    private int TotalAdmissions;
    public void setTotalAdmissions(int TotalAdmissions) {
        this.TotalAdmissions = TotalAdmissions;
    }

    public int getTotalAdmissions() {
        return TotalAdmissions;
    }


    /**
     * The setter for this field is named Name(String) rather than setName, so code that looks for
     * a setName method will not find one. Gson still fills the field directly from the "Name" key.
     */
    @SerializedName("Name")
    @Expose
    private String Name;
    public void Name(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }
    /**
     * Stored as a double with no rounding or scaling here. An integer in the JSON such as 40 is
     * read as 40.0, and a missing key gives 0.0.
     */
    @SerializedName("EnquiriesPercentage")
    @Expose
    private double EnquiriesPercentage;
    public void setEnquiriesPercentage(double EnquiriesPercentage) {
        this.EnquiriesPercentage = EnquiriesPercentage;
    }

    public double getEnquiriesPercentage() {
        return EnquiriesPercentage;
    }
    @SerializedName("ApplicationsPercentage")
    @Expose
    private double ApplicationsPercentage;
    public void setApplicationsPercentage(double ApplicationsPercentage) {
        this.ApplicationsPercentage = ApplicationsPercentage;
    }

    public double getApplicationsPercentage() {
        return ApplicationsPercentage;
    }
    @SerializedName("RegistrationsPercentage")
    @Expose
    private double RegistrationsPercentage;

    public void setRegistrationsPercentage(double RegistrationsPercentage) {
        this.RegistrationsPercentage = RegistrationsPercentage;
    }

    public double getRegistrationsPercentage() {
        return RegistrationsPercentage;
    }
    /**
     * Like the other percentages, it is not worked out from TotalAdmissions or any other count in
     * this class.
     */
    @SerializedName("AdmissionsPercentage")
    @Expose
    private double AdmissionsPercentage;
    public void setAdmissionsPercentage(double AdmissionsPercentage) {
        this.AdmissionsPercentage = AdmissionsPercentage;
    }

    public double getAdmissionsPercentage() {
        return AdmissionsPercentage;
    }

}
