package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo;

/**
 * STAND-IN, not a real bank: the card gateway that the taxi service hands a card binding to,
 * served by the stand-in server under {@code <base>gateway/}. registercard opens a gateway order;
 * the card then comes either from the app's own form, posted to {@code processform.do} and
 * answered in JSON (acsUrl, paReq, termUrl), or from the gateway's card page
 * ({@code gateway/?mdOrder=...}) in the app's WebView, whose form posts to the same address and is
 * answered by a redirect. The gateway checks the card number (Luhn), the expiry (a month 01..12,
 * not past) and the CVC (3 digits). A Mastercard (a number starting with 5) is enrolled in 3-D
 * Secure: the ACS page ({@code gateway/acs}) is reached by a form POSTing PaReq, MD and TermUrl
 * (the app's own, or the card page's answer, which submits itself); it asks for a one-time code
 * that the stand-in logs ({@link #codeFor}) and POSTs PaRes and MD back to TermUrl
 * ({@code gateway/finish3ds.do}). The card is bound when it passes; the way ends at an address
 * with "_blank" in it, or "_blank_error" when the card is refused: the addresses the app reads.
 */
class CardGatewayStandIn {

    static class GatewayOrder {
        String phone; boolean page; ParamCardBindInfo card; String paReq, code, paRes;
    }

    private final StandInServer server;
    private final Map<String, GatewayOrder> orders = new HashMap<>();
    private final Random random = new Random();

    CardGatewayStandIn(StandInServer server) {
        this.server = server;
    }

    String base() {
        return server.baseUrl() + "gateway/";
    }

    /** Opens a gateway order for the user's card; page: the card comes from the gateway's page. */
    String open(String phone, boolean page) {
        GatewayOrder o = new GatewayOrder();
        o.phone = phone;
        o.page = page;
        String mdOrder = UUID.randomUUID().toString();
        orders.put(mdOrder, o);
        return mdOrder;
    }

    /** The one-time code the ACS asks for the gateway order mdOrder (null before 3-D Secure). */
    String codeFor(String mdOrder) {
        GatewayOrder o = orders.get(mdOrder);
        return o == null ? null : o.code;
    }

    /** Answers a request under gateway/ (rest: the path after it; form: query and form fields). */
    void handle(HttpExchange ex, String rest, Map<String, String> form) throws IOException {
        synchronized (server) {
            if ("processform.do".equals(rest)) {
                processForm(ex, form);
            } else if ("acs".equals(rest)) {
                acs(ex, form);
            } else if ("finish3ds.do".equals(rest)) {
                GatewayOrder o = orders.get(form.get("MD"));
                boolean passed = o != null && o.paRes != null && o.paRes.equals(form.get("PaRes"));
                if (passed) bind(o);
                if (o != null) o.paRes = null;
                redirect(ex, base() + (passed ? "finish_blank" : "finish_blank_error") + "?mdOrder=" + enc(form.getOrDefault("MD", "")));
            } else if (rest.startsWith("finish")) {
                page(ex, 200, rest.contains("_error") ? "<p>The card is refused</p>" : "<p>The card is bound</p>");
            } else if (orders.containsKey(form.get("mdOrder"))) {
                page(ex, 200, "<form id='card' action='processform.do' method='post'>" + hidden("MDORDER", form.get("mdOrder"))
                        + "<input name='$PAN' placeholder='Card number'/><input name='MM' placeholder='Month (MM)'/><input name='YYYY' placeholder='Year (YYYY)'/>"
                        + "<input name='$CVC' placeholder='CVC'/><input type='submit' value='Bind the card'/></form>");
            } else {
                page(ex, 404, "<p>Unknown order</p>");
            }
        }
    }

