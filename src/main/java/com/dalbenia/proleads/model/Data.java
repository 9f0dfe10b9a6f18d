/*
 * Top-level Gson target for a response holding a "prodata" object and "probranches" and
 * "procheckininfo" arrays. Keys missing from the JSON leave the matching field null, so callers
 * must null-check before iterating the lists.
 */
package com.dalbenia.proleads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("prodata")
    @Expose
    private Prodata prodata;
    @SerializedName("probranches")
    @Expose
    private List<Probranch> probranches = null;
    @SerializedName("procheckininfo")
    @Expose
    private List<Procheckininfo> procheckininfo = null;

    public Prodata getProdata() {
        return prodata;
    }

    public void setProdata(Prodata prodata) {
        this.prodata = prodata;
    }

    public List<Probranch> getProbranches() {
        return probranches;
    }

    public void setProbranches(List<Probranch> probranches) {
        this.probranches = probranches;
    }

    public List<Procheckininfo> getProcheckininfo() {
        return procheckininfo;
    }

    public void setProcheckininfo(List<Procheckininfo> procheckininfo) {
        this.procheckininfo = procheckininfo;
    }
}
