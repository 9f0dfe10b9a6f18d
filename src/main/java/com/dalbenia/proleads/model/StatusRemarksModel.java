/*
 * Describes one remark option that belongs to a status: its own ID, the QueryStatusID linking it
 * to a StatusModel, the organisation, the text, an active flag and a creation date. Gson fills it,
 * or the setters do; no Parcel support is declared. getStatus1, getRemarks and toString all return
 * the same remarks text, so lists of remarks display that text.
 */
package com.dalbenia.proleads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusRemarksModel {


    /**
     * This is the remark's own ID; queryStatusID below says which status the remark belongs to.
     */
    @SerializedName("QueryStatusRemarksID")
    @Expose
    private Integer queryStatusRemarksID;

    public Integer getQueryStatusRemarksID() {
        return queryStatusRemarksID;
    }

    public void setQueryStatusRemarksID(Integer queryStatusRemarksID) {
        this.queryStatusRemarksID = queryStatusRemarksID;
    }

    @SerializedName("QueryStatusID")
    @Expose
    private Integer queryStatusID;
    @SerializedName("OrganisationID")
    @Expose
    private Integer organisationID;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * The Boolean is boxed, so it is null when IsActive is missing. Unboxing it in a condition
     * then throws NullPointerException.
     */
    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * Gives the same value as getRemarks; the name matches StatusModel.getStatus1, which returns
     * that class's text.
     */
    public String getStatus1() {
        return remarks;
    }


    public Integer getQueryStatusID() {
        return queryStatusID;
    }

    public void setQueryStatusID(Integer queryStatusID) {
        this.queryStatusID = queryStatusID;
    }

    public Integer getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(Integer organisationID) {
        this.organisationID = organisationID;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    /**
     * Returns null when the JSON had no Remarks key.
     */
    public String toString() {
        return remarks;
    }



}
