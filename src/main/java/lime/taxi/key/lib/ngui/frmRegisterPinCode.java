/*
 * Builds PIN_LENGTH PasswordEditText cells in the form, each with a watcher that moves the focus
 * on once the cell has text and, at the last cell, joins all cells and passes the PIN to the
 * callback. The callback is the host activity from onAttach and becomes a no-op on detach, so text
 * changes after detach go nowhere. The resend button calls the RegistrationFlow held by the app
 * state. An ErrorEvent shows its message and clears the cells for a new try.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ConstraintFrameFormBinding;
import app.registration.RegistrationFlow;
import app.res.R;
import app.res.StringIds;

import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.key.lib.ngui.widgets.PasswordEditText;

/**
 * PIN step of registration: one digit a cell; the last digit hands the PIN to the host. A refused
 * PIN comes back as RegistrationFlow.ErrorEvent. The host activity must implement ICallback.
 */
public class frmRegisterPinCode extends AbstractBaseFragment {
    public interface ICallback {
        void onPinCodeEntered(String pinCode);
    }

    private static final int PIN_LENGTH = 4;

    /**
     * Stands in while detached, so callback is never null.
     */
    ICallback noOpCallback = pinCode -> { };
    ICallback callback = noOpCallback;

    private ConstraintFrameFormBinding binding;
    private final PasswordEditText[] cells = new PasswordEditText[PIN_LENGTH];

    public static frmRegisterPinCode newInstance() {
        return new frmRegisterPinCode();
    }

    private TextWatcher createCellWatcher(final int index) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every change, clearing included.
                cells[index].updateBackground();
                // An emptied cell, as clearCells leaves it, neither moves the focus nor submits.
                if (s.length() == 0) return;
                binding.inputLayout.setError(null);
                // With 4 cells, a digit in cell 2 moves the focus to cell 3; a digit in cell 3
                // submits.
                if (index + 1 < PIN_LENGTH) {
                    cells[index + 1].requestFocus();
                } else {
                    submitPin();
                }
            }
        };
    }

    private void submitPin() {
        StringBuilder pin = new StringBuilder();
        for (PasswordEditText cell : cells) {
            pin.append(cell.getText());
        }
        // An incomplete PIN is not sent; the empty cell keeps waiting for its digit.
        if (pin.length() == PIN_LENGTH) {
            callback.onPinCodeEntered(pin.toString());
        }
    }

    private void clearCells() {
        for (PasswordEditText cell : cells) {
            // Each setText fires that cell's watcher, which stops at the empty text without
            // submitting.
            cell.setText("");
        }
        // The next try starts at the first cell.
        cells[0].requestFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement ICallback.
        callback = (ICallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = noOpCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ConstraintFrameFormBinding.inflate(inflater, container, false);
        // The flow gives the phone shown in the title and handles the resend.
        RegistrationFlow flow = getDataStorage().getAppStateHolder().getRegistrationProcess();
        binding.label1.setText(getString(R.string.pinCodeTitle, flow.getPhone()));
        for (int i = 0; i < PIN_LENGTH; i++) {
            // New cells are made each time the view is created, replacing the array's old entries.
            cells[i] = new PasswordEditText(requireContext(), null);
            cells[i].addTextChangedListener(createCellWatcher(i));
            binding.contentRow1.addView(cells[i]);
        }
        binding.button.setText(StringIds.resend);
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.button, () -> {
            flow.requestResend();
            return null;
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(cells[0]);
    }

    public void onEventMainThread(RegistrationFlow.ErrorEvent x) {
        // A null message shows the general registration error text.
        binding.inputLayout.setError(x.message != null ? x.message : getString(StringIds.registration_error));
        clearCells();
    }
}
