/*
 * Holds one academic year parsed by Gson from the "AcademicYearID" and "AcademicYear1" keys, and
 * can be passed between Android components as a Parcelable. toString returns the year text, so any
 * adapter that renders items through toString shows the year name.
 */
package com.dalbenia.proleads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcademicYearsModel implements Parcelable {

    @SerializedName("AcademicYearID")
    @Expose
    private int academicYearId;
    @SerializedName("AcademicYear1")
    @Expose
    private String academicYear;

    /**
     * Fields are read in the order writeToParcel writes them: the int id first, then the string.
     * Changing one order without the other gives wrong values.
     */
    public AcademicYearsModel(Parcel in) {
        academicYearId = in.readInt();
        academicYear = in.readString();
    }

    public static final Creator<AcademicYearsModel> CREATOR = new Creator<AcademicYearsModel>() {
        @Override
        public AcademicYearsModel createFromParcel(Parcel in) {
            return new AcademicYearsModel(in);
        }

        @Override
        public AcademicYearsModel[] newArray(int size) {
            return new AcademicYearsModel[size];
        }
    };

    @Override
    public String toString() {
        // This is null if the JSON had no "AcademicYear1" key.
        return academicYear;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    public String getAcademicYear() {
        return academicYear;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(academicYearId);
        dest.writeString(academicYear);
    }
}
