/*
 * Shows the saved addresses from the address history, always headed by two standard entries, and
 * lets the user pick, save or edit them through a context menu that leads to the address suggest
 * screen. onResume and EventUpdateDisplay both run an AddressHistoryTask. Its result reaches
 * onProgressDone, which keeps only visible records, pins the standard entries and refreshes the
 * adapter. Every search goes through startSearch, which sets the static suggestState, prepares the
 * address provider and replaces this fragment with the suggest fragment. Because suggestState and
 * keepSuggestState are static, they outlive the view, and onViewCreated reopens the search while
 * suggestState is set.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import java.util.List;

import kotlin.Unit;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.DisplayAddress;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.address.adapter.FavoriteAddressListAdapter;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.suggest.SearchModeOne;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;

import app.geo.ResourceMatcher;

import app.res.BoolIds2;
import app.res.DrawableIds;
import app.res.IdIds;
import app.res.StringIds;

import app.registration.AddressHistoryTask;

import app.binding.ListPanelBinding;

public class frmFavoriteAddress extends AbstractBaseFragment {
    private ListPanelBinding binding;
    private FavoriteAddressListAdapter adapter;
    private AddressProvider addressProvider;


    /**
     * Public static flag: when true at onStop, suggestState survives that stop; onStop resets the
     * flag to false in either case.
     */
    public static boolean keepSuggestState = false;
    /**
     * Non-null while a search started from this screen counts as open; onViewCreated uses it to
     * reopen the search.
     */
    public static StateSuggestShowed suggestState;


    public String getHintText() {
        return getString(StringIds.favorite_addresses_title);
    }



    /**
     * Finds the record by list position in the adapter's items, which sortFavorites orders with
     * the two standard entries first. Edit is shown only for a standard entry that holds a real
     * address. Save-as-favourite is shown for any real address displayed by a ListItemWidget.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);


        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int index = info.position;
        HistoryAddressRec historyAddressRec = (HistoryAddressRec) adapter.getItems().get(index);


        MenuInflater i = getActivity().getMenuInflater();
        int x = BoolIds2.address_context_menu;
        i.inflate(x, menu);

        // This item stays hidden for every record.
        menu.findItem(DrawableIds.menu_hidden_item).setVisible(false);

        if (
                (ResourceMatcher.equalsFirstResource(historyAddressRec.getDisplay().getResource()) ||
                ResourceMatcher.equalsSecondResource(historyAddressRec.getDisplay().getResource()))
                && !(historyAddressRec.getAddress() instanceof NullAddress)
        ) {
            menu.findItem(DrawableIds.menu_edit).setVisible(true); // редактировать
        }

        if (!(historyAddressRec.getAddress() instanceof NullAddress)) {
            if (info.targetView instanceof ListItemWidget) {
                menu.findItem(DrawableIds.menu_favorite).setVisible(true);
            }
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info == null) {
            return super.onContextItemSelected(item);
        }
        int index = info.position;
        HistoryAddressRec historyAddressRec = (HistoryAddressRec) adapter.getItems().get(index);

        if (item.getItemId() == DrawableIds.menu_favorite) {
            saveFavorite(historyAddressRec.getAddress());
        }

        // selectAddress starts the search with the record's resource text as the comment, and the
        // description set afterwards replaces that comment on the provider.
        if (item.getItemId() == DrawableIds.menu_edit) {
            selectAddress(historyAddressRec.getAddress());
            addressProvider.setComment(historyAddressRec.getDescription());
            // Удалим адрес из истории
            var h = AddressHistoryProvider.getInstance();
            h.removeHistory(historyAddressRec);
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Placeholder entries (NullAddress) have no menu and go straight to a search seeded with their
     * resource text; real addresses open the context menu registered on the list.
     */
    public void openAddressMenu(Address address, View clickedView) {
        if (address instanceof NullAddress) {
            selectAddress(address);
        } else {
            getActivity().openContextMenu(clickedView);
        }
    }

    /**
     * Row clicks go through onItemClick to openAddressMenu, and the list is registered for context
     * menus so openContextMenu on a row works.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListPanelBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        bindClickListeners(root);
        addressProvider = getDataStorage().getSettings().getAddressProvider();
        adapter = new FavoriteAddressListAdapter( getContext(), this::onItemClick );
        binding.list.setAdapter(adapter);

        registerForContextMenu(binding.list);
        binding.header.title.setText(getHintText());
        // The screen has its own Back button beside Add address.
        binding.header.llBack.setVisibility(View.GONE);


        return root;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!keepSuggestState) {
            suggestState = null;
        }
        keepSuggestState = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume, so changes made on other screens show up.
        reloadFavorites();
    }



    /**
     * Placeholder for a standard entry with no saved record: res and comment go into its display,
     * and its icon is the second, first or default favourite icon depending on which standard
     * resource res matches.
     */
    private Address createNullAddress(String res, String comment) {
        return new NullAddress() {

            private Integer getIconRes() {
                if (ResourceMatcher.equalsSecondResource(res)) {
                    return IdIds.ic_favorite_second;
                }
                if (ResourceMatcher.equalsFirstResource(res)) {
                    return IdIds.ic_favorite_first;
                }
                return IdIds.ic_favorite_default;
            }

            @Override
            public DisplayAddress getDisplay() {
                return new DisplayAddress(getIconRes(), res, comment, "", "");
            }
        };
    }


    /**
     * Stores the address as a fresh history record, then reloads so it shows up at once.
     */
    private void saveFavorite(Address address) {
        var h = AddressHistoryProvider.getInstance();
        var rec = new HistoryAddressRec( address );
        h.removeHistory(rec); // избавимся от дублей
        h.insertHistory( new HistoryAddressRec( address ));
        reloadFavorites();
    }


    /**
     * The address's display resource text becomes the search comment.
     */
    private void selectAddress(Address address) {
        address.getDisplay().getResource();

        startSearch(address.getDisplay().getResource());
    }

    private Unit onItemClick(Address address, View view) {
        openAddressMenu(address, view);
        return null;
    }


    /**
     * The header action starts a search with no comment, which clears the address provider.
     */
    private Unit onAddClicked() {
        clearSelection();
        return null;
    }

    private Unit onCancelClicked() {
        popBackStack();
        return null;
    }

    private void clearSelection() {
        startSearch(null);
    }


    private void reloadFavorites() {
        runWithProgress(new AddressHistoryTask());
    }


    @Override
    protected void onProgressDone(int taskId, Runnable task) {
        if (task instanceof AddressHistoryTask) {
            AddressHistoryTask addressHistoryTask = (AddressHistoryTask) task;
            showFavorites(addressHistoryTask.history);
        }
        super.onProgressDone(taskId, task);
    }

    private void bindClickListeners(View root) {
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.btn_header_action), this::onAddClicked);

        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.btn_header_back), this::onCancelClicked);
    }


    /**
     * Sets suggestState first so the search can be reopened by onViewCreated. A null comment
     * clears the provider; otherwise the comment is set on it. Then the suggest fragment, in
     * SearchModeOne with the favourite identifier, replaces this one.
     */
    private void startSearch(String comment) {
        suggestState = new StateSuggestShowed(-1);
        if (comment == null) {
            addressProvider.clear();
        } else {
            addressProvider.setComment(comment);
        }
        replaceFragment(addressProvider.createSuggestFragment("favorite_address", new SearchModeOne("ident_favorite")));
    }


    /**
     * Starts with placeholders for both standard entries and swaps in the last record whose
     * resource matches each one. Each chosen entry is removed from its place, so a matched record
     * is not listed twice, then inserted at position 0 or 1. The same list is modified and
     * returned, always with at least two entries.
     */
    private List sortFavorites(List <HistoryAddressRec> items) {
        HistoryAddressRec cursor = new HistoryAddressRec(createNullAddress(getString(StringIds.favorite_first_name), getString(StringIds.favorite_first_comment))) {
            @Override
            public DisplayAddress getDisplay() {
                return new DisplayAddress( getAddress().getDisplay(), false, false, frmFavoriteAddress.this.getString(StringIds.favorite_first_name));
            }
        };

        // Две стандартные записи всегда стоят в начале списка.

        HistoryAddressRec home = new HistoryAddressRec(createNullAddress(getString(StringIds.favorite_second_name), getString(StringIds.favorite_second_comment))) {
            @Override
            public DisplayAddress getDisplay() {
                return new DisplayAddress(
                        getAddress().getDisplay(),
                        false, false,
                        frmFavoriteAddress.this.getString(StringIds.favorite_second_name)
                );
            }
        };
        for (HistoryAddressRec record : items) {
            if (ResourceMatcher.equalsFirstResource(record.getDisplay().getResource())) {
                cursor = record;
            }
            if (ResourceMatcher.equalsSecondResource(record.getDisplay().getResource())) {
                home = record;
            }
        }
        // Переставим позицию
        items.remove(cursor);
        items.add(0, cursor);
        items.remove(home);
        items.add(1, home);
        return items;

    }

    /**
     * Refills the adapter's own item list in place: hidden records are skipped, and the rest are
     * copied as new records from address and description before sorting.
     */
    private void showFavorites(List<HistoryAddressRec> histories) {
        List <HistoryAddressRec> items = adapter.getItems();
        items.clear();
        for (HistoryAddressRec record : histories) {
            if (record.getDisplay().isVisible()) {
                items.add( new HistoryAddressRec(
                        record.getAddress(),
                        record.getDescription(),
                        false,
                        false
                ));
            }
        }

        items = sortFavorites(items);

        adapter.notifyDataSetChanged();
        if (items.size() > 0) {
            binding.emptyText.setVisibility(View.GONE);
        } else {
            binding.emptyText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * EventBus calls this on the main thread for EventUpdateDisplay, and the list is reloaded.
     */
    public void onEventMainThread(EventUpdateDisplay eventUpdateDisplay) {
        reloadFavorites();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes any sticky EventUpdateDisplayFromMap so it is not delivered again later.
        frmFromMap.EventUpdateDisplayFromMap eventUpdateDisplayFromMap = (frmFromMap.EventUpdateDisplayFromMap) EventBus.getDefault().getStickyEvent(frmFromMap.EventUpdateDisplayFromMap.class);
        if (eventUpdateDisplayFromMap != null) {
            EventBus.getDefault().removeStickyEvent(eventUpdateDisplayFromMap);
        }
        // Вернёмся к поиску адреса, если он был открыт.
        if (suggestState != null) {
            startSearch( addressProvider.getComment() );
        }
    }
}
