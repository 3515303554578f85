/*
 * Runs an in-memory taxi service on 127.0.0.1. handle sends gateway/ paths to the card gateway,
 * tariffs/<district> to an HTML price list and taxiclient/<version>/<method> to call, userCall and
 * orderCall, which read the JSON request with the client's own classes and answer with JSON, a
 * PNG, or HTTP 420 carrying a PublicException. seed builds two districts, each with three tariffs,
 * a city, three streets of ten buildings, two named places and six cars. No timer drives orders:
 * update replays an order's timeline up to now() whenever it is read, so advance moves every order
 * on. call and the synchronized test methods lock the server, as the gateway does.
 */
package standin;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import app.geo.DateDeserializer;
import app.geo.DateSerializer;
import lime.taxi.taxiclient.webAPIv2.*;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

/**
 * STAND-IN, not the real taxi service: a small replacement for the taxi service's server, which
 * cannot be had, so that the client can run and be tested on this machine. It serves
 * POST /taxiclient/2/&lt;method&gt; for the API calls the client makes (plus the car image GET and
 * the card gateway, {@link CardGatewayStandIn}), keeps its state in memory and computes every answer from the request
 * and that state. It reuses the client's own request and response classes.
 * <p>
 * Its own API, for tests and runs: {@link #pinFor} (the PIN of the last PIN request; also
 * logged), {@link #advance} (moves its clock on), {@link #setProtocolVersion} (the API version it
 * speaks; other versions get HTTP 418), {@link #secureCodeFor} (the gateway's 3-D Secure code; also
 * logged). Start: {@code main} on the port given as argument or as
 * system property standin.port (8089 by default), on 127.0.0.1.
 */
public class StandInServer {

    static final double SPEED_KMH = 30;
    /** How long a car is searched for, and how long it waits at the pickup before the trip. */
    public static final long SEARCH_MS = 2 * 60_000, BOARDING_MS = 60_000;
    /** A car farther away than this drive is offered to the client for approval; a pre-order is searched for this early. */
    public static final long APPROVAL_MS = 5 * 60_000, PREBOOK_MS = 30 * 60_000;
    /** How long the bank takes to charge the card of a card order once the trip is over. */
    public static final long PAYMENT_MS = 5_000;
    static final String TIP_VARIANTS = "0,50,100";

    final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final HttpServer http;
    private final Random random = new Random();
    private long clockOffset;
    private int protocolVersion = 2;
    private int agreementVersion = 1;
    private BigDecimal demand = BigDecimal.ONE;
    private int confirmationsToRefuse;

    final List<District> districts = new ArrayList<>();
    final Map<Integer, Place> places = new LinkedHashMap<>();
    final List<Car> cars = new ArrayList<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> pendingPins = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final CardGatewayStandIn gateway = new CardGatewayStandIn(this);

    static class Option {
        int id; String name; BigDecimal base, perKm, perMin, minCost; List<ParamFeatureInfo> features = new ArrayList<>();
        boolean requiredAddressTo; String formId;
    }

    static class District {
        ParamDistrictInfo info; int cityId; List<Option> options = new ArrayList<>();
        /** Its bank shows its own card page (in the app's WebView) instead of taking the app's card form. */
        boolean cardPage;
        boolean contains(double lat, double lon) {
            return lat >= info.getBound_latsw() && lat <= info.getBound_latne() && lon >= info.getBound_lonsw() && lon <= info.getBound_lonne();
        }
    }

    /** An entry of the address base: a city, a street, a building of a street, or a named place. */
    static class Place {
        int idx; String type; String name; double lat, lon; District district; Place street; String house;
    }

    static class Car {
        ParamAutoInfo info = new ParamAutoInfo(); District district; String busyWith; List<Integer> ratings = new ArrayList<>();
    }

    static class User {
        String phone, pin; int district; ParamReadUserProfile profile = new ParamReadUserProfile();
        String refCode; boolean promoUsed; double bonus; String pushToken; int agreedVersion;
        List<ParamCouponInfo> coupons = new ArrayList<>(); List<ParamCardBindInfo> cards = new ArrayList<>();
        /** The company whose contract the user may ride on, or null; coupons paid for by card only. */
        String contract; List<Integer> cardCoupons = new ArrayList<>();
    }

    static class Order {
        String refid; User user; District district; ParamReqOrder request; Option option; List<ParamPoint> route; double km;
        BigDecimal cost, discounted; List<ParamAddressInfo> addresses = new ArrayList<>();
        long created, bookedFor, searchFrom, confirmed = -1, assigned = -1, approved = -1, arrived = -1, tripStart = -1, finished = -1, cancelled = -1;
        Car car; ParamPoint carStart; boolean paid, deleted; BigDecimal tip = BigDecimal.ZERO; String binding, contract; Integer rating; List<Integer> rateTopics; long charged = -1;
        /** The trip's settlement: the coupon's value, the bonuses paid, the bonus credited. */
        BigDecimal couponValue, bonusPay, bonusAcc;
        List<ParamRespOrderChatMessage> chat = new ArrayList<>(); List<ParamFeedbackMessage> feedback = new ArrayList<>();
    }

