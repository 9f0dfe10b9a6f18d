/*
 * Describes one app login log entry as received. It records the user, the PRO and AGM codes and
 * mobile numbers, the device, the network address and login time, coordinates, a type number and
 * separate address parts. There are only getters, so values come from Gson deserialization and are
 * never changed afterwards. Boxed Integer fields and every String field are null when their key is
 * absent.
 */
package com.dalbenia.proleads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewLogsDataModel {


    /**
     * The JSON key includes an underscore ("MobileAppLogins_PROID"); Gson matches it exactly as
     * written.
     */
    @SerializedName("MobileAppLogins_PROID")
    @Expose
    private Integer mobileAppLoginsPROID;

    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("UserID")
    @Expose
    private Integer userID;
    /**
     * Getters keep this field's casing, so the methods are getpROCode, getpROMobile and
     * getpROToBranchID.
     */
    @SerializedName("PROCode")
    @Expose
    private String pROCode;
    @SerializedName("PROMobile")
    @Expose
    private String pROMobile;
    @SerializedName("AGMCode")
    @Expose
    private String agmCode;
    @SerializedName("AGMMobile")
    @Expose
    private String agmMobile;
    @SerializedName("PROToBranchID")
    @Expose
    private Integer pROToBranchID;
    @SerializedName("DeviceID")
    @Expose
    private String deviceID;
    @SerializedName("IPAddress")
    @Expose
    private String iPAddress;
    @SerializedName("LoginDate")
    @Expose
    private String loginDate;
    /**
     * The keys here follow several naming styles: lowercase "apikey", snake case "device_type" and
     * "device_token", camel case "city" and "postalCode", and PascalCase "Locality". Each must
     * match the server's spelling exactly, or Gson leaves the field null.
     */
    @SerializedName("apikey")
    @Expose
    private String apikey;
    @SerializedName("device_type")
    @Expose
    private String deviceType;
    @SerializedName("device_token")
    @Expose
    private String deviceToken;
    /**
     * Coordinates are kept as text, and nothing here checks that they parse as numbers.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    /**
     * Boxed Integer, so it is null when the Type key is missing rather than 0.
     */
    @SerializedName("Type")
    @Expose
    private Integer type;

    public Integer getMobileAppLoginsPROID() {
        return mobileAppLoginsPROID;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getUserID() {
        return userID;
    }

    public String getpROCode() {
        return pROCode;
    }

    public String getpROMobile() {
        return pROMobile;
    }

    public String getAgmCode() {
        return agmCode;
    }

    public String getAgmMobile() {
        return agmMobile;
    }

    public Integer getpROToBranchID() {
        return pROToBranchID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getiPAddress() {
        return iPAddress;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public String getApikey() {
        return apikey;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Integer getType() {
        return type;
    }

    /**
     * These getters come before the fields they return, which Java allows.
     */
    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getLocality() {
        return locality;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    /**
     * The address parts are separate strings, and nothing here combines them or checks one against
     * another.
     */
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("postalCode")
    @Expose
    private String postalCode;
    @SerializedName("Locality")
    @Expose
    private String locality;
    @SerializedName("SubLocality")
    @Expose
    private String subLocality;
    @SerializedName("SubAdminArea")
    @Expose
    private String subAdminArea;


}
