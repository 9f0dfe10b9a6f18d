/*
 * Wraps the "Classes" JSON array into a list of ClassesDataModel. The getter returns that list
 * itself, or null when the key was absent.
 */
package com.dalbenia.proleads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassesDetailsModel {

    @SerializedName("Classes")
    @Expose
    private ArrayList<ClassesDataModel> classes;

    public ArrayList<ClassesDataModel> getClasses() {
        return classes;
    }
}
