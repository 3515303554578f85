/*
 * Collects a payment card's number, expiry and CVC, formats and checks each field as it is typed,
 * and sends them for registration on save. Three inner TextWatchers insert separators, cap the
 * length, colour the field and move focus to the next field once the value is complete. Saving
 * hides the keyboard and re-checks all three values with the static validators. Only then does it
 * build a RegisterCardTask. The result arrives in onProgressDone, which shows a message, pops this
 * screen and, when the response carries card info, opens show3dsVerification. The registration
 * parameters and order reference must come through newInstance before the view is created.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

import app.res.BoolIds;
import app.res.DrawableIds;
import app.res.StringIds;

import app.registration.RegisterCardTask;

import app.binding.LoginFormBinding;

/**
 * Fragment for adding a payment card.
 */
public class frmCardSetupAdd extends AbstractBaseFragment {

    /**
     * Turns the raw registration response into the success flag, message and result that
     * onProgressDone branches on.
     */
    private frmCardSetupAddPresenter presenter = new frmCardSetupAddPresenter();
    /**
     * Assigned directly by newInstance rather than through the arguments bundle, and passed
     * unchanged into RegisterCardTask.
     */
    public ParamRespRegisterCard registerCard;
    private LoginFormBinding binding;
    /**
     * Read from the arguments in onCreateView and handed to the verification step after a
     * registration that returns card info.
     */
    private String orderRefId;


    /**
     * Expects text that already passed isValidExpiry, so the split yields a month and a two-digit
     * year; e.g. "07/25" gives month "07" and year 2000 + 25 = "2025". The number comes from
     * passwordInput with its formatting spaces removed, the expiry from confirmInput and the CVC
     * from usernameInput.
     */
    private void submitCard() {
        String[] creditCardInfo = binding.confirmInput.getText().toString().split("/");
        String monthInfo        = creditCardInfo[0];
        String year             = Integer.toString(2000 + Integer.parseInt(creditCardInfo[1]));


        // The finished task comes back through onProgressDone below, which picks it out as a
        // RegisterCardTask.
        runWithProgress(
                new RegisterCardTask(
                        registerCard,
                        binding.passwordInput.getText().toString().replace(" ", ""),
                        monthInfo,
                        year,
                        binding.usernameInput.getText().toString()
                )
        );

    }

    /**
     * Only orderRefId goes into the arguments bundle; registerCard is set on the new instance
     * directly.
     */
    public static frmCardSetupAdd newInstance(ParamRespRegisterCard registerCard, String orderRefId) {
        frmCardSetupAdd fragment = new frmCardSetupAdd();

        Bundle args = new Bundle();
        args.putString("param_order_ref_id", orderRefId);
        fragment.setArguments(args);

        fragment.registerCard = registerCard;
        return fragment;
    }

    /**
     * Returns null to satisfy the Unit-returning Kotlin callback taken by the debounced click
     * helper.
     */
    private Unit onSaveClicked() {
        validateAndSubmit();
        return null;
    }

    private Unit onCancelClicked() {
        popBackStack();
        return null;
    }

    /**
     * The keyboard is hidden first, using the currently focused view's window token, so the
     * snackbar is not covered.
     */
    private void validateAndSubmit() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String cardNumber = binding.passwordInput.getText().toString().replace(" ", "");
        String cardExpiry = binding.confirmInput.getText().toString();
        String cardCvc = binding.usernameInput.getText().toString();

