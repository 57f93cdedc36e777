// Stand-in for the school's web service (its database): the table store of the server stand-in StubServer.
package fenlatro.oep.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables of records (JSON objects), loaded from {"TableName": [ {...}, ... ], ...}.
 * Dates are strings "yyyy-MM-dd HH:mm:ss", so they compare as text. A string value "TODAY", "TODAY+1",
 * "TODAY-2 08:30:00" is turned at load into that day's date (time 00:00:00 when none is given).
 */
class TableStore {
    private static final Pattern TODAY = Pattern.compile("^TODAY([+-]\\d+)?( \\d\\d:\\d\\d:\\d\\d)?$");

    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    TableStore(Reader data) {
        for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(data).getAsJsonObject().entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                JsonObject record = row.getAsJsonObject();
                for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                    Matcher m = field.getValue().isJsonPrimitive() ? TODAY.matcher(field.getValue().getAsString()) : null;
                    if (m != null && m.matches()) {
                        LocalDate day = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
                        field.setValue(new JsonPrimitive(day + (m.group(2) == null ? " 00:00:00" : m.group(2))));
                    }
                }
                rows.add(record);
            }
            tables.put(table.getKey(), rows);
        }
    }

    /** The records of the table whose fields equal the given values (null values are no condition). */
    synchronized List<JsonObject> select(String table, Map<String, JsonElement> where) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : tables.getOrDefault(table, new ArrayList<>())) {
            if (matches(record, where)) found.add(record.deepCopy());
        }
        return found;
    }

    private static boolean matches(JsonObject record, Map<String, JsonElement> where) {
        for (Map.Entry<String, JsonElement> w : where.entrySet()) {
            if (w.getValue() == null || w.getValue().isJsonNull()) continue;
            JsonElement v = record.get(w.getKey());
            if (v == null || !v.isJsonPrimitive() || !v.getAsString().equals(w.getValue().getAsString())) return false;
        }
        return true;
    }

    /** Merges each given record into the stored one with the same SysID; false when one is not there. */
    synchronized boolean update(String table, Iterable<JsonElement> records) {
        for (JsonElement r : records) {
            JsonObject changes = r.getAsJsonObject();
            JsonObject stored = null;
            for (JsonObject record : tables.getOrDefault(table, new ArrayList<>()))
                if (record.has("SysID") && record.get("SysID").getAsString().equals(changes.get("SysID").getAsString()))
                    stored = record;
            if (stored == null) return false;
            for (Map.Entry<String, JsonElement> field : changes.entrySet()) stored.add(field.getKey(), field.getValue());
        }
        return true;
    }

    /** Records whose date field lies between from and to, both included. */
    static List<JsonObject> between(List<JsonObject> rows, String field, String from, String to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : rows) {
            String d = r.has(field) ? r.get(field).getAsString() : null;
            if (d != null && d.compareTo(from) >= 0 && d.compareTo(to) <= 0) found.add(r);
        }
        return found;
    }

    /** Sorted by a field: numbers as numbers, anything else as text. */
    static List<JsonObject> sort(List<JsonObject> rows, String field, boolean descending) {
        Comparator<JsonObject> c = (a, b) -> {
            JsonElement x = a.get(field), y = b.get(field);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            if (x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber())
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            return x.getAsString().compareTo(y.getAsString());
        };
        rows.sort(descending ? c.reversed() : c);
        return rows;
    }

    /** Page pageIndex (from 1) of pageSize records. */
    static List<JsonObject> page(List<JsonObject> rows, int pageIndex, int pageSize) {
        int from = Math.min(rows.size(), Math.max(0, (pageIndex - 1) * pageSize));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    /** Adds a record with the next SysID (one more than the largest in the table) and returns that SysID. */
    synchronized int insert(String table, JsonObject record) {
        List<JsonObject> rows = tables.computeIfAbsent(table, t -> new ArrayList<>());
        int sysID = 1;
        for (JsonObject r : rows) if (r.has("SysID")) sysID = Math.max(sysID, r.get("SysID").getAsInt() + 1);
        JsonObject stored = record.deepCopy();
        stored.addProperty("SysID", sysID);
        rows.add(stored);
        return sysID;
    }

    /** Removes the records with the SysIDs of the given ones; false when one is not there. */
    synchronized boolean delete(String table, Iterable<JsonElement> records) {
        List<JsonObject> rows = tables.getOrDefault(table, new ArrayList<>());
        for (JsonElement r : records) {
            String sysID = r.getAsJsonObject().get("SysID").getAsString();
            if (!rows.removeIf(row -> row.has("SysID") && row.get("SysID").getAsString().equals(sysID))) return false;
        }
        return true;
    }

    /** Removes the records whose fields equal the given values; how many were removed. */
    synchronized int deleteWhere(String table, Map<String, JsonElement> where) {
        List<JsonObject> rows = tables.getOrDefault(table, new ArrayList<>());
        int before = rows.size();
        rows.removeIf(record -> matches(record, where));
        return before - rows.size();
    }
}
