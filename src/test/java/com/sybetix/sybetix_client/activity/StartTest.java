/*
 * Checks the launcher entry. The package manager's launch intent must name SybeTixMainActivity,
 * and launching with that same intent must show HomeFragment in content_frame under the
 * app_name_type2 title. Because the real launch intent is used, the test follows the manifest and
 * not a hand-built intent.
 */
package com.sybetix.sybetix_client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.sybetix.sybetix_client.AppTestCase;
import com.sybetix.sybetix_client.R;
import com.sybetix.sybetix_client.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensMainScreenWithHomeFragment() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sybetix.sybetix_client");
        assertEquals(SybeTixMainActivity.class.getName(), launch.getComponent().getClassName());

        SybeTixMainActivity main = launch(SybeTixMainActivity.class, launch);

        // The fragment is looked up by its container id, so whatever currently fills content_frame
        // is what gets checked.
        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(content instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name_type2),
                ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }
}
