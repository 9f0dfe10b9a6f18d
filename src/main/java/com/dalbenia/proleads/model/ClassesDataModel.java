/*
 * Holds one class entry parsed by Gson from the "ClassName", "ClassID" and "ClassSequenceNo" keys,
 * and can be passed between components as a Parcelable. toString returns the class name for
 * display.
 */
package com.dalbenia.proleads.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassesDataModel implements Parcelable {

    @SerializedName("ClassName")
    @Expose
    private String ClassName;
    @SerializedName("ClassID")
    @Expose
    private int ClassID;
    @SerializedName("ClassSequenceNo")
    @Expose
    private int ClassSequenceNo;



   /**
    * The read order is name, id, sequence number, matching writeToParcel exactly.
    */
   public ClassesDataModel(Parcel in) {
        ClassName = in.readString();
        ClassID = in.readInt();
        ClassSequenceNo = in.readInt();
    }
/**
 * A class built this way has a null name and 0 for both id and sequence number until setClassName
 * fills the name.
 */
public ClassesDataModel(){

}
    public static final Creator<ClassesDataModel> CREATOR = new Creator<ClassesDataModel>() {
        @Override
        public ClassesDataModel createFromParcel(Parcel in) {
            return new ClassesDataModel(in);
        }

        @Override
        public ClassesDataModel[] newArray(int size) {
            return new ClassesDataModel[size];
        }
    };

    public String getClassName() {
        return ClassName;
    }

    /**
     * Returns the name it was given instead of void, so the call can be used as an expression. No
     * other field has a setter.
     */
    public String setClassName(String ClassName) {
        this.ClassName = ClassName;
        return ClassName;

    }

    public int getClassId() {
        return ClassID;
    }


    public int getClassSequenceNo() {
        return ClassSequenceNo;
    }
   @Override
    public String toString() {
        return  ClassName;
    }


    // Same order as read by the Parcel constructor
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ClassName);
        dest.writeInt(ClassID);
        dest.writeInt(ClassSequenceNo);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
