/*
 * Hourly forecast page that draws up to 24 consecutive hourly points, each labelled by one
 * TimeAsHourGetter.
 */
package fred.raingraph.forecastFragments;

import android.support.annotation.NonNull;

import com.johnhiott.darkskyandroidlib.models.DataBlock;

import fred.raingraph.R;
import fred.raingraph.tools.TimeAsHourGetter;

public class HourlyFragment extends ForecastFragmentBase {

    TimeAsHourGetter labelMapper;

    public HourlyFragment(){
        // The mapper is made once per fragment and reused for every point; the baseTime handed to
        // getLabelMapper is ignored.
        labelMapper = new TimeAsHourGetter();
    }

    public static HourlyFragment newInstance(@NonNull DataBlock forecast) {
        HourlyFragment hourlyFragment = new HourlyFragment();
        hourlyFragment.setForecast(forecast);
        return hourlyFragment;
    }


    @Override
    protected int getResolution(){
        return 1;
    }

    protected int getMaxValuesToDisplay(){
        // With a step of 1, indices 0 to 23 are drawn when at least 24 points exist.
        return 24;
    }

    @Override
    protected TimeAsHourGetter getLabelMapper(long baseTime) {
        return labelMapper;
    }

    @Override
    protected int getForecastRangeString(){
        return R.string.hourly;
    }
}
