/*
 * Describes one lead status as Gson reads it from JSON: its ID, organisation, stage number, text,
 * negative and active flags, and creation date. The fields are boxed Integer and Boolean, so any
 * key missing from the JSON leaves its field null. A Parcel constructor, reached through CREATOR,
 * restores five of these values in a fixed order. toString returns the status text, so lists of
 * statuses show that text.
 */
package com.dalbenia.proleads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusModel {


    @SerializedName("QueryStatusID")
    @Expose
    private Integer queryStatusID;
    @SerializedName("OrganisationID")
    @Expose
    private Integer organisationID;
    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * This getter comes before the field it returns; Java allows a field to be used before its
     * declaration inside a method.
     */
    public Integer getQueryStageNo() {
        return queryStageNo;
    }

    public void setQueryStageNo(Integer queryStageNo) {
        this.queryStageNo = queryStageNo;
    }

    @SerializedName("QueryStageNo")
    @Expose
    private Integer queryStageNo;

    public Integer getQueryStatusID() {
        return queryStatusID;
    }

    public void setQueryStatusID(Integer queryStatusID) {
        this.queryStatusID = queryStatusID;
    }

    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    /**
     * The status text is read through getStatus1; there is no getStatus, so setStatus further down
     * pairs with this method.
     */
    public String getStatus1() {
        return status;
    }


    public Integer getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(Integer organisationID) {
        this.organisationID = organisationID;
    }


    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Reads three ints, then two strings, in that order. isNegative and isActive are not read, so
     * they stay null on any object rebuilt from a Parcel. The three Integer fields come from
     * readInt and are never null here, unlike the same fields after Gson parsing.
     */
    public StatusModel(Parcel in) {
        queryStatusID = in.readInt();
        organisationID = in.readInt();
        queryStageNo = in.readInt();
        status = in.readString();
        createdDate = in.readString();
    }

    public static final Parcelable.Creator<StatusModel> CREATOR = new Parcelable.Creator<StatusModel>() {
        @Override
        public StatusModel createFromParcel(Parcel in) {
            return new StatusModel(in);
        }

        @Override
        public StatusModel[] newArray(int size) {
            return new StatusModel[size];
        }
    };
    /**
     * Returns null when the JSON had no Status key.
     */
    public String toString() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A missing IsNegative key leaves this null. Using the result directly as a boolean, as in if
     * (getIsNegative()), then throws NullPointerException during unboxing.
     */
    @SerializedName("IsNegative")
    @Expose
    private Boolean isNegative;

    public Boolean getIsNegative() {
        return isNegative;
    }

    public void setIsNegative(Boolean isNegative) {
        this.isNegative = isNegative;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    @SerializedName("IsActive")
    @Expose
    private Boolean isActive;

}
