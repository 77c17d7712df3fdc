/*
 * Wires MainActivity's layout into its fields and click handlers. bind looks up each required view
 * by id in the source, casts it into the matching target field, and attaches debounced click
 * listeners that forward to refresh and openDrawer. unbind nulls the fields again.
 */
package fred.raingraph;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.action_bar_title, "field 'actionBarTitle'");
        target.actionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'actionBarTitle'");
        view = finder.findRequiredView(source, R.id.refreshProgress, "field 'refreshProgressBar'");
        target.refreshProgressBar = finder.castView(view, R.id.refreshProgress, "field 'refreshProgressBar'");
        // The description names both the field and the method, so a missing refresh button reports
        // both uses in the lookup error.
        view = finder.findRequiredView(source, R.id.refreshButton, "field 'refreshButton' and method 'refresh'");
        target.refreshButton = finder.castView(view, R.id.refreshButton, "field 'refreshButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.refresh();
            }
        });
        view = finder.findRequiredView(source, R.id.lastUpdated, "field 'lastUpdatedTextView'");
        target.lastUpdatedTextView = finder.castView(view, R.id.lastUpdated, "field 'lastUpdatedTextView'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        // The drawer icon is never stored in a field; only its click listener is attached, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.drawer_icon, "method 'openDrawer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.openDrawer();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views; the click listeners
        // stay attached to the views themselves.
        target.actionBarTitle = null;
        target.refreshProgressBar = null;
        target.refreshButton = null;
        target.lastUpdatedTextView = null;
        target.drawerLayout = null;
    }
}
