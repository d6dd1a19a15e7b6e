/*
 * Walks the TCF consent flow with listener pointer 7. For each step it checks the native callback
 * produced, as the string NativeCalls.during returns, along with the status and the required flags
 * afterwards.
 */
package com.cydevan.beacon.tcfconsent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cydevan.beacon.NativeCalls;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Returns the latest Robolectric dialog after checking that it is showing with the given
     * title.
     */
    private static AlertDialog form(String title) {
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertEquals(title, shadowOf(form).getTitle().toString());
        return form;
    }

    // One flow: Consent keeps its state for the whole process, as it does for the engine.
    @Test
    public void initializeAndShowDialogsThroughNativeListener() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeListener listener = new NativeListener(7);

        // Before initialize, showDialog reports the not-initialized error instead of showing a
        // form; the status stays 0 and both dialogs are still required.
        assertEquals("native error(7, 0, 2, TCF consent was not initialized) on AppThread",
                NativeCalls.during(() -> Consent.showDialog(false, listener)));
        assertTrue(Consent.isDialogRequired());
        assertTrue(Consent.isOptionsDialogRequired());
        assertEquals(0, Consent.getStatus());

        assertEquals("native success(7, 2) on AppThread", NativeCalls.during(() -> Consent.initialize(true, listener)));
        assertEquals("native dialogShowing(7) on AppThread", NativeCalls.during(() -> Consent.showDialog(false, listener)));
        AlertDialog onboarding = form("Your privacy");
        // The negative button on the onboarding form reports success with status 3. After it, the
        // onboarding dialog is no longer required, but the options dialog still is.
        assertEquals("native success(7, 3) on AppThread",
                NativeCalls.during(() -> onboarding.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
        assertFalse(onboarding.isShowing());
        assertFalse(Consent.isDialogRequired());
        assertTrue(Consent.isOptionsDialogRequired());
        assertEquals(3, Consent.getStatus());

        assertEquals("native dialogShowing(7) on AppThread", NativeCalls.during(() -> Consent.showDialog(true, listener)));
        AlertDialog options = form("Privacy options");
        // With pointer 0 the listener makes no native call, so the click yields an empty string
        // yet still closes the form.
        listener.setPtr(0);
        assertEquals("", NativeCalls.during(() -> options.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertFalse(options.isShowing());
    }
}
