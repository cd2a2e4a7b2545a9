/*
 * Drives MainActivity's controls under Robolectric: dragging cards within the user's hand, the
 * shuffle button, the sound toggle, the back menu, the end-of-game menu and teardown. Each test
 * gets a Table and waits for a game state with waitFor or playUntil. It then acts through clicks,
 * touch events or back presses and checks userCardIds, the shown image names and which views are
 * visible. handWithHint, centreX, centreY and drag are static so RulesTest can reuse them. drag
 * reads the activity's cardLefts and the laid-out card views, so it needs a hand already on
 * screen. In the slot arrays 99 marks an empty slot, 52 the joker, and any other id has rank id %
 * 13.
 */
package com.cyrerel.oldmaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The user's controls, each used through MainActivity as onCreate joins it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

    /** A table whose user holds two cards or more when the hint first shows, as most deals give. */
    static Table handWithHint() {
        // The check waits up to 120 s for shuffleEnabled. It returns true only when the shuffle
        // button is visible and the user holds at least two cards, so a drag or a reshuffle has
        // something to move.
        return Table.startWith("two cards or more in the user's hand at the hint", t -> {
            assertTrue(t.waitFor(() -> t.activity.shuffleEnabled, 120000));
            return t.visible("ImageViewShuffle") && Table.size(t.activity.userCardIds) >= 2;
        });
    }

    /**
     * Gives the centre of the laid-out user card view in that slot; a view with left 100 and right
     * 160 gives 130. It reads the static userCardViews, so it works only after the activity has
     * laid out its board.
     */
    static float centreX(int slot) {
        View v = MainActivity.userCardViews[slot];
        return (v.getLeft() + v.getRight()) / 2f;
    }

    static float centreY(int slot) {
        View v = MainActivity.userCardViews[slot];
        return (v.getTop() + v.getBottom()) / 2f;
    }

    /** Presses on one card, passes over the others to another and lets go. */
    static void drag(Table t, int from, int to) {
        // Every event keeps the from card's centre height. Moves land 5 px right of each passed
        // slot's left edge, and the step sign lets one loop run both ways. From 9 to 6, it presses
        // at slot 9's centre, moves over 8, 7 and 6, and releases over 6.
        float y = centreY(from);
        t.touch(MotionEvent.ACTION_DOWN, centreX(from), y, 0);
        int step = to > from ? 1 : -1;
        for (int i = from + step; i != to + step; i += step) {
            t.touch(MotionEvent.ACTION_MOVE, t.activity.cardLefts[i] + 5, y, 0);
        }
        t.touch(MotionEvent.ACTION_UP, t.activity.cardLefts[to] + 5, y, 0);
    }

    @Test
    public void draggingACardMovesItAndTheOthersMakeRoom() {
        Table t = handWithHint();
        // The slots that hold cards, in order; first and last are the two ends of the hand.
        int[] slots = java.util.stream.IntStream.range(0, 14).filter(i -> t.activity.userCardIds[i] != 99).toArray();
        int first = slots[0];
        int last = slots[slots.length - 1];
        int[] before = t.activity.userCardIds.clone();
        // Dragging the last card onto the first should put it in the first slot and shift every
        // card between them one slot right. With a hand in slots 3 to 8, the card from 8 lands in
        // 3 and the old 3 to 7 move to 4 to 8.
        drag(t, last, first);
        // Gives any queued steps time to run before the arrays are read.
        t.waitMs(100);
        int[] after = t.activity.userCardIds;
        assertEquals(before[last], after[first]);
        for (int i = first; i < last; i++) {
            assertEquals(before[i], after[i + 1]);
        }
        // After the move, each slot's image must show its new card, and each card view must sit
        // back exactly on its home slot view.
        for (int i : slots) {
            assertEquals(t.face(after[i]), t.shown(Table.rowIds("user")[i]));
            assertEquals(MainActivity.userSlotViews[i].getLeft(), MainActivity.userCardViews[i].getLeft());
            assertEquals(MainActivity.userSlotViews[i].getTop(), MainActivity.userCardViews[i].getTop());
        }
    }

    @Test
    public void shuffleKeepsTheHandCompactAndCentred() {
        Table t = handWithHint();
        int[] before = t.activity.userCardIds.clone();
        int taps = 0;
        // A shuffle can leave the order as it was, so the button is tapped until the order
        // differs; after 20 tries the test fails.
        do {
            assertTrue("the order stayed through 20 taps", taps++ < 20);
            t.view("ImageViewShuffle").performClick();
        } while (Arrays.equals(Table.cardsInOrder(before), Table.cardsInOrder(t.activity.userCardIds)));
        int[] after = t.activity.userCardIds;
        int n = Table.size(before);
        // A hand of n cards must fill the centred slots from (14 - n) / 2. With n = 5 that is
        // slots 4 to 8, and integer division leaves the odd spare slot on the right.
        int start = (14 - n) / 2;
        for (int i = 0; i < 14; i++) {
            boolean inHand = i >= start && i < start + n;
            assertEquals(Arrays.toString(after), inHand, after[i] != 99);
            // userCardValues must mirror the ids: rank id % 13, 52 for the joker and 99 for an
            // empty slot.
            assertEquals(inHand ? (after[i] == 52 ? 52 : after[i] % 13) : 99, t.activity.userCardValues[i]);
            if (inHand) {
                assertEquals(t.face(after[i]), t.shown(Table.rowIds("user")[i]));
            }
        }
        // Both copies, sorted, must match, so the shuffle only reorders the hand and neither drops
        // nor adds a card.
        int[] a = after.clone();
        int[] b = before.clone();
        Arrays.sort(a);
        Arrays.sort(b);
        assertTrue(Arrays.equals(a, b));
    }

    @Test
    public void soundTurnsOffAndStaysOff() {
        // Waits for the first turn, so the deal sound has already played once.
        Table t = Table.start();
        assertTrue(t.waitFor(() -> t.turn() >= 0, 20000));
        assertTrue(shadowOf(t.activity.soundPool).wasResourcePlayed(R.raw.tramp));
        t.view("ImageViewSound").performClick();
        assertEquals("soundoff", t.shown("ImageViewSound"));
        assertFalse(t.activity.getSharedPreferences("prefSound", Context.MODE_PRIVATE).getBoolean("prefSound", true));
        // The played record is cleared so that any later play of the deal sound would show up.
        shadowOf(t.activity.soundPool).clearPlayed();
        t.playUntil(() -> false, 5000);
        assertFalse(shadowOf(t.activity.soundPool).wasResourcePlayed(R.raw.tramp));
        // With sound off, showing the results must leave resultSound only prepared and not
        // started.
        t.activity.showResults();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(t.activity.resultSound).getState());
        t.end();

        // A second table reads the stored preference, so it starts muted, and one tap turns sound
        // back on.
        Table again = Table.start();
        assertEquals("soundoff", again.shown("ImageViewSound"));
        assertFalse(again.activity.soundEnabled);
        again.view("ImageViewSound").performClick();
        assertEquals("soundon", again.shown("ImageViewSound"));
    }

    @Test
    public void backOpensAndClosesTheMenu() {
        // The first back press opens the overlay with exit, continue and other-game buttons, and
        // hides both the frame and the banner ad.
        Table t = Table.start();
        t.waitMs(1000);
        t.back();
        assertTrue(t.visible("RelativeOverBack") && t.visible("ImageViewExit") && t.visible("ImageViewContinue")
                && t.visible("ImageViewOtherGame"));
        assertFalse(t.visible("frame") || t.visible("ImageViewNewGame"));
        assertEquals(View.GONE, t.banner().getVisibility());
        t.view("ImageViewOtherGame").performClick();
        Intent store = shadowOf(t.activity).getNextStartedActivity();
        assertEquals("market://search?q=pub:CyreRel", store.getDataString());
        // Continue closes the overlay and brings the banner back.
        t.view("ImageViewContinue").performClick();
        assertTrue(t.visible("frame") && !t.visible("RelativeOverBack") && !t.visible("ImageViewContinue"));
        assertEquals(View.VISIBLE, t.banner().getVisibility());
        // Two back presses open the menu and close it again.
        t.back();
        t.back();
        assertTrue(t.visible("frame") && !t.visible("RelativeOverBack"));
        // While the menu is closed, clicks on its buttons change nothing and do not finish the
        // activity.
        t.view("ImageViewContinue").performClick();
        t.view("ImageViewNewGame").performClick();
        t.view("ImageViewExit").performClick();
        assertTrue(t.visible("frame") && !t.visible("RelativeOverBack"));
        assertFalse(t.activity.isFinishing());
        // Once back has opened the menu, Exit finishes the activity.
        t.back();
        t.view("ImageViewExit").performClick();
        assertTrue(t.activity.isFinishing());
    }

    @Test
    public void afterTheGameBackOpensTheEndMenuForANewGame() {
        Table t = Table.start();
        // Plays for up to 400 s until the score dialog appears.
        assertTrue(t.playUntil(() -> Table.dialog() != null, 400000));
        // A person reads the scores a while; the last hand's step ends meanwhile.
        t.waitMs(2000);
        // The first back press only dismisses the score dialog; the second opens the end menu,
        // which offers New game but not Continue.
        t.back();
        assertNull(Table.dialog());
        t.back();
        assertTrue(t.visible("RelativeOverBack") && t.visible("ImageViewNewGame") && t.visible("ImageViewExit"));
        assertFalse(t.visible("ImageViewContinue") || t.visible("frame"));
        // New game closes the menu. After runToDeal the state is fresh: gameOver is false, no
        // hands are cleared and the deal is sound.
        t.view("ImageViewNewGame").performClick();
        assertTrue(t.visible("frame") && !t.visible("RelativeOverBack") && !t.visible("ImageViewNewGame"));
        t.runToDeal();
        assertFalse(t.activity.gameOver);
        assertEquals(0, t.activity.clearedCount);
        GameTest.assertSoundDeal(t);
    }

    @Test
    public void stopAndDestroyCancelThePendingSteps() {
        Table t = Table.start();
        // Stopping before anything is dealt must keep queued steps from running: 5 s later the
        // user's row is still empty and no turn has begun.
        t.controller.pause().stop();
        t.waitMs(5000);
        assertEquals("- - - - - - - - - - - - - -", t.row("user"));
        assertEquals(-1, t.turn());
        t.controller.start().resume();
        // startUserTurn queues further steps. Destroying must then leave the private handler with
        // none and release resultSound to its END state.
        t.activity.startUserTurn();
        t.controller.pause().stop().destroy();
        assertTrue(t.activity.isDestroyed());
        assertFalse("a step outlives the activity",
                ((Handler) ReflectionHelpers.getField(t.activity, "handler")).hasMessagesOrCallbacks());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(t.activity.resultSound).getState());
    }
}
