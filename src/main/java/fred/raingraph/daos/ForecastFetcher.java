/*
 * Builds a weather request for a location and passes the asynchronous answer to a listener. A
 * caller creates it with an OnForecastFetcherResultListener and then calls startLoadingForecast.
 * The fetcher is itself the Retrofit callback, so success or failure later reports either the
 * parsed response or a string resource id that describes the error.
 */
package fred.raingraph.daos;

import android.location.Location;
import android.support.annotation.NonNull;

import com.johnhiott.darkskyandroidlib.RequestBuilder;
import com.johnhiott.darkskyandroidlib.models.Request;
import com.johnhiott.darkskyandroidlib.models.WeatherResponse;

import fred.raingraph.R;
import fred.raingraph.tools.UnitLocale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForecastFetcher implements Callback<WeatherResponse> {
    private OnForecastFetcherResultListener listener;
    private final String TAG = "ForecastFetcher";

    public ForecastFetcher(OnForecastFetcherResultListener listener){
        this.listener = listener;
    }

    public void startLoadingForecast(@NonNull Location location){
        requestWeather(location);
    }

    private void requestWeather(Location location) {

        RequestBuilder weather = new RequestBuilder();

        Request request = new Request();
        request.setLat(String.valueOf(location.getLatitude()));
        request.setLng(String.valueOf(location.getLongitude()));

        // Units follow the device convention reported by UnitLocale: imperial gets US units and
        // every other value gets SI.
        if (UnitLocale.getDefault() == UnitLocale.Imperial){
            request.setUnits(Request.Units.US);
        } else {
            request.setUnits(Request.Units.SI);
        }
        // Language is fixed to English whatever the locale, and the alerts and flags blocks are
        // left out of the response.
        request.setLanguage(Request.Language.ENGLISH);
        request.addExcludeBlock(Request.Block.ALERTS);
        request.addExcludeBlock(Request.Block.FLAGS);

        // Returns at once; the result arrives later through success or failure.
        weather.getWeather(request, this);
    }

    @Override
    public void success(WeatherResponse weatherResponse, Response response) {
        listener.onForecastRetrieved(weatherResponse);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Each Retrofit error kind maps to its own string id, and any kind not listed falls to the
        // default message.
        switch (retrofitError.getKind()) {
            case NETWORK:
                listener.onError(R.string.network_error);
                break;
            case CONVERSION: //given string couldn't be converted
                listener.onError(R.string.odd_weather_response_error);
                break;
            case HTTP: //they broke it
                listener.onError(R.string.weather_server_broken_error);
                break;
            default:
                listener.onError(R.string.default_retrofit_error);
        }
    }

    public interface OnForecastFetcherResultListener{
        public void onForecastRetrieved(WeatherResponse weatherResponse);
        public void onError(int stringID);
    }
}
