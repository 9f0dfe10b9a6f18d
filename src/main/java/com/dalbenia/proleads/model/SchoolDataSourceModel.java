/*
 * Holds one school data source record that Gson fills from JSON, matching each field to its exact
 * key in @SerializedName. A second way to build it is the Parcel constructor, reached through
 * CREATOR, which reads the same five values in a fixed order. toString returns the source name, so
 * anything that lists these objects by their text, such as an ArrayAdapter, shows that name.
 */
package com.dalbenia.proleads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolDataSourceModel {


    /**
     * Gson matches this key exactly, including the lowercase "d" in "SchooldataSourceID"; the Java
     * field name plays no part.
     */
    @SerializedName("SchooldataSourceID")
    @Expose
    private int schooldataSourceID;
    @SerializedName("OrganisationID")
    @Expose
    private int OrganisationID;
    @SerializedName("AcademicYearID")
    @Expose
    private int AcademicYearID;

    @SerializedName("SourceName")
    @Expose
    public String sourceName;
    @SerializedName("QueryStatusID")
    @Expose
    public int queryStatusId;

    /**
     * Reads three ints, a string, then an int, in that order; the writer must use the same order.
     * For example, a Parcel written as 7, 3, 2, "Web", 1 gives schooldataSourceID 7,
     * OrganisationID 3, AcademicYearID 2, sourceName "Web" and queryStatusId 1.
     */
    public SchoolDataSourceModel(Parcel in) {
        schooldataSourceID = in.readInt();
        OrganisationID = in.readInt();
        AcademicYearID = in.readInt();
        sourceName = in.readString();
        queryStatusId = in.readInt();
    }

    /**
     * createFromParcel hands the Parcel to the constructor above; newArray returns an array of the
     * given size whose slots are all null.
     */
    public static final Parcelable.Creator<SchoolDataSourceModel> CREATOR = new Parcelable.Creator<SchoolDataSourceModel>() {
        @Override
        public SchoolDataSourceModel createFromParcel(Parcel in) {
            return new SchoolDataSourceModel(in);
        }

        @Override
        public SchoolDataSourceModel[] newArray(int size) {
            return new SchoolDataSourceModel[size];
        }
    };
    public int getSchooldataSourceID() {
        return schooldataSourceID;
    }
    /**
     * Returns null when the JSON had no SourceName key, since nothing here gives the field a
     * default.
     */
    public String toString() {
        return sourceName;
    }
    public void setSchooldataSourceID(int schooldataSourceID) {
        this.schooldataSourceID = schooldataSourceID;
    }

    public int getOrganisationID() {
        return OrganisationID;
    }

    public void setOrganisationID(int organisationID) {
        OrganisationID = organisationID;
    }

    public int getAcademicYearID() {
        return AcademicYearID;
    }

    public void setAcademicYearID(int academicYearID) {
        AcademicYearID = academicYearID;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
    public int getQueryStatusId() {
        return queryStatusId;
    }

    public void setQueryStatusId(int queryStatusId) {
        this.queryStatusId = queryStatusId;
    }


}
