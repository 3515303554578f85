/*
 * Gives typed access to a LinearLayout-rooted header holding two inner LinearLayouts and a title
 * TextView. Callers inflate the layout themselves and pass its root to bind, which looks the
 * children up by id. It throws naming the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

/**
 * ViewBinding-класс с корневым LinearLayout.
 */
@SuppressWarnings("unused")
public final class SectionHeaderBinding implements ViewProvider {
    private final LinearLayout root;

    /**
     * llBack is filled from layout_summ_header, llMenu from layout_summ_footer and title from
     * tvOrder. The constructor's headerLayout and footerLayout parameters land in the first two
     * fields.
     */
    public final LinearLayout llBack;
    public final LinearLayout llMenu;
    public final TextView title;

    private SectionHeaderBinding(
            LinearLayout root,
            LinearLayout headerLayout,
            LinearLayout footerLayout,
            TextView titleText
    ) {
        this.root = root;
        this.llBack = headerLayout;
        this.llMenu = footerLayout;
        this.title = titleText;
    }

    @Override
    public LinearLayout getView() {
        return root;
    }

    @NonNull
    public static SectionHeaderBinding bind(@NonNull View rootView) {
        int id = R.id.layout_summ_header;
        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {
            id = R.id.layout_summ_footer;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout != null) {
                id = R.id.tvOrder;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    // The root is cast only here, after all three lookups succeed, so a missing
                    // child is reported before any ClassCastException for a wrong root type.
                    return new SectionHeaderBinding(
                            (LinearLayout) rootView,
                            headerLayout,
                            footerLayout,
                            titleText
                    );
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
