/*
 * Minutely forecast page that samples every fifth point within the first 60 and labels each one
 * relative to the first point's time.
 */
package fred.raingraph.forecastFragments;

import android.support.annotation.NonNull;

import com.johnhiott.darkskyandroidlib.models.DataBlock;

import fred.raingraph.R;
import fred.raingraph.tools.RelativeMinutesStringGetter;

public class MinutelyFragment extends ForecastFragmentBase {


    public static MinutelyFragment newInstance(@NonNull DataBlock forecast) {
        MinutelyFragment minutelyFragment = new MinutelyFragment();
        minutelyFragment.setForecast(forecast);
        return minutelyFragment;
    }

    @Override
    protected int getResolution(){
        return 5;
    }

    protected int getMaxValuesToDisplay(){
        return 60;
    }

    @Override
    protected RelativeMinutesStringGetter getLabelMapper(long baseTime) {
        // A new mapper holding the current baseTime is built for every point, unlike the daily and
        // hourly pages, which reuse one.
        return new RelativeMinutesStringGetter(baseTime);
    }

    @Override
    protected int getForecastRangeString(){
        return R.string.minutly;
    }
}
