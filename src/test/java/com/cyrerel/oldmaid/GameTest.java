/*
 * Plays MainActivity through whole game phases under Robolectric: the board binding, the deal and
 * its pair discards, a computer's draw, the user's pick from the table, the end of a game and the
 * score dialog's buttons. Tests wait, with generous timeouts, for states the game reaches on its
 * own. They compare the hands before and after a step and check what the rows show. checkNoPairs
 * and assertSoundDeal carry the deal's rules: no hand keeps two cards of one rank, exactly one
 * joker remains, and the card count stays odd. ControlsTest also calls assertSoundDeal. Card 52 is
 * the joker and 99 an empty slot, and every other card's rank is id % 13.
 */
package com.cyrerel.oldmaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game's jobs, each played through MainActivity as onCreate joins it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    /** Every hand as ranks; fails if a hand holds two cards of one rank. Returns the joker count. */
    private static int checkNoPairs(int[][] hands, int[] perRank) {
        // Each hand gets a fresh seen-by-rank table, so only a pair within one hand fails; for
        // example a hand holding 0 and 13 fails on rank 0. Jokers are counted and not ranked, and
        // empty slots are skipped. perRank adds up over all the hands it is given.
        int jokers = 0;
        for (int[] hand : hands) {
            boolean[] seen = new boolean[13];
            for (int card : hand) {
                if (card == 52) {
                    jokers++;
                } else if (card != 99) {
                    assertFalse("a pair left in " + Arrays.toString(hand), seen[card % 13]);
                    seen[card % 13] = true;
                    perRank[card % 13]++;
                }
            }
        }
        return jokers;
    }

    /**
     * Waits for the user's first pick, or the end of a game whose deal cleared the user's hand, and
     * checks that the deal was sound: one joker, an odd number of cards, no hand holding a pair.
     */
    static void assertSoundDeal(Table t) {
        // The deal has 53 cards and every discard takes two, so the total left stays odd.
        assertTrue(t.waitFor(() -> t.pickOpen() || t.activity.gameOver, 120000));
        assertEquals(1, checkNoPairs(t.hands(), new int[13]));
        assertEquals(1, t.cards() % 2);
    }

    /** A table at the user's first pick, which a deal that clears the user's hand never gives. */
    private static Table tableAtPick() {
        // The wait also ends when the user's hand has cleared. The check returns true only if a
        // pick is actually open.
        return Table.startWith("a pick for the user", t -> {
            assertTrue(t.waitFor(() -> t.pickOpen() || t.activity.hand0Cleared, 120000));
            return t.pickOpen();
        });
    }

    @Test
    public void startBindsTheBoard() {
        Table t = Table.start();
        MainActivity a = t.activity;
        String[] user = Table.rowIds("user");
        String[] com1 = Table.rowIds("com1");
        String[] com2 = Table.rowIds("com2");
        String[] com3 = Table.rowIds("com3");
        String[] table = Table.rowIds("table");
        String[] home = Table.rowIds("home");
        for (int i = 0; i < 14; i++) {
            assertSame(t.view(user[i]), MainActivity.userCardViews[i]);
            assertSame(t.view(com1[i]), MainActivity.comp1CardViews[i]);
            assertSame(t.view(com2[i]), MainActivity.comp2CardViews[i]);
            assertSame(t.view(com3[i]), MainActivity.comp3CardViews[i]);
            assertSame(t.view(table[i]), a.comToUserViews[i]);
            assertSame(t.view(home[i]), MainActivity.userSlotViews[i]);
            assertEquals(t.view(home[i]).getLeft(), t.view(user[i]).getLeft());
        }
        assertSame(t.view("ImageViewCenter02"), a.pairViews[1]);
        assertSame(t.view("ImageViewCOM3Player"), a.turnIndicators[3]);
        assertTrue(a.cardWidth > 0 && a.comCardWidth > 0 && a.targetWidth > 0);
        assertEquals("soundon", t.shown("ImageViewSound"));
        assertFalse(t.visible("RelativeOverBack") || t.visible("ImageViewShuffle"));
        View banner = t.banner();
        // The interstitial is loaded at start, and the banner sits at the bottom of its parent.
        assertTrue(a.interstitialAd.isLoaded());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void startDealsAndDiscardsThePairs() {
        // A cleared hand's row shows its points, not the cards that the checks below read.
        Table t = Table.startWith("a first turn with no hand cleared", u -> {
            // Returns false if a hand cleared before the first turn.
            assertTrue(u.waitFor(() -> u.turn() >= 0 || u.activity.clearedCount > 0, 20000));
            return u.activity.clearedCount == 0;
        });
        int[][] hands = t.hands();
        int[] perRank = new int[13];
        assertEquals(1, checkNoPairs(hands, perRank));
        // Each rank has four cards and pairs leave two at a time, so each rank keeps 4, 2 or 0;
        // three left would give (4 - 3) % 2 = 1 and fail.
        for (int r = 0; r < 13; r++) {
            assertEquals("rank " + r + " is not gone in pairs", 0, (4 - perRank[r]) % 2);
        }
        for (int i = 0; i < 14; i++) {
            int card = hands[0][i];
            assertEquals(card == 99 ? "-" : t.face(card), t.shown(Table.rowIds("user")[i]));
            // Computer hands show face down as "ura" and empty slots as "-".
            assertEquals(hands[1][i] == 99 ? "-" : "ura", t.shown(Table.rowIds("com1")[i]));
        }
        // The pair discards must have shown at least one card in the centre.
        assertFalse(t.shown("ImageViewCenter01").equals("-"));
    }

    @Test
    public void aComputerDrawsFromTheNextHandAndDiscards() {
        // A one-element array lets the check hand handsBefore's result back out of the lambda.
        int[][][] last = new int[1][][];
        Table t = Table.startWith("a turn for COM1", u -> {
            last[0] = u.handsBefore(() -> u.turn() == 1 || u.activity.hand1Cleared, 120000);
            return u.turn() == 1;
        });
        int[][] before = last[0];
        int[][] after = t.hands();
        // COM1 draws from the next hand that still holds cards: COM2, then COM3, then the user.
        int source = Table.size(before[2]) > 0 ? 2 : Table.size(before[3]) > 0 ? 3 : 0;
        assertEquals(Table.size(before[source]) - 1, Table.size(after[source]));
        // +1 when the drawn card stays, and -1 when it made a pair and both cards left.
        int gained = Table.size(after[1]) - Table.size(before[1]);
        assertTrue("COM1 holds " + gained + " more", gained == 1 || gained == -1);
        checkNoPairs(new int[][] {after[1]}, new int[13]);
        for (int i = 0; i < 14; i++) {
            assertEquals(after[1][i] == 99 ? "-" : "ura", t.shown(Table.rowIds("com1")[i]));
        }
    }

    @Test
    public void theUserTakesATableCardAndPlayPassesOn() {
        Table t = tableAtPick();
        MainActivity a = t.activity;
        assertEquals(0, t.turn());
        int[][] before = t.hands();
        // The user draws from the first of COM1 to COM3 whose hand has not cleared.
        int from = !a.hand1Cleared ? 1 : !a.hand2Cleared ? 2 : 3;
        // tableCardIds mirrors that hand, so the first face-down slot in the table row holds one
        // of its cards.
        int slot = Arrays.asList(t.row("table").split(" ")).indexOf("ura");
        int card = a.tableCardIds[slot];
        assertEquals(Table.size(before[from]), Table.size(a.tableCardIds));
        t.view(Table.rowIds("table")[slot]).performClick();
        int[][] after = t.handsBefore(() -> t.turn() != 0, 10000);
        assertEquals(Table.size(before[from]) - 1, Table.size(after[from]));
        assertFalse(Arrays.toString(after[from]), Arrays.stream(after[from]).anyMatch(c -> c == card));
        boolean kept = Arrays.stream(after[0]).anyMatch(c -> c == card);
        // The picked card either stays, +1, or pairs off with one the user held, -1, and both
        // leave.
        assertEquals(Table.size(before[0]) + (kept ? 1 : -1), Table.size(after[0]));
        checkNoPairs(new int[][] {after[0]}, new int[13]);
        // Once the pick is done, the table row is empty again.
        assertEquals("- - - - - - - - - - - - - -", t.row("table"));
    }

    @Test
    public void aGameEndsInTheScoreDialog() {
        Table t = Table.start();
        MainActivity a = t.activity;
        assertTrue(t.playUntil(() -> Table.dialog() != null, 400000));
        // The hands clear in order for 30, 20 and 10 points, and the player left with the joker
        // scores 0.
        int[] scores = {a.userScore, a.com1Score, a.com2Score, a.com3Score};
        int[] sorted = scores.clone();
        Arrays.sort(sorted);
        assertEquals("[0, 10, 20, 30]", Arrays.toString(sorted));
        int loser = Arrays.asList(0, 1, 2, 3).stream().filter(i -> scores[i] == 0).findFirst().get();
        assertEquals(1, Table.size(t.hands()[loser]));
        assertTrue(Arrays.stream(t.hands()[loser]).anyMatch(c -> c == 52));
        String[] badges = {"ImageViewUserPlayer", "imageViewCOM1Player", "ImageViewCOM2Player", "ImageViewCOM3Player"};
        String[] rows = {"user", "com1", "com2", "com3"};
        for (int i = 0; i < 4; i++) {
            if (scores[i] > 0) {
                // The badge number follows the place: 30 gives clear1, 20 clear2 and 10 clear3.
                // The points show as text on row slot 7.
                assertEquals("clear" + (4 - scores[i] / 10), t.shown(badges[i]));
                assertEquals("+" + scores[i], t.shown(Table.rowIds(rows[i])[7]));
            }
        }
        // Being past PREPARED shows that the result sound was started.
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(a.resultSound).getState());
        assertEquals("User score:" + scores[0] + "\nCOM1 score:" + scores[1] + "\nCOM2 score:"
                + scores[2] + "\nCOM3 score:" + scores[3], ((org.robolectric.shadows.ShadowAlertDialog)
                org.robolectric.shadow.api.Shadow.extract(Table.dialog())).getMessage().toString());
    }

    @Test
    public void newGameAndExitFromTheScoreDialog() {
        Table t = tableAtPick();
        MainActivity a = t.activity;
        // The user's pick is open: nothing else is under way, as at a game's end.
        a.com2Score = 20;
        a.clearedCount = 3;
        a.showResults();
        Table.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        t.runToDeal();
        assertNull(Table.dialog());
        assertEquals(0, a.clearedCount);
        assertSoundDeal(t);
        assertEquals(20, a.com2Score);
        a.showResults();
        // The negative button finishes the activity within a frame's wait.
        Table.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        t.waitMs(16);
        assertTrue(a.isFinishing());
    }

    @Test
    public void newGameAtOnceDealsASoundGame() {
        Table t = Table.quiet();
        MainActivity a = t.activity;
        // The user's last pair ends the game; its follow-up still queues COM1's turn.
        Table.put(a.userCardIds, a.userCardValues, 6, 1, 7, 14);
        Table.put(a.comp1CardIds, a.comp1CardValues, 6, 52);
        // The user's 1 and 14 share rank 1, so findUserPair discards them. That leaves the user
        // empty and COM1 alone with the joker, which ends the game.
        a.checkHandsCleared();
        a.findUserPair();
        assertTrue(t.waitFor(() -> Table.dialog() != null, 2000));
        // New game is pressed while COM1's queued turn is still pending, and the deal that follows
        // must still be sound.
        Table.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(t.waitFor(() -> !a.gameOver, 2000));
        assertSoundDeal(t);
    }
}
