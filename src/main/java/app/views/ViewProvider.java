package app.views;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * With a single abstract method, this interface can be implemented with a lambda.
 * A ViewProvider is a ViewBinding whose root is the view it provides.
 */
public interface ViewProvider extends ViewBinding {
    View getView();

    @Override
    default View getRoot() {
        return getView();
    }
}
