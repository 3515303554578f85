/*
 * Binds the chip layout by inflating it straight into a required parent and then searching that
 * parent for the chip. As a result the binding's root is the caller's parent, not a view made from
 * the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import app.res.R;

public final class ChipBinding implements ViewBinding {
    private final View root;
    @NonNull public final Chip chip;

    private ChipBinding(@NonNull View root, @NonNull Chip chip) {
        this.root = root;
        this.chip = chip;
    }

    @Override
    @NonNull public View getRoot() {
        return root;
    }

    @NonNull
    public static ChipBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked at run time because the @NonNull annotation alone does not stop a null argument
        // from arriving.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.chip, parent);
        // bind receives parent, not the inflated view, so getRoot() returns parent.
        return bind(parent);
    }

    @NonNull
    public static ChipBinding bind(@NonNull View rootView) {
        int id = R.id.chip;
        Chip chip = ViewBindings.findChildViewById(rootView, id);
        if (chip == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ChipBinding(rootView, chip);
    }
}
