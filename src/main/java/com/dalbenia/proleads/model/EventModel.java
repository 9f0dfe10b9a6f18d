/*
 * Holds one event parsed by Gson from the "PRODataEventID", "OrganisationID", "AcademicYearID" and
 * "EventName" keys, with getters and setters for each. A Parcel constructor, a CREATOR and
 * writeToParcel carry the three int ids through a Parcel. toString returns the event name for
 * display.
 */
package com.dalbenia.proleads.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventModel {
    @SerializedName("PRODataEventID")
    @Expose
    private int PRODataEventID;
    @SerializedName("OrganisationID")
    @Expose
    private int OrganisationID;
    @SerializedName("AcademicYearID")
    @Expose
    private int AcademicYearID;
    /**
     * This field is public as well as having a getter and setter, so code can read or change it
     * either way.
     */
    @SerializedName("EventName")
    @Expose
    public String eventName;


    /**
     * Reads the three ints in exactly the order writeToParcel writes them: event id, organisation
     * id, academic year id.
     */
    public EventModel(Parcel in) {
        PRODataEventID = in.readInt();
        OrganisationID = in.readInt();
        AcademicYearID = in.readInt();
    }

    public static final Parcelable.Creator<EventModel> CREATOR = new Parcelable.Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel in) {
            return new EventModel(in);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };

    /**
     * Returns the name so adapters that render through toString show the event name.
     */
    @NonNull
    @Override
    public String toString() {
        return eventName;
    }

    public int getPRODataEventID() {
        return PRODataEventID;
    }

    public void setPRODataEventID(int PRODataEventID) {
        this.PRODataEventID = PRODataEventID;
    }

    public int getOrganisationID() {
        return OrganisationID;
    }

    public void setOrganisationID(int OrganisationID) {
        this.OrganisationID = OrganisationID;
    }

    public int getAcademicYearID() {
        return AcademicYearID;
    }

    public void setAcademicYearID(int AcademicYearID) {
        this.AcademicYearID = AcademicYearID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }


    /**
     * The write order must stay the same as the read order in the Parcel constructor. Swapping two
     * writes swaps the ids on the receiving side with no error.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(PRODataEventID);
        dest.writeInt(OrganisationID);
        dest.writeInt(AcademicYearID);

    }

    public int describeContents() {
        return 0;
    }
}
