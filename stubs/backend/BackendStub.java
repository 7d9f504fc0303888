/*
 * Answers the app's third/ and teacher/ requests from one JSON object held in memory. handle
 * merges query and form parameters and routes each request by the last two segments of its path.
 * It runs each request while holding the object's lock, and an unknown folder or name gets a 404
 * with "Not Found". Rows are matched on the string form of a column, a new id is one above the
 * highest id in its table, and refusals carry state false with the reason in result.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the school's PHP server, which can't be had here: one small HTTP server on
 * 127.0.0.1 that keeps its data in memory, seeded from stubs/backend-data.json, and answers the
 * app's third/... (student) and teacher/... requests under the base path as the app expects them:
 * JSON bodies in UTF-8 with no charset in the Content-Type. The student activation is a purchase
 * check: this stand-in holds no activation codes and refuses every one ("Code Not Found").
 */
public class BackendStub {

    private final JsonObject data;
    private final Random random = new Random();

    private BackendStub(JsonObject data) {
        this.data = data;
    }

    /** Loads the data file, starts the server on a free port of 127.0.0.1 and returns the port. */
    public static int start(String dataFile) {
        try {
            String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
            BackendStub stub = new BackendStub(JsonParser.parseString(json).getAsJsonObject());
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", stub::handle);
            server.start();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in could not start: " + e, e);
        }
    }

