/*
 * Connects the three range menu items in a DrawerFragment header to its fields and click handlers.
 * bind looks up each required view, stores it on the target and attaches a debouncing listener
 * that calls the matching handler, while unbind clears the three fields again.
 */
package fred.raingraph;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DrawerFragment$$ViewBinder<T extends DrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method for the error reported if the view is not
    // found in source.
    view = finder.findRequiredView(source, R.id.minutely_menu_item, "field 'minutelyItem' and method 'onMinutelyItemClick'");
    target.minutelyItem = finder.castView(view, R.id.minutely_menu_item, "field 'minutelyItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMinutelyItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hourly_menu_item, "field 'hourlyItem' and method 'onHourlyItemClick'");
    target.hourlyItem = finder.castView(view, R.id.hourly_menu_item, "field 'hourlyItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHourlyItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.daily_menu_item, "field 'dailyItem' and method 'onDailyItemClick'");
    target.dailyItem = finder.castView(view, R.id.daily_menu_item, "field 'dailyItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDailyItemClick();
      }
    });
  }

  /**
   * Clears only the fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.minutelyItem = null;
    target.hourlyItem = null;
    target.dailyItem = null;
  }
}
