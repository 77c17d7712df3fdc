package fred.raingraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fred.raingraph.forecastFragments.MinutelyFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsMinutelyForecastForTheDeviceLocation() throws Exception {
        launch();
        assertTrue(screen() instanceof MinutelyFragment);
        assertEquals("Current location", text(R.id.action_bar_title));
        assertTrue(shown(R.id.lastUpdated));
        assertTrue(shown(R.id.refreshButton));
        assertFalse(shown(R.id.refreshProgress));
    }
}