    public StandInServer(int port) throws IOException {
        SimpleModule dates = new SimpleModule("CustomDateModule", new Version(1, 0, 0, null));
        dates.addDeserializer(Date.class, new DateDeserializer());
        dates.addSerializer(Date.class, new DateSerializer());
        mapper.registerModule(dates);
        seed();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8089));
        System.out.println("Stand-in taxi server at " + server.baseUrl());
    }

    /** The base address the client is given (ends in "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String pinFor(String phone) {
        return pendingPins.get(phone);
    }

    public synchronized void advance(long ms) {
        clockOffset += ms;
    }

    public synchronized String secureCodeFor(String mdOrder) {
        return gateway.codeFor(mdOrder);
    }

    public synchronized void setProtocolVersion(int version) {
        protocolVersion = version;
    }

    /** Publishes a new user agreement version (its text names it). */
    public synchronized void setAgreementVersion(int version) {
        agreementVersion = version;
    }

    /** The agreement version the user sent as accepted (user_agreement_ver), 0 when none. */
    public synchronized int agreedVersionOf(String phone) {
        return users.get(phone).agreedVersion;
    }

    /** Demand multiplies every price from now on (1 = normal), as a busy hour would. */
    public synchronized void setDemand(double factor) {
        demand = BigDecimal.valueOf(factor);
    }

    /** The next confirmations of a pending order are refused, as a busy dispatcher would. */
    public synchronized void refuseConfirmations(int count) {
        confirmationsToRefuse = count;
    }

    /** Drops a district from the service (its places and cars go out of reach with it). */
    public synchronized void removeDistrict(int idx) {
        districts.removeIf(d -> d.info.getIdx() == idx);
    }

    /**
     * An order the user places elsewhere (say, on the phone to the dispatcher), taken as the API's
     * createorder takes one: from and to are names of the user's district's places, the option
     * its first tariff. Returns its refid; {@link #advance} moves it on to the trip's end.
     */
    public synchronized String placeOrder(String phone, String from, String to) throws PublicException {
        User user = users.get(phone);
        List<SerializedAddress> addresses = new ArrayList<>();
        for (String name : new String[]{from, to}) {
            for (Place p : places.values()) {
                if (p.name.equals(name) && p.district.info.getIdx() == user.district) addresses.add(new SerializedLimePlaceAddress(p.idx, null));
            }
        }
        ParamReqOrder req = new ParamReqOrder();
        req.setAuthrec(new ParamReqAuthRec(phone, user.pin, user.district, null, null, null, null));
        req.setAddresses(addresses);
        req.setOptionId(1);
        req.setRefid(UUID.randomUUID().toString());
        createOrder(req);
        return req.getRefid();
    }

    /** The data payload of the push (payloadtype 3) sent when an order changes: its info as JSON, dates as epoch ms. */
    public synchronized String orderPush(String refid) throws IOException {
        return new ObjectMapper().writeValueAsString(info(orders.get(refid)));
    }

    /** The rating given to an order's trip and its topics' ids, as "rating [ids]", or null before it is rated. */
    public synchronized String ratingOf(String refid) {
        Order o = orders.get(refid);
        return o.rating == null ? null : o.rating + " " + o.rateTopics;
    }

    /** The invite code of a customer with this phone (one who registered on another phone, if new). */
    public synchronized String inviteCodeOf(String phone) {
        return users.computeIfAbsent(phone, p -> newUser(p)).refCode;
    }

    /** Whether the districts' config offers coupons (else bonuses stand alone); a test may turn them off. */
    public volatile boolean couponsEnabled = true;
    /** The districts' config asks for a comment (entrance) to a pickup from the address base. */
    public volatile boolean commentRequired;

    /** Credits a customer's bonus account (as a friend's promo code or a trip would). */
    public synchronized void addBonus(String phone, double sum) {
        users.computeIfAbsent(phone, p -> newUser(p)).bonus += sum;
    }

    /** The user's company signs a contract: the user may pay for orders by it from now on. */
    public synchronized void signContract(String phone, String company) {
        users.computeIfAbsent(phone, p -> newUser(p)).contract = company;
    }

    /** Gives a customer a coupon that only an order paid by card may use. */
    public synchronized void addCardCoupon(String phone, double nominal) {
        User user = users.computeIfAbsent(phone, p -> newUser(p));
        ParamCouponInfo coupon = new ParamCouponInfo();
        coupon.setIdx(1000 + user.coupons.size());
        coupon.setName("Card coupon");
        coupon.setNominal(BigDecimal.valueOf(nominal));
        coupon.setDateEnd(new Date(now() + 30L * 24 * 3600_000));
        user.coupons.add(coupon);
        user.cardCoupons.add(coupon.getIdx());
    }

    synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    // ---------------------------------------------------------------- data

    private void seed() {
        String[][] names = {{"North", "56.80", "53.10"}, {"South", "56.60", "53.10"}};
        String[] streets = {"Central street", "Station street", "Park avenue"};
        String[][] carLooks = {{"white", "Lada Vesta"}, {"black", "Kia Rio"}, {"silver", "Skoda Octavia"}};
        for (int d = 0; d < names.length; d++) {
            District district = new District();
            double lat = Double.parseDouble(names[d][1]), lon = Double.parseDouble(names[d][2]);
            district.info = new ParamDistrictInfo(d + 1, names[d][0], lat + 0.1, lat, lon + 0.2, lon);
            district.cardPage = d == 1;
            String[][] tariffs = {{"Economy", "100", "15", "3", "150"}, {"Comfort", "150", "20", "4", "200"}, {"Minivan", "200", "25", "5", "300"}};
            for (int o = 0; o < tariffs.length; o++) {
                Option option = new Option();
                option.id = o + 1;
                option.name = tariffs[o][0];
                option.base = new BigDecimal(tariffs[o][1]);
                option.perKm = new BigDecimal(tariffs[o][2]);
                option.perMin = new BigDecimal(tariffs[o][3]);
                option.minCost = new BigDecimal(tariffs[o][4]);
                option.requiredAddressTo = o == 2;
                option.formId = o == 2 ? "minivan" : null; // the minivan asks for its passengers and luggage
                option.features.add(new ParamFeatureInfo(1, "Child seat", "For a child up to 7", new BigDecimal(100 + 20 * o)));
                if (o > 0) option.features.add(new ParamFeatureInfo(2, "Pet", "A pet in a carrier", new BigDecimal(50)));
                district.options.add(option);
            }
            districts.add(district);
            Place city = addPlace("city", names[d][0] + " city", lat + 0.05, lon + 0.1, district, null, null);
            district.cityId = city.idx;
            for (int s = 0; s < streets.length; s++) {
                Place street = addPlace("street", streets[s], lat + 0.02 + 0.03 * s, lon + 0.1, district, null, null);
                for (int h = 1; h <= 10; h++) {
                    addPlace("building", streets[s], street.lat, lon + 0.02 + 0.016 * h, district, street, String.valueOf(h));
                }
            }
            addPlace("place", "Railway station", lat + 0.03, lon + 0.05, district, null, null);
            addPlace("place", "Airport", lat + 0.09, lon + 0.18, district, null, null);
            for (int c = 0; c < 6; c++) {
                Car car = new Car();
                car.district = district;
                car.info.setIdx(d * 100 + c + 1);
                car.info.setCoord(new ParamPoint(lat + 0.015 * (c + 1), lon + 0.03 * (c + 1)));
                car.info.setAuto_color(carLooks[c % 3][0]);
                car.info.setAuto_model(carLooks[c % 3][1]);
                car.info.setAuto_number("A" + (100 + c) + "BC" + (d + 18));
                car.info.setVoditelname("Driver " + (c + 1));
                car.info.setVoditel_phone("+7900000" + (1000 + d * 100 + c));
                car.info.setYear(2015 + c);
                car.info.setRating(5);
                car.info.setRatingcnt(0);
                cars.add(car);
            }
        }
    }

    private Place addPlace(String type, String name, double lat, double lon, District district, Place street, String house) {
        Place p = new Place();
        p.idx = places.size() + 1;
        p.type = type;
        p.name = name;
        p.lat = lat;
        p.lon = lon;
        p.district = district;
        p.street = street;
        p.house = house;
        places.put(p.idx, p);
        return p;
    }

    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double km(ParamPoint a, ParamPoint b) {
        return haversineKm(a.getLat(), a.getLon(), b.getLat(), b.getLon());
    }

    static double routeKm(List<ParamPoint> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) sum += km(points.get(i - 1), points.get(i));
        return sum;
    }

    static long driveMs(double km) {
        return (long) (km / SPEED_KMH * 3600_000);
    }

    /** The point at fraction f (0..1) of the way along points. */
    static ParamPoint along(List<ParamPoint> points, double f) {
        double target = routeKm(points) * Math.max(0, Math.min(1, f));
        for (int i = 1; i < points.size(); i++) {
            double leg = km(points.get(i - 1), points.get(i));
            if (target <= leg && leg > 0) {
                double t = target / leg;
                ParamPoint a = points.get(i - 1), b = points.get(i);
                return new ParamPoint(a.getLat() + (b.getLat() - a.getLat()) * t, a.getLon() + (b.getLon() - a.getLon()) * t);
            }
            target -= leg;
        }
        return points.get(points.size() - 1);
    }

    District district(int idx) throws PublicException {
        for (District d : districts) if (d.info.getIdx() == idx) return d;
        throw new PublicException("Unknown district " + idx);
    }

    User auth(ParamReqAuthRec rec) throws PublicException {
        User user = rec == null ? null : users.get(rec.getPhone());
        if (user == null || !user.pin.equals(rec.getPincode())) throw new NeedReloginError("Unknown phone or PIN");
        return user;
    }

    ParamRespAddressInfo addressInfo(Place p) {
        ParamRespAddressInfo info = new ParamRespAddressInfo();
        info.setIdx(p.idx);
        info.setType(p.type);
        info.setCoords(new ParamPoint(p.lat, p.lon));
        Place city = places.get(p.district.cityId);
        info.setCityName(city.name);
        info.setCityId(city.idx);
        info.setFirstLine("building".equals(p.type) ? p.name + ", " + p.house : p.name);
        info.setSecondLine(city.name);
        if (p.street != null) {
            info.setUlicaName(p.street.name);
            info.setUlicaId(p.street.idx);
            info.setHouseNumber(p.house);
            info.setBuildingId(p.idx);
        } else if ("street".equals(p.type)) {
            info.setUlicaName(p.name);
            info.setUlicaId(p.idx);
        }
        if ("place".equals(p.type)) info.setPlaceName(p.name);
        info.setHasDetail("building".equals(p.type));
        return info;
    }

    /** The point of an order address; null for an empty one or an unknown idx. */
    ParamPoint point(SerializedAddress a) {
        if (a instanceof SerializedLimeAddress) {
            Place p = places.get(((SerializedLimeAddress) a).getIdx());
            return p == null ? null : new ParamPoint(p.lat, p.lon);
        }
        if (a instanceof SerializedMapAddress) return new ParamPoint(((SerializedMapAddress) a).getLatitude(), ((SerializedMapAddress) a).getLongitude());
        if (a instanceof SerializedCustomAddress) return new ParamPoint(((SerializedCustomAddress) a).getLatitude(), ((SerializedCustomAddress) a).getLongitude());
        if (a instanceof SerializedYandexAddress) return new ParamPoint(((SerializedYandexAddress) a).getLatitude(), ((SerializedYandexAddress) a).getLongitude());
        if (a instanceof SerializedGoogleAddress) return new ParamPoint(((SerializedGoogleAddress) a).getLatitude(), ((SerializedGoogleAddress) a).getLongitude());
        return null;
    }

    String describe(SerializedAddress a) {
        if (a instanceof SerializedLimeAddress) {
            Place p = places.get(((SerializedLimeAddress) a).getIdx());
            return p == null ? "?" : addressInfo(p).getFirstLine();
        }
        ParamPoint pt = point(a);
        return pt == null ? "" : String.format(java.util.Locale.ROOT, "%.5f, %.5f", pt.getLat(), pt.getLon());
    }

    BigDecimal price(Option option, double km, List<ParamReqOrderFeatureInfo> chosen) {
        BigDecimal minutes = BigDecimal.valueOf(km / SPEED_KMH * 60);
        BigDecimal cost = option.base.add(option.perKm.multiply(BigDecimal.valueOf(km))).add(option.perMin.multiply(minutes)).max(option.minCost).multiply(demand);
        if (chosen != null) {
            for (ParamReqOrderFeatureInfo f : chosen) {
                for (ParamFeatureInfo offered : option.features) {
                    if (f.isSelected() && offered.getIdx() == f.getIdx()) cost = cost.add(offered.getCost());
                }
            }
        }
        return cost.setScale(0, RoundingMode.HALF_UP);
    }

    // ---------------------------------------------------------------- order checks and states

    ParamRespCheckOrder check(User user, ParamReqOrder req, List<ParamPoint> routeOut) throws PublicException {
        District district = district(req.getAuthrec().getConfigid());
        ParamRespCheckOrder resp = new ParamRespCheckOrder();
        List<SerializedAddress> addresses = req.getAddresses() == null ? new ArrayList<>() : req.getAddresses();
        for (SerializedAddress a : addresses) {
            ParamPoint p = point(a);
            if (p == null) continue;
            if (!district.contains(p.getLat(), p.getLon())) {
                String where = a instanceof SerializedLimeAddress ? String.valueOf(((SerializedLimeAddress) a).getIdx()) : describe(a);
                resp.getResponseErrorInfoList().add(new ParamResponseErrorInfo("03", "Address outside the district", where));
            } else {
                routeOut.add(p);
            }
        }
        double km = routeKm(routeOut);
        resp.setCoords(new ArrayList<>(routeOut));
        resp.setIspredvar(req.getEndtime() != null);
        ParamCouponInfo coupon = coupon(user, req.getCouponId());
        if (coupon != null && user.cardCoupons.contains(coupon.getIdx()) && req.getBindingId() == null) {
            resp.getResponseErrorInfoList().add(new ParamResponseErrorInfo("02", "Coupon for card payment", "The " + coupon.getName() + " is for orders paid by card"));
            coupon = null;
        }
        if (user.contract != null) {
            resp.setPredlagdogovorid(Math.abs(user.contract.hashCode()));
            resp.setPredlagdogovorname(user.contract);
        }
        for (Option option : district.options) {
            BigDecimal cost = price(option, km, req.getFeatures());
            BigDecimal discounted = coupon == null ? cost : cost.subtract(coupon.getNominal()).max(BigDecimal.ZERO);
            if (req.isWithbonus()) discounted = discounted.subtract(BigDecimal.valueOf(user.bonus).min(discounted));
            ParamBonusInfo bonus = new ParamBonusInfo();
            bonus.setBonusPayEnabled(user.bonus > 0);
            bonus.setBonusShowOffer(user.bonus > 0);
            bonus.setBonusPayInfo("Bonus balance: " + user.bonus);
            bonus.setBonusAccInfo("Bonus for this trip: " + tripBonus(cost));
            resp.getEstimCostList().add(new ParamEstimCostInfoCheckOrder(option.id, option.name, option.name + " class car", null, option.name,
                    null, cost, discounted.compareTo(cost) == 0 ? null : discounted, null, false, option.requiredAddressTo, bonus, new ArrayList<>(option.features), option.formId, new HashMap<>()));
        }
        if (!routeOut.isEmpty()) {
            for (Car car : cars) {
                double away = km(car.info.getCoord(), routeOut.get(0));
                if (car.district == district && car.busyWith == null && away <= 10) {
                    ParamAutoInfo info = copy(car.info);
                    info.setDistance(Math.round(away * 10) / 10.0);
                    info.setWaiting((int) Math.ceil(driveMs(away) / 60_000.0));
                    resp.getNearestAutos().add(info);
                }
            }
        }
        return resp;
    }

    /** The check's estimate of an option. */
    static ParamEstimCostInfoCheckOrder estimate(ParamRespCheckOrder checked, Option option) {
        for (ParamEstimCostInfoCheckOrder e : checked.getEstimCostList()) if (e.getOptionid() == option.id) return e;
        return null;
    }

    ParamAutoInfo copy(ParamAutoInfo info) {
        return mapper.convertValue(info, ParamAutoInfo.class);
    }

    /** Moves the order along its timeline up to now: car assignment, arrival, trip, finish. */
    void update(Order o) {
        long now = now();
        // The automatic charge of a card order is only simulated: after PAYMENT_MS the order
        // counts as paid if the bound card still exists and has not expired, and no bank takes
        // part.
        if (o.finished >= 0 && o.binding != null && o.charged < 0 && now - o.finished >= PAYMENT_MS) {
            o.charged = o.finished + PAYMENT_MS;
            ParamCardBindInfo card = card(o.user, o.binding);
            if (card != null && !expired(card, o.charged)) {
                o.paid = true;
                status(o, "Paid " + paySum(o).add(o.tip) + " by card " + card.formattedPanSmall(), o.charged);
            } else {
                status(o, "The card could not be charged: pay by another card or in cash", o.charged);
            }
        }
        if (o.cancelled >= 0 || o.finished >= 0) return;
        if (o.assigned < 0 && now - o.searchFrom >= SEARCH_MS && (o.request.getToAutoId() == null || o.confirmed >= 0)) {
            Car best = nearestFreeCar(o);
            if (best == null) return;
            o.car = best;
            best.busyWith = o.refid;
            o.carStart = best.info.getCoord();
            o.assigned = Math.max(o.searchFrom + SEARCH_MS, o.confirmed);
            // A car chosen by the client, or one near enough, is sent at once; a farther one waits for the client's approval.
            if (o.request.getToAutoId() != null || driveMs(km(o.carStart, o.route.get(0))) <= APPROVAL_MS) o.approved = o.assigned;
            status(o, "A car is on its way: " + best.info.getAuto_color() + " " + best.info.getAuto_model() + " " + best.info.getAuto_number(), o.assigned);
            chat(o, 2, "Hello, I am on my way", o.assigned);
        }
        if (o.approved < 0) return;
        long approach = driveMs(km(o.carStart, o.route.get(0)));
        if (o.arrived < 0 && now - o.approved >= approach) {
            o.arrived = o.approved + approach;
            status(o, "The car has arrived", o.arrived);
        }
        if (o.arrived >= 0 && o.tripStart < 0 && now - o.arrived >= BOARDING_MS) {
            o.tripStart = o.arrived + BOARDING_MS;
            status(o, "The trip has started", o.tripStart);
        }
        if (o.tripStart >= 0 && now - o.tripStart >= driveMs(o.km)) {
            o.finished = o.tripStart + driveMs(o.km);
            o.car.busyWith = null;
            settle(o);
            status(o, "The trip is over, cost " + paySum(o), o.finished);
        }
        ParamPoint at;
        if (o.finished >= 0) at = o.route.get(o.route.size() - 1);
        else if (o.tripStart >= 0) at = along(o.route, (double) (now - o.tripStart) / Math.max(1, driveMs(o.km)));
        else if (o.arrived >= 0) at = o.route.get(0);
        else at = along(List.of(o.carStart, o.route.get(0)), (double) (now - o.approved) / Math.max(1, approach));
        o.car.info.setCoord(at);
    }

    /** Settles a finished order as its check said: the coupon spent, the bonuses paid taken, the trip's bonus credited. */
    void settle(Order o) {
        ParamCouponInfo coupon = coupon(o.user, o.request.getCouponId());
        o.couponValue = coupon == null ? BigDecimal.ZERO : coupon.getNominal().min(o.cost);
        o.bonusPay = o.request.isWithbonus() ? BigDecimal.valueOf(o.user.bonus).min(o.cost.subtract(o.couponValue)) : BigDecimal.ZERO;
        o.bonusAcc = tripBonus(o.cost);
        o.user.coupons.remove(coupon);
        o.user.bonus += o.bonusAcc.subtract(o.bonusPay).doubleValue();
    }

    /** The user's coupon of this id, or null. */
    static ParamCouponInfo coupon(User user, Integer id) {
        for (ParamCouponInfo c : user.coupons) if (c.getIdx().equals(id)) return c;
        return null;
    }

    /** The bonus a trip of this cost earns. */
    static BigDecimal tripBonus(BigDecimal cost) {
        return cost.divide(BigDecimal.TEN, 0, RoundingMode.DOWN);
    }

    /** What the client pays for a finished trip: its cost after the coupon and bonuses. */
    static BigDecimal paySum(Order o) {
        return o.cost.subtract(o.couponValue).subtract(o.bonusPay);
    }

    /** The free car of the order's district nearest to its pickup (the one the client chose, if any). */
    Car nearestFreeCar(Order o) {
        Car best = null;
        for (Car car : cars) {
            boolean wanted = o.request.getToAutoId() == null || car.info.getIdx() == o.request.getToAutoId();
            if (wanted && car.district == o.district && car.busyWith == null
                    && (best == null || km(car.info.getCoord(), o.route.get(0)) < km(best.info.getCoord(), o.route.get(0)))) best = car;
        }
        return best;
    }

    void chat(Order o, int type, String text, long time) {
        ParamRespOrderChatMessage m = new ParamRespOrderChatMessage();
        m.setId(String.valueOf(o.chat.size() + 1));
        m.setType(type);
        m.setText(text);
        m.setDate(new Date(time));
        o.chat.add(m);
    }

    void status(Order o, String text, long time) {
        chat(o, 3, text, time);
    }

    int state(Order o) {
        if (o.cancelled >= 0) return 7;
        if (o.finished >= 0 && o.binding != null && !o.paid) return o.charged < 0 ? 5 : 61;
        if (o.finished >= 0) return o.paid && o.binding != null ? 63 : 6;
        if (o.tripStart >= 0) return 5;
        if (o.arrived >= 0) return 4;
        if (o.assigned >= 0) return o.approved >= 0 ? 3 : 2;
        if (o.request.getToAutoId() != null && now() - o.searchFrom >= SEARCH_MS) return 2;
        return now() < o.searchFrom ? 8 : 1;
    }

    ParamRespOrderInfo info(Order o) {
        update(o);
        ParamRespOrderInfo info = new ParamRespOrderInfo();
        info.setIdx(new ArrayList<>(orders.keySet()).indexOf(o.refid) + 1);
        info.setRefId(o.refid);
        info.setOrderNumber(String.valueOf(info.getIdx()));
        info.setState(state(o));
        info.setAddressList(o.addresses);
        info.setComment(o.request.getComment());
        info.setPredvar(o.request.getEndtime() != null);
        info.setCreatetime(new Date(o.created));
        info.setEndtime(new Date(info.getPredvar() ? o.bookedFor : o.finished >= 0 ? o.finished : o.created));
        info.setTimestamp(now());
        info.setWithcardpayment(o.binding != null);
        info.setIsbonustrip(o.request.isWithbonus());
        info.setCouponid(o.request.getCouponId());
        info.setBindingid(o.binding);
        info.setDogovorname(o.contract);
        info.setTip(o.tip);
        info.setStatePaymentAutomatic(o.finished >= 0 && o.binding != null && !o.paid && o.charged < 0);
        info.setChatAvailable(true);
        info.setCompleted(o.finished >= 0);
        info.setHasFeedback(!o.feedback.isEmpty());
        info.setLastChatMessageId(o.chat.isEmpty() ? null : o.chat.get(o.chat.size() - 1).getId());
        List<Integer> features = new ArrayList<>();
        if (o.request.getFeatures() != null) for (ParamReqOrderFeatureInfo f : o.request.getFeatures()) features.add(f.getIdx());
        info.setChoosedFeatures(features);
        info.setEstimCostInfo(new ParamEstimCostInfoOrderInfo(o.option.id, o.option.name, o.option.name + " class car", null, o.option.name,
                null, o.cost, o.discounted, null, false, null, new ArrayList<>(o.option.features), null));
        if (o.cancelled >= 0) info.setCancel_reason("Cancelled by the client");
        Car offered = o.car != null ? o.car : info.getState() == 1 ? nearestFreeCar(o) : null;
        if (offered != null) {
            // While searching, the car the order is offered to; then the assigned one.
            ParamAutoInfo car = copy(offered.info);
            long approach = driveMs(km(car.getCoord(), o.route.get(0)));
            car.setWaiting(o.arrived >= 0 ? 0 : (int) Math.ceil(((o.approved >= 0 ? o.approved : now()) + approach - now()) / 60_000.0));
            info.setAutoinfo(car);
            info.setSkipFoundAutoConfirm(o.approved >= 0 && o.approved == o.assigned);
            if (o.arrived >= 0) info.setArrivedTime(new Date(o.arrived));
        } else {
            info.setAutoinfo(new ParamAutoInfo());
        }
        int next = o.district.options.indexOf(o.option) + 1;
        if (info.getState() == 1 && next < o.district.options.size()) {
            // A dearer tariff searched for at once, offered after half the search time.
            Option alter = o.district.options.get(next);
            info.setAlterEstimCostInfo(new ParamEstimCostInfoOrderInfo(alter.id, alter.name, alter.name + " class car", null, alter.name,
                    null, price(alter, o.km, o.request.getFeatures()), null, null, false, null, new ArrayList<>(alter.features), null));
            info.getEstimCostInfo().setAlterOptionUserInfo("A car of the " + alter.name + " class is found at once");
            info.setNeedShowAlterOption(now() - o.searchFrom >= SEARCH_MS / 2);
        }
        if (o.finished >= 0) {
            ParamTripInfo trip = new ParamTripInfo();
            trip.setCost(paySum(o));
            trip.setCostWithoutBonus(o.cost);
            trip.setBalanceBonus(BigDecimal.valueOf(o.user.bonus));
            trip.setBonusAccSum(o.bonusAcc);
            trip.setBonusPaySum(o.bonusPay);
            trip.setCouponValue(o.couponValue);
            trip.setDistance(Math.round(o.km * 10) / 10.0);
            trip.setTime(Math.round(driveMs(o.km) / 60_000.0));
            info.setTripInfo(trip);
        }
        List<ParamAutoInfo> others = new ArrayList<>();
        for (Car car : cars) if (car.district == o.district && car != o.car) others.add(copy(car.info));
        info.setAutoOnMap(others);
        return info;
    }

    /** A time as the client writes it (DateSerializer's pattern, the device's zone). */
    static long parseDate(String text) throws PublicException {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new PublicException("Wrong time " + text);
        }
    }

    static ParamCardBindInfo card(User user, String bindingId) {
        for (ParamCardBindInfo c : user.cards) if (c.getBindingId().equals(bindingId)) return c;
        return null;
    }

    /** A card is good up to the end of its expiry month, on the stand-in's clock. */
    static boolean expired(ParamCardBindInfo card, long at) {
        return card.getExpiryDate().compareTo(new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.ROOT).format(new Date(at))) < 0;
    }

    Order order(User user, String refid) throws PublicException {
        Order o = orders.get(refid);
        if (o == null || o.user != user) throw new PublicException("Unknown order " + refid);
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String[] parts = path.split("/");
            int status = 200;
            Object answer = null;
            try {
                if (parts.length >= 2 && "gateway".equals(parts[1])) {
                    Map<String, String> form = query(ex.getRequestURI().getRawQuery());
                    form.putAll(query(new String(body, StandardCharsets.UTF_8)));
                    gateway.handle(ex, parts.length > 2 ? parts[2] : "", form);
                    return;
                } else if (parts.length == 3 && "tariffs".equals(parts[1])) {
                    StringBuilder page = new StringBuilder("<html><body><h1>Tariffs</h1><table>");
                    for (Option o : district(Integer.parseInt(parts[2])).options) {
                        page.append("<tr><td>").append(o.name).append("</td><td>").append(o.base).append(" + ").append(o.perKm)
                                .append("/km + ").append(o.perMin).append("/min, at least ").append(o.minCost).append("</td></tr>");
                    }
                    send(ex, 200, "text/html", page.append("</table><p id=\"rules\">Rules: fasten your seat belt.</p></body></html>").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (parts.length == 4 && "taxiclient".equals(parts[1])) {
                    if (!parts[2].equals(String.valueOf(protocolVersion))) {
                        send(ex, 418, "text/plain", "Wrong protocol version".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer = call(parts[3], body, ex.getRequestURI().getRawQuery());
                } else {
                    status = 404;
                }
            } catch (PublicException e) {
                status = 420;
                answer = e;
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
            }
            System.out.println("stand-in: " + path + " -> " + status);
            if (answer instanceof byte[]) send(ex, status, "image/png", (byte[]) answer);
            else send(ex, status, "application/json", answer == null ? new byte[0] : mapper.writeValueAsBytes(answer));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private <T> T read(byte[] body, Class<T> type) throws IOException {
        return mapper.readValue(body, type);
    }

    private synchronized Object call(String method, byte[] body, String query) throws IOException, PublicException {
        switch (method) {
            case "getdistricts": {
                ParamRespDistricts resp = new ParamRespDistricts();
                for (District d : districts) resp.getDistrictList().add(d.info);
                return resp;
            }
            case "getconfig": return config(read(body, ParamReqAuthRec.class));
            case "requestpin": {
                ParamReqRequestPin req = read(body, ParamReqRequestPin.class);
                String phone = req.getPhone() == null ? "" : req.getPhone().replaceAll("[^0-9]", "");
                if (phone.length() < 10 || phone.length() > 15) return new ParamRespSucces(false, "Wrong phone number");
                district(req.getConfigid());
                String pin = String.format("%04d", random.nextInt(10000));
                pendingPins.put(req.getPhone(), pin);
                // The PIN goes to no phone: it is only printed and kept in pendingPins, where
                // pinFor reads it, unlike a real service, which would deliver it to the user's
                // phone.
                System.out.println("stand-in: PIN for " + req.getPhone() + " is " + pin);
                return new ParamRespSucces(true, "A PIN has been sent to " + req.getPhone());
            }
            case "registerpin": {
                ParamReqAuthRec rec = read(body, ParamReqAuthRec.class);
                String pin = pendingPins.get(rec.getPhone());
                if (pin == null || !pin.equals(rec.getPincode())) return new ParamRespSucces(false, "Wrong PIN");
                User user = users.computeIfAbsent(rec.getPhone(), p -> newUser(p));
                user.pin = pin;
                user.district = rec.getConfigid();
                return new ParamRespSucces(true, null);
            }
            case "sendregistrationfcmtoken":
                // The FCM token in the request is read and dropped; only the configid is checked,
                // so this server registers no device for Firebase pushes.
                district(read(body, ParamReqSendRegistrationFcmToken.class).getConfigid());
                return new ParamRespSucces(true, null);
            case "getcardbinds": {
                ParamRespCardBinds resp = new ParamRespCardBinds();
                resp.getCardBindList().addAll(auth(read(body, ParamReqAuthRec.class)).cards);
                return resp;
            }
            case "getorderimage": {
                Map<String, String> q = query(query);
                for (Car car : cars) if (String.valueOf(car.info.getIdx()).equals(q.get("autoid"))) return image(car.info, true);
                Order o = orders.get(q.get("refid"));
                return o != null && o.car != null ? image(o.car.info, true) : null;
            }
            default: return userCall(method, body);
        }
    }

    private User newUser(String phone) {
        User user = new User();
        user.phone = phone;
        user.refCode = "F" + Integer.toString(Math.abs(phone.hashCode()) % 100000, 36).toUpperCase();
        ParamCouponInfo coupon = new ParamCouponInfo();
        coupon.setIdx(users.size() + 1);
        coupon.setName("Welcome coupon");
        coupon.setNominal(new BigDecimal(50));
        coupon.setDateEnd(new Date(now() + 30L * 24 * 3600_000));
        user.coupons.add(coupon);
        return user;
    }

    private ParamRespConfig config(ParamReqAuthRec rec) throws PublicException {
        District district = district(rec.getConfigid());
        ParamRespConfig config = new ParamRespConfig();
        config.setDistrictInfo(district.info);
        config.setCouponEnabled(couponsEnabled);
        config.setNeedRequestCommentToAddress(commentRequired);
        config.setBonusEnabled(true);
        config.setChooseCouponAutomatically(true);
        config.setChooseAutoEnabled(true);
        config.setManyAddresesEnabled(true);
        config.setDefaultcityid(district.cityId);
        config.setTaxiphone("+70000000000");
        config.setUrl_abouttarrifs(baseUrl() + "tariffs/" + district.info.getIdx());
        config.setUrlAddInfoList(new ArrayList<>(List.of(new ParamUrlAddInfo("Rules of carriage", baseUrl() + "tariffs/" + district.info.getIdx() + "#rules"))));
        config.setDirectDriverCall(district.info.getIdx() == 1); // North calls the driver, South the dispatcher
        config.getCountryISOList().add("RU");
        config.getCountryISOList().add("BY");
        config.setUserAgreementVer(agreementVersion);
        config.setUserAgreementTextHtml("<p>Stand-in user agreement, version " + agreementVersion + ".</p>");
        ParamPayByCardInfo card = new ParamPayByCardInfo();
        card.setMessageBeforeAddCard("<p>A card is bound by a test payment.</p>");
        card.setTipMode(2);
        card.setTipVariants(TIP_VARIANTS);
        config.setPayByCardInfo(card);
        ParamRateConfig rate = new ParamRateConfig();
        for (int r = 1; r <= 5; r++) {
            ParamRateLevel level = new ParamRateLevel();
            level.setCaption(r < 4 ? "What went wrong?" : "What did you like?");
            level.getTopics().add(new ParamRateTopic(r * 10 + 1, r < 4 ? "Driving" : "Polite driver"));
            level.getTopics().add(new ParamRateTopic(r * 10 + 2, r < 4 ? "Car" : "Clean car"));
            level.setFeedbackAllowed(r < 4);
            rate.getLevels().put(r, level);
        }
        config.setRateConfig(rate);
        config.getFeedbackThemeList().add(new ParamFeedbackTheme("Lost item", "What and where?"));
        config.getFeedbackThemeList().add(new ParamFeedbackTheme("Complaint", "What happened?"));
        ParamBonusInfoRef ref = new ParamBonusInfoRef();
        ref.setRefBonusFriendInfo("Enter a friend's code: you both get 100 bonus");
        ref.setRefBonusInviteInfoSubj("A taxi code");
        ref.setRefBonusInviteInfoBody("My code: %s");
        ref.setRefBonusInviterInfo("Invite a friend: you both get 100 bonus");
        ref.setRefBonusInviterInfoShort("Invite friends");
        config.setBonusInfoRef(ref);
        ParamClientInfo client = new ParamClientInfo();
        if (rec.getPhone() != null && !rec.getPhone().isEmpty()) {
            User user = auth(rec);
            client.setBonusSum(user.bonus);
            client.setRefInviterCode(user.refCode);
            for (ParamCouponInfo c : user.coupons) if (c.getDateEnd().getTime() > now()) config.getCouponList().add(c);
        }
        config.setClientInfo(client);
        return config;
    }

    private Object userCall(String method, byte[] body) throws IOException, PublicException {
        switch (method) {
            case "getuserprefences": {
                ParamRespUserPrefs resp = new ParamRespUserPrefs();
                resp.setUserProfile(auth(read(body, ParamReqAuthRec.class)).profile);
                return resp;
            }
            case "updateuserpreferences": {
                ParamReqUpdateUserPrefs req = read(body, ParamReqUpdateUserPrefs.class);
                User user = auth(req.getAuthrec());
                ParamReadUserProfile profile = user.profile;
                Map<String, Object> prefs = req.getUserPreferencesMap();
                if (prefs.containsKey("user_name")) profile.setUserName(String.valueOf(prefs.get("user_name")));
                if (prefs.containsKey("email") && !String.valueOf(prefs.get("email")).equals(profile.getEmail())) {
                    profile.setEmail(String.valueOf(prefs.get("email")));
                    profile.setNeedEmailConfirm(true);
                }
                if (prefs.containsKey("user_agreement_ver")) user.agreedVersion = ((Number) prefs.get("user_agreement_ver")).intValue();
                return new ParamRespSucces(true, null);
            }
            case "updateclientinfo": {
                ParamReqUpdateClientInfo req = read(body, ParamReqUpdateClientInfo.class);
                // The token is only stored: nothing here sends a Firebase push, and orderPush just
                // returns the payload such a push would carry.
                auth(req.getAuthrec()).pushToken = req.getTokenpush();
                return new ParamRespSucces(true, null);
            }
            case "deleteaccount": {
                User user = auth(read(body, ParamReqAuthRec.class));
                users.remove(user.phone);
                orders.values().removeIf(o -> o.user == user);
                return new ParamRespSucces(true, "The account of " + user.phone + " has been deleted");
            }
            case "checkorderparams": {
                ParamReqOrder req = read(body, ParamReqOrder.class);
                return check(auth(req.getAuthrec()), req, new ArrayList<>());
            }
            case "createorder": return createOrder(read(body, ParamReqOrder.class));
            case "maprouting": {
                ParamReqMapRouting req = read(body, ParamReqMapRouting.class);
                auth(req.getAuthrec());
                ParamRespMapRouting resp = new ParamRespMapRouting();
                // The points are joined by straight legs, not roads, so the polyline can cross
                // buildings where a real routing service would follow the streets.
                resp.getSegments().add(new ParamRespMapRouting.Segment(polyline(req.getPoints())));
                return resp;
            }
            case "getnearestadr": return nearest(read(body, ParamReqNearestAdr.class));
            case "getnearestmapadr": {
                ParamReqNearestMapAdr req = read(body, ParamReqNearestMapAdr.class);
                auth(req.getAuthrec());
                District district = district(req.getAuthrec().getConfigid());
                Place best = null;
                for (Place p : places.values()) {
                    // A point outside the user's district has no map address there.
                    if (!district.contains(req.getCoord().getLat(), req.getCoord().getLon())) break;
                    if ("building".equals(p.type) && p.district == district && (best == null || haversineKm(p.lat, p.lon, req.getCoord().getLat(), req.getCoord().getLon())
                            < haversineKm(best.lat, best.lon, req.getCoord().getLat(), req.getCoord().getLon()))) best = p;
                }
                ParamRespNearestMapAdr resp = new ParamRespNearestMapAdr();
                if (best != null) resp.setPoint(new ParamPoint(best.lat, best.lon));
                return resp;
            }
            case "getsuggestadr": return suggest(read(body, ParamReqSuggestAdr.class));
            case "getsuggestadrdetail": {
                ParamReqSuggestAdrDetail req = read(body, ParamReqSuggestAdrDetail.class);
                auth(req.getAuthrec());
                ParamRespAddress resp = new ParamRespAddress();
                Place p = places.get(req.getIdx());
                if (p != null && "building".equals(p.type)) {
                    for (int e = 1; e <= 2; e++) {
                        ParamRespAddressInfo info = addressInfo(p);
                        info.setType("detailbuilding");
                        info.setFirstLine("Entrance " + e); // the app offers a detail's first line as the comment
                        info.setHasDetail(false);
                        resp.getAdrlist().add(info);
                    }
                }
                return resp;
            }
            case "getaddressesinfo": {
                ParamReqAddressInfoList req = read(body, ParamReqAddressInfoList.class);
                auth(req.getAuthRec());
                ParamRespAddress resp = new ParamRespAddress();
                for (ParamReqShortAddressInfo a : req.getAddressInfoList()) {
                    Place p = places.get(a.getIdx());
                    if (p != null) resp.getAdrlist().add(addressInfo(p));
                }
                return resp;
            }
            case "registerasfriend": {
                ParamReqRegisterAsFriend req = read(body, ParamReqRegisterAsFriend.class);
                User user = auth(req.getAuthrec());
                User inviter = null;
                for (User u : users.values()) if (u.refCode.equalsIgnoreCase(String.valueOf(req.getPromoCode()))) inviter = u;
                if (inviter == null || inviter == user) return new ParamRespSucces(false, "Unknown promo code");
                if (user.promoUsed) return new ParamRespSucces(false, "A promo code has been used already");
                user.promoUsed = true;
                user.bonus += 100;
                inviter.bonus += 100;
                return new ParamRespSucces(true, "100 bonus added");
            }
            case "registercard": {
                User user = auth(read(body, ParamReqAuthRec.class));
                boolean page = district(user.district).cardPage;
                String morder = gateway.open(user.phone, page);
                ParamRespRegisterCard resp = new ParamRespRegisterCard();
                resp.result = new ParamRespSucces(true, null);
                resp.url = gateway.base() + "?mdOrder=" + morder;
                if (!page) {
                    resp.ext = new HashMap<>();
                    resp.ext.put("path", baseUrl() + "gateway");
                    resp.ext.put("morder", morder);
                }
                return resp;
            }
            case "deletebindcard": {
                ParamReqCardBindDelete req = read(body, ParamReqCardBindDelete.class);
                boolean removed = auth(req.getAuthrec()).cards.removeIf(c -> c.getBindingId().equals(req.getBinding()));
                return new ParamRespSucces(removed, removed ? null : "Unknown card");
            }
            case "getautoimage": {
                ParamReqAutoImage req = read(body, ParamReqAutoImage.class);
                auth(req.getAuthrec());
                for (Car car : cars) {
                    if (req.getAutoid() != null && car.info.getIdx() == req.getAutoid()) return image(car.info, Integer.valueOf(1).equals(req.getPictureType()));
                }
                throw new PublicException("Unknown car");
            }
            default: return orderCall(method, body);
        }
    }

    private ParamRespCreateOrder createOrder(ParamReqOrder req) throws PublicException {
        User user = auth(req.getAuthrec());
        ParamRespCreateOrder resp = new ParamRespCreateOrder();
        if (orders.containsKey(req.getRefid())) {
            resp.setRespCheckOrder(new ParamRespCheckOrder());
            return resp;
        }
        List<ParamPoint> route = new ArrayList<>();
        ParamRespCheckOrder checked = check(user, req, route);
        resp.setRespCheckOrder(checked);
        District district = district(req.getAuthrec().getConfigid());
        Option option = null;
        for (Option o : district.options) if (req.getOptionId() != null && o.id == req.getOptionId()) option = o;
        if (option == null) checked.getResponseErrorInfoList().add(new ParamResponseErrorInfo("01", "No tariff", "Choose a tariff option"));
        if (route.isEmpty()) checked.getResponseErrorInfoList().add(new ParamResponseErrorInfo("02", "No address", "Choose where to go from"));
        if (option != null && option.requiredAddressTo && route.size() < 2) {
            checked.getResponseErrorInfoList().add(new ParamResponseErrorInfo("05", "No destination", "This tariff needs a destination"));
        }
        if (!checked.getResponseErrorInfoList().isEmpty()) return resp;
        // The order costs what the check gave its option for the same choices (coupon and bonuses too).
        ParamEstimCostInfoCheckOrder estimate = estimate(checked, option);
        BigDecimal cost = estimate.getCost();
        if (req.getOfferCost() != null && req.getOfferCost().signum() != 0 && req.getOfferCost().compareTo(cost) != 0) {
            checked.getResponseErrorInfoList().add(new ParamResponseErrorInfo("04", "The cost has changed", "The cost is now " + cost));
            return resp;
        }
        Order o = new Order();
        o.refid = req.getRefid();
        o.user = user;
        o.district = district;
        o.request = req;
        o.option = option;
        o.route = route;
        o.km = routeKm(route);
        o.cost = cost;
        o.discounted = estimate.getCostWithDiscount();
        o.created = now();
        o.bookedFor = req.getEndtime() == null ? o.created : parseDate(req.getEndtime());
        o.searchFrom = Math.max(o.created, o.bookedFor - PREBOOK_MS);
        o.binding = req.getBindingId();
        o.contract = req.isWithdogovor() ? user.contract : null;
        for (SerializedAddress a : req.getAddresses()) {
            ParamPoint p = point(a);
            if (p != null) o.addresses.add(new ParamAddressInfo(describe(a), p, a));
        }
        status(o, "The order is accepted, looking for a car", o.created);
        orders.put(o.refid, o);
        return resp;
    }

    private Object orderCall(String method, byte[] body) throws IOException, PublicException {
        switch (method) {
            case "getorderhistory": {
                User user = auth(read(body, ParamReqAuthRec.class));
                ParamRespOrderHistory resp = new ParamRespOrderHistory();
                for (Order o : orders.values()) {
                    ParamRespOrderInfo info = o.user == user && !o.deleted ? info(o) : null;
                    if (info != null && ParamRespOrderInfo.terminalStatesList.contains(info.getState())) resp.getOrderInfoList().add(0, info);
                }
                return resp;
            }
            case "gettrackdata": {
                ParamReqTrackData req = read(body, ParamReqTrackData.class);
                Order o = order(auth(req.getAuthrec()), req.getRefId());
                update(o);
                ParamRespTrackData resp = new ParamRespTrackData();
                long from = Math.max(req.getStarttimestamp() == null ? 0 : req.getStarttimestamp(), o.tripStart);
                long to = o.finished >= 0 ? o.finished : now();
                for (long t = from; o.tripStart >= 0 && t <= to; t += 10_000) {
                    resp.getCoords().add(along(o.route, (double) (t - o.tripStart) / Math.max(1, driveMs(o.km))));
                }
                return resp;
            }
            case "sendchatmessage": {
                ParamReqChatMessage req = read(body, ParamReqChatMessage.class);
                Order o = order(auth(req.getAuthrec()), req.getRefid());
                chat(o, 1, req.getText(), now());
                return new ParamRespSucces(true, null);
            }
            case "getfeedbackdata": {
                ParamReqFeedbackData req = read(body, ParamReqFeedbackData.class);
                ParamRespFeedbackData resp = new ParamRespFeedbackData();
                resp.getMessages().addAll(order(auth(req.getAuthrec()), req.getRefid()).feedback);
                return resp;
            }
            case "sendfeedbackmessage": {
                ParamReqFeedbackMessage req = read(body, ParamReqFeedbackMessage.class);
                Order o = order(auth(req.getAuthrec()), req.getRefid());
                // The client sends the theme's title (or none) as comment and its text as feedbackData;
                // the thread is kept newest first, as frmFeedback reads it.
                o.feedback.add(0, new ParamFeedbackMessage(now(), req.getFeedbackData(), false));
                o.feedback.add(0, new ParamFeedbackMessage(now(), "Thank you, your message on order " + (new ArrayList<>(orders.keySet()).indexOf(o.refid) + 1)
                        + (req.getComment() == null ? "" : " (" + req.getComment() + ")") + " is registered", true));
                return new ParamRespSucces(true, null);
            }
            case "rateauto": {
                ParamReqRateAuto req = read(body, ParamReqRateAuto.class);
                Order o = order(auth(req.getAuthrec()), req.getRefid());
                if (o.car == null || o.rating != null || req.getRating() < 1 || req.getRating() > 5) return new ParamRespSucces(false, "Can't rate");
                o.rating = req.getRating();
                o.rateTopics = req.getTopics();
                o.car.ratings.add(req.getRating());
                o.car.info.setRatingcnt(o.car.ratings.size());
                o.car.info.setRating((int) Math.round(o.car.ratings.stream().mapToInt(Integer::intValue).average().orElse(5)));
                return new ParamRespSucces(true, null);
            }
            case "paybindcard": {
                ParamReqCardBindPay req = read(body, ParamReqCardBindPay.class);
                User user = auth(req.getAuthrec());
                Order o = order(user, req.getRefid());
                ParamRespPayCardBind resp = new ParamRespPayCardBind();
                ParamCardBindInfo card = card(user, req.getBinding());
                update(o);
                String[] tips = TIP_VARIANTS.split(",");
                if (card == null || expired(card, now()) || o.finished < 0 || o.paid) {
                    resp.success = 1;
                    resp.errorMessage = card == null ? "Unknown card" : expired(card, now()) ? "The card has expired" : "Nothing to pay";
                } else {
                    o.paid = true;
                    o.binding = card.getBindingId();
                    // The tip comes as the 1-based index of the config's tip variant the client chose.
                    o.tip = req.getTip() >= 1 && req.getTip() <= tips.length ? new BigDecimal(tips[req.getTip() - 1]) : BigDecimal.ZERO;
                    status(o, "Paid " + paySum(o).add(o.tip) + " by card " + card.formattedPanSmall(), now());
                }
                return resp;
            }
            default: break;
        }
        ParamReqOrderAction action = "dochangeorderoption".equals(method) || "changeOrder".equals(method) || "paybycash".equals(method) ? null
                : read(body, ParamReqOrderAction.class);
        switch (method) {
            case "getorderinfo": {
                User user = auth(action.getAuthrec());
                Order o = orders.get(action.getRefid());
                if (o == null || o.user != user) {
                    ParamRespOrderInfo none = new ParamRespOrderInfo();
                    none.setRefId(action.getRefid());
                    return none;
                }
                return info(o);
            }
            case "doconfirm": {
                Order o = order(auth(action.getAuthrec()), action.getRefid());
                update(o);
                int state = state(o);
                if (state != 2) return new ParamRespSucces(false, "Nothing to confirm");
                if (confirmationsToRefuse > 0) {
                    confirmationsToRefuse--;
                    return new ParamRespSucces(false, "Try again");
                }
                if (o.assigned < 0) o.confirmed = now();
                else o.approved = now();
                update(o);
                return new ParamRespSucces(true, null);
            }
            case "doreject": {
                Order o = order(auth(action.getAuthrec()), action.getRefid());
                update(o);
                if (o.finished >= 0 || o.cancelled >= 0) return new ParamRespSucces(false, "The order is over");
                o.cancelled = now();
                if (o.car != null) o.car.busyWith = null;
                status(o, "The order is cancelled", o.cancelled);
                return new ParamRespSucces(true, null);
            }
            case "doconfirmautoarrived":
            case "doconfirmtaxstartwait": {
                Order o = order(auth(action.getAuthrec()), action.getRefid());
                update(o);
                if (state(o) != 4) return new ParamRespSucces(false, "The car has not arrived");
                if ("doconfirmautoarrived".equals(method)) {
                    o.tripStart = now();
                    status(o, "The trip has started", o.tripStart);
                } else {
                    status(o, "The client is coming out", now());
                }
                return new ParamRespSucces(true, null);
            }
            case "deletehistoryorder": {
                Order o = order(auth(action.getAuthrec()), action.getRefid());
                o.deleted = true;
                return new ParamRespSucces(true, null);
            }
            case "getorderchat": {
                Order o = order(auth(action.getAuthrec()), action.getRefid());
                update(o);
                ParamRespOrderChat chat = new ParamRespOrderChat();
                chat.getMessages().addAll(o.chat);
                return chat;
            }
            case "dochangeorderoption": {
                ParamReqChangeOrderOptionToAlternate req = read(body, ParamReqChangeOrderOptionToAlternate.class);
                Order o = order(auth(req.getAuthrec()), req.getRefid());
                update(o);
                int next = o.district.options.indexOf(o.option) + 1;
                if (state(o) != 1 || next >= o.district.options.size()) return new ParamRespSucces(false, "No other tariff");
                ParamEstimCostInfoCheckOrder estimate = estimate(check(o.user, o.request, new ArrayList<>()), o.district.options.get(next));
                BigDecimal cost = estimate.getCost();
                if (req.getOfferCost() != null && req.getOfferCost().compareTo(cost) != 0) return new ParamRespSucces(false, "The cost is now " + cost);
                o.option = o.district.options.get(next);
                o.cost = cost;
                o.discounted = estimate.getCostWithDiscount();
                o.searchFrom = now() - SEARCH_MS;
                return new ParamRespSucces(true, null);
            }
            case "changeOrder": {
                ParamReqOrderChange req = read(body, ParamReqOrderChange.class);
                User user = auth(req.getAuthrec());
                Order o = order(user, req.getRefid());
                update(o);
                String binding = req.getMapParams().get("paramCardBindingId");
                if (o.finished >= 0 || o.cancelled >= 0) return new ParamRespSucces(false, "The order is over");
                if (binding != null && card(user, binding) == null) return new ParamRespSucces(false, "Unknown card");
                if (req.getMapParams().containsKey("paramTip")) o.tip = new BigDecimal(req.getMapParams().get("paramTip"));
                if (binding != null) o.binding = binding;
                return new ParamRespSucces(true, null);
            }
            case "paybycash": {
                ParamReqCardBindPay req = read(body, ParamReqCardBindPay.class);
                Order o = order(auth(req.getAuthrec()), req.getRefid());
                update(o);
                if (o.finished < 0 || o.paid) return new ParamRespSucces(false, "Nothing to pay");
                o.paid = true;
                o.binding = null;
                return new ParamRespSucces(true, null);
            }
            default: throw new PublicException("Unknown method " + method);
        }
    }

    private ParamRespAddress nearest(ParamReqNearestAdr req) throws PublicException {
        auth(req.getAuthrec());
        List<Place> found = new ArrayList<>();
        for (Place p : places.values()) {
            double m = haversineKm(p.lat, p.lon, req.getCoord().getLat(), req.getCoord().getLon()) * 1000;
            if (("building".equals(p.type) || "place".equals(p.type)) && m <= req.getRange()) found.add(p);
        }
        found.sort((a, b) -> Double.compare(haversineKm(a.lat, a.lon, req.getCoord().getLat(), req.getCoord().getLon()),
                haversineKm(b.lat, b.lon, req.getCoord().getLat(), req.getCoord().getLon())));
        ParamRespAddress resp = new ParamRespAddress();
        for (Place p : found.subList(0, Math.min(found.size(), Math.max(0, req.getLimit())))) resp.getAdrlist().add(addressInfo(p));
        return resp;
    }

    private ParamRespAddress suggest(ParamReqSuggestAdr req) throws PublicException {
        auth(req.getAuthrec());
        String template = req.getTemplate() == null ? "" : req.getTemplate().trim().toLowerCase();
        ParamRespAddress resp = new ParamRespAddress();
        for (Place p : places.values()) {
            if (resp.getAdrlist().size() >= req.getLimit()) break;
            if (req.getFiltercityid() != null && p.district.cityId != req.getFiltercityid()) continue;
            boolean match;
            if (req.getFilterulicaid() != null && req.getFilterulicaid() != 0) { // 0: no street chosen
                match = p.street != null && p.street.idx == req.getFilterulicaid() && p.house.startsWith(template);
            } else {
                match = !"building".equals(p.type) && p.name.toLowerCase().contains(template);
            }
            if (match) resp.getAdrlist().add(addressInfo(p));
        }
        return resp;
    }

    static Map<String, String> query(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The route through points, straight legs cut every ~50 m, as an encoded polyline of precision 5. */
    static String polyline(List<ParamPoint> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        List<ParamPoint> dense = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            if (i > 0) {
                int steps = (int) Math.ceil(km(points.get(i - 1), points.get(i)) / 0.05);
                for (int s = 1; s < steps; s++) dense.add(along(List.of(points.get(i - 1), points.get(i)), (double) s / steps));
            }
            dense.add(points.get(i));
        }
        for (ParamPoint p : dense) {
            long lat = Math.round(p.getLat() * 1e5), lon = Math.round(p.getLon() * 1e5);
            encode(lat - lastLat, out);
            encode(lon - lastLon, out);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    /** A picture of the car: a block in its colour, larger for the full picture. */
    static byte[] image(ParamAutoInfo car, boolean full) throws IOException {
        int size = full ? 160 : 48;
        BufferedImage img = new BufferedImage(size, size / 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, size, size / 2);
        Color color = "black".equals(car.getAuto_color()) ? Color.BLACK : "white".equals(car.getAuto_color()) ? Color.WHITE : Color.GRAY;
        g.setColor(color);
        g.fillRect(size / 8, size / 8, size * 3 / 4, size / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
