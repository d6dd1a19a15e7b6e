/*
 * Checks AdServicesApiHelper under Robolectric. Its builder factories carry the given URIs into
 * what they build. The cast helpers pass null through and throw ClassCastException for an object
 * of another type.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdServicesApiHelperTest {
    @Test
    public void buildersBuildWhatTheyAreGiven() {
        Uri registration = Uri.parse("https://ads.example/register");
        Uri top = Uri.parse("https://publisher.example");
        WebSourceParams params = AdServicesApiHelper.newWebSourceParamsBuilder(registration).build();
        assertEquals(registration, params.getRegistrationUri());
        WebSourceRegistrationRequest request = AdServicesApiHelper
                .newWebSourceRegistrationRequestBuilder(Collections.singletonList(params), top).build();
        assertEquals(top, request.getTopOriginUri());
        assertEquals(registration, AdServicesApiHelper.newWebTriggerParamsBuilder(registration).build().getRegistrationUri());
        // assertNotSame shows that each call returns a new builder, not a shared one.
        assertNotSame(AdServicesApiHelper.newGetTopicsRequestBuilder(), AdServicesApiHelper.newGetTopicsRequestBuilder());
        // The deletion builder builds with no arguments; the leave-audience builder is only
        // created, not built.
        AdServicesApiHelper.newDeletionRequestBuilder().build();
        AdServicesApiHelper.newLeaveCustomAudienceRequestBuilder();
    }

    @Test
    public void castsPassNullAndRejectOtherTypes() {
        assertNull(AdServicesApiHelper.asTopic(null));
        assertThrows(ClassCastException.class, () -> AdServicesApiHelper.asTopicsManager("not a manager"));
        // The class accessor resolves to the platform TopicsManager, checked by its fully
        // qualified name.
        assertEquals("android.adservices.topics.TopicsManager", AdServicesApiHelper.getTopicsManagerClass().getName());
    }
}
