/*
 * Stand-in for the school's lead server, which can't be had here. It serves every call of the
 * app's server.ApiInterface on 127.0.0.1, in the JSON shapes of the app's model classes, computed
 * from seed.json (organisation, years, branches and classes, statuses, PRO users, the lowest app
 * version it accepts) and from what the app stored since the start, kept in memory.
 * The tests and the README's start command start it in-process; the URL typed in the login screen
 * (http://127.0.0.1:PORT/) points the app at it.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LeadServer {

    private static final String DAY = "dd MMM yyyy";

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final HttpServer http;
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> schoolDataSources = new ArrayList<>();
    private final List<JsonObject> enquiryLeads = new ArrayList<>();
    private final List<JsonObject> schoolLeads = new ArrayList<>();
    private final List<JsonObject> logs = new ArrayList<>();

    /** Starts the server on 127.0.0.1 at the given port; 0 takes any free port. */
    public static LeadServer start(int port) throws IOException {
        return new LeadServer(port);
    }

    private LeadServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                LeadServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    /** The URL to type in the login screen. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Object answer;
        try {
            switch (route) {
                case "GET /api/pro/login": answer = login(query); break;
                case "POST /api/pro/checkin": answer = checkIn(form(body), exchange); break;
                case "GET /api/pro/logs": answer = logs(query); break;
                case "GET /api/academicyears": answer = organisation(num(query, "OrganisationID")).get("AcademicYears"); break;
                case "GET /api/classes": answer = classes(num(query, "BranchID")); break;
                case "GET /api/events": answer = stored(events, query); break;
                case "POST /api/events": answer = saveName(events, "PRODataEventID", "EventName", form(body)); break;
                case "GET /api/schooldatasources": answer = stored(schoolDataSources, query); break;
                case "POST /api/schooldatasources": answer = saveName(schoolDataSources, "SchooldataSourceID", "SourceName", form(body)); break;
                case "POST /api/enquiryleads": answer = saveEnquiryLead(JsonParser.parseString(body).getAsJsonObject()); break;
                case "GET /api/enquiryleads": answer = ofDay(enquiryLeads, "PROMobile", query.get("PROMobile"), query.get("Date")); break;
                case "POST /api/schoolleads": answer = saveSchoolLead(JsonParser.parseString(body).getAsJsonObject()); break;
                case "GET /api/schoolleads": answer = ofDay(schoolLeads, "PROCode", query.get("PROCode"), query.get("Date")); break;
                case "GET /api/statuses": answer = statuses(num(query, "OrganisationID")); break;
                case "GET /api/statusremarks": answer = remarks(num(query, "OrganisationID"), num(query, "QueryStatusID")); break;
                case "GET /api/leadsstatus": answer = leadsStatus(num(query, "AcademicYearID"), num(query, "OrganisationID"), query.get("PROCode")); break;
                default:
                    send(exchange, 404, error("Not found"));
                    return;
            }
        } catch (Refused refused) {
            send(exchange, 400, error(refused.getMessage()));
            return;
        }
        send(exchange, 200, gson.toJson(answer));
    }

    /** A request the server turns down with HTTP 400 and a {"Status":0,"Message":...} body. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    // ---- login and check-in ----

    private JsonObject login(Map<String, String> query) {
        if (compareVersions(String.valueOf(query.get("VersionName")), seed.get("MinVersion").getAsString()) < 0) {
            return answer(-1, "Please upgrade the app");
        }
        JsonObject pro = pro(query.get("PROCode"), query.get("Mobile"));
        if (pro == null) {
            return answer(0, "Invalid PRO code or mobile number");
        }
        JsonObject org = organisation(pro.get("OrganisationID").getAsInt());
        int yearId = org.get("CurrentAcademicYearID").getAsInt();
        JsonObject prodata = new JsonObject();
        for (String key : new String[]{"UserID", "CreatedDate", "EmailID", "Mobile", "Name", "PROCode", "IsAGM", "OrganisationID"}) {
            prodata.add(key, pro.get(key));
        }
        prodata.addProperty("OrganisationName", org.get("OrganisationName").getAsString());
        prodata.addProperty("LogoURL", org.get("LogoURL").getAsString());
        prodata.addProperty("AcademicYearID", yearId);
        prodata.addProperty("AcademicYearName", yearName(org, yearId));
        JsonArray probranches = new JsonArray();
        for (JsonElement link : pro.getAsJsonArray("Branches")) {
            JsonObject branch = prodata.deepCopy();
            branch.remove("UserID");
            branch.remove("IsAGM");
            branch.remove("LogoURL");
            branch.add("PROToBranchID", link.getAsJsonObject().get("PROToBranchID"));
            int branchId = link.getAsJsonObject().get("BranchID").getAsInt();
            branch.addProperty("BranchID", branchId);
            branch.addProperty("BranchName", branch(branchId).get("BranchName").getAsString());
            probranches.add(branch);
        }
        JsonObject data = new JsonObject();
        data.add("prodata", prodata);
        data.add("probranches", probranches);
        data.add("procheckininfo", new JsonArray());
        JsonObject answer = answer(1, "Login successful");
        answer.add("Data", data);
        return answer;
    }

    private String checkIn(Map<String, String> fields, HttpExchange exchange) {
        JsonObject pro = pro(fields.get("PROCode"), fields.get("PROMobile"));
        if (pro == null) {
            throw new Refused("Unknown PRO");
        }
        JsonObject log = new JsonObject();
        log.addProperty("MobileAppLogins_PROID", logs.size() + 1);
        log.addProperty("UserName", pro.get("Name").getAsString());
        log.addProperty("UserID", pro.get("UserID").getAsInt());
        log.add("PROToBranchID", pro.getAsJsonArray("Branches").get(0).getAsJsonObject().get("PROToBranchID"));
        log.addProperty("IPAddress", exchange.getRemoteAddress().getAddress().getHostAddress());
        log.addProperty("LoginDate", new SimpleDateFormat(DAY + " hh:mm a", Locale.US).format(new Date()));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getKey().equals("Type")) {
                log.addProperty("Type", Integer.parseInt(field.getValue()));
            } else {
                log.addProperty(field.getKey(), field.getValue());
            }
        }
        logs.add(log);
        return "Checked in successfully";
    }

    private List<JsonObject> logs(Map<String, String> query) {
        Date from = day(query.get("FromDate"));
        Date to = day(query.get("ToDate"));
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject log : logs) {
            Date day = day(log.get("LoginDate").getAsString().substring(0, DAY.length()));
            if (log.get("PROCode").getAsString().equals(query.get("PROCode"))
                    && log.get("PROMobile").getAsString().equals(query.get("PROMobile"))
                    && !day.before(from) && !day.after(to)) {
                answer.add(log);
            }
        }
        return answer;
    }

    // ---- seed look-ups ----

    private JsonObject pro(String code, String mobile) {
        JsonObject pro = proByCode(code);
        return pro != null && pro.get("Mobile").getAsString().equals(mobile) ? pro : null;
    }

    private JsonObject proByCode(String code) {
        for (JsonElement pro : seed.getAsJsonArray("PROs")) {
            if (pro.getAsJsonObject().get("PROCode").getAsString().equalsIgnoreCase(String.valueOf(code))) {
                return pro.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject organisation(int id) {
        for (JsonElement org : seed.getAsJsonArray("Organisations")) {
            if (org.getAsJsonObject().get("OrganisationID").getAsInt() == id) {
                return org.getAsJsonObject();
            }
        }
        JsonObject none = new JsonObject();
        for (String key : new String[]{"AcademicYears", "Branches", "Statuses"}) {
            none.add(key, new JsonArray());
        }
        return none;
    }

    private JsonObject branch(int id) {
        for (JsonElement org : seed.getAsJsonArray("Organisations")) {
            for (JsonElement branch : org.getAsJsonObject().getAsJsonArray("Branches")) {
                if (branch.getAsJsonObject().get("BranchID").getAsInt() == id) {
                    return branch.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String yearName(JsonObject org, int yearId) {
        return named(org.getAsJsonArray("AcademicYears"), "AcademicYearID", yearId, "AcademicYear1");
    }

    /** The nameKey text of the item whose idKey is id, or null. */
    private static String named(Iterable<? extends JsonElement> items, String idKey, int id, String nameKey) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(idKey).getAsInt() == id) {
                return item.getAsJsonObject().get(nameKey).getAsString();
            }
        }
        return null;
    }

    private JsonObject classes(int branchId) {
        JsonObject branch = branch(branchId);
        JsonObject answer = new JsonObject();
        answer.add("Classes", branch == null ? new JsonArray() : branch.get("Classes"));
        return answer;
    }

    private List<JsonObject> statuses(int orgId) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonElement status : organisation(orgId).getAsJsonArray("Statuses")) {
            JsonObject copy = status.getAsJsonObject().deepCopy();
            copy.remove("Remarks");
            copy.addProperty("OrganisationID", orgId);
            copy.addProperty("IsActive", true);
            answer.add(copy);
        }
        return answer;
    }

    private List<JsonObject> remarks(int orgId, int statusId) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonElement status : organisation(orgId).getAsJsonArray("Statuses")) {
            if (status.getAsJsonObject().get("QueryStatusID").getAsInt() == statusId) {
                for (JsonElement remark : status.getAsJsonObject().getAsJsonArray("Remarks")) {
                    JsonObject copy = remark.getAsJsonObject().deepCopy();
                    copy.addProperty("QueryStatusID", statusId);
                    copy.addProperty("OrganisationID", orgId);
                    copy.addProperty("IsActive", true);
                    answer.add(copy);
                }
            }
        }
        return answer;
    }

    // ---- data sources ----

    private List<JsonObject> stored(List<JsonObject> list, Map<String, String> query) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject item : list) {
            if (item.get("OrganisationID").getAsInt() == num(query, "OrganisationID")
                    && item.get("AcademicYearID").getAsInt() == num(query, "AcademicYearID")) {
                answer.add(item);
            }
        }
        return answer;
    }

    private String saveName(List<JsonObject> list, String idKey, String nameKey, Map<String, String> fields) {
        String name = required(fields.get(nameKey), "Name is required");
        JsonObject item = new JsonObject();
        item.addProperty(idKey, list.size() + 1);
        item.addProperty("OrganisationID", num(fields, "OrganisationID"));
        item.addProperty("AcademicYearID", num(fields, "AcademicYearID"));
        item.addProperty(nameKey, name.trim());
        list.add(item);
        return "Saved successfully";
    }

    // ---- leads ----

    private JsonObject saveEnquiryLead(JsonObject request) {
        required(text(request, "fathermobile"), "Father mobile is required");
        JsonObject lead = new JsonObject();
        lead.addProperty("EnquiryLeadID", enquiryLeads.size() + 1);
        String[][] keys = {{"ParentName", "fathername"}, {"MobileNo", "fathermobile"}, {"EmailID", "fatheremail"},
                {"Relation", "relation"}, {"Area", "area"}, {"Remarks", "remark"}, {"Address", "address"},
                {"Latitude", "latitude"}, {"Longitude", "longitude"}, {"ChildName", "child_name"},
                {"SchoolName", "school_name"}, {"Grade", "grade"}, {"eventType", "eventtype"},
                {"PROMobile", "PROMobile"}, {"PROCode", "proCode"}};
        copy(request, lead, keys);
        try {
            lead.addProperty("ChildAge", Integer.parseInt(String.valueOf(text(request, "child_age")).trim()));
        } catch (NumberFormatException notANumber) {
            // ChildAge stays absent.
        }
        addPlace(lead, request.get("organisationId").getAsInt(), request.get("academicYearID").getAsInt(), request.get("branchId").getAsInt());
        lead.addProperty("PROToBranchID", request.get("proToBranchId").getAsInt());
        lead.addProperty("CreatedDate", today());
        enquiryLeads.add(lead);
        return answer(1, "Lead saved successfully");
    }

    private JsonObject saveSchoolLead(JsonObject request) {
        required(text(request, "schoolName"), "School name is required");
        JsonObject lead = new JsonObject();
        String[][] keys = {{"PROCode", "aGMCode"}, {"AGMCode", "aGMCode"}, {"SchoolName", "schoolName"},
                {"SchoolOwnerName", "schoolOwnerName"}, {"SchoolOwnerMobile", "schoolOwnerMobile"},
                {"NoOfStudents", "noOfStudents"}, {"ExpectedAdmissions", "expectedAdmissions"}, {"Remarks", "remarks"},
                {"NextFollowUpDate", "nextFollowUpDate"}, {"NextActionBy", "nextActionBy"}, {"Latitude", "Latitude"},
                {"Longitude", "Longitude"}, {"Address", "address"}, {"Area", "area"}};
        copy(request, lead, keys);
        lead.addProperty("SchooldataSourceID", request.get("schooldataSourceID").getAsInt());
        JsonObject pro = proByCode(text(request, "aGMCode"));
        int orgId = pro == null ? 0 : pro.get("OrganisationID").getAsInt();
        int statusId = request.get("queryStatusID").getAsInt();
        addPlace(lead, orgId, request.get("academicYearID").getAsInt(), request.get("branchID").getAsInt());
        lead.addProperty("QueryStatusID", statusId);
        lead.addProperty("status", named(statuses(orgId), "QueryStatusID", statusId, "Status"));
        lead.addProperty("StatusRemarks", named(remarks(orgId, statusId), "QueryStatusRemarksID",
                request.get("queryStatusRemarksID").getAsInt(), "Remarks"));
        lead.addProperty("CreatedDate", today());
        schoolLeads.add(lead);
        return answer(1, "School lead saved successfully");
    }

    /** Adds the ids and the names the seed gives them: AcademicYear and BranchName. */
    private void addPlace(JsonObject lead, int orgId, int yearId, int branchId) {
        lead.addProperty("OrganisationID", orgId);
        lead.addProperty("AcademicYearID", yearId);
        lead.addProperty("BranchID", branchId);
        lead.addProperty("AcademicYear", yearName(organisation(orgId), yearId));
        JsonObject branch = branch(branchId);
        lead.addProperty("BranchName", branch == null ? null : branch.get("BranchName").getAsString());
    }


    private List<JsonObject> ofDay(List<JsonObject> leads, String ownerKey, String owner, String date) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject lead : leads) {
            if (String.valueOf(owner).equals(text(lead, ownerKey)) && text(lead, "CreatedDate").equalsIgnoreCase(date)) {
                answer.add(lead);
            }
        }
        return answer;
    }

    /**
     * One row per branch of the PRO, counted from the leads stored for that branch and year:
     * admission leads are enquiries (none assigned or progressed yet), school leads count under
     * their status. Figures no stored data carries (applications, admissions, ...) are 0.
     */
    private List<JsonObject> leadsStatus(int yearId, int orgId, String proCode) {
        List<JsonObject> answer = new ArrayList<>();
        JsonObject pro = proByCode(proCode);
        if (pro == null || pro.get("OrganisationID").getAsInt() != orgId) {
            return answer;
        }
        for (JsonElement link : pro.getAsJsonArray("Branches")) {
            int branchId = link.getAsJsonObject().get("BranchID").getAsInt();
            int enquiries = 0;
            Map<String, Integer> byStatus = new HashMap<>();
            for (JsonObject lead : enquiryLeads) {
                if (mine(lead, pro, branchId, yearId)) {
                    enquiries++;
                }
            }
            for (JsonObject lead : schoolLeads) {
                if (mine(lead, pro, branchId, yearId)) {
                    byStatus.merge(String.valueOf(text(lead, "status")), 1, Integer::sum);
                }
            }
            int schoolLeadCount = byStatus.values().stream().mapToInt(Integer::intValue).sum();
            JsonObject row = new JsonObject();
            row.addProperty("PROCode", pro.get("PROCode").getAsString());
            row.addProperty("PROMobile", pro.get("Mobile").getAsString());
            row.addProperty("Name", pro.get("Name").getAsString());
            row.addProperty("BranchID", branchId);
            row.addProperty("BranchName", branch(branchId).get("BranchName").getAsString());
            row.addProperty("TotalLeads", enquiries + schoolLeadCount);
            row.addProperty("LeadNotAssigned", enquiries + schoolLeadCount);
            row.addProperty("LeadAssigned", 0);
            row.addProperty("Interested", byStatus.getOrDefault("Interested", 0));
            row.addProperty("CallBack", byStatus.getOrDefault("Call Back", 0));
            row.addProperty("NotInterested", byStatus.getOrDefault("Not Interested", 0));
            row.addProperty("NotReachable", byStatus.getOrDefault("Not Reachable", 0));
            row.addProperty("TotalEnquiries", enquiries);
            row.addProperty("OpenEnquiries", enquiries);
            answer.add(row);
        }
        return answer;
    }

    private boolean mine(JsonObject lead, JsonObject pro, int branchId, int yearId) {
        boolean byPro = pro.get("PROCode").getAsString().equalsIgnoreCase(String.valueOf(text(lead, "PROCode")))
                || pro.get("Mobile").getAsString().equals(text(lead, "PROMobile"));
        return byPro && lead.get("BranchID").getAsInt() == branchId && lead.get("AcademicYearID").getAsInt() == yearId;
    }

    // ---- helpers ----

    /** Copies each {to, from} pair of text fields. */
    private static void copy(JsonObject from, JsonObject to, String[][] keys) {
        for (String[] key : keys) {
            to.addProperty(key[0], text(from, key[1]));
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(String value, String refusal) {
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(refusal);
        }
        return value;
    }

    private static int num(Map<String, String> values, String key) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date());
    }

    private static Date day(String text) {
        try {
            return new SimpleDateFormat(DAY, Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            throw new Refused("Dates are " + DAY);
        }
    }

    /** Compares dotted version numbers part by part; a missing or non-numeric part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private String error(String message) {
        return gson.toJson(answer(0, message));
    }

    /** The {"Status":...,"Message":...} shape of the app's response models. */
    private static JsonObject answer(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("Message", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
