/*
 * Holds an event to be sent to the server: its name, organisation id and academic year id. The
 * @SerializedName fields fix the JSON keys as "EventName", "OrganisationID" and "AcademicYearID".
 */
package com.dalbenia.proleads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveEventModel {
    @SerializedName("EventName")
    @Expose
    public String EventName;
    @SerializedName("OrganisationID")
    @Expose
    private int OrganisationID;
    @SerializedName("AcademicYearID")
    @Expose
    private int AcademicYearID;


    public String mEventName;
    public int organisationId;
    public int academicYearId;

    /**
     * Fills both sets of fields from the same arguments. The setters below change only the
     * annotated fields, so after a setter call the two sets can hold different values.
     */
    public SaveEventModel(String EventName, int OrganisationID, int AcademicYearID) {
        this.mEventName = EventName;
        this.organisationId=OrganisationID;
        this.academicYearId=AcademicYearID;
        this.EventName = EventName;
        this.OrganisationID = OrganisationID;
        this.AcademicYearID = AcademicYearID;
    }
    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        this.EventName = eventName;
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



}
