/*
 * Checks single rules of MainActivity by setting hands directly and calling one of the activity's
 * own methods: pair finding and the discard to the centre, compacting a hand, the deal, clearing
 * and scoring, passing the turn, picking, dragging, the end menu and the interstitial schedule.
 * Each test builds a table with Table.quiet and places cards with Table.put as slot, card pairs.
 * It then reads the arrays, the fields and the shown image names. Card 52 is the joker, 99 an
 * empty slot, and any other card's rank is id % 13.
 */
package com.cyrerel.oldmaid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the jobs rest on, run through MainActivity's own methods on a table the test sets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    @Test
    public void theFirstPairFliesToTheCentre() {
        Table t = Table.quiet();
        MainActivity a = t.activity;
        // Cards 4 and 17 share rank 4, so the first pair is in slots 3 and 6. The remaining three
        // cards, 52, 51 and 30, then pack into slots (14 - 3) / 2 = 5 to 7 in their old order.
        Table.put(a.userCardIds, a.userCardValues, 3, 4, 5, 52, 6, 17, 8, 51, 9, 30);
        Table.put(a.comp1CardIds, a.comp1CardValues, 0, 1);
        Table.put(a.comp2CardIds, a.comp2CardValues, 0, 2);
        Table.put(a.comp3CardIds, a.comp3CardValues, 0, 3);
        a.findUserPair();
        assertEquals(3, a.userPickIndex);
        assertEquals(6, a.userMatchIndex);
        // Waits one frame so the centre views show the discarded pair.
        t.waitMs(16);
        assertEquals("spade5", t.shown("ImageViewCenter01"));
        assertEquals("heart5", t.shown("ImageViewCenter02"));
        assertArrayEquals(new int[] {99, 99, 99, 99, 99, 52, 51, 30, 99, 99, 99, 99, 99, 99}, a.userCardIds);
        assertEquals("- - - - - joker diamond13 clover5 - - - - - -", t.row("user"));
    }

    @Test
    public void compactingPacksAndCentresAHand() {
        Table t = Table.quiet();
        MainActivity a = t.activity;
        // Cards in slots 0, 4 and 13 pack into slots 5 to 7 in left-to-right order: 20, 52, 7.
        // Their values are 20 % 13 = 7, the joker's 52, and 7.
        Table.put(a.userCardIds, a.userCardValues, 0, 20, 4, 52, 13, 7);
        a.compactBottomHand();
        assertArrayEquals(new int[] {99, 99, 99, 99, 99, 20, 52, 7, 99, 99, 99, 99, 99, 99}, a.userCardIds);
        assertArrayEquals(new int[] {99, 99, 99, 99, 99, 7, 52, 7, 99, 99, 99, 99, 99, 99}, a.userCardValues);
        assertEquals("- - - - - heart8 joker spade8 - - - - - -", t.row("user"));

        // Four cards centre into slots 5 to 8. Only the set of cards is compared, after sorting,
        // so their order is left open.
        Table.put(a.comp1CardIds, a.comp1CardValues, 1, 40, 2, 41, 12, 52, 13, 3);
        a.compactLeftHand();
        int[] ids = a.comp1CardIds.clone();
        for (int i = 0; i < 14; i++) {
            boolean inHand = i >= 5 && i < 9;
            assertEquals(Arrays.toString(ids), inHand, ids[i] != 99);
            assertEquals(inHand ? (ids[i] == 52 ? 52 : ids[i] % 13) : 99, a.comp1CardValues[i]);
            assertEquals(inHand ? "ura" : "-", t.shown(Table.rowIds("com1")[i]));
        }
        Arrays.sort(ids);
        assertArrayEquals(new int[] {3, 40, 41, 52}, Arrays.copyOf(ids, 4));
    }

    @Test
    public void theDealGivesEveryCardOnceWithOneHandOfFourteen() {
        Table t = Table.quiet();
        MainActivity a = t.activity;
        // After a deal every card from 0 to 52 must appear exactly once, with its rank and face.
        // The joker may only be in slot 0 of its hand, and every backup entry must read 99.
        a.showAdAndReset();
        int[][] hands = t.hands();
        int[][] ranks = {a.userCardValues, a.comp1CardValues, a.comp2CardValues, a.comp3CardValues};
        List<Integer> sizes = new ArrayList<>();
        boolean[] dealt = new boolean[53];
        for (int h = 0; h < 4; h++) {
            sizes.add(Table.size(hands[h]));
            for (int i = 0; i < 14; i++) {
                int card = hands[h][i];
                if (card != 99) {
                    assertFalse("dealt twice: " + card, dealt[card]);
                    dealt[card] = true;
                    assertEquals(card == 52 ? 52 : card % 13, ranks[h][i]);
                    assertTrue(card != 52 || i == 0);
                    String face = a.getResources().getResourceEntryName(a.cardImageIds[card]);
                    assertEquals(h == 0 ? face : "ura", t.shown(Table.rowIds(new String[] {"user", "com1", "com2", "com3"}[h])[i]));
                }
            }
        }
        for (int card = 0; card < 53; card++) {
            assertTrue("not dealt: " + card, dealt[card]);
            assertEquals(99, a.cardImageIdsBackup[card]);
        }
        sizes.sort(null);
        // 53 cards over four hands gives 13, 13, 13 and 14.
        assertEquals(Arrays.asList(13, 13, 13, 14), sizes);
    }

    @Test
    public void clearedHandsTakeTheirPlacesAndPoints() {
        Table t = Table.quiet();
        MainActivity a = t.activity;
        // COM1 is empty while every other hand holds a card, so COM1 clears first and gets 30
        // points, the clear1 badge and "+30" on its row.
        Table.put(a.userCardIds, a.userCardValues, 6, 52);
        Table.put(a.comp2CardIds, a.comp2CardValues, 6, 9);
        Table.put(a.comp3CardIds, a.comp3CardValues, 6, 22);
        a.checkHandsCleared();
        assertEquals(30, a.com1Score);
        assertEquals("clear1", t.shown("imageViewCOM1Player"));
        assertEquals("+30", t.shown("ImageViewCOM1Card8"));
        Arrays.fill(a.comp2CardIds, 99);
        // Calling twice for COM2 must award it once: 20 points, and COM1 keeps its 30.
        a.checkHandsCleared();
        a.checkHandsCleared();
        assertEquals(30, a.com1Score);
        assertEquals(20, a.com2Score);
        assertEquals("clear2", t.shown("ImageViewCOM2Player"));
        // While the user is still playing, animDuration reads 350.
        assertEquals(350, a.animDuration);
        assertNull(Table.dialog());
        Arrays.fill(a.comp3CardIds, 99);
        // COM3 clears third for 10 points, which leaves the user last with the joker, scoring 0.
        // The game ends and the score dialog opens.
        a.checkHandsCleared();
        assertEquals(10, a.com3Score);
        assertEquals("+10", t.shown("ImageViewCOM3Card8"));
        assertEquals(0, a.userScore);
        assertTrue(a.gameOver);
        assertNotNull(Table.dialog());

        // On a second table the user clears first and gets 30 and the clear1 badge. After that the
        // durations read 50 and 100.
        Table u = Table.quiet();
        MainActivity b = u.activity;
        Table.put(b.comp1CardIds, b.comp1CardValues, 6, 9);
        Table.put(b.comp2CardIds, b.comp2CardValues, 6, 22);
        Table.put(b.comp3CardIds, b.comp3CardValues, 6, 52);
        b.checkHandsCleared();
        assertEquals(30, b.userScore);
        assertEquals("clear1", u.shown("ImageViewUserPlayer"));
        assertEquals("+30", u.shown("ImageViewUser08"));
        assertEquals(50, b.animDuration);
        assertEquals(100, b.delayDuration);
    }

    @Test
    public void theTurnPassesOverAClearedHand() {
        Table t = Table.quiet();
        MainActivity a = t.activity;
        // COM1's single card, 3, pairs with nothing, and hand2Cleared makes the turn go from COM1
        // straight to COM3, with COM2's badge left blank.
        Table.put(a.userCardIds, a.userCardValues, 6, 1, 7, 2);
        Table.put(a.comp1CardIds, a.comp1CardValues, 6, 3);
        Table.put(a.comp3CardIds, a.comp3CardValues, 6, 52, 7, 5);
        a.hand2Cleared = true;
        a.findComp1Pair();
        assertTrue(t.waitFor(() -> t.turn() == 3, 1000));
        assertEquals("-", t.shown("ImageViewCOM2Player"));
    }

    @Test
    public void theUserPicksFromTheNextHandThatHoldsCards() {
        Table u = Table.quiet();
        MainActivity b = u.activity;
        // With COM1 cleared, the user picks from COM2: the table mirrors COM2's two cards in slots
        // 5 and 6. Card 13, rank 0, does not pair the user's card 1, so the user keeps it.
        Table.put(b.userCardIds, b.userCardValues, 6, 1);
        Table.put(b.comp2CardIds, b.comp2CardValues, 5, 13, 6, 3);
        Table.put(b.comp3CardIds, b.comp3CardValues, 6, 52);
        b.hand1Cleared = true;
        b.startUserTurn();
        assertEquals(0, u.turn());
        u.waitMs(300);
        assertArrayEquals(b.comp2CardIds, b.tableCardIds);
        assertEquals("- - - - - ura ura - - - - - - -", u.row("table"));
        u.view("ImageViewComToUser06").performClick();
        u.waitMs(16);
        assertTrue(Arrays.stream(b.userCardIds).anyMatch(c -> c == 13));
        u.end();
        // Thirteen cards from slot 0 leave no empty slot before a card: the pick takes slot 13.
        Table v = Table.quiet();
        MainActivity c = v.activity;
        // Cards 0 to 11 in slots 0 to 11 plus the joker in slot 12 make 13 cards. COM1's 25, rank
        // 12, pairs none of them, so the pick leaves 14.
        for (int slot = 0; slot < 12; slot++) {
            Table.put(c.userCardIds, c.userCardValues, slot, slot);
        }
        Table.put(c.userCardIds, c.userCardValues, 12, 52);
        Table.put(c.comp1CardIds, c.comp1CardValues, 6, 25);
        c.startUserTurn();
        v.waitMs(300);
        v.view("ImageViewComToUser07").performClick();
        v.waitMs(16);
        assertEquals(14, Table.size(c.userCardIds));
        assertTrue(Arrays.stream(c.userCardIds).anyMatch(card -> card == 25));
    }

    @Test
    public void dragSwapsToTheRightAndIgnoresTouchesOffTheCardsOrWithoutTheHint() {
        Table t = Table.quiet();
        MainActivity a = t.activity;
        // Cards 0, 14 and 28 sit in slots 5 to 7, with the hint shown. Dragging 5 onto 6 swaps the
        // two cards.
        Table.put(a.userCardIds, a.userCardValues, 5, 0, 6, 14, 7, 28);
        a.shuffleEnabled = true;
        ControlsTest.drag(t, 5, 6);
        assertArrayEquals(new int[] {14, 0, 28}, Arrays.copyOfRange(a.userCardIds, 5, 8));
        // A press at (5, 5), off every card, must not start a drag even though the move and
        // release land on slot 7.
        t.touch(MotionEvent.ACTION_DOWN, 5, 5, 0);
        t.touch(MotionEvent.ACTION_MOVE, ControlsTest.centreX(7), ControlsTest.centreY(7), 0);
        t.touch(MotionEvent.ACTION_UP, ControlsTest.centreX(7), ControlsTest.centreY(7), 0);
        assertArrayEquals(new int[] {14, 0, 28}, Arrays.copyOfRange(a.userCardIds, 5, 8));
        // With the hint off, a drag from 7 to 5 changes nothing.
        a.shuffleEnabled = false;
        ControlsTest.drag(t, 7, 5);
        assertArrayEquals(new int[] {14, 0, 28}, Arrays.copyOfRange(a.userCardIds, 5, 8));
    }

    @Test
    public void theEndMenuOpensOnlyAfterTheGame() {
        Table t = Table.quiet();
        MainActivity a = t.activity;
        // While a game runs the toggle does nothing. After gameOver it opens the end menu with New
        // game but not Continue, and a second call closes it and shows the frame.
        a.toggleMenuIfEnabled();
        assertFalse(t.visible("RelativeOverBack"));
        a.gameOver = true;
        a.toggleMenuIfEnabled();
        assertTrue(t.visible("ImageViewNewGame") && !t.visible("ImageViewContinue"));
        a.toggleMenuIfEnabled();
        assertFalse(t.visible("RelativeOverBack") || t.visible("ImageViewNewGame"));
        assertTrue(t.visible("frame"));
    }

    /** An interstitial that is loaded and that no listener hears close. */
    private static InterstitialAd loaded(MainActivity a) {
        InterstitialAd ad = new InterstitialAd(a);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    @Test
    public void interstitialsComeOnTheirScheduleAndAMissDealsAtOnce() {
        Table t = Table.quiet();
        MainActivity a = t.activity;
        List<Integer> shown = new ArrayList<>();
        // Each pass puts in a freshly loaded ad and deals. The count is recorded whenever
        // resetPending stays clear, which marks that an ad was shown.
        while (a.adCount < 24) {
            a.interstitialAd = loaded(a);
            a.showAdAndReset();
            if (!a.resetPending) {
                shown.add(a.adCount);
            }
        }
        assertEquals(Arrays.asList(2, 5, 8, 12, 16, 20), shown);

        // With an ad that never loaded, a call at count 1 leaves resetPending set, moves adCount
        // to 3 and deals all 53 cards at once.
        a.adCount = 1;
        a.interstitialAd = new InterstitialAd(a);
        a.showAdAndReset();
        assertTrue(a.resetPending);
        assertEquals(3, a.adCount);
        assertEquals(53, t.cards());
        // At count 3 a loaded ad still leaves resetPending set. The next call shows it, clears
        // resetPending and leaves adCount at 5.
        a.interstitialAd = loaded(a);
        a.showAdAndReset();
        assertTrue(a.resetPending);
        a.interstitialAd = loaded(a);
        a.showAdAndReset();
        assertFalse(a.resetPending);
        assertEquals(5, a.adCount);
    }
}
