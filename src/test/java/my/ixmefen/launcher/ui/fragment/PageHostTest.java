/*
 * Checks the page host of MainActivity as a whole: which page appears first, how the bottom bar
 * switches pages and keeps their fragments, and how back presses first pop pages and then need two
 * presses to leave.
 */
package my.ixmefen.launcher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import my.ixmefen.launcher.R;
import navhost.NavLookup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PageHostTest extends PagesTestBase {

    @Test
    public void navHostShowsTheInformationPageFirstTheBottomBarSwitchesPagesAndBackPopsFirstThenNeedsTwoPresses() {
        InformationPageFragment info = (InformationPageFragment) page();
        assertSame(main, info.getActivity());
        // The information fragment finds the same object that nav() returns through NavLookup,
        // starting from its own view.
        assertSame(nav(), NavLookup.findController(info.requireView()));
        assertEquals(t(-57109334075508L), shadowOf(info.webView).getLastLoadedUrl());
        BottomNavigationView bar = main.findViewById(R.id.bottomBar);
        assertTrue(bar.findViewById(R.id.informationPage).isSelected());

        tapBar(R.id.serversPage);
        ServersPageFragment servers = (ServersPageFragment) page();
        // Switching away keeps the information fragment but drops its view, so its webView field
        // is cleared; the same instance returns below and loads its URL again.
        assertNull(info.webView);
        assertTrue(bar.findViewById(R.id.serversPage).isSelected());
        // Each server container holds one child view: the favorites one carries the add button,
        // and the hosted one carries the server list.
        ViewGroup favorites = servers.requireView().findViewById(R.id.favoriteServers);
        assertNotNull(favorites.getChildAt(0).findViewById(R.id.addServerButton));
        ViewGroup hosted = servers.requireView().findViewById(R.id.hostedServers);
        assertNotNull(hosted.getChildAt(0).findViewById(R.id.serversList));

        tapBar(R.id.informationPage);
        assertSame(info, page());
        assertEquals(t(-56885995776116L), shadowOf(info.webView).getLastLoadedUrl());

        tapBar(R.id.serversPage);
        assertSame(servers, page());
        // Back from the servers page pops to the information page and reselects its bar item
        // instead of finishing.
        main.onBackPressed();
        assertSame(info, page());
        assertTrue(bar.findViewById(R.id.informationPage).isSelected());
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast()); // a pop is no exit press

        main.onBackPressed(); // no page to pop: the first press only warns
        assertEquals(t(-33186366236788L), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
