/*
 * Checks NiceDialog's fluent builder in a bare FragmentActivity under Robolectric. The first test
 * sets the dialog_tip layout, a convert listener that fills the text and wires cancel to dismiss,
 * a full-width window and outside taps ignored, then checks each of these once shown and that
 * tapping cancel removes the fragment. The second test shows the dialog, recreates the activity
 * and checks that the restored fragment still has its layout.
 */
package com.am.shitan.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.shitan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The NiceDialog shows its layout, lets the convert listener fill it in, and sizes its window. */
@RunWith(RobolectricTestRunner.class)
public class NiceDialogTest {

    @Test
    public void showsTheLayoutFilledByTheListenerAndClosesFromIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        BaseNiceDialog dialog = NiceDialog.init().setLayoutId(R.layout.dialog_tip)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        // The listener receives the inflated layout through the holder, so text
                        // and clicks are set before the dialog is drawn.
                        holder.setText(R.id.tv_content, "Save the video?");
                        holder.setOnClickListener(R.id.tv_cancel, v -> dialog.dismiss());
                    }
                })
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setOutCancel(false)
                .show(activity.getSupportFragmentManager());
        // show commits its fragment transaction through the main looper; the dialog exists only
        // after idling.
        ShadowLooper.idleMainLooper();

        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Save the video?", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        // MATCH_PARENT set on the builder reaches the window's layout attributes.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getDialog().getWindow().getAttributes().width);
        // setOutCancel(false) shows up as isCancelable being false.
        assertFalse(dialog.isCancelable());

        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment was added under the tag "NiceDialog"; after dismiss runs, no fragment with
        // that tag remains.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NiceDialog"));
    }

    @Test
    public void keepsItsLayoutWhenTheActivityIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NiceDialog.init().setLayoutId(R.layout.dialog_tip).show(controller.get().getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        // recreate tears the activity down and rebuilds it, and the fragment manager restores the
        // dialog itself, without the init() chain, so its layout has to come from the fragment's
        // saved state.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        BaseNiceDialog restored = (BaseNiceDialog) controller.get().getSupportFragmentManager().findFragmentByTag("NiceDialog");
        // Finding tv_content proves the restored dialog inflated dialog_tip again.
        assertNotNull(restored.getView().findViewById(R.id.tv_content));
    }
}
