package my.ixmefen.launcher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import my.ixmefen.launcher.R;
import my.ixmefen.launcher.utils.LauncherUtils;
import serverlist.ServerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServerListsTest extends PagesTestBase {
    static final String SEPARATOR = t(-39272334895220L);
    FavoriteServersFragment favorites;
    HostedServersFragment hosted;

    @Before
    public void openServers() throws IOException {
        Files.write(new File(LauncherUtils.baseDir, LauncherUtils.FAVORITES_FILE).toPath(),
                ("127.0.0.1" + SEPARATOR + "7777\nlocalhost" + SEPARATOR + "7000\n").getBytes());
        tapBar(R.id.serversPage);
        View page = page().K();
        favorites = ((FragmentContainerView) page.findViewById(R.id.favoriteServers)).getFragment();
        hosted = ((FragmentContainerView) page.findViewById(R.id.hostedServers)).getFragment();
    }

    static ServerAdapter.Row row(androidx.fragment.app.Fragment list, int position) {
        RecyclerView rows = list.K().findViewById(R.id.serversList);
        return (ServerAdapter.Row) rows.findViewHolderForAdapterPosition(position);
    }

    static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    static void search(androidx.fragment.app.Fragment list, String query) {
        EditText bar = list.K().findViewById(R.id.searchBar);
        bar.setText(query);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static void pull(androidx.fragment.app.Fragment list) {
        View layout = list.K().findViewById(R.id.mainSwipeRefresh);
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 20, step[1], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void favoritesAreListedQueriedSearchedAndRemoved() throws IOException {
        assertEquals(2, favorites.adapter.getItemCount());
        assertEquals("127.0.0.1", text(row(favorites, 0).title));
        assertEquals("localhost:7000", text(row(favorites, 1).address));
        runUntil("the rows' status", () -> text(row(favorites, 0).status).equals("offline")
                && text(row(favorites, 1).status).equals("offline"));

        search(favorites, "LOCAL");
        assertEquals(1, favorites.adapter.getItemCount());
        assertEquals("localhost", text(row(favorites, 0).title));
        assertEquals(2, favorites.servers.size());
        search(favorites, "");
        assertEquals(2, favorites.adapter.getItemCount());

        row(favorites, 1).remove.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, favorites.adapter.getItemCount());
        assertEquals(t(-39280924829812L), ShadowToast.getTextOfLatestToast());
        assertFalse(new String(Files.readAllBytes(new File(LauncherUtils.baseDir, LauncherUtils.FAVORITES_FILE).toPath())).contains("localhost"));
    }


    @Test
    public void addDialogChecksTheAddressThenAddsReloadsAndCloses() {
        favorites.K().findViewById(R.id.addServerButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(0x7f090050);
        View add = dialog.findViewById(0x7f09004d);

        field.setText("localhost:7001");
        add.performClick();
        assertEquals(t(-54515173828724L), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        String address = t(-53312582985844L) + SEPARATOR + "7001";
        field.setText(address);
        add.performClick();
        idle();
        assertEquals(t(-54184461346932L), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(LauncherUtils.getFavorites().contains(address + t(-54158691543156L)));
        assertEquals(3, favorites.adapter.getItemCount());
        assertEquals(t(-53312582985844L), text(row(favorites, 2).title));

        favorites.K().findViewById(R.id.addServerButton).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(0x7f090050)).setText(address);
        again.findViewById(0x7f09004d).performClick();
        assertEquals(t(-54356260038772L), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
    }

    @Test
    public void hostedServersComeFromTheBackendAndAreSearched() {
        assertEquals(1, hosted.adapter.getItemCount());
        assertEquals("Sample server", text(row(hosted, 0).title));
        assertEquals("127.0.0.1:7777", text(row(hosted, 0).address));
        assertEquals(null, row(hosted, 0).remove);

        search(hosted, "sample");
        assertEquals(1, hosted.adapter.getItemCount());
        search(hosted, "elsewhere");
        assertEquals(0, hosted.adapter.getItemCount());
        search(hosted, "");
        assertEquals(1, hosted.adapter.getItemCount());
    }

    @Test
    public void pullToRefreshReloadsEitherList() {
        LauncherUtils.addFavorite("localhost" + SEPARATOR + "7002");
        pull(favorites);
        assertEquals(3, favorites.adapter.getItemCount());
        assertFalse(favorites.refreshLayout.isRefreshing());

        Object before = hosted.servers.get(0);
        pull(hosted);
        assertNotSame(before, hosted.servers.get(0));
        assertEquals(1, hosted.adapter.getItemCount());
        assertFalse(hosted.refreshLayout.isRefreshing());
    }
}
