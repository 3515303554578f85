/*
 * Settings screen that shows the user's phone, name, email, district and app version, and offers
 * district change, logout, user info and an about action. onCreateView binds the buttons, caches
 * Settings and starts UserPrefsTask in the background. onResume rebinds the profile and may show
 * the email confirmation dialog once. Both background tasks report back through onProgressDone: a
 * profile result is stored and rebound, and a district list fills a bottom sheet whose rows save
 * the chosen district into the current config and then pass it to the app state holder. The
 * settings field is set in onCreateView, so methods reading it assume the view exists.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.ListItemBinding;
import app.geo.PhoneNumberUtils;
import app.registration.DistrictListTask;
import app.registration.UserPrefsTask;
import app.res.AttrIds2;
import app.res.DrawableIds;
import app.res.StringIds;
import app.session.TaxiSessionManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import kotlin.Unit;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.DialogBtnData;
import lime.taxi.key.lib.ngui.utils.ToastUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class frmPrefs extends AbstractBaseFragment {

    private Settings settings;
    private BottomSheetDialog bottomSheet;
    private ListItemBinding binding;
    private LinearLayout districtList;

    private void addHeaderRow() {
        // Inflated with a null parent, so layout parameters from the header layout's root are not
        // applied. It is added only when the sheet is first created, so the header is never
        // doubled.
        final View headerView = getLayoutInflater().inflate(AttrIds2.district_sheet_header, null);
        final TextView headerTextView = headerView.findViewById(DrawableIds.header_title);
        headerTextView.setText(getString(StringIds.select_district_title));

        final LinearLayout listView = (LinearLayout) bottomSheet.findViewById(DrawableIds.sheet_header_container);
        listView.addView(headerView);
    }

    /**
     * The new district is saved into the current config before the district is chosen again, so the
     * district change runs after the save.
     */
    private void applyDistrict(final ParamDistrictInfo district) {
        final ParamRespConfig params = getDataStorage().getSettings().getCurrentConfig();
        // The config object returned by the settings is modified in place and then handed back to
        // be stored.
        params.setDistrictInfo(district);
        getDataStorage().getSettings().setAndSaveCurrentConfig(params);

        getDataStorage().getAppStateHolder().chooseDistrict(district);
    }

    private void onDistrictSelected(final ParamDistrictInfo district, final View v) {
        applyDistrict(district);
    }

    private Unit resetDistrict() {
        // Chooses again the district already stored in the current config. It serves as the
        // confirm action of the logout dialog.
        TaxiSessionManager.getInstance().getAppStateHolder().chooseDistrict(settings.getCurrentConfig().getDistrictInfo());
        return null;
    }

    private Unit openDistrictPicker() {
        requestDistrictList();
        return null;
    }

    private Unit confirmLogout() {
        showLogoutDialog();
        return null;
    }

    private Unit openUserInfo() {
        startUserInfoActivity();
        return null;
    }

    private Unit openAppInfo() {
        launchAppInfo();
        return null;
    }

    private Unit confirmEmail() {
        showEmailDialog();
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    //   Actions

    private void startUserInfoActivity() {
        final Intent intent = new Intent(requireContext(), frmUserInfo.class);
        startActivity(intent);
    }

    private void showLogoutDialog() {
        // The cancel button carries no action; the confirm button runs resetDistrict.
        AlertUtils.buildDialog(
                getString(StringIds.logout_dialog_title),
                getString(StringIds.logout_dialog_message),
                new DialogBtnData(getString(StringIds.cancel), null, null),
                new DialogBtnData(getString(StringIds.logout_confirm), null, () -> resetDistrict())
        ).show(getChildFragmentManager(), null);
    }

    private void launchAppInfo() {
        // The about button only pops the back stack.
        popBackStack();
    }

    private void requestDistrictList() {
        // Runs with a progress indicator. The loaded list arrives in onProgressDone, which builds
        // the picker.
        runWithProgress(new DistrictListTask());
    }

    private void bindButtons(final View root) {
        // Each lambda calls a Unit-returning helper so that it fits the debounced listener.
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.district_button), () -> openDistrictPicker());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.logout_button), () -> confirmLogout());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.user_info_button), () -> openUserInfo());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.about_button), () -> openAppInfo());
    }

    private void showEmailDialog() {
        AlertUtils.titledDialog(
                getString(StringIds.confirm_email_title),
                Html.fromHtml(String.format(getString(StringIds.confirm_email_message), " <a href=\"\">"+getDataStorage().getSettings().getUserInfo().getUserProfile().getEmail()+"</a>"))
        ).show(getChildFragmentManager(), null);
    }

    private void bindProfile() {
        binding.priceText.setText(PhoneNumberUtils.formatInternational(settings.getUserInfo().getPhone()));

        if (TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getUserName())) {
            binding.dateText.setText(StringIds.user_name_empty);
        } else {
            binding.dateText.setText(settings.getUserInfo().getUserProfile().getUserName());
        }

        if (TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getEmail())) {
            // Without an email the title stays INVISIBLE, so it keeps its space, while the
            // confirmation hint is removed entirely. The tap listener is cleared in both branches
            // because bindProfile runs again on every resume and after the profile reload, and an
            // earlier binding may have set it.
            binding.titleText.setVisibility(View.INVISIBLE);
            binding.actionsLayout.setOnClickListener(null);
            binding.subtitleText.setVisibility(View.GONE);

        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(settings.getUserInfo().getUserProfile().getEmail());
            if (settings.getUserInfo().getUserProfile().isNeedEmailConfirm()) {
                binding.subtitleText.setVisibility(View.VISIBLE);
                // Only an email that still needs confirmation makes the row tappable, and a tap
                // opens the confirmation dialog.
                OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.actionsLayout, () -> confirmEmail());

            } else {
                binding.actionsLayout.setOnClickListener(null);
                binding.subtitleText.setVisibility(View.GONE);
            }
        }
        // The district line shows the district stored in the current config at bind time.
        binding.listItem.setFirstLine(settings.getCurrentConfig().getDistrictInfo().getName());
    }

    // ---------------------------------------------------------------------------------------------
    //    Lifecycle

    public String getVersionText(){
        return getString(StringIds.version_text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListItemBinding.inflate(getLayoutInflater(), container, false);
        bindButtons(binding.getView());

        // Assigned here, before any button can be tapped and before onResume reads it through
        // bindProfile.
        settings = TaxiSessionManager.getInstance().getSettings();

        binding.statusText.setText(settings.getAppVersion());
        binding.actionsBar.title.setText(getVersionText());
        // Of the shared header only the title is used here: it labels the version.
        binding.actionsBar.llBack.setVisibility(View.GONE);
        binding.actionsBar.llMenu.setVisibility(View.GONE);

        // The server profile for this auth record loads without a progress indicator; its result
        // is handled in onProgressDone.
        runInBackground(new UserPrefsTask(settings.getAuthRec()));

        return binding.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bottomSheet != null) {
            // Dismissing keeps the dialog window from outliving the fragment's view. The field
            // still holds the sheet, and onProgressDone reuses it later.
            bottomSheet.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bindProfile();

        if (!TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getEmail())) {
            // The flag is cleared right after the dialog is shown, so the dialog appears once each
            // time the flag is set, not on every resume.
            if (settings.isNeedShowDialogConfirmEmail()) {
                showEmailDialog();
                settings.setNeedShowDialogConfirmEmail(false);
            }
        }
    }

    @Override
    protected void onProgressDone(final int result_code, final Runnable task) {
        if (task instanceof UserPrefsTask) {
            final UserPrefsTask userPrefsTask = (UserPrefsTask) task;
            if (userPrefsTask.prefs != null && userPrefsTask.prefs.getUserProfile() != null) {
                getDataStorage().getSettings().getUserInfo().setUserProfile(userPrefsTask.prefs.getUserProfile());
                // The whole user info, now carrying the new profile, is saved back, and the screen
                // is rebound to show it.
                getDataStorage().getSettings().setAndSaveUserInfo(getDataStorage().getSettings().getUserInfo());
                bindProfile();
            }
        }

        if (task instanceof DistrictListTask) {
            //open bottom sheet with district list
            final List<ParamDistrictInfo> districtList = ((DistrictListTask) task).districts;
            if (districtList != null && districtList.size() > 0) {
                // The sheet and its header are built once and reused. removeAllViews below clears
                // the previous rows, so reopening the sheet never duplicates districts.
                if (bottomSheet == null) {
                    bottomSheet = new BottomSheetDialog(requireActivity());
                    final View sheetView = requireActivity().getLayoutInflater().inflate(AttrIds2.bottom_sheet_list, null);
                    this.districtList = sheetView.findViewById(DrawableIds.sheet_list);
                    bottomSheet.setContentView(sheetView);
                    addHeaderRow();
                }

                this.districtList.removeAllViews();
                for (final ParamDistrictInfo district : districtList) {
                    final View districtItem = getLayoutInflater().inflate(AttrIds2.district_item, null);
                    final TextView districtName = (TextView) districtItem.findViewById(DrawableIds.item_name);
                    districtName.setText(district.getName());
                    // Each row's lambda captures its own district, and a tap saves and applies it
                    // through applyDistrict.
                    districtItem.setOnClickListener(v -> onDistrictSelected(district, v));
                    this.districtList.addView(districtItem);
                }

                bottomSheet.show();
            } else {
                // A null or empty list shows a long toast instead of the sheet.
                ToastUtils.showLongToastAndLog(requireActivity(), getResources().getString(StringIds.districts_not_loaded));
            }
        }

        // The base handler runs for every task, after the type-specific handling above.
        super.onProgressDone(result_code, task);
    }
}
