package com.jalvizo.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One request: query pairs merged with a form-urlencoded body. */
public class Req {

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Headers headers;
    public final State state;

    Req(HttpExchange ex, State state, String path) throws IOException {
        this.method = ex.getRequestMethod();
        this.path = path;
        this.headers = ex.getRequestHeaders();
        this.state = state;
        BackOffice.parsePairs(ex.getRequestURI().getRawQuery(), params);
        String type = headers.getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            BackOffice.parsePairs(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    /** The parameter, or "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** tokenOth: the parameter, else the header. */
    public String token() {
        String t = param("tokenOth");
        return t.isEmpty() ? headers.getFirst("tokenOth") : t;
    }

    /** The member tokenOth names; refused with a message when it names none. */
    public State.Member member() {
        State.Member m = state.memberByToken(token());
        if (m == null) {
            throw new IllegalArgumentException("Invalid session. Please sign in again.");
        }
        return m;
    }

    /**
     * The rows whose date (a "yyyy-MM-dd..." text) lies in the fromDate..toDate range the app sends as
     * d/M/yyyy, both days included; all rows when the request names no range.
     */
    public <T> List<T> dated(List<T> rows, Function<T, String> date) {
        if (param("fromDate").isEmpty() || param("toDate").isEmpty()) {
            return rows;
        }
        DateTimeFormatter app = DateTimeFormatter.ofPattern("d/M/yyyy");
        LocalDate from = LocalDate.parse(param("fromDate"), app);
        LocalDate to = LocalDate.parse(param("toDate"), app);
        List<T> kept = new ArrayList<>();
        for (T row : rows) {
            LocalDate day = LocalDate.parse(date.apply(row).substring(0, 10));
            if (!day.isBefore(from) && !day.isAfter(to)) {
                kept.add(row);
            }
        }
        return kept;
    }
}
