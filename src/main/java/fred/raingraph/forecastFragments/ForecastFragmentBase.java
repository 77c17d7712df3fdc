/*
 * Shared screen for one precipitation forecast range: a probability chart, an intensity chart, a
 * summary line and a no-rain notice. Subclasses choose the range title, the cap on points, the
 * index step and how each point is labelled, and loadGraphs walks the forecast data with those
 * settings. A forecast may arrive before or after the view exists: setForecast stores it and draws
 * only once the fragment is added, and onCreateView draws any forecast stored earlier. Colours are
 * read in onCreate because drawing needs them.
 */
package fred.raingraph.forecastFragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.johnhiott.darkskyandroidlib.models.DataBlock;
import com.johnhiott.darkskyandroidlib.models.DataPoint;

import fred.raingraph.R;
import fred.raingraph.tools.FacebookAdHandler;
import fred.raingraph.tools.UnitLocale;

import java.util.ArrayList;
import java.util.List;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.StandardValue;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;

import rx.functions.Func1;

public abstract class ForecastFragmentBase extends Fragment {

    @Bind(R.id.probabilityChart)
    ValueLineChart percentageChart;

    @Bind(R.id.intensityChart)
    ValueLineChart intensityChart;

    @Bind(R.id.intensityBox)
    View intensityBox;

    @Bind(R.id.probabilityBox)
    View probabilityBox;

    @Bind(R.id.noRainBox)
    View noRainBox;

    @Bind(R.id.summary)
    TextView summaryTextView;

    @Bind(R.id.forecast_range)
    TextView forecastRangeTextView;

    private int primaryColor;
    private int standardValuesColor;
    private int cloudColor;
    private int invisibleColor;

    DataBlock forecast;
    FacebookAdHandler adHandler;
    /**
     * Time of the first data point, refreshed on each draw and passed to the label mapper.
     */
    protected long baseTime;

    /**
     * Must turn a data point into its axis label; baseTime is the first point's time, so labels
     * can be relative to it.
     */
    abstract protected Func1<DataPoint, String> getLabelMapper(long baseTime);

    /**
     * Index step between plotted points. It must be at least 1, or the loop in loadGraphs never
     * advances.
     */
    abstract protected int getResolution();

    abstract protected int getMaxValuesToDisplay();

    abstract protected int getForecastRangeString();//e.g., hourly

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        primaryColor = getResources().getColor(R.color.primary);
        standardValuesColor = getResources().getColor(R.color.graph_lines);
        cloudColor = getResources().getColor(R.color.cloud);
        invisibleColor = getResources().getColor(R.color.invisible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_rain_forecast, container, false);
        // Binding must come before any use of the view fields, including the one in showForecast.
        ButterKnife.bind(this, v);

        forecastRangeTextView.setText(getForecastRangeString());

        adHandler = FacebookAdHandler.getInstance(getActivity(), v);
        adHandler.showAd();

        // Covers forecasts set through newInstance, which runs before the fragment is added and so
        // skips drawing in setForecast.
        if (forecast != null) {
            showForecast();
        }

        return v;

    }

    @OnClick(R.id.forecast_footer)
    public void acknowledgementClick() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://forecast.io/"));
        startActivity(browserIntent);
    }

    public void setForecast(@NonNull DataBlock weatherResponse) {
        forecast = weatherResponse;
        if (isAdded()) { //if called before attaching, the view hasn't been created yet, so it would NPE
            showForecast();
        }
    }

    public void showForecast() {
        summaryTextView.setText(forecast.getSummary());
        long time = System.currentTimeMillis();
        loadGraphs();
        // Prints the drawing time in milliseconds to standard output.
        System.out.println("graphtime: " + (System.currentTimeMillis() - time));
    }

    private void loadGraphs() {
        // Reads index 0, so the data list must not be empty.
        baseTime = forecast.getData().get(0).getTime();

        ValueLineSeries precipProbabilityLine = new ValueLineSeries();
        ValueLineSeries intensityLine = new ValueLineSeries();

        boolean isRaining = false;
        // Plots indices 0, step, 2·step and so on while below both the cap and the list size. For
        // example, a step of 5 and a cap of 60 plot indices 0 to 55, twelve points, while a
        // 7-point list stops after indices 0 and 5.
        for (int i = 0; i < getMaxValuesToDisplay() && i < forecast.getData().size(); i += getResolution()) {
            DataPoint point = forecast.getData().get(i);
            String label = getLabelMapper(baseTime).call(point);
            Float value = Float.valueOf(point.getPrecipProbability());
            // Any nonzero probability among the plotted points counts as rain, which shows the
            // intensity chart instead of the no-rain notice.
            if (value > 0){
                isRaining = true;
            }
            precipProbabilityLine.addPoint(new ValueLinePoint(
                    label,
                    value
            ));
            value = Float.valueOf(point.getPrecipIntensity());
            // The cube root spreads small intensities out: 0.001 plots as 0.1 and 0.027 as 0.3,
            // while 1 stays 1.
            intensityLine.addPoint(new ValueLinePoint(
                    label,
                    (float) Math.cbrt(value) //intensity is drawn on a cube root scale
            ));
        }

        precipProbabilityLine.setColor(primaryColor);
        intensityLine.setColor(primaryColor);

        // A forecast set again replaces the lines drawn for the previous one.
        percentageChart.clearChart();
        intensityChart.clearChart();
        percentageChart.getDataSeries()
                .add(precipProbabilityLine);
        addPercentageStandardValues(percentageChart);
        intensityChart.addSeries(intensityLine);
        addIntensityStandardValues(intensityChart);
        if (isRaining) {
            noRainBox.setVisibility(View.GONE);
            intensityBox.setVisibility(View.VISIBLE);
        } else {
            noRainBox.setVisibility(View.VISIBLE);
            intensityBox.setVisibility(View.GONE);
        }
    }


    public void addPercentageStandardValues(ValueLineChart percentageChart) {
        List<StandardValue> standardValues = new ArrayList<>();
        // Reference lines at full and half probability.
        standardValues.add(new StandardValue(standardValuesColor, 1f, 1f));
        standardValues.add(new StandardValue(standardValuesColor, .5f, 1f));
        percentageChart.addStandardValues(standardValues);
    }

    //reference lines on the cube root intensity scale, per unit system
    public void addIntensityStandardValues(ValueLineChart intensityChart) {
        List<StandardValue> standardValues = new ArrayList<>();
        // Uses the same UnitLocale test as ForecastFetcher, so the reference set matches the units
        // the data was requested in.
        if (UnitLocale.getDefault() == UnitLocale.Imperial){
            standardValues.add(new StandardValue(standardValuesColor, .42f, 1f));
            standardValues.add(new StandardValue(standardValuesColor, .84f, 1f));
            standardValues.add(new StandardValue(standardValuesColor, 1.26f, 1f));
        } else {
            standardValues.add(new StandardValue(standardValuesColor, 1.22f, 1f));
            standardValues.add(new StandardValue(standardValuesColor, 2.45f, 1f));
            standardValues.add(new StandardValue(standardValuesColor, 3.68f, 1f));
        }
        intensityChart.addStandardValues(standardValues);
    }
}
