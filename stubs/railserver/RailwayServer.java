// Stand-in for the web servers that the app calls by fixed host names (www.indianrail.gov.in,
// enquiry.indianrail.gov.in, erail.in, railenquiry.in, m.dailyhunt.in, api-news.dailyhunt.in), which
// can't be reached here. The app reaches it as its HTTP proxy (http.proxyHost=127.0.0.1,
// http.proxyPort=<port>), so no URL in the app changes. Each answer is computed from the request and
// the small railway in railway-data.txt, in the shape that the app's screens read; an article's
// image URL gets that article's placeholder <id>.png (an article may have none); anything else gets
// 404.
// Run: java railserver.RailwayServer <port>
package railserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class RailwayServer {
    static final String[] CLASS_FLAGS = {"1A", "2A", "3A", "CC", "FC", "SL", "2S", "3E"};
    static final DateTimeFormatter PAGE_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    static final DateTimeFormatter LIVE_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    /** Days ahead that can be booked. */
    static final int RESERVATION_DAYS = 120;

    static class Stop {
        String code, arrival, departure, platform;
        int day, km;
    }

    static class Train {
        String number, name, type, days;
        List<String> classes;
        int delay;
        List<Stop> stops = new ArrayList<>();

        int index(String code) {
            for (int i = 0; i < stops.size(); i++)
                if (stops.get(i).code.equals(code))
                    return i;
            return -1;
        }
    }

    static class Booking {
        String pnr, train, from, to, travelClass, quota;
        int startOffset;
        List<String[]> passengers = new ArrayList<>();
    }

    final Map<String, String> stations = new LinkedHashMap<>();
    final Map<String, Train> trains = new LinkedHashMap<>();
    final Map<String, String[]> classes = new HashMap<>();
    final Map<String, String[]> quotas = new HashMap<>();
    final List<Booking> bookings = new ArrayList<>();
    final Map<String, String[]> articles = new LinkedHashMap<>();

    RailwayServer() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                RailwayServer.class.getResourceAsStream("railway-data.txt"), StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "S":
                    stations.put(f[1], f[2]);
                    break;
                case "T": {
                    Train t = new Train();
                    t.number = f[1];
                    t.name = f[2];
                    t.type = f[3];
                    t.days = f[4];
                    t.classes = Arrays.asList(f[5].split(","));
                    t.delay = Integer.parseInt(f[6]);
                    trains.put(t.number, t);
                    break;
                }
                case "P": {
                    Stop s = new Stop();
                    s.code = f[2];
                    s.arrival = f[3];
                    s.departure = f[4];
                    s.day = Integer.parseInt(f[5]);
                    s.km = Integer.parseInt(f[6]);
                    s.platform = f[7];
                    trains.get(f[1]).stops.add(s);
                    break;
                }
                case "C":
                    classes.put(f[1], f);
                    break;
                case "Q":
                    quotas.put(f[1], f);
                    break;
                case "B": {
                    Booking b = new Booking();
                    b.pnr = f[1];
                    b.train = f[2];
                    b.startOffset = Integer.parseInt(f[3]);
                    b.from = f[4];
                    b.to = f[5];
                    b.travelClass = f[6];
                    b.quota = f[7];
                    for (String p : f[8].split(","))
                        b.passengers.add(p.split(":"));
                    bookings.add(b);
                    break;
                }
                case "A":
                    articles.put(f[1], f);
                    break;
                default:
                    throw new IOException("unknown record: " + line);
            }
        }
        in.close();
    }

    public static HttpServer start(int port) throws IOException {
        final RailwayServer railway = new RailwayServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> railway.handle(exchange));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("RailwayServer listening on 127.0.0.1:" + args[0]);
    }

    void handle(HttpExchange exchange) throws IOException {
        // As a proxy it gets absolute URLs; the host names the server that was asked.
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> params = parse(uri.getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] image = image("http://" + host + uri.getPath());
        if (image != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
            return;
        }
        String answer;
        try {
            answer = answer(host + uri.getPath(), params);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "Not Found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The placeholder image of the article whose image URL this is, or null. */
    byte[] image(String url) throws IOException {
        for (String[] a : articles.values())
            if (a[4].equals(url))
                try (InputStream in = RailwayServer.class.getResourceAsStream(a[1] + ".png")) {
                    return in.readAllBytes();
                }
        return null;
    }

    static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty())
            return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    String answer(String address, Map<String, String> q) {
        switch (address) {
            case "railenquiry.in/enquiry/route.php":
                return route(q.get("trainno"));
            case "www.indianrail.gov.in/cgi_bin/inet_accavl_cgi_10251.cgi":
                return seatAvailability(q);
            case "www.indianrail.gov.in/cgi_bin/inet_pnstat_cgi.cgi":
                return pnrStatus(q.get("lccp_pnrno1"));
            case "www.indianrail.gov.in/cgi_bin/inet_frenq_cgi.cgi":
                return fare(q);
            case "erail.in/rail/getTrains.aspx":
                return trainsBetween(q.get("Station_From"), q.get("Station_To"));
            case "enquiry.indianrail.gov.in/mntes/":
                // The enquiry home page; its "Hindi" link starts with the path prefix served now.
                return "<html><body><a href=\"q?opt=MainMenu&amp;subOpt=spotTrain&amp;lang=hi\">Hindi</a></body></html>";
            case "enquiry.indianrail.gov.in/mntes/q":
                if ("FindStationList".equals(q.get("subOpt")))
                    return stationList(q.get("trainNo"));
                if ("ShowRunC".equals(q.get("subOpt")))
                    return runningStatus(q);
                return null;
            case "m.dailyhunt.in/news/india/hindi":
                return headlines();
            case "api-news.dailyhunt.in/api/v1/news/article/content":
                return articlePage(q.get("articleId"), Integer.parseInt(q.get("pageNumber")));
            default:
                return null;
        }
    }

    static String page(String message) {
        return "<html><body><p>" + message + "</p></body></html>";
    }

    static String td(Object text) {
        return "<td class=\"table_border_both\">" + text + "</td>";
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    /** Whether the train leaves the station on that date: its start date must be a running day. */
    static boolean runsAt(Train t, Stop s, LocalDate date) {
        LocalDate start = date.minusDays(s.day - 1);
        return t.days.charAt(start.getDayOfWeek().getValue() - 1) == '1';
    }

    /** The error phrase for a journey that can't be asked for, or null. */
    String journeyError(Train t, String from, String to, String travelClass, LocalDate date) {
        if (t == null)
            return "Invalid Train Number";
        if (!stations.containsKey(from) || !stations.containsKey(to))
            return "The Station Code is Invalid";
        if (t.index(from) < 0 || t.index(to) <= t.index(from))
            return "Station is not in ISL Of the Train";
        if (travelClass != null && !t.classes.contains(travelClass))
            return "Class does not exist for the dstn on this date";
        if (!runsAt(t, t.stops.get(t.index(from)), date))
            return "Train does not run on the given day";
        return null;
    }

    // ---- train schedule

    String route(String number) {
        Train t = trains.get(number);
        if (t == null)
            return "{\"error\":\"Train not found\"}";
        Stop first = t.stops.get(0), last = t.stops.get(t.stops.size() - 1);
        StringBuilder json = new StringBuilder("{\"trainno\":\"" + t.number + "\",\"trainname\":\"" + t.name
                + "\",\"fromname\":\"" + stations.get(first.code) + "\",\"fromcode\":\"" + first.code
                + "\",\"toname\":\"" + stations.get(last.code) + "\",\"tocode\":\"" + last.code
                + "\",\"traininfo\":{\"traintype\":\"" + t.type + "\"");
        String[] keys = {"mon", "tue", "wed", "thr", "fri", "sat", "sun"};
        for (int d = 0; d < 7; d++)
            json.append(",\"").append(keys[d]).append("\":\"").append(t.days.charAt(d)).append('"');
        json.append("},\"stations\":[");
        for (int i = 0; i < t.stops.size(); i++) {
            Stop s = t.stops.get(i);
            json.append(i == 0 ? "" : ",").append("{\"stcode\":\"").append(s.code).append("\",\"stname\":\"")
                    .append(stations.get(s.code)).append("\",\"arrival\":\"").append(s.arrival)
                    .append("\",\"departure\":\"").append(s.departure).append("\",\"dayno\":\"").append(s.day)
                    .append("\",\"distance\":\"").append(s.km).append("\"}");
        }
        return json.append("]}").toString();
    }

    // ---- seat availability and PNR status: seats of a class and quota less the bookings

    int seats(String travelClass, String quota) {
        int column = Arrays.asList("GN", "TQ", "PT").indexOf(quota);
        return column < 0 ? 0 : Integer.parseInt(classes.get(travelClass)[4 + column]);
    }

    /** Passengers booked on the train that starts on that date, in that class and quota. */
    int booked(String train, LocalDate start, String travelClass, String quota) {
        int count = 0;
        for (Booking b : bookings)
            if (b.train.equals(train) && today().plusDays(b.startOffset).equals(start)
                    && b.travelClass.equals(travelClass) && b.quota.equals(quota))
                count += b.passengers.size();
        return count;
    }

    String availability(Train t, Stop from, LocalDate date, String travelClass, String quota) {
        int free = seats(travelClass, quota) - booked(t.number, date.minusDays(from.day - 1), travelClass, quota);
        return free > 0 ? "AVAILABLE " + free : "WL " + (1 - free);
    }

    static String dateForm(LocalDate date, boolean withYear) {
        return "<form><input name=\"lccp_day\" value=\"" + date.getDayOfMonth() + "\"><input name=\"lccp_month\" value=\""
                + date.getMonthValue() + "\">" + (withYear ? "<input name=\"lccp_year\" value=\"" + date.getYear() + "\">" : "")
                + "</form>";
    }

    String seatAvailability(Map<String, String> q) {
        Train t = trains.get(q.get("lccp_trnno"));
        String from = q.get("lccp_srccode"), to = q.get("lccp_dstncode"), asked = q.get("lccp_class1");
        String quota = q.get("lccp_quota");
        LocalDate date = LocalDate.of(Integer.parseInt(q.get("lccp_year")), Integer.parseInt(q.get("lccp_month")),
                Integer.parseInt(q.get("lccp_day")));
        if (date.isBefore(today()) || date.isAfter(today().plusDays(RESERVATION_DAYS)))
            return page("Date Outside Advance Reservation Period");
        boolean all = "All Class".equals(asked);
        String error = journeyError(t, from, to, all ? null : asked, date);
        if (error != null)
            return page(error);
        // The asked class and another of the train's; for all classes, the train's first two.
        String class1 = all ? t.classes.get(0) : asked, class2 = class1;
        for (String c : t.classes)
            if (!c.equals(class1)) {
                class2 = c;
                break;
            }
        StringBuilder html = new StringBuilder("<html><body>");
        html.append(dateForm(date.plusDays(1), true)).append(dateForm(date, false));
        if (date.isAfter(today()))
            html.append(dateForm(date.minusDays(1), true));
        html.append("<table><tr><th>S.No.</th><th>Date</th><th>Class - ").append(class1).append("</th><th>Class - ")
                .append(class2).append("</th></tr><tr>").append(td(t.number)).append(td(t.name))
                .append(td(date.format(PAGE_DATE))).append(td(from)).append(td(to));
        // Tatkal pages have no quota cell.
        if (!"TQ".equals(quota))
            html.append(td(quotas.containsKey(quota) ? quotas.get(quota)[2] + " QUOTA" : quota));
        html.append("</tr>");
        Stop stop = t.stops.get(t.index(from));
        int row = 0;
        for (LocalDate d = date; row < 6; d = d.plusDays(1)) {
            if (!runsAt(t, stop, d))
                continue;
            row++;
            html.append("<tr>").append(td(row)).append(td(d.format(PAGE_DATE)))
                    .append(td(availability(t, stop, d, class1, quota)))
                    .append(td(availability(t, stop, d, class2, quota))).append("</tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    String pnrStatus(String pnr) {
        Booking booking = null;
        int before = 0;
        for (Booking b : bookings) {
            if (b.pnr.equals(pnr)) {
                booking = b;
                break;
            }
        }
        if (booking == null)
            return page("FLUSHED PNR / PNR NOT YET GENERATED");
        // Passengers booked earlier on the same train, date, class and quota hold the seats first.
        for (Booking b : bookings) {
            if (b == booking)
                break;
            if (b.train.equals(booking.train) && b.startOffset == booking.startOffset
                    && b.travelClass.equals(booking.travelClass) && b.quota.equals(booking.quota))
                before += b.passengers.size();
        }
        Train t = trains.get(booking.train);
        LocalDate boarding = today().plusDays(booking.startOffset + t.stops.get(t.index(booking.from)).day - 1);
        int seats = seats(booking.travelClass, booking.quota);
        StringBuilder html = new StringBuilder("<html><body><table><tr>").append(td(t.number)).append(td(t.name))
                .append(td(boarding.format(PAGE_DATE))).append(td(booking.from)).append(td(booking.to))
                .append(td(booking.to)).append(td(booking.from)).append(td(booking.travelClass)).append("</tr>");
        for (String[] p : booking.passengers) {
            int position = ++before;
            html.append("<tr>").append(td(p[0])).append(td(p[1]))
                    .append(td(position <= seats ? "CNF" : "WL " + (position - seats))).append("</tr>");
        }
        html.append("<tr>").append(td(boarding.isAfter(today()) ? "CHART NOT PREPARED" : "CHART PREPARED"));
        return html.append("</tr></table></body></html>").toString();
    }

    // ---- fare

    String fare(Map<String, String> q) {
        Train t = trains.get(q.get("lccp_trnno"));
        String from = q.get("lccp_srccode"), to = q.get("lccp_dstncode"), travelClass = q.get("lccp_classopt");
        String quota = q.get("lccp_frclass1");
        // The form sends no year: the next such date.
        LocalDate date = LocalDate.of(today().getYear(), Integer.parseInt(q.get("lccp_month")),
                Integer.parseInt(q.get("lccp_day")));
        if (date.isBefore(today()))
            date = date.plusYears(1);
        String error = journeyError(t, from, to, travelClass, date);
        if (error != null)
            return page(error);
        String[] c = classes.get(travelClass);
        int age = Integer.parseInt(q.get("lccp_age"));
        int km = t.stops.get(t.index(to)).km - t.stops.get(t.index(from)).km;
        long full = Math.round(km * Double.parseDouble(c[2]));
        long base = full;
        // Concessions: children of 5 to 11 pay half; from 58 half and from 60 six tenths, the
        // senior rates for women and for men.
        if (age >= 5 && age <= 11)
            base = full / 2;
        else if (age >= 60)
            base = Math.round(full * 0.6);
        else if (age >= 58)
            base = full / 2;
        String[] quotaInfo = quotas.containsKey(quota) ? quotas.get(quota) : new String[]{quota, quota, quota, "0"};
        long reservation = Long.parseLong(c[3]);
        long tatkal = full * Long.parseLong(quotaInfo[3]) / 100;
        StringBuilder html = new StringBuilder("<html><body><table><tr class=\"heading_table_top\"><td>Class -- ")
                .append(travelClass).append("</td></tr><tr>").append(td(t.number)).append(td(t.name))
                .append(td(date.format(PAGE_DATE))).append(td(from)).append(td(to)).append(td(quotaInfo[2]))
                .append(td(travelClass)).append(td(age)).append("</tr><tr>").append(td("Base Fare")).append(td(base))
                .append("</tr><tr>").append(td("Reservation Charge")).append(td(reservation)).append("</tr>");
        if (tatkal > 0)
            html.append("<tr>").append(td("Tatkal Charge")).append(td(tatkal)).append("</tr>");
        html.append("<tr>").append(td("Total")).append(td(base + reservation + tatkal)).append("</tr>");
        // A concession is noted in one last cell of its own.
        if (base != full)
            html.append("<tr>").append(td("Concession fare for age " + age)).append("</tr>");
        return html.append("</table></body></html>").toString();
    }

    // ---- trains between stations

    String trainsBetween(String a, String b) {
        for (String code : new String[]{a, b})
            if (!stations.containsKey(code))
                return "~Station " + code + "~ station not found~";
        StringBuilder out = new StringBuilder("~" + a + "~" + stations.get(a) + "~" + b + "~" + stations.get(b));
        boolean any = false;
        for (Train t : trains.values()) {
            int ia = t.index(a), ib = t.index(b);
            if (ia < 0 || ib <= ia)
                continue;
            any = true;
            Stop from = t.stops.get(ia), to = t.stops.get(ib);
            Stop first = t.stops.get(0), last = t.stops.get(t.stops.size() - 1);
            String[] f = new String[33];
            Arrays.fill(f, "");
            f[0] = t.number;
            f[1] = t.name;
            f[2] = stations.get(first.code);
            f[3] = first.code;
            f[4] = stations.get(last.code);
            f[5] = last.code;
            f[6] = stations.get(a);
            f[7] = a;
            f[8] = stations.get(b);
            f[9] = b;
            f[10] = from.departure;
            f[11] = to.arrival;
            int minutes = (to.day - from.day) * 1440 + LocalTime.parse(to.arrival).toSecondOfDay() / 60
                    - LocalTime.parse(from.departure).toSecondOfDay() / 60;
            f[12] = String.format("%02d:%02d", minutes / 60, minutes % 60);
            f[13] = "";
            for (DayOfWeek d : DayOfWeek.values())
                f[13] += t.days.charAt(d.minus(from.day - 1).getValue() - 1);
            f[21] = "";
            for (String c : CLASS_FLAGS)
                f[21] += t.classes.contains(c) ? "1" : "0";
            f[32] = t.type;
            out.append('^').append(String.join("~", f));
        }
        return any ? out.toString() : "No direct trains found";
    }

    // ---- live running status

    String stationList(String number) {
        Train t = trains.get(number);
        if (t == null)
            return page("Invalid Train No");
        StringBuilder html = new StringBuilder("<html><body><select id=\"jStation\"><option value=\"\">Select</option>");
        for (Stop s : t.stops) {
            // The days on which the train calls at this station.
            List<String> days = new ArrayList<>();
            for (DayOfWeek d : DayOfWeek.values())
                if (t.days.charAt(d.minus(s.day - 1).getValue() - 1) == '1')
                    days.add(d.getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            html.append("<option value=\"").append(s.code).append("#false\" title=\"")
                    .append(days.size() == 7 ? "Daily" : String.join(" ", days)).append("\">")
                    .append(stations.get(s.code)).append("</option>");
        }
        return html.append("</select></body></html>").toString();
    }

    static String plus(String time, int minutes) {
        return time.contains(":") ? LocalTime.parse(time).plusMinutes(minutes).toString() : time;
    }

    static String delay(int minutes) {
        return minutes == 0 ? "On Time" : String.format("Delayed by %02d:%02d", minutes / 60, minutes % 60);
    }

    /** When the train, at its delay, is at the stop on the trip that starts on that date. */
    static LocalDateTime at(LocalDate start, Stop s, String time, int delay) {
        return start.plusDays(s.day - 1).atTime(LocalTime.parse(time)).plusMinutes(delay);
    }

    String runningStatus(Map<String, String> q) {
        Train t = trains.get(q.get("trainNo"));
        if (t == null)
            return page("Invalid Train No");
        int index = t.index(q.get("jStation").split("#")[0]);
        if (index < 0)
            return page("Train does not touch this station");
        Stop s = t.stops.get(index);
        LocalDate date = LocalDate.parse(q.get("jDate"), LIVE_DATE);
        LocalDate start = date.minusDays(s.day - 1);
        boolean past = date.isBefore(today());
        // The last stop the train has left (or reached, at its end) by now.
        String last = "Yet to start from " + stations.get(t.stops.get(0).code);
        LocalDateTime now = LocalDateTime.now();
        for (Stop stop : t.stops) {
            boolean end = stop == t.stops.get(t.stops.size() - 1);
            String time = end ? stop.arrival : stop.departure;
            if (at(start, stop, time, t.delay).isAfter(now))
                break;
            last = (end ? "Reached " : "Departed from ") + stations.get(stop.code) + " at " + plus(time, t.delay);
        }
        String[][] rows = {
                {"Train Name", t.number + " " + t.name},
                {"Journey Station", stations.get(s.code)},
                {"Journey Date", date.format(LIVE_DATE)},
                {"Scheduled Arrival", s.arrival},
                {"Actual Arrival", past ? plus(s.arrival, t.delay) : "-"},
                {"Expected Arrival", plus(s.arrival, t.delay)},
                {"Delay Arrival", delay(t.delay)},
                {"Scheduled Departure", s.departure},
                {"Actual Departure", past ? plus(s.departure, t.delay) : "-"},
                {"Expected Departure", plus(s.departure, t.delay)},
                {"Delay Departure", delay(t.delay)},
                {"Exp. Platform No.", s.platform},
                {"Last Location", last}};
        StringBuilder html = new StringBuilder("<html><body><input class=\"ask4\" value=\"" + t.number
                + "\"><table id=\"ResTab\"><tr><th colspan=\"2\">Train Running Status</th></tr>");
        for (String[] row : rows)
            html.append("<tr><td>").append(row[0]).append("</td><td>").append(row[1]).append("</td></tr>");
        return html.append("</table></body></html>").toString();
    }

    // ---- news

    String headlines() {
        // The list opens with a heading item that has no link.
        StringBuilder html = new StringBuilder("<html><body><input name=\"nxtPageUrl\" value=\"/news/india/hindi?page=2\">"
                + "<ul id=\"newsHeadline\"><li><p>Top stories of " + today() + "</p></li>");
        for (String[] a : articles.values()) {
            String link = "/news/india/" + a[2].toLowerCase().replace(' ', '-') + "-" + a[1];
            html.append("<li><a href=\"").append(link).append("\">")
                    .append(a[4].isEmpty() ? "" : "<img src=\"" + a[4] + "\">").append("</a><a href=\"")
                    .append(link).append("\">").append(a[2]).append("</a><a href=\"/source\">").append(a[3])
                    .append("</a><p>").append(a[5]).append("</p></li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /** An article's paragraphs, split over pages 1 and 2. */
    String articlePage(String id, int pageNumber) {
        String[] a = articles.get(id);
        if (a == null || pageNumber < 1 || pageNumber > 2)
            return null;
        String[] paragraphs = a[6].split("~");
        int half = (paragraphs.length + 1) / 2;
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = pageNumber == 1 ? 0 : half; i < (pageNumber == 1 ? half : paragraphs.length); i++)
            html.append("<p>").append(paragraphs[i]).append("</p>");
        return html.append("</body></html>").toString();
    }
}
