/*
 * Turns a point's time into an abbreviated weekday name, formatted in the default time zone and
 * locale.
 */
package fred.raingraph.tools;

import com.johnhiott.darkskyandroidlib.models.DataPoint;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Func1;

/**
 * Labels a point by the short name of its weekday in the device's time zone, e.g. "Mon".
 */
public class DayOfWeekGetter implements Func1<DataPoint, String> {
    @Override
    public String call(DataPoint dataPoint) {
        // getTime() is in seconds and Date takes milliseconds, hence the factor of 1000.
        return new SimpleDateFormat("EEE").format(new Date(dataPoint.getTime() * 1000));
    }
}
