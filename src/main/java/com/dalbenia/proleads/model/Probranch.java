/*
 * Holds one branch record parsed by Gson and passed between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the same twelve values in the same order.
 * The two boxed Integer ids are written with a presence byte in front, because a Parcel int cannot
 * hold null. toString returns the branch name, which is what branch lists display.
 */
package com.dalbenia.proleads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Probranch implements Parcelable {

    @SerializedName("PROToBranchID")
    @Expose
    private Integer pROToBranchID;
    @SerializedName("PROCode")
    @Expose
    private String pROCode;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("EmailID")
    @Expose
    private String emailID;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("BranchID")
    @Expose
    private Integer branchID;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    @SerializedName("AcademicYearName")
    @Expose
    private String academicYearName;
    /**
     * This is a primitive int, so a missing "OrganisationID" key gives 0, not null. The same holds
     * for academicYearID, unlike the boxed branch ids.
     */
    @SerializedName("OrganisationID")
    @Expose
    private int organisationID;


    @SerializedName("OrganisationName")
    @Expose
    private String organisationName;
    @SerializedName("AcademicYearID")
    @Expose
    private int academicYearID;

    public int getOrganisationID() {
        return organisationID;
    }

    public void setOrganisationID(int organisationID) {
        this.organisationID = organisationID;
    }

    public void setAcademicYearID(int academicYearID) {
    }

    public int getAcademicYearID() {
        return academicYearID;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    /**
     * The constructor is protected, so code outside the package rebuilds instances through
     * CREATOR.
     */
    protected Probranch(Parcel in) {
        // A 0 byte means the id was null and no int follows. Any other byte means an int follows.
        // For example, an id of 7 is written as byte 1 then int 7, and a null id is written as the
        // single byte 0.
        if (in.readByte() == 0) {
            pROToBranchID = null;
        } else {
            pROToBranchID = in.readInt();
        }
        // The four strings are read in the order written: code, name, email, mobile.
        pROCode = in.readString();
        name = in.readString();
        emailID = in.readString();
        mobile = in.readString();
        // This is the same presence-byte scheme as for pROToBranchID, here applied to branchID.
        if (in.readByte() == 0) {
            branchID = null;
        } else {
            branchID = in.readInt();
        }
        createdDate = in.readString();
        branchName = in.readString();
        academicYearName = in.readString();
        // The two primitive ints are read directly, with no presence byte, because they can never
        // be null.
        organisationID = in.readInt();
        organisationName = in.readString();
        academicYearID = in.readInt();
    }

    public Integer getPROToBranchID() {
        return pROToBranchID;
    }

    public void setPROToBranchID(Integer pROToBranchID) {
        this.pROToBranchID = pROToBranchID;
    }

    public String getPROCode() {
        return pROCode;
    }

    public void setPROCode(String pROCode) {
        this.pROCode = pROCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Integer getBranchID() {
        return branchID;
    }

    public void setBranchID(Integer branchID) {
        this.branchID = branchID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAcademicYearName() {
        return academicYearName;
    }

    public void setAcademicYearName(String academicYearName) {
        this.academicYearName = academicYearName;
    }


    /**
     * Android uses CREATOR to rebuild a Probranch from a Parcel through the protected constructor,
     * and newArray to build typed arrays of them.
     */
    public static final Creator<Probranch> CREATOR = new Creator<Probranch>() {
        @Override
        public Probranch createFromParcel(Parcel in) {
            return new Probranch(in);
        }

        @Override
        public Probranch[] newArray(int size) {
            return new Probranch[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor: the flag byte is written first, and the int follows only when
        // the id is present.
        if (pROToBranchID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pROToBranchID);
        }
        dest.writeString(pROCode);
        dest.writeString(name);
        dest.writeString(emailID);
        dest.writeString(mobile);
        // The flag comes after the four strings because that is where the constructor expects it.
        if (branchID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(branchID);
        }
        dest.writeString(createdDate);
        dest.writeString(branchName);
        dest.writeString(academicYearName);
        // The trailing organisation id, organisation name and academic year id are written in the
        // order the constructor reads them last.
        dest.writeInt(organisationID);
        dest.writeString(organisationName);
        dest.writeInt(academicYearID);
    }

    /**
     * The branch spinners show the branch name.
     */
    @Override
    public String toString() {
        return branchName;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
