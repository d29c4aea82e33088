/*
 * A single Robolectric test of the name–value pairs Constant builds for the movie list request,
 * and of the host the movie URL points to.
 */
package com.GalnoTec.MusicPlayer.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @Test
    public void requestParametersCarryTheNativeMovieTypeInOrder() {
        String pkg = Constant.GetAppPackage(RuntimeEnvironment.getApplication());
        // The caller passes no movie type: buildMovieParams adds "1" itself, third in the list,
        // between the address and the limit.
        ArrayList<NameValuePair> params = Constant.buildMovieParams(pkg, "127.0.0.1", "100", "0");
        String[] names = {"PackageName", "IPAddress", "MovieType", "limit", "Offset"};
        String[] values = {"com.GalnoTec.MusicPlayer", "127.0.0.1", "1", "100", "0"};
        // Pairs are compared by position, so both the order and the values must match.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], params.get(i).getName());
            assertEquals(values[i], params.get(i).getValue());
        }
        // Only the scheme and host are fixed here, so any port is accepted.
        assertTrue(Constant.GetAllMovie().startsWith("http://127.0.0.1:"));
    }
}
