package app.views;

import android.view.View;

/**
 * With a single abstract method, this interface can be implemented with a lambda.
 */
public interface ViewProvider {
    View getView();
}
