package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.session.TaxiSessionManager;
import app.binding.IconRowBinding;
import lime.taxi.key.lib.ngui.widgets.AddressWithActionWidget;
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.dao.dbhelpers.RoomAddressDatabase;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.utils.AddressBaseType;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;

/** The pickup on the map, the address search, choosing on the map, comments, favourites, extra stops. */
public class AddressJobsTest extends OrderFormFixture {

    private frmRedirect host;

    /** Registers in North and stands at Station street 4, which the app finds as the pickup. */
    private void standAtStationStreet4() {
        host = registerUser("North", "+79001234567", "Ann");
        setLocation(56.85, 53.184);
        waitUntil(() -> visibleTexts().contains("Station street, 4"));
    }

    private static ComposingOrderData order() {
        return TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData();
    }

    private static String line(Address a) {
        return a.getDisplay().getFirstLine();
    }

    /** A finger on the map, then the map moved to the point: the address under the crosshair is looked up. */
    private void dragMapTo(double lat, double lon) {
        runFor(2000); // the app's own camera moves end first
        long t = SystemClock.uptimeMillis();
        host.getMap().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        host.getMap().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        map().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
        runFor(1000);
    }

    @Test
    public void pickupIsTheAddressAtTheDeviceAndThenUnderTheCrosshair() {
        standAtStationStreet4();
        assertEquals("Station street, 4", line(order().getAddressFrom()));
        dragMapTo(56.82, 53.232);
        waitUntil(() -> visibleTexts().contains("Central street, 7"));
        assertEquals("Central street, 7", line(order().getAddressFrom()));
    }

    @Test
    public void noAddressNearIsSnappedToTheMapAndOutsideTheDistrictIsNotServed() {
        host = registerUser("North", "+79001234567", "Ann");
        setLocation(56.805, 53.105);
        waitUntil(() -> visibleTexts().contains("Move the map to find an address"));
        assertTrue(order().getAddressFrom().isNull());
        dragMapTo(56.805, 53.105);
        waitUntil(() -> visibleTexts().contains("Address"));
        assertEquals(56.82, order().getAddressFrom().getPoint().getLat(), 1e-9);
        dragMapTo(56.75, 53.2);
        waitUntil(() -> visibleTexts().contains("This address is not served"));
        assertTrue(order().getAddressFrom().getPoint().getLat() > 56.8);
    }

    /** Opens the search sheet from the address shown on the main screen. */
    private SearchView openSearch(String shown) {
        clickText(shown);
        runFor(1000);
        return views(SearchView.class).get(0);
    }

    /** Clicks the row of the search list with this text (the query field above it may hold the same text). */
    private void pick(String text) {
        waitUntil(() -> visibleTexts().lastIndexOf(text) > visibleTexts().indexOf("Favorite addresses"));
        View target = null;
        for (TextView v : views(TextView.class)) if (text.equals(v.getText().toString())) target = v;
        while (!target.isClickable()) target = (View) target.getParent();
        tap(target);
        idle();
    }

    private static <T> T last(List<T> texts) {
        return texts.get(texts.size() - 1);
    }

    @Test
    public void searchOnTheServerFindsTheStreetThenTheHouseAndKeepsItInTheHistory() {
        standAtStationStreet4();
        SearchView search = openSearch("Station street, 4");
        search.setQuery("Nowhere", false);
        runFor(2000);
        assertEquals("Favorite addresses", last(visibleTexts())); // no result: an empty list
        search.setQuery("Park", false);
        pick("Park avenue");
        pick("Park avenue, 3");
        waitUntil(() -> views(SearchView.class).isEmpty());
        assertEquals("Park avenue, 3", line(order().getAddressFrom()));
        search = openSearch("Park avenue, 3");
        search.setQuery("", false); // an empty query shows the history
        runFor(1000);
        assertEquals("Park avenue, 3", visibleTexts().get(visibleTexts().indexOf("Favorite addresses") + 1));
    }

    private void useAddressBase(AddressBaseType type) {
        TaxiSessionManager.getInstance().getSettings().writeObjectToSharedPreferences("addressBaseType", type);
        TaxiSessionManager.getInstance().getSettings().readAllSettingsFromPersistent();
    }

    @Test
    public void searchThroughTheYandexGeocoderAndTheSearchService() {
        useAddressBase(AddressBaseType.YANDEX);
        standAtStationStreet4();
        openSearch("Station street, 4").setQuery("Park avenue, 3", false);
        pick("Park avenue, 3");
        waitUntil(() -> views(SearchView.class).isEmpty());
        assertTrue(order().getAddressFrom() instanceof YandexAddress);
        assertEquals("Park avenue, 3", line(order().getAddressFrom()));

        useAddressBase(AddressBaseType.GOOGLE);
        openSearch("Park avenue, 3").setQuery("Central street, 7", false);
        pick("Central street, 7");
        waitUntil(() -> views(SearchView.class).isEmpty());
        assertTrue(order().getAddressFrom() instanceof GoogleAddress);
        assertEquals("Central street, 7", line(order().getAddressFrom()));

        openSearch("Central street, 7").setQuery("Airport", false); // a place without a house number
        pick("Airport");
        waitUntil(() -> views(SearchView.class).isEmpty());
        assertEquals("Airport", ((GoogleAddress) order().getAddressFrom()).getPlace());
        assertEquals("Airport", line(order().getAddressFrom()));
        assertTrue(visibleTexts().contains("Airport"));
    }

