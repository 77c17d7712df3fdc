/*
 * Daily forecast page that draws up to 8 consecutive daily points, each labelled by one shared
 * DayOfWeekGetter.
 */
package fred.raingraph.forecastFragments;

import android.support.annotation.NonNull;

import com.johnhiott.darkskyandroidlib.models.DataBlock;

import fred.raingraph.R;
import fred.raingraph.tools.DayOfWeekGetter;

public class DailyFragment extends ForecastFragmentBase {


    /**
     * One mapper serves every point. The override below compiles only because DayOfWeekGetter is a
     * Func1 from DataPoint to String, and the baseTime passed in is ignored.
     */
    DayOfWeekGetter labelMapper = new DayOfWeekGetter();

    public static DailyFragment newInstance(@NonNull DataBlock forecast) {
        DailyFragment dailyFragment = new DailyFragment();
        dailyFragment.setForecast(forecast);
        return dailyFragment;
    }


    @Override
    protected int getResolution(){
        // A step of 1 means none of the first 8 points is skipped.
        return 1;
    }

    protected int getMaxValuesToDisplay(){
        return 8;
    }

    @Override
    protected DayOfWeekGetter getLabelMapper(long baseTime) {
        return labelMapper;
    }

    @Override
    protected int getForecastRangeString(){
        return R.string.daily;
    }
}
