/*
 * Exercises the servers page's two lists, favorites read from a local file and hosted servers
 * fetched from the backend, through their real row views. Before each test the favorites file is
 * written with two entries, the bar switches to the servers page, and the test waits until the
 * hosted list has rows. Helpers reach rows and cells by child position, run searches through the
 * search bar's editor action, and fake a pull-down gesture on the refresh layout. One test works
 * on UdpQueryClient directly against a local UDP socket.
 */
package my.ixmefen.launcher.ui.fragment;

import static my.ixmefen.launcher.LauncherTestBase.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import my.ixmefen.launcher.R;
import my.ixmefen.launcher.utils.LauncherUtils;
import my.ixmefen.launcher.utils.UdpQueryClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServerListsTest extends PagesTestBase {
    /**
     * Joins host and port in the favorites file and in favorite entries, with one entry per line.
     */
    static final String SEPARATOR = t(-39272334895220L);
    /** The two list fragments' views. */
    View favorites;
    View hosted;

    @Before
    public void openServers() throws IOException {
        Files.write(new File(LauncherUtils.baseDir, LauncherUtils.FAVORITES_FILE).toPath(),
                ("127.0.0.1" + SEPARATOR + "7777\nlocalhost" + SEPARATOR + "7000\n").getBytes());
        tapBar(R.id.serversPage);
        View page = page().requireView();
        favorites = ((ViewGroup) page.findViewById(R.id.favoriteServers)).getChildAt(0);
        hosted = ((ViewGroup) page.findViewById(R.id.hostedServers)).getChildAt(0);
        // The hosted list fills in the background, so setup waits for its first row.
        runUntil("the hosted servers", () -> rows(hosted).getChildCount() > 0);
    }

    /** The shown rows (the list's one child holds them). */
    static ViewGroup rows(View list) {
        // serversList has one child that contains the row views, so a row's position is its child
        // index in that container.
        return (ViewGroup) ((ViewGroup) list.findViewById(R.id.serversList)).getChildAt(0);
    }

    /** A row's child: 0 title, 1 address, 2 status, 3 remove button. */
    static View cell(View list, int position, int index) {
        return ((ViewGroup) rows(list).getChildAt(position)).getChildAt(index);
    }

    static String text(View list, int position, int index) {
        // Throws ClassCastException when the cell is not a TextView, as with the remove button at
        // index 3.
        return ((android.widget.TextView) cell(list, position, index)).getText().toString();
    }

    static void search(View list, String query) {
        EditText bar = list.findViewById(R.id.searchBar);
        bar.setText(query);
        // The query is applied through the search editor action, as a keyboard search key would
        // apply it.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static void pull(View list) {
        View layout = list.findViewById(R.id.mainSwipeRefresh);
        long now = SystemClock.uptimeMillis();
        // Down at y 5, a move to y 2000 and up at the same place, all at x 20 and the same event
        // time: a drag of 1995 pixels, which the tests rely on to start a refresh.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 2000}, {MotionEvent.ACTION_UP, 2000}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 20, step[1], 0);
            layout.dispatchTouchEvent(event);
            // MotionEvent.obtain takes events from a shared pool, so each one is handed back after
            // dispatch.
            event.recycle();
        }
    }

    @Test
    public void favoritesAreListedQueriedSearchedAndRemoved() throws IOException {
        assertEquals(2, rows(favorites).getChildCount());
        // The title cell shows the host alone and the address cell shows host and port joined by a
        // colon, so the entry localhost, SEPARATOR, 7000 reads localhost:7000.
        assertEquals("127.0.0.1", text(favorites, 0, 0));
        assertEquals("localhost:7000", text(favorites, 1, 1));
        // Statuses are filled by background queries, hence runUntil; both rows end as offline.
        runUntil("the rows' status", () -> text(favorites, 0, 2).equals("offline")
                && text(favorites, 1, 2).equals("offline"));

        // Matching ignores case, so LOCAL matches localhost and leaves one row, and the empty
        // query brings both rows back.
        search(favorites, "LOCAL");
        assertEquals(1, rows(favorites).getChildCount());
        assertEquals("localhost", text(favorites, 0, 0));
        search(favorites, "");
        assertEquals(2, rows(favorites).getChildCount());

        // The remove button asks for confirmation; the positive button removes the entry, rewrites
        // the file and shows a toast, and idle() lets the list reload before the checks.
        cell(favorites, 1, 3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rows(favorites).getChildCount());
        assertEquals(t(-39280924829812L), ShadowToast.getTextOfLatestToast());
        assertFalse(new String(Files.readAllBytes(new File(LauncherUtils.baseDir, LauncherUtils.FAVORITES_FILE).toPath())).contains("localhost"));
    }


    @Test
    public void aStatusQueryTakesTheReplyAsSentAndNoReplyAsNone() throws IOException {
        // Port 0 lets the system choose a free loopback port; try-with-resources closes the server
        // socket, while the client's socket is closed by hand.
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            UdpQueryClient client = new UdpQueryClient("127.0.0.1", server.getLocalPort());
            // With nothing sent yet, receiveResponse waits out its timeout and returns null rather
            // than throwing.
            assertNull(client.receiveResponse()); // nothing came within the timeout
            server.send(new DatagramPacket(new byte[]{1, 2, 3}, 3, InetAddress.getLoopbackAddress(), client.socket.getLocalPort()));
            // The three bytes sent to the client's own port come back unchanged and at the same
            // length.
            assertArrayEquals(new byte[]{1, 2, 3}, client.receiveResponse());
            client.socket.close();
        }
    }

    @Test
    public void addDialogChecksTheAddressThenAddsReloadsAndCloses() {
        favorites.findViewById(R.id.addServerButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's field and add button are looked up by their raw resource ids.
        EditText field = dialog.findViewById(0x7f090050);
        View add = dialog.findViewById(0x7f09004d);

        // This input is refused: a toast is shown and the dialog stays open.
        field.setText("localhost:7001");
        add.performClick();
        assertEquals(t(-54515173828724L), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Host, SEPARATOR and port form an accepted entry; it is stored with the text from t()
        // appended, it adds a third row, and its title is the host.
        String address = t(-53312582985844L) + SEPARATOR + "7001";
        field.setText(address);
        add.performClick();
        idle();
        assertEquals(t(-54184461346932L), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(LauncherUtils.getFavorites().contains(address + t(-54158691543156L)));
        assertEquals(3, rows(favorites).getChildCount());
        assertEquals(t(-53312582985844L), text(favorites, 2, 0));

        // Adding the same address again is refused with a different toast, and the dialog stays
        // open.
        favorites.findViewById(R.id.addServerButton).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(0x7f090050)).setText(address);
        again.findViewById(0x7f09004d).performClick();
        assertEquals(t(-54356260038772L), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());

        ((EditText) again.findViewById(0x7f090050)).setText(t(-53754964617332L)); // the port pattern alone
        again.findViewById(0x7f09004d).performClick();
        assertEquals(t(-54184461346932L), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isShowing());
    }

    @Test
    public void hostedServersComeFromTheBackendAndAreSearched() {
        // A single row built from the backend's hosts.txt, with the server name as title and
        // host:port as address.
        assertEquals(1, rows(hosted).getChildCount());
        assertEquals("Sample server", text(hosted, 0, 0));
        assertEquals("127.0.0.1:7777", text(hosted, 0, 1));

        // Search matches either the address or the name, ignoring case; a query that matches
        // neither empties the list.
        search(hosted, "127.0.0");
        assertEquals(1, rows(hosted).getChildCount());
        search(hosted, "SAMPLE"); // the name alone
        assertEquals(1, rows(hosted).getChildCount());
        search(hosted, "elsewhere");
        assertEquals(0, rows(hosted).getChildCount());
        search(hosted, "");
        assertEquals(1, rows(hosted).getChildCount());
    }

    @Test
    public void pullToRefreshReloadsEitherList() throws IOException {
        // addFavorite changes the stored list but not the shown rows; the pull reloads favorites
        // at once, so the third row is there with no waiting.
        LauncherUtils.addFavorite("localhost" + SEPARATOR + "7002");
        pull(favorites);
        assertEquals(3, rows(favorites).getChildCount());

        // Appending a line of a name, a space and host:port adds a server named Second at
        // localhost:7003; the hosted reload runs in the background, and the new row comes last.
        backend.put("hosts.txt", backend.text("hosts.txt") + "\nSecond localhost:7003\n");
        pull(hosted);
        runUntil("the second hosted server", () -> rows(hosted).getChildCount() == 2);
        assertEquals(2, rows(hosted).getChildCount());
        assertEquals("Second", text(hosted, 1, 0));
    }
}
