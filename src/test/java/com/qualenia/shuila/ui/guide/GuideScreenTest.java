package com.qualenia.shuila.ui.guide;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.ui.login.Steps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide: five pages, the last one's button opens login and remembers the guide was shown. */
@RunWith(RobolectricTestRunner.class)
public class GuideScreenTest {

    @Before
    public void setUp() throws Exception {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipingToTheFifthPageAndTappingItsButtonOpensLogin() throws Exception {
        PrefsHolder.getInstance().getUserPrefs().setShowGuide(false);
        GuideActivity guide = AppServices.launch(GuideActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.id_page);
        assertEquals(5, pages.getAdapter().getCount());
        for (int page = 1; page < 5; page++) {
            pages.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, pages.getCurrentItem());
        assertFalse(PrefsHolder.getInstance().getUserPrefs().isGuideShown());
        assertTrue(guide.findViewById(R.id.guide_btn_ok).performClick());
        assertEquals(LoginActivity.class.getName(), classOf(nextStarted()));
        assertTrue(PrefsHolder.getInstance().getUserPrefs().isGuideShown());
        assertTrue(guide.isFinishing());
    }
}