    @Test
    public void choosingOnTheMapFromTheSearchSetsThePickupUnderTheCrosshair() {
        standAtStationStreet4();
        openSearch("Station street, 4");
        clickText("On the map");
        waitUntil(() -> content() instanceof frmChooseOnMap);
        runFor(1000); // the screens' animations end
        assertEquals(View.VISIBLE, host.getAddressInfoWidget().getVisibility());
        dragMapTo(56.82, 53.232);
        waitUntil(() -> visibleTexts().contains("Central street, 7"));
        click(app.res.DrawableIds.action_cancel_button); // confirm
        waitUntil(() -> content() instanceof frmFromMap);
        runFor(5000);
        assertEquals("Central street, 7", line(order().getAddressFrom()));
        assertTrue(visibleTexts().contains("Central street, 7"));
    }

    /** Where the district asks for a comment, opens the search from Station street 4 and the comment sheet of Park avenue, 1 by hand. */
    private void openTheCommentOfParkAvenue1() {
        server.commentRequired = true;
        standAtStationStreet4();
        openSearch("Station street, 4").setQuery("Park", false);
        pick("Park avenue");
        pick("Park avenue, 1");
        waitUntil(() -> visibleTexts().contains("Entrance 1"));
        pick("Enter address manually");
        waitUntil(() -> visibleTexts().contains("Where the driver finds you at this address"));
    }

    /** Where the district asks for it, a house of the base opens its entrances and a comment by hand; an empty comment is refused; an offered entrance is picked by a tap. */
    @Test
    public void aHouseOfTheBaseTakesAComment() {
        openTheCommentOfParkAvenue1();
        clickText("OK");
        runFor(1000);
        assertTrue(visibleTexts().contains("Enter a comment"));
        assertTrue(keyboardShown());
        List<EditText> edits = views(EditText.class);
        edits.get(edits.size() - 1).setText("entrance 3");
        pressEnter(edits.get(edits.size() - 1)); // taken once: one screen back, to the order form
        waitUntil(() -> views(SearchView.class).isEmpty()); // the commented house is the pickup
        assertEquals("Park avenue, 1, entrance 3", line(order().getAddressFrom())); // the comment shows with the address
        assertTrue(visibleTexts().contains("Park avenue, 1, entrance 3"));

        openSearch("Park avenue, 1, entrance 3").setQuery("Park", false);
        pick("Park avenue");
        pick("Park avenue, 1");
        pick("Entrance 2");
        waitUntil(() -> views(SearchView.class).isEmpty()); // the house with that entrance is the pickup
        assertEquals("Park avenue, 1, Entrance 2", line(order().getAddressFrom()));
        assertTrue(visibleTexts().contains("Park avenue, 1, Entrance 2"));
    }

    /** The comment sheet of a house stays when the screen turns. */
    @Test
    public void aHousesCommentSheetStaysWhenTheScreenTurns() {
        openTheCommentOfParkAvenue1();
        turnTheScreen();
        assertTrue(visibleTexts().contains("Where the driver finds you at this address"));
    }

    /** In the open search, picks the house and waits until the search is gone. */
    private void searchHouse(String street, String house) {
        pickHouse(street, house);
        waitUntil(() -> views(SearchView.class).isEmpty());
    }

    private static BigDecimal estimate() {
        ParamEstimCostInfoCheckOrder info = order().getEstimCostInfo();
        return info == null ? null : info.getCost();
    }

    /** Stops are added after the destination up to five addresses and removed again; each change prices the order anew. */
    @Test
    public void aStopIsAddedAndRemovedAndTheOrderIsPricedAnew() {
        IconRowBinding row = openOrderForm().requireBinding().addresses.getBinding();
        tap(row.end);
        searchHouse("Park avenue", "Park avenue, 1");
        waitUntil(() -> estimate() != null && "Park avenue, 1".equals(line(order().getAddressList().get(1))));
        BigDecimal toPark = estimate();
        tap(row.middle); // a stop more
        searchHouse("Central street", "Central street, 1");
        waitUntil(() -> order().getAddressList().size() == 3 && estimate() != null && !toPark.equals(estimate()));
        tap(row.end); // with a stop, the list of the addresses after the pickup
        waitUntil(() -> views(AddressWithActionWidget.class).size() == 2);
        clickText("Add address"); // from the list, a stop more
        searchHouse("Station street", "Station street, 2");
        waitUntil(() -> order().getAddressList().size() == 4);
        tap(row.end);
        waitUntil(() -> views(AddressWithActionWidget.class).size() == 3);
        clickText("Add address");
        searchHouse("Central street", "Central street, 3");
        waitUntil(() -> order().getAddressList().size() == 5);
        tap(row.end);
        waitUntil(() -> views(AddressWithActionWidget.class).size() == 4);
        // five addresses: the list offers no stop more (the form under it keeps its own Add address row)
        assertEquals(1, java.util.Collections.frequency(visibleTexts(), "Add address"));
        tap(last(views(AddressWithActionWidget.class)).getBinding().leftContainer); // delete the last
        waitUntil(() -> views(AddressWithActionWidget.class).size() == 3);
        assertEquals(2, java.util.Collections.frequency(visibleTexts(), "Add address"));
        tap(last(views(AddressWithActionWidget.class)).getBinding().leftContainer);
        tap(last(views(AddressWithActionWidget.class)).getBinding().leftContainer);
        waitUntil(() -> order().getAddressList().size() == 2 && toPark.equals(estimate()));
    }

