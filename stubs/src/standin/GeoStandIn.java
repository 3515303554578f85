package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * STAND-IN, not the real services: a small replacement for the outside geo services the client
 * calls, which cannot be had here: the Yandex HTTP geocoder ({@code GET 1.x/?geocode=}), the
 * Yandex geo suggest ({@code GET suggest-geo?part=}) and the Google Maps web services
 * ({@code GET maps/api/place/autocomplete/json}, {@code place/details/json}, {@code geocode/json}).
 * Its answers are computed from the stand-in taxi server's address base (the buildings, streets
 * and places of its districts): text is matched word by word, points by distance. The client is
 * pointed at it by the Settings preferences "yandexGeocodeURL", "yandexSuggestURL" and
 * "googleMapsURL" (see {@link #yandexGeocodeUrl()}, {@link #yandexSuggestUrl()},
 * {@link #googleMapsUrl()}).
 */
public class GeoStandIn {

    /** Farthest a point may lie from an address that reverse geocoding answers with. */
    static final double NEAR_KM = 0.3;
    static final String COUNTRY = "Russia";

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final List<StandInServer.Place> places;

    public GeoStandIn(int port, StandInServer server) throws IOException {
        places = new ArrayList<>(server.places.values());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The value for the preference "yandexGeocodeURL". */
    public String yandexGeocodeUrl() {
        return base() + "1.x/?format=json&geocode=";
    }

    /** The value for the preference "yandexSuggestURL". */
    public String yandexSuggestUrl() {
        return base() + "suggest-geo?v=9&search_type=all&part=";
    }

    /** The value for the preference "googleMapsURL". */
    public String googleMapsUrl() {
        return base() + "maps/api/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        // No key is checked here: any key or apikey parameter is ignored, whereas the Yandex and
        // Google web services refuse requests without a valid key.
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String path = ex.getRequestURI().getPath();
        String body;
        if (path.endsWith("/1.x/")) {
            body = mapper.writeValueAsString(yandexGeocode(q.getOrDefault("geocode", ""), point(q.get("ll"), true)));
        } else if (path.endsWith("/suggest-geo")) {
            body = "suggest.apply(" + mapper.writeValueAsString(yandexSuggest(q.getOrDefault("part", ""), point(q.get("ll"), true))) + ")";
        } else if (path.endsWith("/place/autocomplete/json")) {
            body = mapper.writeValueAsString(googleAutocomplete(q.getOrDefault("input", "")));
        } else if (path.endsWith("/place/details/json")) {
            body = mapper.writeValueAsString(googleDetails(q.getOrDefault("place_id", "")));
        } else if (path.endsWith("/geocode/json")) {
            body = mapper.writeValueAsString(googleReverse(point(q.get("latlng"), false)));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "lon,lat" (Yandex) or "lat,lon" (Google) as {lat, lon}; null when absent or not a point. */
    static double[] point(String text, boolean lonFirst) {
        if (text == null || !text.matches("\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*")) {
            return null;
        }
        String[] parts = text.split(",");
        double a = Double.parseDouble(parts[0].trim()), b = Double.parseDouble(parts[1].trim());
        return lonFirst ? new double[]{b, a} : new double[]{a, b};
    }

    private String city(StandInServer.Place p) {
        return p.district.info.getName() + " city";
    }

    private String region(StandInServer.Place p) {
        return p.district.info.getName() + " district";
    }

    /** Street and house of a building, the name of a street or of a place. */
    private String title(StandInServer.Place p) {
        return p.house != null ? p.name + ", " + p.house : p.name;
    }

    /** True when every word of text is a house number of p or begins a word of its name or city. */
    private boolean matches(StandInServer.Place p, String text) {
        List<String> words = new ArrayList<>();
        for (String w : (p.name + " " + city(p) + " " + region(p) + " " + COUNTRY).toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            words.add(w);
        }
        boolean any = false;
        for (String token : text.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
            if (token.isEmpty()) continue;
            any = true;
            boolean found = token.equals(p.house) || words.stream().anyMatch(w -> w.startsWith(token));
            if (!found) return false;
        }
        return any;
    }

    /** Buildings, streets and places matching text, nearest to near (when given) first. */
    private List<StandInServer.Place> search(String text, double[] near, boolean withStreets) {
        return places.stream()
                .filter(p -> p.type.equals("building") || p.type.equals("place") || withStreets && p.type.equals("street"))
                .filter(p -> matches(p, text))
                .sorted(Comparator.comparingDouble(p -> near == null ? 0 : StandInServer.haversineKm(near[0], near[1], p.lat, p.lon)))
                .collect(Collectors.toList());
    }

    /** Buildings and places within NEAR_KM of the point, nearest first. */
    private List<StandInServer.Place> nearby(double[] at) {
        if (at == null) return new ArrayList<>();
        return places.stream()
                .filter(p -> p.type.equals("building") || p.type.equals("place"))
                .filter(p -> StandInServer.haversineKm(at[0], at[1], p.lat, p.lon) <= NEAR_KM)
                .sorted(Comparator.comparingDouble(p -> StandInServer.haversineKm(at[0], at[1], p.lat, p.lon)))
                .collect(Collectors.toList());
    }

    private Map<String, Object> yandexGeocode(String geocode, double[] ll) {
        double[] at = point(geocode, true);
        List<StandInServer.Place> found = at != null ? nearby(at) : search(geocode, ll, false);
        List<Object> members = new ArrayList<>();
        for (StandInServer.Place p : found) {
            members.add(Map.of("GeoObject", Map.of(
                    "name", title(p),
                    "description", city(p) + ", " + region(p) + ", " + COUNTRY,
                    "Point", Map.of("pos", p.lon + " " + p.lat),
                    "metaDataProperty", Map.of("GeocoderMetaData", Map.of(
                            "kind", p.type.equals("building") ? "house" : p.name.toLowerCase(Locale.ROOT).contains("airport") ? "airport" : "railway",
                            "precision", p.type.equals("building") ? "exact" : "other")))));
        }
        return Map.of("response", Map.of("GeoObjectCollection", Map.of("featureMember", members)));
    }

    private Map<String, Object> yandexSuggest(String part, double[] ll) {
        List<Object> results = new ArrayList<>();
        for (StandInServer.Place p : search(part, ll, true)) {
            double km = ll == null ? 0 : StandInServer.haversineKm(ll[0], ll[1], p.lat, p.lon);
            String tag = p.type.equals("building") ? "house" : p.type.equals("street") ? "street"
                    : p.name.toLowerCase(Locale.ROOT).contains("airport") ? "airport" : "railway station";
            results.add(Map.of(
                    "uri", "ymapsbm1://geo?ll=" + p.lon + "%2C" + p.lat + "&z=17",
                    "title", Map.of("text", title(p)),
                    "subtitle", Map.of("text", city(p) + ", " + COUNTRY),
                    "tags", List.of(tag),
                    "distance", Map.of("text", String.format(Locale.ROOT, "%.1f km", km))));
        }
        return Map.of("results", results);
    }

    private Map<String, Object> googleAutocomplete(String input) {
        List<Object> predictions = new ArrayList<>();
        for (StandInServer.Place p : search(input, null, true)) {
            predictions.add(Map.of(
                    "description", title(p) + ", " + city(p) + ", " + COUNTRY,
                    "place_id", "p" + p.idx,
                    "types", List.of(p.type.equals("street") ? "route" : p.type.equals("building") ? "street_address" : "point_of_interest"),
                    "structured_formatting", Map.of("main_text", title(p), "secondary_text", city(p) + ", " + COUNTRY)));
        }
        // Every match is returned, while Google's autocomplete gives at most five predictions.
        return Map.of("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    private Map<String, Object> googleResult(StandInServer.Place p) {
        List<Object> components = new ArrayList<>();
        Map<String, String> parts = new LinkedHashMap<>();
        if (p.house != null) parts.put("street_number", p.house);
        if (p.type.equals("place")) parts.put("point_of_interest", p.name);
        else parts.put("route", p.name);
        parts.put("locality", city(p));
        parts.put("administrative_area_level_1", region(p));
        parts.put("country", COUNTRY);
        parts.forEach((type, name) -> components.add(Map.of("long_name", name, "short_name", name, "types", List.of(type))));
        return Map.of("address_components", components,
                "formatted_address", title(p) + ", " + city(p) + ", " + COUNTRY,
                "geometry", Map.of("location", Map.of("lat", p.lat, "lng", p.lon)));
    }

    private Map<String, Object> googleDetails(String placeId) {
        for (StandInServer.Place p : places) {
            if (placeId.equals("p" + p.idx)) {
                return Map.of("status", "OK", "result", googleResult(p));
            }
        }
        return Map.of("status", "NOT_FOUND");
    }

    /**
     * Points farther than NEAR_KM from every building and place get ZERO_RESULTS here, where
     * Google's reverse geocoding answers for nearly any point on land with a street, area or
     * country.
     */
    private Map<String, Object> googleReverse(double[] at) {
        List<Object> results = nearby(at).stream().map(this::googleResult).collect(Collectors.toList());
        return Map.of("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
    }
}
