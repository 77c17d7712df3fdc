/*
 * Formats a point's time as its 24-hour hour with the minutes always shown as zero.
 */
package fred.raingraph.tools;

import com.johnhiott.darkskyandroidlib.models.DataPoint;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Func1;

/**
 * Labels a point by its hour in the device's time zone, e.g. "14:00".
 */
public class TimeAsHourGetter implements Func1<DataPoint, String> {
    @Override
    public String call(DataPoint dataPoint) {
        // The quoted ':00' is a literal, so 14:37 becomes "14:00"; the time is multiplied by 1000
        // to convert seconds to milliseconds.
        return new SimpleDateFormat("HH':00'").format(new Date(dataPoint.getTime() * 1000));
    }
}
