/*
 * Connects ForecastFragmentBase's annotated view fields and footer click handler to the inflated
 * layout; ButterKnife.bind in onCreateView calls bind, and unbind drops the references. Each field
 * is looked up by id and, where it has a specific type, cast to it. findRequiredView throws when
 * the layout lacks an id, quoting the description string, so the layout and the field list must
 * stay in step.
 */
package fred.raingraph.forecastFragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fred.raingraph.R;

public class ForecastFragmentBase$$ViewBinder<T extends ForecastFragmentBase> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The probabilityChart id fills the field named percentageChart.
    view = finder.findRequiredView(source, R.id.probabilityChart, "field 'percentageChart'");
    target.percentageChart = finder.castView(view, R.id.probabilityChart, "field 'percentageChart'");
    view = finder.findRequiredView(source, R.id.intensityChart, "field 'intensityChart'");
    target.intensityChart = finder.castView(view, R.id.intensityChart, "field 'intensityChart'");
    view = finder.findRequiredView(source, R.id.intensityBox, "field 'intensityBox'");
    target.intensityBox = view;
    view = finder.findRequiredView(source, R.id.probabilityBox, "field 'probabilityBox'");
    target.probabilityBox = view;
    view = finder.findRequiredView(source, R.id.noRainBox, "field 'noRainBox'");
    target.noRainBox = view;
    view = finder.findRequiredView(source, R.id.summary, "field 'summaryTextView'");
    target.summaryTextView = finder.castView(view, R.id.summary, "field 'summaryTextView'");
    view = finder.findRequiredView(source, R.id.forecast_range, "field 'forecastRangeTextView'");
    target.forecastRangeTextView = finder.castView(view, R.id.forecast_range, "field 'forecastRangeTextView'");
    view = finder.findRequiredView(source, R.id.forecast_footer, "method 'acknowledgementClick'");
    // The debouncing listener drops clicks that come in quick succession, so one tap opens one
    // browser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.acknowledgementClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the footer keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.percentageChart = null;
    target.intensityChart = null;
    target.intensityBox = null;
    target.probabilityBox = null;
    target.noRainBox = null;
    target.summaryTextView = null;
    target.forecastRangeTextView = null;
  }
}