    /** Taps an item of the context menu shown. */
    private void chooseFromMenu(String title) {
        ListView menu = last(views(ListView.class));
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(((MenuItem) menu.getItemAtPosition(i)).getTitle().toString())) tap(menu.getChildAt(i - menu.getFirstVisiblePosition()));
        }
        idle();
    }

    /** In the open search, finds the street by its first word and picks the house, leaving the search to the app. */
    private void pickHouse(String street, String house) {
        waitUntil(() -> !views(SearchView.class).isEmpty());
        last(views(SearchView.class)).setQuery(street.split(" ")[0], false);
        pick(street);
        pick(house);
    }

    /** Favourites from the drawer: Home set by a search, another added under its description, Home edited, the other deleted. */
    @Test
    public void favouritesAreSetAddedEditedAndDeleted() {
        standAtStationStreet4();
        openDrawerItem("Favorite addresses");
        waitUntil(() -> content() instanceof frmFavoriteAddress && visibleTexts().contains("Home"));
        clickText("Home");
        pickHouse("Park avenue", "Park avenue, 1");
        waitUntil(() -> content() instanceof frmFavoriteAddress && visibleTexts().contains("Park avenue, 1"));
        clickText("Add a favorite address");
        pickHouse("Central street", "Central street, 1");
        waitUntil(() -> content() instanceof frmAddressDescription);
        last(views(EditText.class)).setText("Gym");
        clickText("Save");
        waitUntil(() -> content() instanceof frmFavoriteAddress && visibleTexts().contains("Gym"));
        clickText("Park avenue, 1");
        chooseFromMenu("Choose another address"); // Home is chosen anew
        pickHouse("Station street", "Station street, 1");
        waitUntil(() -> content() instanceof frmFavoriteAddress && visibleTexts().contains("Station street, 1"));
        assertTrue(!visibleTexts().contains("Park avenue, 1"));
        clickText("Central street, 1");
        chooseFromMenu("Remove from favorites"); // back to the plain history
        waitUntil(() -> !visibleTexts().contains("Gym"));
        assertTrue(visibleTexts().contains("Station street, 1"));
    }

    /** A favourite's description is typed with the keyboard shown and taken by Enter; one already given, in any case, is refused. */
    @Test
    public void aFavouritesDescriptionIsTakenOnceAndNotTwice() {
        standAtStationStreet4();
        openDrawerItem("Favorite addresses");
        waitUntil(() -> content() instanceof frmFavoriteAddress && visibleTexts().contains("Home"));
        clickText("Add a favorite address");
        pickHouse("Central street", "Central street, 1");
        waitUntil(() -> content() instanceof frmAddressDescription);
        assertTrue(keyboardShown());
        last(views(EditText.class)).setText("Gym");
        pressEnter(last(views(EditText.class)));
        waitUntil(() -> content() instanceof frmFavoriteAddress && visibleTexts().contains("Gym"));
        clickText("Add a favorite address");
        pickHouse("Park avenue", "Park avenue, 1");
        waitUntil(() -> content() instanceof frmAddressDescription);
        last(views(EditText.class)).setText("gym");
        clickText("Save");
        waitUntil(() -> visibleTexts().contains("This description already exists"));
        assertTrue(content() instanceof frmAddressDescription);
    }

    /** The address history (Room) keeps a record under the current district and reads it back. */
    @Test
    public void theAddressHistoryKeepsARecordForTheCurrentDistrict() {
        standAtStationStreet4();
        AddressHistoryProvider.getInstance().updateHistory(new HistoryAddressRec(order().getAddressFrom(), "Home", true));
        List<HistoryAddressRec> read = AddressHistoryProvider.getInstance().loadHistory();
        assertEquals(1, read.size());
        assertEquals("Station street, 4", line(read.get(0).getAddress()));
        assertEquals("Home", read.get(0).getDescription());
        assertTrue(read.get(0).isFavorited());
        assertTrue(RoomAddressDatabase.getInstance().addressHistoryDao().getAll(2).isEmpty()); // South's history
    }
}
