/*
 * Labels a point with its offset from a fixed base time, in whole minutes.
 */
package fred.raingraph.tools;

import com.johnhiott.darkskyandroidlib.models.DataPoint;

import rx.functions.Func1;

/**
 * Labels a point by the whole minutes from baseTime (seconds since 1970) to its time, e.g. "5".
 */
public class RelativeMinutesStringGetter implements Func1<DataPoint, String> {
    private final long baseTime;

    public RelativeMinutesStringGetter(long baseTime) {
        this.baseTime = baseTime;
    }

    @Override
    public String call(DataPoint dataPoint) {
        // Integer division truncates toward zero, so 299 s gives "4" and a point 59 s before the
        // base gives "0".
        return String.valueOf((dataPoint.getTime() - baseTime) / 60);
    }
}