        // All three checks must pass; any failure shows one generic invalid-data message and sends
        // nothing.
        if (!isValidCardNumber(cardNumber) || !isValidExpiry(cardExpiry) || !isValidCvv(cardCvc)) {
            SnackbarUtils.showSnackbarById(getView(), StringIds.card_data_invalid);
        } else {
            submitCard();
        }
    }

    private void bindClickListeners(View root) {
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.btn_header_action), this::onSaveClicked);
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.btn_header_back), this::onCancelClicked);
    }

    /**
     * Luhn checksum over a digits-only string; e.g. "18" gives 1×2 + 8 = 10 and passes, "19" gives
     * 11 and fails, and "79927398713" sums to 70 and passes.
     */
    public static boolean isValidCardNumber(String cdNumber) {
        try{
            int n = cdNumber.length();
            String cardNumber[] = new String[n];

            for(int i = 0; i < cdNumber.length(); i++){
                cardNumber[i] = ""+cdNumber.charAt(i);
            }

            int sum = 0;

            // Walks leftwards two digits at a time, adding the right digit as is and its left
            // neighbour doubled, with a two-digit product reduced to its digit sum (8 → 16 → 1 + 6
            // = 7). With an odd length the last step lands on index 0 and adds that digit alone.
            for(int i = n - 1; i >= 0; i-=2){
                if (i>0) {
                    int trial = Integer.valueOf(cardNumber[i-1]);
                    trial *= 2;
                    if (trial > 9) {
                        String trial_str = ""+trial;
                        int first = Integer.valueOf(trial_str.substring(0, 1));
                        int second = Integer.valueOf(trial_str.substring(1));
                        trial = first + second;
                    }
                    sum += trial + Integer.valueOf(cardNumber[i]);
                } else {
                    sum += Integer.valueOf(cardNumber[0]);
                }
            }
            // An empty string leaves sum at 0, so n > 0 is what rejects it. A non-digit makes
            // Integer.valueOf throw, and null fails on length(); both end in false.
            if(n > 0 && sum%10 == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the length is checked, so any three characters pass; null throws inside the try and
     * yields false.
     */
    public static boolean isValidCvv(String cvv) {
        try{
            if (cvv.length() == 3) return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Expects MM/YY with a month of at most 12 and a two-digit year from 18 to 34 inclusive. E.g.
     * "07/25" passes, while "13/25" and "07/40" fail. Text without a slash or with non-numeric
     * parts throws inside the try and yields false.
     */
    public static boolean isValidExpiry(String expiry) {
        try{
            String[] monthYear = expiry.split("/");
            if (Integer.parseInt(monthYear[0]) > 12) {
                return false;
            }
            if (Integer.parseInt(monthYear[1]) < 18 || Integer.parseInt(monthYear[1]) > 34) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public String getDefaultCardName() {
        return getString(StringIds.card_setup_add_title);
    }

    /**
     * Expects the arguments set by newInstance. Each input gets its own formatting watcher, and
     * the window switches to resize mode so the keyboard shrinks the layout instead of covering
     * the fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        Bundle args = getArguments();
        orderRefId = args.getString("param_order_ref_id");

        binding = LoginFormBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        bindClickListeners(root);

        EditText input = binding.passwordInput;
        input.addTextChangedListener(new CreditCardFormattingTextWatcher(input));

        EditText confirm = binding.confirmInput;
        confirm.addTextChangedListener(new CreditCardExpireFormattingTextWatcher(confirm));

        EditText cvv = binding.usernameInput;
        cvv.addTextChangedListener(new CreditCardCvvFormattingTextWatcher(cvv));

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        binding.footerBinding.title.setText(getDefaultCardName());

        return root;
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the fragment pauses, so it does not stay open over whatever is
        // shown next.
        hideKeyboard(binding.passwordInput);
        super.onPause();
    }

    @Override
    protected void onProgressDone(int taskId, Runnable task) {
        if (task instanceof RegisterCardTask) {
            RegisterCardTask registerCardTask = (RegisterCardTask)task;
            frmCardSetupAddPresenter.ResultRegisterCard result = presenter.process(registerCardTask.response);
            if (result.success) {
                String message = result.message;
                // A null message from the presenter falls back to the default card-registered
                // text.
                if (message == null) {
                    message = getActivity().getResources().getString(StringIds.card_registered);
                }
                SnackbarUtils.showSnackbar(getView(), message);
                // When card info comes back, this screen is popped first and then the verification
                // step is opened with the order reference.
                if (result.result.regCardInfo != null) {
                    popBackStack();
                    RegisterCardFragment.show3dsVerification(this, result.result.regCardInfo, orderRefId);
                } else {
                    popBackStack();
                }

            } else {
                // A null result separates a failed request from a response that reported an error;
                // both cases then leave the screen.
                if (result.result == null) {
                    SnackbarUtils.showSnackbarRes(getView(), StringIds.card_register_failed);
                } else {
                    SnackbarUtils.showSnackbarRes(getView(), StringIds.card_register_error);
                }
                popBackStack();
            }
        }
        // Reached for every finished task, including those not handled above.
        super.onProgressDone(taskId, task);
    }


    /**
     * Class will implement the format for the Credit Card Number EditText the breaks the credit card in chunks of four i.e '1234 1234 1234 1234'
     *
     */

    public class CreditCardFormattingTextWatcher implements TextWatcher {

        private EditText editText;
        /**
         * Set in onTextChanged: true when the edit replaced or removed characters (before > 0),
         * false for a pure insertion.
         */
        private Boolean isDeleting = false;

        public CreditCardFormattingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, final int count) {
            if(before == 0) {
                isDeleting = false;
            }
            else {
                isDeleting = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString(); //your current string
            int length = str.length();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str);

                      // Lengths 5, 10, 15 and 20 are where a separator belongs. Typing "12345"
                      // inserts a space before the last digit, giving "1234 5". Deleting down to
                      // "1234 " drops the trailing space, leaving "1234".
                      if(length > 0 &&(length % 5) == 0)
            {
                if (isDeleting) {
                    stringBuilder.deleteCharAt(length - 1);
                } else {
                    stringBuilder.insert(length - 1, " ");
                }
                editText.setText(stringBuilder);
                // Puts the cursor back at the end after the text is replaced.
                editText.setSelection(editText.getText().length());
            }
            length = stringBuilder.length();
            // Caps the field at 22 characters by dropping the last one.
            if (length > 22) {
                stringBuilder.deleteCharAt(length - 1);
                editText.setText(stringBuilder);
                editText.setSelection(editText.getText().length());
            }

            // Checks the text as it was when this callback started, with spaces removed. Only 16
            // or 18 digits that pass the Luhn check move focus to the expiry field and get the
            // valid colour; anything else gets the invalid colour.
            String cardNumber = str.replace(" ", "");
            if (isValidCardNumber(cardNumber) && (cardNumber.length() == 16 || cardNumber.length() == 18)) {
                binding.confirmInput.requestFocus();
                editText.setTextColor(ContextCompat.getColor(requireContext(), BoolIds.input_valid));
            } else {
                editText.setTextColor(ContextCompat.getColor(requireContext(), BoolIds.input_invalid));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, final int count, int after) {}

    }

    public class CreditCardExpireFormattingTextWatcher implements TextWatcher {

        private EditText editText;
        private Boolean isDeleting = false;

        public CreditCardExpireFormattingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, final int count) {
            if(before == 0) {
                isDeleting = false;
            }
            else {
                isDeleting = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString(); //your current string
            int length = str.length();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str);

                      // At length 3 the slash belongs after the month: typing "123" becomes
                      // "12/3", and deleting back to "12/" drops the slash, leaving "12".
                      if(length > 0 &&(length ) == 3)
            {
                if (isDeleting) {
                    stringBuilder.deleteCharAt(length - 1);
                } else {
                    stringBuilder.insert(length - 1, "/");
                }
                editText.setText(stringBuilder);
                editText.setSelection(editText.getText().length());
            }
            length = stringBuilder.length();
            // Caps the field at five characters, the length of MM/YY.
            if (length > 5) {
                stringBuilder.deleteCharAt(length - 1);
                editText.setText(stringBuilder);
                editText.setSelection(editText.getText().length());
            }

            // Only a five-character expiry that passes isValidExpiry moves focus on to the CVC
            // field.
            if (isValidExpiry(str) && str.length() == 5) {
                binding.usernameInput.requestFocus();
                editText.setTextColor(ContextCompat.getColor(requireContext(), BoolIds.input_valid));
            } else {
                editText.setTextColor(ContextCompat.getColor(requireContext(), BoolIds.input_invalid));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, final int count, int after) {}

    }

    public class CreditCardCvvFormattingTextWatcher implements TextWatcher {

        private EditText editText;
        private Boolean isDeleting = false;

        public CreditCardCvvFormattingTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, final int count) {
            if(before == 0) {
                isDeleting = false;
            }
            else {
                isDeleting = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            String str = s.toString(); //your current string
            int length = str.length();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str);

            length = stringBuilder.length();
            // Drops the last character once there are more than three, so the field keeps at most
            // three.
            if (length > 3) {
                stringBuilder.deleteCharAt(length - 1);
                editText.setText(stringBuilder);
                editText.setSelection(editText.getText().length());
            }

            // Reads the field again rather than str, so the check sees the text after any trimming
            // above.
            if (isValidCvv(editText.getText().toString())) {
                editText.setTextColor(ContextCompat.getColor(requireContext(), BoolIds.input_valid));
            } else {
                editText.setTextColor(ContextCompat.getColor(requireContext(), BoolIds.input_invalid));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, final int count, int after) {}

    }

}
