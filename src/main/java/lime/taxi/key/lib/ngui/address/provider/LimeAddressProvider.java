/*
 * Resolves stored references to the taxi service's own address base into display-ready addresses,
 * decides whether an address is complete enough to use, and asks the server for addresses near a
 * point. resolveAddress looks up a place, building or city in the local database by index, copies
 * its point and display lines into a ParamRespAddressInfo, and uses removeComment to strip the
 * user comment from the first line. isValidAddress stores the address in the inherited address
 * field before needsDetail reads it, so that field always holds the last address checked.
 * searchNearby builds a request from coordinates, radius, limit and the session's auth record,
 * then drops server results whose type and index repeat an earlier one.
 */
package lime.taxi.key.lib.ngui.address.provider;

import android.text.TextUtils;

import app.geo.CrashLogger;
import app.session.TaxiSessionManager;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.old.Building;
import lime.taxi.key.lib.dao.addressbase.old.City;
import lime.taxi.key.lib.dao.addressbase.old.Place;
import lime.taxi.key.lib.dao.dbhelpers.old.AddressBuildingDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.old.AddressCityDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.old.AddressPlaceDBHelper;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress;
import lime.taxi.key.lib.ngui.address.LimeCityAddress;
import lime.taxi.key.lib.ngui.address.LimePlaceAddress;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.ngui.address.adapter.IParentToSuggestAdapter;
import lime.taxi.key.lib.ngui.address.adapter.ISuggestAddressAdapter;
import lime.taxi.key.lib.ngui.address.adapter.SuggestLimeAddressAdapter;
import lime.taxi.key.lib.ngui.address.old.BuildingAddress;
import lime.taxi.key.lib.ngui.address.old.CityOnlyAddress;
import lime.taxi.key.lib.ngui.address.old.PlaceAddress;
import lime.taxi.taxiclient.webAPIv2.ParamPoint;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

public class LimeAddressProvider extends AddressProvider {
    private CrashLogger logger = CrashLogger.getInstance();

    /**
     * Picks the lookup table by the serialized subclass: place, building or city. A missing row,
     * an unmatched subclass or any exception yields Address.NULL_ADDRESS instead of throwing. Each
     * branch builds a display address that carries the comment, then rebuilds the info with the
     * comment taken out of the first line, so the resulting Lime address holds the comment
     * separately.
     */
    public static Address resolveAddress(SerializedLimeAddress serializedAddress) {
        try {
            ParamRespAddressInfo info = new ParamRespAddressInfo();
            if (serializedAddress instanceof SerializedLimePlaceAddress) {
                Place place = AddressPlaceDBHelper.getInstance().getPlaceById(serializedAddress.getIdx());
                if (place != null) {
                    PlaceAddress address = new PlaceAddress(place, serializedAddress.getComment());

                    info.setCoords(address.getPoint());
                    // removeComment throws if ", " plus the comment is not in this line; the catch
                    // below turns that into NULL_ADDRESS.
                    info.setFirstLine(removeComment(address.getDisplay().getFirstLine(), serializedAddress.getComment()));
                    info.setPlaceName(address.getPlace().getName());
                    info.setSecondLine(address.getDisplay().getSecondLine());
                    info.setIdx(address.getPlace().getIdx());
                    info.setType("place");
                    return new LimePlaceAddress(info, serializedAddress.getComment());
                }
            }
            if (serializedAddress instanceof SerializedLimeBuildingAddress) {
                Building building = AddressBuildingDBHelper.getInstance().getBuildingById(serializedAddress.getIdx());
                if (building != null) {
                    BuildingAddress address = new BuildingAddress(building, serializedAddress.getComment());

                    info.setCoords(address.getPoint());
                    info.setFirstLine(removeComment(address.getDisplay().getFirstLine(), serializedAddress.getComment()));
                    info.setUlicaName(building.getUlicaRef().getName());
                    info.setHouseNumber(building.getName());
                    info.setSecondLine(address.getDisplay().getSecondLine());
                    // For buildings and cities, the index comes from getBaseAddress(), while the
                    // place branch reads it from getPlace().
                    info.setIdx(address.getBaseAddress().getIdx());
                    info.setType("building");
                    return new LimeBuildingAddress(info, serializedAddress.getComment());
                }
            }
            if (serializedAddress instanceof SerializedLimeCityAddress) {
                City city = AddressCityDBHelper.getInstance().getCityById(serializedAddress.getIdx());
                if (city != null) {
                    CityOnlyAddress address = new CityOnlyAddress(city, serializedAddress.getComment());

                    info.setCoords(address.getPoint());
                    info.setCityName(city.getName());
                    info.setFirstLine(removeComment(address.getDisplay().getFirstLine(), serializedAddress.getComment()));
                    info.setSecondLine(address.getDisplay().getSecondLine());
                    info.setIdx(address.getBaseAddress().getIdx());
                    info.setType("city");
                    return new LimeCityAddress(info, serializedAddress.getComment());
                }
            }

            // Reached when the subclass matches none of the three branches, or when the lookup by
            // index found no row.
            return Address.NULL_ADDRESS;

        } catch (Exception e) {
            return Address.NULL_ADDRESS;
        }
    }