    //----------------------------------------------------------------------------------------------
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        String folder = path.substring(0, path.lastIndexOf('/'));
        folder = folder.substring(folder.lastIndexOf('/') + 1);
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject answer;
        synchronized (this) {
            answer = "third".equals(folder) ? student(name, params) : "teacher".equals(folder) ? teacher(name, params) : null;
        }
        byte[] body = (answer == null ? "Not Found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    //---------------------------------------------------------------------------------------------- third/
    private JsonObject student(String name, Map<String, String> p) {
        switch (name) {
            case "signin.php": {
                JsonObject student = find("students", "phone", p.get("phone"));
                if (student == null) return refuse("Phone Not Found");
                if (!student.get("password").getAsString().equals(p.get("pass"))) return refuse("Password Wrong");
                return refuse("Code Not Found");
            }
            case "getData.php": {
                JsonObject out = new JsonObject();
                JsonArray lessons = new JsonArray();
                for (JsonElement e : array("lessons"))
                    if (e.getAsJsonObject().get("grade").getAsInt() == 12) lessons.add(e);
                out.add("lessons", lessons);
                out.add("passage", array("passage"));
                JsonObject s = data.getAsJsonObject("settings12");
                out.add("flags", flags(s.get("arabicWords"), s.get("grammarCh"), s.get("vocabularyCh"), s.get("examMinutes"),
                        s.get("examRedMinutes"), s.get("toleranceMs"), s.get("timeToStartMs"), s.get("quesVersion"),
                        s.get("miniDiDeg"), s.get("miniChDeg"), s.get("miniRatio")));
                return out;
            }
            case "getQuestions.php":
            case "getMoreQuestions.php":
                return questions(p);
            case "signout.php":
                return state(find("students", "id", p.get("sid")) != null);
            case "updatePassword.php": {
                JsonObject student = find("students", "id", p.get("id"));
                if (student == null || p.get("pass") == null) return state(false);
                student.addProperty("password", p.get("pass"));
                return state(true);
            }
            case "uploadOneResult.php":
                return state(storeResult(p, ""));
            case "uploadResults.php": {
                boolean ok = find("students", "id", p.get("sId")) != null;
                for (int i = 0; p.containsKey("rIds[" + i + "]") && ok; i++)
                    ok = storeResult(p, "[" + i + "]");
                return state(ok);
            }
            default:
                return null;
        }
    }

    //---------------------------------------------------------------------------------------------- teacher/
    private JsonObject teacher(String name, Map<String, String> p) {
        switch (name) {
            case "signin.php": {
                JsonObject teacher = find("teachers", "phone", p.get("phone"));
                if (teacher == null) return refuse("Phone Not Found");
                if (!teacher.get("password").getAsString().equals(p.get("pass"))) return refuse("Password Wrong");
                JsonObject out = state(true);
                out.add("result", teacher);
                return out;
            }
            case "getData.php": {
                JsonObject out = new JsonObject();
                out.add("lessons", array("lessons"));
                out.add("students", array("students"));
                out.add("groups", array("groups"));
                out.add("flags", flags());
                return out;
            }
            case "getQuestions.php":
            case "getMoreQuestions.php":
                return questions(p);
            case "updatePassword.php": {
                JsonObject teacher = find("teachers", "id", p.get("id"));
                if (teacher == null || p.get("pass") == null) return state(false);
                teacher.addProperty("password", p.get("pass"));
                return state(true);
            }
            case "addGroup.php": {
                if (find("teachers", "name", p.get("teacherName")) == null) return refuse("Some Error");
                for (JsonElement e : array("groups")) {
                    JsonObject g = e.getAsJsonObject();
                    if (g.get("groupName").getAsString().equalsIgnoreCase(p.get("name")) && g.get("grade").getAsString().equals(p.get("gradeId")))
                        return refuse("Already Exists");
                }
                JsonObject group = new JsonObject();
                group.addProperty("id", nextId("groups"));
                group.addProperty("grade", Integer.parseInt(p.get("gradeId")));
                group.addProperty("groupName", p.get("name"));
                group.addProperty("isActive", true);
                array("groups").add(group);
                return state(true);
            }
            case "addStudent.php": {
                if (find("teachers", "name", p.get("teacherName")) == null || find("groups", "id", p.get("groupId")) == null)
                    return refuse("Some Error");
                if (find("students", "phone", p.get("phone")) != null) return refuse("Already Exists");
                JsonObject student = new JsonObject();
                student.addProperty("id", nextId("students"));
                student.addProperty("groupId", Integer.parseInt(p.get("groupId")));
                student.addProperty("grade", Integer.parseInt(p.get("gradeId")));
                student.addProperty("name", p.get("name"));
                student.addProperty("phone", p.get("phone"));
                student.addProperty("password", String.valueOf(1000 + random.nextInt(9000)));
                student.addProperty("isActive", true);
                array("students").add(student);
                return state(true);
            }
            case "updateStudent.php": {
                JsonObject student = find("students", "id", p.get("id"));
                if (find("teachers", "name", p.get("teacherName")) == null || student == null
                        || find("groups", "id", p.get("groupId")) == null) return state(false);
                student.addProperty("name", p.get("name"));
                student.addProperty("groupId", Integer.parseInt(p.get("groupId")));
                return state(true);
            }
            case "getGroupResult.php":
            case "getStudentResult.php": {
                boolean byGroup = name.equals("getGroupResult.php");
                JsonArray found = new JsonArray();
                for (JsonElement e : array("results")) {
                    JsonObject r = fill(e.getAsJsonObject());
                    if (!r.get("rType").getAsString().equals(p.get("type"))) continue;
                    if (byGroup ? r.get("groupId").getAsString().equals(p.get("id")) && r.get("lessonCode").getAsString().equals(p.get("lesson"))
                            : r.get("studentId").getAsString().equals(p.get("id")))
                        found.add(r);
                }
                if (found.size() == 0) return refuse("Not Found");
                JsonObject out = state(true);
                out.add("results", found);
                return out;
            }
            case "getLessonQuestions.php": {
                JsonArray found = new JsonArray();
                for (JsonElement e : array("questions"))
                    if (e.getAsJsonObject().get("lessonCode").getAsString().equals(p.get("code"))) found.add(e);
                JsonObject out = new JsonObject();
                out.add("questions", found);
                return out;
            }
            case "uploadAnswers.php": {
                if (find("teachers", "id", p.get("id")) == null) return state(false);
                for (int i = 0; p.containsKey("ids[" + i + "]"); i++) {
                    JsonObject question = find("questions", "id", p.get("ids[" + i + "]"));
                    String answer = p.get("answers[" + i + "]");
                    if (question != null && answer != null && answer.matches("[1-4]")) question.addProperty("answer", answer);
                }
                return state(true);
            }
            default:
                return null;
        }
    }

    //----------------------------------------------------------------------------------------------
    /** Flags 0 and 1: the highest question id and the batch size; then the given settings. */
    private JsonArray flags(JsonElement... settings) {
        int highest = 0;
        for (JsonElement e : array("questions"))
            highest = Math.max(highest, e.getAsJsonObject().get("id").getAsInt());
        JsonArray flags = new JsonArray();
        flags.add(flag(new JsonPrimitive(highest)));
        flags.add(flag(data.get("questionBatch")));
        for (JsonElement s : settings) flags.add(flag(s));
        return flags;
    }

    private static JsonObject flag(JsonElement value) {
        JsonObject flag = new JsonObject();
        flag.add("state", value);
        return flag;
    }

    /** The first batch is every id up to the batch size; later ones are sid < id < eid. */
    private JsonObject questions(Map<String, String> p) {
        int from = p.containsKey("sid") ? Integer.parseInt(p.get("sid")) : 0;
        int to = p.containsKey("eid") ? Integer.parseInt(p.get("eid")) : data.get("questionBatch").getAsInt() + 1;
        JsonArray found = new JsonArray();
        for (JsonElement e : array("questions")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            if (from < id && id < to) found.add(e);
        }
        JsonObject out = new JsonObject();
        out.add("questions", found);
        return out;
    }

    /** Adds or replaces a student's result, keyed by student and result id. */
    private boolean storeResult(Map<String, String> p, String index) {
        JsonObject student = find("students", "id", p.get("sId"));
        String resultId = p.get("rIds" + index);
        if (student == null || resultId == null) return false;
        JsonObject r = null;
        for (JsonElement e : array("results")) {
            JsonObject old = e.getAsJsonObject();
            if (old.get("studentId").getAsString().equals(p.get("sId")) && old.get("resultId").getAsString().equals(resultId)) r = old;
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", nextId("results"));
            array("results").add(r);
        }
        r.addProperty("studentId", student.get("id").getAsInt());
        r.addProperty("resultId", resultId);
        String[][] names = {{"diDgr", "diDeg"}, {"fDiDgr", "fDiDeg"}, {"chDgr", "chDeg"}, {"fChDgr", "fChDeg"}, {"dgr", "degree"},
                {"fDgr", "fDegree"}, {"day", "rDay"}, {"time", "rTime"}, {"lName", "lessonName"}, {"lCode", "lessonCode"},
                {"diKey", "diKey"}, {"chKey", "chKey"}, {"duration", "rDuration"}, {"type", "rType"}};
        for (String[] n : names)
            r.addProperty(n[1], p.getOrDefault(n[0] + index, ""));
        return true;
    }

    /** A result as it is sent: group and name taken from the student now. */
    private JsonObject fill(JsonObject result) {
        JsonObject r = result.deepCopy();
        JsonObject student = find("students", "id", result.get("studentId").getAsString());
        r.addProperty("groupId", student == null ? 0 : student.get("groupId").getAsInt());
        r.addProperty("studentName", student == null ? "" : student.get("name").getAsString());
        return r;
    }

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : array(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) return row;
        }
        return null;
    }

    private int nextId(String table) {
        int highest = 0;
        for (JsonElement e : array(table))
            highest = Math.max(highest, e.getAsJsonObject().get("id").getAsInt());
        return highest + 1;
    }

    private static JsonObject state(boolean ok) {
        JsonObject out = new JsonObject();
        out.addProperty("state", ok);
        return out;
    }

    private static JsonObject refuse(String why) {
        JsonObject out = state(false);
        out.addProperty("result", why);
        return out;
    }
}