    private void processForm(HttpExchange ex, Map<String, String> f) throws IOException {
        String mdOrder = f.get("MDORDER");
        GatewayOrder o = orders.get(mdOrder);
        String pan = f.getOrDefault("$PAN", ""), month = f.getOrDefault("MM", ""), year = f.getOrDefault("YYYY", "");
        String now = new SimpleDateFormat("yyyyMM", Locale.ROOT).format(new Date(server.now()));
        String error = null;
        if (o == null || o.card != null || !server.users.containsKey(o.phone)) {
            error = "Unknown order";
        } else if (!pan.matches("[0-9]{13,19}") || !luhn(pan)) {
            error = "Wrong card number";
        } else if (!month.matches("0[1-9]|1[0-2]") || !year.matches("[0-9]{4}") || (year + month).compareTo(now) < 0) {
            error = "The card has expired or its date is wrong";
        } else if (!f.getOrDefault("$CVC", "").matches("[0-9]{3}")) {
            error = "Wrong CVC";
        }
        Map<String, String> answer = new HashMap<>();
        String finish = base() + "finish_blank?mdOrder=" + mdOrder;
        if (error != null) {
            answer.put("error", error);
            finish = base() + "finish_blank_error?mdOrder=" + mdOrder;
        } else {
            o.card = new ParamCardBindInfo();
            o.card.setBindingId(UUID.randomUUID().toString());
            o.card.setMaskedPan(pan.substring(0, 6) + "**" + pan.substring(pan.length() - 4));
            o.card.setExpiryDate(year + month);
            if (pan.startsWith("5")) {
                o.paReq = UUID.randomUUID().toString();
                o.code = String.format("%06d", random.nextInt(1_000_000));
                System.out.println("stand-in gateway: 3-D Secure code for card " + o.card.getMaskedPan() + " is " + o.code);
                answer.put("acsUrl", base() + "acs");
                answer.put("paReq", o.paReq);
                answer.put("termUrl", base() + "finish3ds.do");
                if (o.page) {
                    page(ex, 200, autoSubmit(answer.get("acsUrl"), "MD", mdOrder, "PaReq", o.paReq, "TermUrl", answer.get("termUrl")));
                    return;
                }
            } else {
                bind(o);
                answer.put("acsUrl", "");
            }
        }
        if (o != null && o.page) redirect(ex, finish);
        else send(ex, 200, "application/json", server.mapper.writeValueAsBytes(answer));
    }

    /** The ACS: the code form for (MD, PaReq, TermUrl); with the code, its answer (PaRes, MD) POSTed to TermUrl. */
    private void acs(HttpExchange ex, Map<String, String> f) throws IOException {
        GatewayOrder o = orders.get(f.get("MD"));
        if (o == null || o.paReq == null || !o.paReq.equals(f.get("PaReq")) || f.get("TermUrl") == null) {
            page(ex, 400, "<p>Unknown 3-D Secure request</p>");
        } else if (!f.containsKey("code")) {
            page(ex, 200, "<p>Enter the code sent for card " + o.card.getMaskedPan() + "</p><form id='acs' action='acs' method='post'>"
                    + hidden("MD", f.get("MD")) + hidden("PaReq", f.get("PaReq")) + hidden("TermUrl", f.get("TermUrl"))
                    + "<input name='code' placeholder='Code'/><input type='submit' value='Confirm'/></form>");
        } else {
            // One try: a right code signs a PaRes the gateway checks at TermUrl, a wrong one refuses.
            o.paRes = f.get("code").equals(o.code) ? UUID.randomUUID().toString() : null;
            o.paReq = null;
            page(ex, 200, autoSubmit(f.get("TermUrl"), "PaRes", o.paRes == null ? "refused" : o.paRes, "MD", f.get("MD")));
        }
    }

    /** A page whose form POSTs these fields (name, value, ...) to action as soon as it loads. */
    private static String autoSubmit(String action, String... fields) {
        StringBuilder form = new StringBuilder("<form id='post' action='" + action.replace("&", "&amp;").replace("'", "&#39;") + "' method='post'>");
        for (int i = 0; i < fields.length; i += 2) form.append(hidden(fields[i], fields[i + 1]));
        return "<script>window.onload = function () { document.getElementById('post').submit(); };</script>" + form + "</form>";
    }

    private void bind(GatewayOrder o) {
        server.users.get(o.phone).cards.add(o.card);
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String hidden(String name, String value) {
        return "<input name='" + name + "' type='hidden' value='" + value.replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;") + "' />";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private void page(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