    /**
     * When detail is requested for a Lime address, a null address fails, a building passes, and a
     * place passes only if its info reports getHasDetail. Any other Lime kind, such as a city,
     * passes. In every other case a non-null address passes when detail is requested or when it is
     * a MapAddress. For example, a non-null MapAddress passes even with needsDetails false.
     */
    private boolean needsDetail(Boolean needsDetails) {
        if (needsDetails && address instanceof LimeAddress) {
            if (!address.isNull()) {
                LimeAddress limeAddress = (LimeAddress) address;
                if (limeAddress instanceof LimeBuildingAddress) {
                    return true;
                } else if (limeAddress instanceof LimePlaceAddress) {
                    if (limeAddress.getAddressInfo().getHasDetail())
                        return true;
                    else
                        return false;
                }
                return true;
            } else
                return false;
        } else {
            if ((needsDetails || address instanceof MapAddress) && !address.isNull()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the last occurrence of ", " followed by the comment. For example, "Main St 5,
     * entrance 2" with the comment "entrance 2" finds the delimiter at index 9 and returns "Main
     * St 5". A null or empty comment returns the text unchanged.
     */
    private static String removeComment(String defaultFirstText, String comment) {
        if (!TextUtils.isEmpty(comment)) {
            StringBuilder builder = new StringBuilder(defaultFirstText);
            String delimiter = ", " + comment;
            builder.replace(defaultFirstText.lastIndexOf(delimiter), defaultFirstText.lastIndexOf(delimiter) + delimiter.length(), "");
            defaultFirstText = builder.toString();
        }
        return defaultFirstText;
    }

    @Override
    public boolean isValidAddress(Address address, boolean needsDetail) {
        // Must be set before needsDetail runs, because needsDetail reads the field and takes no
        // address argument.
        this.address = address;
        return needsDetail(needsDetail);
    }

    @Override
    public List<Address> searchNearby(double lat, double lon, double radius, int limit) {
        ParamReqNearestAdr adr = new ParamReqNearestAdr();
        // The radius is multiplied by 1000 before it is sent, so 0.5 becomes a range of 500.
        adr.setRange(radius * 1000);
        ParamPoint pp = new ParamPoint();

        pp.setLat(lat);
        pp.setLon(lon);
        adr.setCoord(pp);

        adr.setLimit(limit);
        adr.setAuthrec(TaxiSessionManager.getInstance().getSettings().getAuthRec());

        List<Address> nearestAddresses = new ArrayList<>();
        try {
            List<ParamRespAddressInfo> list = TaxiSessionManager.getInstance().getNearestAddresses(adr);
            // Linear scan against the entries kept so far. A result is skipped when an entry with
            // the same serialized type string and the same index is already in the list, so the
            // first occurrence wins.
            for (ParamRespAddressInfo info : list) {
                boolean isExists = false;
                for (Address address : nearestAddresses) {
                    int remoteIdx = info.getIdx();
                    if (address.toSerialized().getType().equals(info.getType())) {
                        SerializedLimeAddress serializedLimeAddress = (SerializedLimeAddress) address.toSerialized();
                        if (serializedLimeAddress.getIdx() == remoteIdx) {
                            isExists = true;
                        }
                    }
                }
                // New entries get a null comment, because nearby results carry no user comment.
                if (!isExists)
                    nearestAddresses.add(LimeAddress.factory.create(info, null));
            }
        } catch (Exception e) {
            // On any failure, the entries collected up to that point are returned, and the list
            // may be empty.
            e.printStackTrace();
        }
        logger.logInfo("result search size=" + nearestAddresses.size());
        return nearestAddresses;
    }

    @Override
    public ISuggestAddressAdapter createSuggestAdapter(IParentToSuggestAdapter parent) {
        return new SuggestLimeAddressAdapter(parent);
    }
}
