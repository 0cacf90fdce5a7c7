/*
 * Overlays up to ten shortcut buttons on the activity, built from a JSON array of slots kept in
 * SharedPreferences. A WebView editor page reads and rewrites that array through the JavaScript
 * bridge, and each save rebuilds the native buttons on the UI thread. A tap sends the slot's
 * command to the Listener, limited by a one-second cooldown shared by all buttons. A hold lifts
 * the button into a drag, and its final centre is stored as a fraction of the root's size.
 * Visibility comes from five flags combined in applyVisibility, which each flag setter calls after
 * changing its flag.
 */
package my.ixmefen.game.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import chrome.ChromeClient;
import strings.StringDecryptor;
import views.WebViewHelper;

/**
 * The binder — shortcut buttons drawn over the game.
 *
 * The slot editor is a WebView page talking to this class through {@link Bridge}; the buttons
 * themselves are native TextViews that send their slot's command on tap and can be dragged
 * to a new position after a long hold.
 */
public class Binder {

    /**
     * Receives the trimmed, non-empty command of a tapped slot, and is called from send while the
     * touch event is handled.
     */
    public interface Listener { void _binderSend(String command); }

    private static final String PAGE = StringDecryptor.decrypt(-20619291928692L);
    private static final String PREFS = StringDecryptor.decrypt(-20778205718644L);
    private static final String KEY_SLOTS = StringDecryptor.decrypt(-20808270489716L);

    /**
     * Caps both the entries kept when the page saves and the entries read when building buttons,
     * so any entry past the tenth is dropped.
     */
    private static final int MAX_SLOTS = 10;
    /**
     * Minimum gap between two sends, counted across every button together.
     */
    private static final long SEND_COOLDOWN_MS = 1000;
    /**
     * How long a finger must stay down without moving more than 10dp before the button switches to
     * drag mode.
     */
    private static final long HOLD_TO_DRAG_MS = 400;

    // Button colours (translucent dark pill, 25dp tall).
    private static final int BG = 0x800A0D12;
    /**
     * The pressed colours are set on ACTION_DOWN and reverted on up, on cancel, on early movement,
     * or when the drag starts.
     */
    private static final int BG_PRESSED = 0xB34A4E55;
    private static final int OUTLINE_DRAG = 0xFFA8ACB2;
    private static final int TEXT = 0xFFF4F4F4;
    private static final int TEXT_PRESSED = 0xFFFFFFFF;

    private final Activity activity;
    private final Listener listener;

    private final FrameLayout root;
    private final WebView webView;
    /**
     * Buttons currently attached to root, in slot order. Each TextView's tag holds its slot index,
     * which differs from its list position when empty slots are skipped: if slots 0 and 2 are set,
     * list positions 0 and 1 carry tags 0 and 2.
     */
    private final List<TextView> buttons = new ArrayList<>();

