/*
 * Declares the server endpoints as Retrofit methods;
 * ApiClient.getClient(context).create(ApiInterface.class) supplies the implementation, and each
 * method returns a Call that the caller enqueues. @Query values go into the URL of a GET, @Field
 * and @FieldMap values go into a form-encoded POST body, and @Body objects are written as JSON by
 * the Gson converter. The paths have no leading slash, so they resolve under the stored base URL,
 * including any path the base URL already has.
 */
package com.dalbenia.proleads.server;

import com.dalbenia.proleads.model.AcademicYearsModel;
import com.dalbenia.proleads.model.ClassesDetailsModel;
import com.dalbenia.proleads.model.EnquiryFormRequestModel;
import com.dalbenia.proleads.model.EnquiryFormResponseModel;
import com.dalbenia.proleads.model.EventModel;
import com.dalbenia.proleads.model.LoginResponseModel;
import com.dalbenia.proleads.model.ProDataModel;
import com.dalbenia.proleads.model.SchoolDataSourceModel;
import com.dalbenia.proleads.model.SchoolFormResponseModel;
import com.dalbenia.proleads.model.SchoolLeadModel;
import com.dalbenia.proleads.model.SchoolLeadsRequestModel;
import com.dalbenia.proleads.model.StatusModel;
import com.dalbenia.proleads.model.StatusRemarksModel;
import com.dalbenia.proleads.model.ViewLogsDataModel;
import com.dalbenia.proleads.model.ViewPerformanceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The calls the app makes to the school's server. Dates are "dd MMM yyyy" strings.
 */
public interface ApiInterface {

    /**
     * All five values are sent in the query string of a GET, so they appear in the request URL.
     */
    @GET("api/pro/login")
    Call<LoginResponseModel> checkProLogin(@Query("PROCode") String proCode, @Query("Mobile") String mobile,
                                           @Query("device_type") String deviceType, @Query("PackageName") String packageName,
                                           @Query("VersionName") String versionName);

    /**
     * Records a check-in. The keys are those of ViewLogsDataModel, which the logs come back as.
     */
    @FormUrlEncoded
    @POST("api/pro/checkin")
    Call<String> saveCheckIn(@FieldMap Map<String, String> checkIn);

    /**
     * The answer must be a top-level JSON array; if an object comes back, conversion fails and the
     * call ends in onFailure.
     */
    @GET("api/academicyears")
    Call<List<AcademicYearsModel>> getAcademicYears(@Query("OrganisationID") int organisationId);

    /**
     * Unlike the neighbouring lookups, this answer is a single object rather than a list.
     */
    @GET("api/classes")
    Call<ClassesDetailsModel> getClasses(@Query("BranchID") int branchId, @Query("AcademicYearID") int academicYearId);

    @GET("api/events")
    Call<List<EventModel>> getProDataEvents(@Query("OrganisationID") int organisationId, @Query("AcademicYearID") int academicYearId);

    @FormUrlEncoded
    @POST("api/events")
    Call<String> saveEventData(@Field("EventName") String eventName, @Field("OrganisationID") int organisationId,
                               @Field("AcademicYearID") int academicYearId);

    @GET("api/schooldatasources")
    Call<List<SchoolDataSourceModel>> getSchoolDataSource(@Query("OrganisationID") int organisationId, @Query("AcademicYearID") int academicYearId);

    @FormUrlEncoded
    @POST("api/schooldatasources")
    Call<String> saveSchoolDataSource(@Field("SourceName") String sourceName, @Field("OrganisationID") int organisationId,
                                      @Field("AcademicYearID") int academicYearId);

    /**
     * The request model is serialized by Gson, so a null String field is left out of the body
     * rather than sent as null.
     */
    @POST("api/enquiryleads")
    Call<EnquiryFormResponseModel> saveEnquiryLeads(@Body EnquiryFormRequestModel enquiry);

    @GET("api/enquiryleads")
    Call<List<ProDataModel>> getEnquiryLeads(@Query("PROMobile") String proMobile, @Query("Date") String date);

    /**
     * Sends both the PRO code and the mobile, along with the FromDate to ToDate range.
     */
    @GET("api/pro/logs")
    Call<List<ViewLogsDataModel>> getViewLogs(@Query("PROCode") String proCode, @Query("PROMobile") String proMobile,
                                              @Query("FromDate") String fromDate, @Query("ToDate") String toDate);

    @GET("api/leadsstatus")
    Call<List<ViewPerformanceModel>> getLeadsStatus(@Query("AcademicYearID") int academicYearId, @Query("OrganisationID") int organisationId,
                                                    @Query("PROCode") String proCode);

    @GET("api/schoolleads")
    Call<List<SchoolLeadModel>> getSchoolLeads(@Query("PROCode") String proCode, @Query("Date") String date);

    @POST("api/schoolleads")
    Call<SchoolFormResponseModel> saveSchoolLeads(@Body SchoolLeadsRequestModel schoolLead);

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList for the caller.
     */
    @GET("api/statuses")
    Call<ArrayList<StatusModel>> getStatusDetails(@Query("OrganisationID") int organisationId);

    @GET("api/statusremarks")
    Call<ArrayList<StatusRemarksModel>> getStatusRemarks(@Query("OrganisationID") int organisationId, @Query("QueryStatusID") int queryStatusId);
}
