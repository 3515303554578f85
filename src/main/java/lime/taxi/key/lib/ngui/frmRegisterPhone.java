/*
 * Phone-number entry step of registration. The dial code comes from a country picked in a bottom
 * sheet, limited to regions listed in both the server config and libphonenumber. The default
 * country comes from the stored phone, then the SIM, then the locale, and finally the first
 * available country. A text watcher keeps the input in national digit form and rejects typing that
 * turns a valid number invalid. Submitting joins the dial-code label and the input, validates the
 * result, hands the E.164 form to the host's ICallback and records the license state; a Google
 * Play services phone hint can fill the field and submit it. The sheet is built in onCreate, and
 * the callback is live only between onAttach and onDetach.
 */
package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.ConstraintFormBinding;
import app.geo.PhoneNumberUtils;
import app.registration.RegistrationFlow;
import app.res.AttrIds2;
import app.res.DrawableIds;
import app.res.StringIds;
import app.session.TaxiSessionManager;

import androidx.core.text.HtmlCompat;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;

import lime.taxi.key.lib.comm.ClientAgreeLicense;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class frmRegisterPhone extends AbstractBaseFragment {

    public interface ICallback {
        void onPhoneNumber(String phoneNumber);
    }

    /**
     * The host context replaces this no-op in onAttach and it is restored in onDetach, so calls outside that
     * window do nothing.
     */
    ICallback defaultCallback = frmRegisterPhone::ignoreCallback;
    /**
     * Starts as the no-op, so calls made before attachment are ignored.
     */
    ICallback callback = defaultCallback;

    /**
     * Represents an item in the list of countries.
     * Holds the ISO code, the display name and the dialing code of a country.
     */
    static class CountryListItem {
        /**
         * Upper-case region code as libphonenumber uses it, such as "US".
         */
        public String isoCode;
        /**
         * Country name in the device's language, set by buildCountryItem.
         */
        public String displayName;
        /**
         * A plus sign and the calling code, such as "+1" for "US". It is shown in the label and
         * used as the prefix for validation.
         */
        public String dialCode;

        public CountryListItem(final String isoCode, final String displayName, final String dialCode) {
            this.isoCode = isoCode;
            this.displayName = displayName;
            this.dialCode = dialCode;
        }
    }

    // Library for working with phone numbers.
    private PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    // Country picker.
    private BottomSheetDialog bottomSheet;
    // The currently selected country from a list of countries.
    private CountryListItem selectedCountry;
    private ConstraintFormBinding binding;

    private void addHeaderRow() {
        final View headerView = getLayoutInflater().inflate(AttrIds2.country_sheet_header, null);

        // findViewById on the dialog searches its content, so this needs setContentView to have
        // run first.
        final LinearLayout listView = bottomSheet.findViewById(DrawableIds.sheet_header_container);
        listView.addView(headerView);
    }

    private void populateCountryList() {
        bottomSheet = new BottomSheetDialog(requireActivity());
        View sheetView = requireActivity().getLayoutInflater().inflate(AttrIds2.bottom_sheet_list, null);
        LinearLayout countryList = sheetView.findViewById(DrawableIds.sheet_list);
        bottomSheet.setContentView(sheetView);
        addHeaderRow();

        // Populate the list.
        for (String iso : (List<String>) getAvailableCountries()) {
            try {
                CountryListItem item = buildCountryItem(iso);

                View button_view = getLayoutInflater().inflate(AttrIds2.country_item, null);
                TextView code = button_view.findViewById(DrawableIds.item_code);
                code.setText(item.dialCode);

                TextView name = button_view.findViewById(DrawableIds.item_name);
                name.setText(item.displayName);

                LinearLayout buttonContainer = button_view.findViewById(DrawableIds.item_container);
                // Each row's listener captures its own item.
                buttonContainer.setOnClickListener(v -> onCountrySelected(item, v));

                countryList.addView(button_view);
            } catch (Exception ignore) { }
        }
    }

    private void selectDefaultCountry() {
        // Default to the region of the known phone number, then to the region of the SIM card,
        // then to the user's default locale.
        String network = getRegionCode(getDataStorage().getSettings().getUserInfo().getPhone());
        if (network == null) {
            TelephonyManager telephonyManager = (TelephonyManager)requireActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getSimCountryIso gives a lower-case code such as "us", which is why the match
                // below compares after upper-casing.
                network = telephonyManager.getSimCountryIso();
            }
        }
        String countryIso = (network != null) ? network : Locale.getDefault().getCountry();

        // Try to guess the current country of the user.
        for (String iso : (List<String>) getAvailableCountries()) {
            // Locale.ROOT keeps the upper-casing independent of the device language, which can
            // otherwise change letters such as i. Every match calls applyCountry, so a code listed
            // twice is applied twice with the same result.
            if (countryIso.toUpperCase(Locale.ROOT).equals(iso)) {
                applyCountry(buildCountryItem(countryIso.toUpperCase(Locale.ROOT)));
            }
        }

        // First country in the list is a fix for any countryIso that is not available in the list of
        // available countries.
        if (selectedCountry == null && !getAvailableCountries().isEmpty()) {
            // If no country is available at all, selectedCountry stays null and the text watcher
            // leaves the input untouched.
            applyCountry(buildCountryItem((String) getAvailableCountries().get(0)));
        }
    }

    /**
     * Returns the region of a number, using the device locale's country for numbers without an
     * international prefix. Returns null for null or empty input and when parsing throws NumberParseException.
     */
    private String getRegionCode(String network) {
        if (network == null || network.isEmpty()) {
            return null;
        }
        final String defaultCountry = Locale.getDefault().getCountry();
        try {
            // For example, with the device locale country DE, "030 1234567" is read as a German
            // national number, while a number starting with "+" is read by its own prefix.
            Phonenumber.PhoneNumber phone = phoneUtil.parse(network, defaultCountry);
            return phoneUtil.getRegionCodeForNumber(phone);
        } catch (NumberParseException e) {
            return null;
        }
    }

    private CountryListItem buildCountryItem(String isoCode) {
        Locale countryLocale = new Locale(Locale.getDefault().getLanguage(), isoCode);
        String displayName = countryLocale.getDisplayCountry();
        // For example, "DE" gives "+49".
        String dialCode = "+" + (phoneUtil.getCountryCodeForRegion(isoCode));
        return new CountryListItem(isoCode, displayName, dialCode);
    }

    private String addDialingCode(String dialingCode, String formattedPhoneNumber) {
        return dialingCode + formattedPhoneNumber;
    }

    private String stripDialingCode(String dialingCode, String formattedPhoneNumber) {
        // String.replace removes every occurrence of the dial code, not only a leading one.
        return formattedPhoneNumber.replace(dialingCode, "");
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        // Holds the text as it was before the current edit, captured in beforeTextChanged.
        private String previousText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Until a country is chosen, the input is left as typed.
            if (selectedCountry == null) {
                return;
            }

            String newText = s.toString();
            // When typing on after an already valid number turns it invalid, keep the previous text.
            if (newText.length() > previousText.length()) {
                // Only edits that lengthen the text are checked, so deleting characters is never
                // reverted.
                if (PhoneNumberUtils.isValidNumber(addDialingCode(selectedCountry.dialCode, previousText))) {
                    if (!PhoneNumberUtils.isValidNumber(addDialingCode(selectedCountry.dialCode, newText))) {
                        newText = previousText;
                    }
                }
            }
            // Hide warnings as the user types.
            showPhoneError(null);

            // The dial code is put in front so that stripping works on the full number, then
            // removed again, leaving only the national part in the field.
            String strippedPhoneNumber = PhoneNumberUtils.stripNonDigits(addDialingCode(selectedCountry.dialCode, newText));
            String noDialingCodeText = stripDialingCode(selectedCountry.dialCode, strippedPhoneNumber);
            // Replacing the Editable fires this watcher again. On that pass the text already
            // matches, so the equality check ends the recursion.
            if (!TextUtils.equals(s, noDialingCodeText)) {
                s.replace(0, s.length(), noDialingCodeText);
            }
        }
    };

    /**
     * Recomputed from the current config on every call.
     */
    private List getAvailableCountries() {
        // Get supported countries by server as a list of ISO codes
        final List<String> serverSupportedCountries = getDataStorage()
                .getSettings()
                .getCurrentConfig()
                .getCountryISOList();

        // Get supported countries by the phone number library as a list of ISO codes
        final Set<String> phoneUtilSupportedCountries = phoneUtil.getSupportedRegions();

        // Filtering
        final List availableCountries = new ArrayList<>();

        // Keeps the server's order, and a code the server lists twice appears twice. An empty
        // server list gives an empty result.
        for (final String serverSupported : serverSupportedCountries) {
            for (final String clientSupported : phoneUtilSupportedCountries) {
                if (serverSupported.equals(clientSupported)) {
                    availableCountries.add(serverSupported);
                }
            }
        }

        return availableCountries;
    }

    // ---------------------------------------------------------------------------------------------

    private void onCountrySelected(final CountryListItem x, final View v) {
        selectCountry(x);
        // The sheet closes after each selection.
        bottomSheet.dismiss();
    }

    // ---------------------------------------------------------------------------------------------
    //   Actions

    private int hintRequestCode = 1;

    /**
     * Target of defaultCallback; it discards the number.
     */
    private static void ignoreCallback(final String ignored) {}

    private Unit onNextClicked() {
        submitPhone();
        return null;
    }

    private Unit showCountryPicker() {
        // With one country or none there is nothing to choose, so the picker is not shown. The
        // sheet itself was built in onCreate.
        if(getAvailableCountries().size() > 1) {
            bottomSheet.show();
        }
        return null;
    }

    private boolean onEditorAction(final TextView v, final int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_GO) {
            submitPhone();
            // Returning true consumes the action, so the keyboard does not handle GO itself.
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    //   Actions

    private void submitPhone() {
        try {
            // label1 holds the dial code set by applyCountry or selectCountry, so the string is a
            // full international number, such as "+49" followed by the national digits.
            final String phoneStr = binding.label1.getText() + binding.editText.getText().toString();
            if (PhoneNumberUtils.isValidNumber(phoneStr)) {
                final String phoneE164 = PhoneNumberUtils.formatE164(phoneStr);
                // The host receives the number before the license state is recorded. On success
                // the method returns, so the error below is not shown.
                callback.onPhoneNumber(phoneE164);
                acceptLicense();
                return;
            }
        } catch (NumberParseException ignored) { }
        showPhoneError(getResources().getString(StringIds.invalid_phone_number));
    }

    private void requestPhoneHint() {
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build();
            // The picker's result comes back to onActivityResult under hintRequestCode. Any
            // failure here is only logged, and the user types the number instead.
            startIntentSenderForResult(Credentials.getClient(requireActivity())
                    .getHintPickerIntent(hintRequest).getIntentSender(), hintRequestCode, null, 0, 0, 0, null);
        }
        catch (Exception e) {
            logger.logWarning("requestHint" + e.toString());
        }
    }

    private void acceptLicense() {
        final Settings st = getDataStorage().getSettings();
        // With no stored record, or one for a different agreement version, a not-agreed record for
        // the current version is stored. A matching version keeps the existing record.
        if ((st.getClientAgreedLicense() == null) || (st.getClientAgreedLicense().getAgreementVer()
                != st.getCurrentConfig().getUserAgreementVer())) {
            st.setClientAgreedLicense(new ClientAgreeLicense(false, st.getCurrentConfig().getUserAgreementVer()));
        }
    }

    // ---------------------------------------------------------------------------------------------

    private void selectCountry(CountryListItem selectedCountry) {
        // Keep the entered number when it already belongs to the chosen country.
        String region = getRegionCode(binding.editText.getText().toString());
        // The region is taken from the entered text using the device locale's country, not the
        // previous selection. An empty field gives null, so it always falls through to
        // applyCountry.
        if (selectedCountry.isoCode.equals(region)) {
            binding.label1.setText(selectedCountry.dialCode);
            this.selectedCountry = selectedCountry;
            return;
        }
        applyCountry(selectedCountry);
    }

    private void applyCountry(CountryListItem country) {
        binding.label1.setText(country.dialCode);
        // Clearing the text triggers the watcher while selectedCountry still holds the previous
        // country, because the new one is assigned only on the last line.
        binding.editText.setText("");
        binding.editText.setSelection(binding.editText.getText().length());
        selectedCountry = country;
    }

    private void showPhoneError(String message) {
        // A null message clears the error.
        binding.inputLayout.setError(message);
    }

    private void showAgreementText() {
        final String htmlText = getDataStorage().getSettings().getCurrentConfig().getUserAgreementTextHtml();
        if (!TextUtils.isEmpty(htmlText)) {
            Spanned s = HtmlCompat.fromHtml(htmlText, 0);
            SpannableString spannableString = new SpannableString(s);
            // Web URLs in the converted text become links, and LinkMovementMethod below makes them
            // clickable.
            Linkify.addLinks(spannableString, Linkify.WEB_URLS);

            binding.label2.setText(spannableString);
            binding.label2.setMovementMethod(LinkMovementMethod.getInstance());
            binding.label2.setVisibility(View.VISIBLE);
        } else {
            // Without agreement text, the label is hidden entirely.
            binding.label2.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------------
    //   Lifecycle

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == hintRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                if (credential != null) {
                    // The credential ID holds the phone number the user picked.
                    String phone = credential.getId();
                    if(selectedCountry != null) {
                        // When a country is selected, its dial code is stripped so that only the
                        // national part sits next to the label.
                        binding.editText.setText(stripDialingCode(selectedCountry.dialCode, phone));
                    } else {
                        //countries not received yet
                        binding.editText.setText(phone);
                    }
                    binding.editText.setSelection(binding.editText.getText().length());
                    // A picked number is submitted straight away.
                    submitPhone();
                }
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ICallback.
        callback = (ICallback) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The country sheet is built before the view exists, so showCountryPicker can rely on it.
        populateCountryList();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        binding = ConstraintFormBinding.inflate(inflater, container, false);
        final View root = binding.getRoot();

        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.next_button), () -> onNextClicked());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.contentRow4, () -> showCountryPicker());

        final TaxiSessionManager app = getDataStorage();
        // The registration session is reset each time this view is created.
        app.getAppStateHolder().registrationController.resetSession();

        binding.editText.setImeOptions(EditorInfo.IME_ACTION_GO);
        binding.editText.setOnEditorActionListener(this::onEditorAction);
        binding.editText.addTextChangedListener(phoneTextWatcher);

        // Runs after the watcher is attached, so the default country is in place before the user
        // types. The hint request and the agreement text follow.
        selectDefaultCountry();
        requestPhoneHint();
        showAgreementText();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bottomSheet != null) {
            // Dismissing keeps the dialog window from outliving the fragment's view.
            bottomSheet.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the no-op, so the detached host is no longer called.
        callback = defaultCallback;
    }

    public void onEventMainThread(RegistrationFlow.ErrorEvent x) {
        // Falls back to a generic registration error when the event has no message. The failure is
        // reported with the raw message, which may be null.
        showPhoneError(x.message != null ? x.message : getResources().getString(StringIds.registration_error));

        getDataStorage().getOrderPriceManager().reportRegistrationFail(x.message);
    }
}