    /**
     * wanted is set by show(); spawned, paused and hiddenByKeyboard are set by their own setters;
     * editing is set only by the page through Bridge.setEditing.
     */
    private boolean wanted = false;
    private boolean spawned = false;
    private boolean paused = false;
    private boolean hiddenByKeyboard = false;
    private boolean editing = false;
    /**
     * Time of the last command actually sent; skipped or empty taps leave it unchanged.
     */
    private long lastSendAt = 0;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public Binder(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;

        // root fills the content area and holds both the editor and the buttons, so hiding root
        // hides everything at once.
        root = new FrameLayout(activity);
        activity.addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new WebView(activity);
        WebViewHelper.prepare(webView);
        webView.setBackgroundColor(0x00000000);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebChromeClient(new ChromeClient());
        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setAllowFileAccess(true);
        set.setSupportZoom(false);
        set.setTextZoom(100);
        // Bridge methods are called by the page on a background thread, which is why the ones that
        // touch views switch to the UI thread.
        webView.addJavascriptInterface(new Bridge(), StringDecryptor.decrypt(-19747413567604L));
        root.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
        webView.loadUrl(StringDecryptor.decrypt(-19807543109748L));

        // Re-place the buttons whenever the root's size changes.
        root.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Only a real change of width or height reaches this point, because moves alone return
            // early. Posting delays placement until after the current layout pass, since placeAt
            // changes layout params.
            if (r - l == or - ol && b - t == ob - ot) return;
            root.post(() -> placeButtons());
        });

        // Buttons are built now, but placeAt skips them while root still has zero size; the layout
        // listener places them once root gets a real size.
        rebuildButtons();
        root.setVisibility(View.GONE);
    }

    // ── visibility ──────────────────────────────────────────────────────────

    public boolean isEditing() { return editing; }

    private void applyVisibility() {
        // Buttons need all four other flags in their favour and no editing, while root stays
        // visible for the editor alone. For example, wanted and spawned with the keyboard up gives
        // controlsWanted false and root gone.
        boolean controlsWanted = !editing && wanted && spawned && !paused && !hiddenByKeyboard;
        boolean visible = editing || controlsWanted;
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The WebView takes input only while editing, so otherwise touches are left to the buttons
        // and the content behind them.
        WebViewHelper.setInputEnabled(webView, editing);

        for (TextView button : buttons) {
            button.setVisibility(controlsWanted ? View.VISIBLE : View.GONE);
        }
        // The editor has to draw above the other content views.
        if (visible && editing) root.bringToFront();
    }

    public void setSpawned(boolean spawned) {
        this.spawned = spawned;
        applyVisibility();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // This only asks the page to close. editing becomes false later, when the page calls
        // setEditing(false), so applyVisibility below still sees the old value.
        if (paused && editing) closeEditor();
        applyVisibility();
    }

    public void setHiddenByKeyboard(boolean hidden) {
        hiddenByKeyboard = hidden;
        applyVisibility();
    }

    /**
     * Lifts the whole overlay by setting root's bottom margin. It does nothing if the margin is
     * already equal or if root's params carry no margins.
     */
    public void setImeInset(int bottomMargin) {
        if (root == null || !(root.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        if (lp.bottomMargin == bottomMargin) return;
        lp.bottomMargin = bottomMargin;
        root.setLayoutParams(lp);
    }

    public void show(boolean show) {
        wanted = show;
        applyVisibility();
    }

    public void openEditor() {
        // The editing flag is not set here; it changes only when the page reports back through
        // Bridge.setEditing.
        if (!wanted || paused) return;
        webView.evaluateJavascript(StringDecryptor.decrypt(-19966456899700L), null);
    }

    public void closeEditor() {
        // Runs the page's close script whether or not the editor is open.
        webView.evaluateJavascript(StringDecryptor.decrypt(-20133960624244L), null);
    }

    // ── native buttons ──────────────────────────────────────────────────────

    void rebuildButtons() {
        // Removing every old button first lets this run again after each save without leaving
        // duplicates.
        for (TextView b : buttons) root.removeView(b);
        buttons.clear();

        JSONArray slots = loadSlots();
        for (int i = 0; i < Math.min(MAX_SLOTS, slots.length()); i++) {
            JSONObject slot = slots.optJSONObject(i);
            String command = slot != null ? slot.optString(StringDecryptor.decrypt(-20348708989044L), StringDecryptor.decrypt(-20370183825524L)).trim() : StringDecryptor.decrypt(-20374478792820L);
            // A slot whose trimmed command is empty gets no button, and the later buttons keep
            // their own slot index.
            if (command.isEmpty()) continue;
            String label = slot.optString(StringDecryptor.decrypt(-20378773760116L), StringDecryptor.decrypt(-20404543563892L)).trim();
            // A blank label falls back to a fixed prefix plus the one-based slot number, so slot
            // index 2 shows the prefix followed by 3.
            if (label.isEmpty()) label = StringDecryptor.decrypt(-20408838531188L) + (i + 1);
            buttons.add(createButton(i, label));
        }
        placeButtons();
        applyVisibility();
    }

    /**
     * The tag stores the slot index, which placement, the saved position keys and send all read
     * back. Width is held between 70 and 140dp with an end ellipsis and the height is fixed at
     * 25dp. The button is anchored at top-start, so only its margins position it.
     */
    private TextView createButton(int index, String text) {
        TextView p = new TextView(activity);
        p.setText(text);
        p.setTag(index);
        p.setGravity(Gravity.CENTER);
        p.setSingleLine(true);
        p.setEllipsize(TextUtils.TruncateAt.END);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        p.setMinWidth(dp(70));
        p.setMaxWidth(dp(140));
        p.setPadding(dp(10), 0, dp(10), 0);
        styleButton(p, false, false);
        root.addView(p, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(25), Gravity.START | Gravity.TOP));
        p.setOnTouchListener(new ButtonTouch(p));
        return p;
    }

    /**
     * Each button is placed from its stored fractions. Its list position and the list size are
     * passed on only for the vertical fallback.
     */
    void placeButtons() {
        for (int i = 0; i < buttons.size(); i++) {
            TextView b = buttons.get(i);
            int index = (Integer) b.getTag();
            placeAt(b, savedX(index), savedY(index, i, buttons.size()));
        }
    }

    /**
     * fx and fy give the wanted centre as fractions of root's size. The button is measured first
     * because it may not have been laid out yet, then its margins are clamped so it stays fully
     * inside root. With w=1000 and bw=100, fx=0.5 gives left 450, and fx=0.99 gives 940, clamped
     * to 900.
     */
    private void placeAt(TextView b, float fx, float fy) {
        int w = root.getWidth(), h = root.getHeight();
        if (w == 0 || h == 0) return;
        b.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                  View.MeasureSpec.makeMeasureSpec(dp(25), View.MeasureSpec.EXACTLY));
        int bw = b.getMeasuredWidth(), bh = dp(25);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) b.getLayoutParams();
        lp.leftMargin = clamp((int) (fx * w) - bw / 2, 0, Math.max(0, w - bw));
        lp.topMargin = clamp((int) (fy * h) - bh / 2, 0, Math.max(0, h - bh));
        b.setLayoutParams(lp);
    }

    /**
     * A fresh drawable is built on each call, so the normal, pressed and drag looks never share
     * one changed background. A 12.5dp corner radius is half the 25dp height, which draws a pill.
     */
    private void styleButton(TextView b, boolean pressed, boolean dragOutline) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(12.5f));
        bg.setColor(pressed ? BG_PRESSED : BG);
        if (dragOutline) bg.setStroke(dp(2), OUTLINE_DRAG);
        b.setBackground(bg);
        b.setTextColor(pressed ? TEXT_PRESSED : TEXT);
        b.setElevation(0);
    }

    // ── touch: drag (hold to lift) / tap (send) ─────────────────────────────

    public class ButtonTouch implements View.OnTouchListener {
        private final TextView button;
        /**
         * Posted on down and removed on early movement, up or cancel, so it only runs if the
         * finger stays down and nearly still for HOLD_TO_DRAG_MS.
         */
        final Runnable startDrag;
        /**
         * Raw down coordinates and the margins at that moment. A drag places the button at the
         * starting margins plus the finger's offset.
         */
        private float downX, downY, startLeft, startTop;
        private boolean dragging = false;
        /**
         * True from down until the finger moves past 10dp, the drag starts, or the gesture ends.
         * Only an up while it is still true counts as a tap.
         */
        private boolean tapValid = false;

        public ButtonTouch(TextView button) {
            this.button = button;
            this.startDrag = () -> {
                dragging = true;
                tapValid = false;
                button.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                styleButton(button, false, true);
            };
        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) button.getLayoutParams();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    tapValid = true;
                    // Screen-raw coordinates are used because the button itself moves during a
                    // drag, which would shift coordinates taken relative to the view.
                    downX = e.getRawX(); downY = e.getRawY();
                    startLeft = lp.leftMargin; startTop = lp.topMargin;
                    styleButton(button, true, false);
                    button.postDelayed(startDrag, HOLD_TO_DRAG_MS);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                    if (!dragging) {
                        // Moving more than 10dp before the hold delay ends cancels both the drag
                        // and the tap. Later moves in that gesture then return here and do
                        // nothing.
                        if (Math.abs(dx) > dp(10) || Math.abs(dy) > dp(10)) {
                            button.removeCallbacks(startDrag);   // moved too early — never a drag
                            tapValid = false;
                            styleButton(button, false, false);
                        }
                        return true;
                    }
                    int w = root.getWidth(), h = root.getHeight();
                    // Clamping keeps the button inside root, using its laid-out size. With
                    // startLeft 200 and dx -250, the margin would be -50, so it is clamped to 0.
                    lp.leftMargin = clamp((int) (startLeft + dx), 0, Math.max(0, w - button.getWidth()));
                    lp.topMargin = clamp((int) (startTop + dy), 0, Math.max(0, h - button.getHeight()));
                    button.setLayoutParams(lp);
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    button.removeCallbacks(startDrag);
                    styleButton(button, false, false);
                    // The centre is stored as a fraction of root's size, in the same form placeAt
                    // reads, so the spot holds across resizes. A left of 450 with width 100 in a
                    // 1000-wide root stores 0.5. commit writes before returning.
                    if (dragging) {
                        dragging = false;
                        int index = (Integer) button.getTag();
                        if (root.getWidth() > 0 && root.getHeight() > 0) {
                            prefs().edit()
                                    .putFloat(StringDecryptor.decrypt(-19687284025460L) + index, (lp.leftMargin + button.getWidth() / 2f) / root.getWidth())
                                    .putFloat(StringDecryptor.decrypt(-19717348796532L) + index, (lp.topMargin + button.getHeight() / 2f) / root.getHeight())
                                    .commit();
                        }
                    } else if (tapValid && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Tap: send the slot's command.
                        button.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                        // A cancel never sends; only an up that ends a tap with no drag and no
                        // early movement reaches this point.
                        send((int) button.getTag());
                    }
                    tapValid = false;
                    return true;
            }
            // Other actions, such as extra pointers, are consumed so the gesture stays with this
            // button.
            return true;
        }
    }

    /**
     * The slot is read again from preferences, so the last saved command is sent, not whatever was
     * current when the button was built.
     */
    private void send(int index) {
        long now = System.currentTimeMillis();
        // A tap at t=600 after a send at t=0 is dropped, while a tap at t=1000 passes because the
        // check is strictly less than.
        if (now - lastSendAt < SEND_COOLDOWN_MS) return;     // 1000ms rapid-fire lock across all slots
        JSONObject slot = loadSlots().optJSONObject(index);
        String command = slot == null ? StringDecryptor.decrypt(-20529097615476L) : slot.optString(StringDecryptor.decrypt(-20503327811700L), StringDecryptor.decrypt(-20524802648180L)).trim();
        if (command.isEmpty()) return;
        // The clock is stamped only once a command is really sent, so a tap on an empty slot does
        // not start the lock.
        lastSendAt = now;
        listener._binderSend(command);
    }

    // ── storage ─────────────────────────────────────────────────────────────

    private JSONArray loadSlots() {
        // If the stored value fails to parse, an empty array is returned and callers simply see no
        // slots.
        try { return new JSONArray(prefs().getString(StringDecryptor.decrypt(-20310054283380L), StringDecryptor.decrypt(-20335824087156L))); }
        catch (Exception e) { return new JSONArray(); }
    }

    /**
     * With no saved value, the button is centred horizontally.
     */
    private float savedX(int slot) { return prefs().getFloat(StringDecryptor.decrypt(-20443198269556L) + slot, 0.5f); }

    private float savedY(int slot, int visibleIndex, int visibleCount) {
        int h = root.getHeight();
        // With no saved value, visible buttons stack 30dp apart around the vertical centre. Three
        // buttons at h=900 and density 1 give 0.4667, 0.5 and 0.5333. Before root has a height,
        // every fallback is 0.5.
        float fallback = h > 0 ? 0.5f + (visibleIndex - (visibleCount - 1) / 2f) * dp(30) / h : 0.5f;
        return prefs().getFloat(StringDecryptor.decrypt(-20473263040628L) + slot, fallback);
    }

    /**
     * The preferences object is fetched on every call, with no cached copy kept.
     */
    private SharedPreferences prefs() { return activity.getSharedPreferences(StringDecryptor.decrypt(-20533392582772L), Context.MODE_PRIVATE); }

    // Hide the soft keyboard when the editor closes.
    private void hideIme() {
        // The window token comes from the WebView, so this works while the editor is attached.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecryptor.decrypt(-20563457353844L));
        if (imm != null) imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
    }

    /**
     * Converts dp to pixels with the current display density, rounding to the nearest pixel.
     */
    private int dp(float v) { return Math.round(v * activity.getResources().getDisplayMetrics().density); }

    /**
     * If hi is below lo, lo wins; callers pass Math.max(0, ...) so hi never drops below 0.
     */
    private static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    // ── JS bridge (called by the editor page) ───────────────────────────────

    public class Bridge {
        /**
         * The constructor is private, so only Binder creates bridge instances.
         */
        private Bridge() {}

        @JavascriptInterface
        public String load() {
            // Returns the stored string exactly as saved, without parsing it.
            return prefs().getString(StringDecryptor.decrypt(-19455355791476L), StringDecryptor.decrypt(-19481125595252L));
        }

        @JavascriptInterface
        public void save(String json) {
            // Keeps at most ten entries, each rebuilt with just two fields, and a non-object entry
            // is stored with fallback values. If the JSON does not parse, the save is dropped
            // silently, but the buttons are still rebuilt. apply updates the in-memory preferences
            // at once, so the rebuild below sees the new slots.
            try {
                JSONArray in = new JSONArray(json);
                JSONArray out = new JSONArray();
                for (int i = 0; i < Math.min(MAX_SLOTS, in.length()); i++) {
                    JSONObject slot = in.optJSONObject(i);
                    JSONObject kept = new JSONObject();
                    kept.put(StringDecryptor.decrypt(-19494010497140L), slot == null ? StringDecryptor.decrypt(-19549845071988L) : slot.optString(StringDecryptor.decrypt(-19519780300916L), StringDecryptor.decrypt(-19545550104692L)));
                    kept.put(StringDecryptor.decrypt(-19554140039284L), slot == null ? StringDecryptor.decrypt(-19601384679540L) : slot.optString(StringDecryptor.decrypt(-19575614875764L), StringDecryptor.decrypt(-19597089712244L)));
                    out.put(kept);
                }
                prefs().edit().putString(StringDecryptor.decrypt(-19605679646836L), out.toString()).apply();
            } catch (Exception ignored) { }
            // The rebuild moves to the UI thread because bridge calls arrive on another thread.
            activity.runOnUiThread(Binder.this::rebuildButtons);
        }

        @JavascriptInterface
        public void vibrate() {
            activity.runOnUiThread(() -> webView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP));
        }

        @JavascriptInterface
        public void requestIme() {
            activity.runOnUiThread(() -> {
                // Keyboard requests are ignored unless the editor is open.
                if (!editing) return;
                webView.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecryptor.decrypt(-19631449450612L));
                if (imm != null) imm.showSoftInput(webView, 0);
            });
        }

        @JavascriptInterface
        public void setEditing(boolean on) {
            activity.runOnUiThread(() -> {
                // Leaving edit mode hides the keyboard. Entering it gives the WebView focus only
                // after applyVisibility has made root visible.
                editing = on;
                if (!on) hideIme();
                applyVisibility();
                if (on) webView.requestFocus();
            });
        }
    }
}
