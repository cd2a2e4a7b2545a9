package com.cyrerel.oldmaid;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the Android host's part for the launcher and the tests: starts MainActivity under
 * Robolectric as a device would, lets app time pass, and reads the table back as drawable names.
 */
final class Table {

    /** Each card row, as the id names of its 14 views. */
    static final String[] ROWS = {"user", "com1", "com2", "com3", "table"};

    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private Table(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * Builds the activity, runs the main looper until the views are laid out, then gives the
     * window focus, so that onWindowFocusChanged measures real card sizes.
     */
    static Table start() {
        // Without a length for the app's sounds, MediaPlayer.create returns null under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Table table = new Table(Robolectric.buildActivity(MainActivity.class).setup());
        table.waitFor(() -> table.view("ImageViewUser01").getWidth() > 0, 100);
        table.controller.windowFocusChanged(true);
        return table;
    }

    /**
     * Starts tables until one's deal has the shape that a test needs, as shaped tells after playing
     * it as far as it must: a sound random deal only sometimes has it. Fails after five deals without it.
     */
    static Table startWith(String shape, Predicate<Table> shaped) {
        for (int tries = 0; tries < 5; tries++) {
            Table table = start();
            if (shaped.test(table)) {
                return table;
            }
            table.end();
        }
        throw new AssertionError("five deals in a row without " + shape);
    }

    /**
     * Ends the table for good before another starts: MainActivity keeps its card views in static
     * arrays, and a step still queued would run on the next table's views.
     */
    void end() {
        controller.pause().stop().destroy();
    }

    /**
     * A started table whose pending steps onStop has removed, before the first deal: the hands
     * are then the test's to set, and nothing moves until the test starts it.
     */
    static Table quiet() {
        Table table = start();
        table.controller.pause().stop().start().resume();
        for (int[] cards : new int[][] {table.activity.userCardIds, table.activity.userCardValues,
                table.activity.comp1CardIds, table.activity.comp1CardValues, table.activity.comp2CardIds,
                table.activity.comp2CardValues, table.activity.comp3CardIds, table.activity.comp3CardValues}) {
            java.util.Arrays.fill(cards, 99);
        }
        return table;
    }

    /** Puts card ids into a hand's slots, with their ranks as the deal reckons them. */
    static void put(int[] ids, int[] ranks, int... slotAndId) {
        for (int i = 0; i < slotAndId.length; i += 2) {
            ids[slotAndId[i]] = slotAndId[i + 1];
            ranks[slotAndId[i]] = slotAndId[i + 1] == 52 ? 52 : slotAndId[i + 1] % 13;
        }
    }

    /** Lets app time pass a frame (16 ms) at a time, as a device's clock would. */
    void waitMs(long ms) {
        for (long step; ms > 0; ms -= step) {
            step = Math.min(ms, 16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Lets app time pass until cond holds, at most maxMs of it; says whether it held. */
    boolean waitFor(BooleanSupplier cond, long maxMs) {
        for (long t = 0; t <= maxMs; t += 16) {
            if (cond.getAsBoolean()) {
                return true;
            }
            waitMs(16);
        }
        return false;
    }

    /**
     * Runs the main looper a task at a time until a new deal holds all 53 cards, so before its
     * first discard: a frame may carry the discards, which can clear a hand, through at once.
     */
    void runToDeal() {
        for (int tasks = 0; cards() < 53; tasks++) {
            if (tasks == 1000) {
                throw new AssertionError("no new deal");
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Whether the user's pick is open: face-down cards on the table row, ready for a tap. */
    boolean pickOpen() {
        return activity.animationDone && row("table").contains("ura");
    }

    /** Plays as a user would: whenever a pick lies face down on the table, taps its first card. */
    boolean playUntil(BooleanSupplier cond, long maxMs) {
        return waitFor(() -> {
            for (String id : rowIds("table")) {
                if (shown(id).equals("ura")) {
                    view(id).performClick();
                    break;
                }
            }
            return cond.getAsBoolean();
        }, maxMs);
    }

    /**
     * Plays until cond holds and returns the hands as they stood a frame before. Under Robolectric
     * a view animation ends within the frame it starts in, so a whole move lands in one frame.
     */
    int[][] handsBefore(BooleanSupplier cond, long maxMs) {
        int[][][] last = {hands()};
        if (!playUntil(() -> {
            if (cond.getAsBoolean()) {
                return true;
            }
            last[0] = hands();
            return false;
        }, maxMs)) {
            throw new AssertionError("not reached in " + maxMs + " ms");
        }
        return last[0];
    }

    /** Whose turn indicator shows the turn marker: 0 the user, 1 to 3 COM1 to COM3, or -1. */
    int turn() {
        String[] ids = {"ImageViewUserPlayer", "imageViewCOM1Player", "ImageViewCOM2Player", "ImageViewCOM3Player"};
        for (int i = 0; i < 4; i++) {
            if (shown(ids[i]).equals("player")) {
                return i;
            }
        }
        return -1;
    }

    /** The four hands' card ids, in play order: the user, COM1, COM2, COM3. */
    int[][] hands() {
        return new int[][] {activity.userCardIds.clone(), activity.comp1CardIds.clone(),
                activity.comp2CardIds.clone(), activity.comp3CardIds.clone()};
    }

    /** How many cards the four hands hold in all. */
    int cards() {
        int n = 0;
        for (int[] hand : hands()) {
            n += size(hand);
        }
        return n;
    }

    static int size(int[] hand) {
        int n = 0;
        for (int card : hand) {
            n += card == 99 ? 0 : 1;
        }
        return n;
    }

    /** A hand's cards in their order, without its empty slots. */
    static int[] cardsInOrder(int[] hand) {
        return Arrays.stream(hand).filter(card -> card != 99).toArray();
    }

    /** The name of the face that the activity shows for a card. */
    String face(int card) {
        return activity.getResources().getResourceEntryName(activity.cardImageIds[card]);
    }

    View view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    static String[] rowIds(String row) {
        String[] ids = new String[14];
        for (int i = 0; i < 14; i++) {
            String n = String.format("%02d", i + 1);
            switch (row) {
                case "user": ids[i] = "ImageViewUser" + n; break;
                case "home": ids[i] = "ImageViewUser2_" + n; break;
                case "table": ids[i] = "ImageViewComToUser" + n; break;
                default:
                    String com = row.toUpperCase();
                    ids[i] = (i == 0 ? "imageView" : "ImageView") + com + "Card" + (i + 1);
            }
        }
        return ids;
    }

    /** The drawable an image view shows: its resource name, a drawn text, or - for none. */
    String shown(String idName) {
        ImageView view = (ImageView) view(idName);
        int res = ReflectionHelpers.getField(view, "mResource");
        if (res != 0) {
            return activity.getResources().getResourceEntryName(res);
        }
        Drawable drawable = view.getDrawable();
        return drawable == null ? "-" : drawable.toString();
    }

    String row(String row) {
        StringBuilder line = new StringBuilder();
        for (String id : rowIds(row)) {
            line.append(line.length() == 0 ? "" : " ").append(shown(id));
        }
        return line.toString();
    }

    /** The open dialog, or null. */
    static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The screen as text: card rows, centre cards, turn indicators, controls, menu, dialog. */
    String screen() {
        StringBuilder s = new StringBuilder();
        for (String row : ROWS) {
            s.append(row).append(": ").append(row(row)).append('\n');
        }
        s.append("centre: ").append(shown("ImageViewCenter01")).append(' ')
                .append(shown("ImageViewCenter02")).append('\n');
        s.append("turn: user=").append(shown("ImageViewUserPlayer"))
                .append(" com1=").append(shown("imageViewCOM1Player"))
                .append(" com2=").append(shown("ImageViewCOM2Player"))
                .append(" com3=").append(shown("ImageViewCOM3Player")).append('\n');
        s.append("sound: ").append(shown("ImageViewSound")).append(", shuffle: ")
                .append(visible("ImageViewShuffle") ? "shown" : "hidden").append('\n');
        s.append("visible:");
        for (String id : new String[] {"frame", "RelativeOverBack", "ImageViewExit",
                "ImageViewContinue", "ImageViewNewGame", "ImageViewOtherGame"}) {
            if (visible(id)) {
                s.append(' ').append(id);
            }
        }
        s.append('\n');
        AlertDialog dialog = dialog();
        if (dialog != null) {
            s.append("dialog: ").append(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow
                    .extract(dialog)).getMessage().toString().replace('\n', ' ')).append('\n');
        }
        if (activity.isFinishing()) {
            s.append("finished\n");
        }
        return s.toString();
    }

    /** The back key, down and up: an open dialog takes it, as on a device; else the activity. */
    void back() {
        Window.Callback target = dialog() != null ? dialog() : activity;
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A touch at x, y on the board, as the finger's action (down, move or up) and its start. */
    void touch(int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view("layout").dispatchTouchEvent(event);
        event.recycle();
    }

    /** The banner that onCreate adds to the board. */
    View banner() {
        android.view.ViewGroup board = (android.view.ViewGroup) view("layout");
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof com.google.android.gms.ads.AdView) {
                return board.getChildAt(i);
            }
        }
        throw new AssertionError("no banner");
    }

    boolean visible(String idName) {
        return view(idName).getVisibility() == View.VISIBLE;
    }
}
