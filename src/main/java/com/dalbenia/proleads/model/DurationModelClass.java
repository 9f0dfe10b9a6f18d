package com.dalbenia.proleads.model;

/**
 * One entry of the log duration spinner: the text shown and the duration code behind it.
 */
public class DurationModelClass {
    private String duration;
    private int value;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return duration;
    }
}
