/*
 * Keeps the state of a four-hand card game in one Activity and drives its turns and card
 * animations. Each hand is an int array of 14 card ids, in which 99 marks an empty slot.
 * checkClearedHands ranks the hands in the order they empty, adds 30, 20 or 10 points, sets a
 * badge, and shows results once three hands are out. startNextTurn resets the badges and starts
 * the first of hands 1 to 3 that still holds cards. The scheduleCom*Turn methods replay any
 * pending move and then post a turn task to the shared handler, and the three animate methods move
 * all 14 slot views onto one hand's views and post a refresh task when slot 0's move ends.
 */
package com.cyrerel.oldmaid;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * These view arrays are static, so every instance of the activity shares them, and each holds
     * one view per slot from 0 to 13. In checkClearedHands, index 7 of a hand's array is where its
     * points appear.
     */
    static ImageView[] cardViewsB = new ImageView[14];
    static ImageView[] cardViewsA = new ImageView[14];
    static ImageView[] bottomSlots = new ImageView[14];
    static ImageView[] bottomHandViews = new ImageView[14];
    static ImageView[] pileViews = new ImageView[14];

    ImageView hintView;
    ImageView cardViewRight;
    FrameLayout frameLayout;
    ImageView continueButton;
    ImageView backImage;
    ImageView soundButton;
    RelativeLayout rootLayout;

    protected InterstitialAd interstitialAd;
    protected AdRequest adRequest;

    /**
     * 99 means no pending move here. The scheduleCom*Turn methods call moveCard(dragIndex,
     * dropIndex) only when dragIndex is not 99 and adShown is true.
     */
    int dragIndex = 99;
    int dropIndex = 99;
    boolean adShown = false;
    boolean hintVisible = false;

    /**
     * Both values are in milliseconds, and every scale and translate in the animate methods uses
     * animDuration. Once hand 0 is cleared, checkClearedHands drops them to 50 and 100, so the
     * rest of the game runs faster.
     */
    int animDuration = 350;
    int delayDuration = 700;

    int[] cardValues = new int[14];

    int[] cardStates = new int[14];

    boolean soundEnabled = true;

    int adCount = 0;

    /**
     * checkClearedHands scans a hand only while its flag is false. A hand that has emptied is
     * therefore ranked once and then skipped.
     */
    boolean hand1Cleared = false;
    boolean hand2Cleared = false;
    boolean hand3Cleared = false;
    boolean hand0Cleared = false;

    int score0 = 0;
    int com1Score = 0;
    int com2Score = 0;
    int com3Score = 0;

    /**
     * Counts the hands that have emptied, in finishing order. The first gets 30 points, the second
     * 20 and the third 10, and reaching 3 ends the game.
     */
    int clearedCount = 0;

    /**
     * These are the views the animate methods move. Index i is sent to index i of the target
     * hand's view array.
     */
    ImageView[] allSlots = new ImageView[14];

    // A value of 99 marks an empty card slot
    int[] cardIdsA = new int[14];
    int[] cardRanksA = new int[14];
    /**
     * checkClearedHands reads this array as hand 2, which shows its points on cardViewsA[7] and
     * its badge in pickedViews[2].
     */
    int[] cardIdsB = new int[14];
    /**
     * checkClearedHands reads this array as hand 3, which shows its points on bottomSlots[7] and
     * its badge in pickedViews[3].
     */
    int[] altCardIdsA = new int[14];

    /**
     * In the animate methods, any slot whose flag is not 99 gets the ura image and is raised above
     * its target view before the move.
     */
    int[] faceUpFlags = new int[14];

    /**
     * checkClearedHands reads this array as hand 0, which shows its points on bottomHandViews[7]
     * and its badge in pickedViews[0].
     */
    int[] bottomHandCards = new int[14];

    /**
     * Holds one badge view per hand, indexed 0 to 3 in the same order as the cleared flags.
     */
    ImageView[] pickedViews = new ImageView[4];

    /**
     * The animate methods scale by cardWidth2 / targetWidth and by cardHeight2 / targetHeight. For
     * example, 60 / 120 shrinks a slot to half width. While a divisor is still 0, float division
     * gives Infinity or NaN rather than throwing.
     */
    float targetWidth = 0;
    float cardWidth2 = 0;

    float targetHeight = 0;
    float cardHeight2 = 0;

    /**
     * Guards showResults so it runs only on the first check that finds three hands cleared.
     */
    boolean gameWon = false;

    CardHolder holderOne = new CardHolder();
    CardHolder holderTwo = new CardHolder();
    CardHolder holderThree = new CardHolder();
    CardHolder holderFour = new CardHolder();

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity. All
     * turn and refresh tasks are posted to it.
     */
    private final Handler handler = new Handler();

    /**
     * Starts the next round. Badges of hands still playing are reset, and hand 0 is never started
     * here. If hands 1, 2 and 3 are all cleared, no turn is started.
     */
    public void startNextTurn ()
    {
        // Only uncleared hands are reset, so a clear1, clear2 or clear3 badge stays on a hand that
        // has finished. Resource 0 clears the image of hands 1 to 3.
        if ( !hand0Cleared ) {
            pickedViews[0].setImageResource(R.drawable.player);
        }
        if ( !hand1Cleared ) {
            pickedViews[1].setImageResource(0);
        }
        if ( !hand2Cleared ) {
            pickedViews[2].setImageResource(0);
        }
        if ( !hand3Cleared ) {
            pickedViews[3].setImageResource(0);
        }

        // The first hand that still holds cards takes the next turn
        if ( !hand1Cleared ) {
            startCom1Turn();
        } else if ( !hand2Cleared ) {
            startCom2Turn();
        } else if ( !hand3Cleared ) {
            startCom3Turn();
        }
    }

    /**
     * Hands are checked in the fixed order 0, 1, 2, 3. If two hands empty before the same call,
     * the lower index ranks higher: with clearedCount at 0, hand 1 and hand 3 emptying together
     * get 30 and 20 points. Each score has its own field, and the points are shown through that
     * hand's CardHolder.
     */
    public void checkClearedHands ()
    {
        if ( !hand0Cleared ) {
            int[] cards = this.bottomHandCards;
            // The flag ends up true only if all 14 entries are 99. A 99 sets it true and the loop
            // goes on, while any other id resets it to false and breaks. For example, {99, 5, 99,
            // ...} sets true, then false, and stops.
            for ( int card : cards ) {
                if ( card != 99 ) {
                    hand0Cleared = false;
                    break;
                }
                hand0Cleared = true;
            }
            // Only hand 0 emptying speeds up the animations. The other hands change nothing but
            // the score and the badge.
            if ( hand0Cleared ) {
                animDuration = 50;
                delayDuration = 100;
                clearedCount++;
                // Only counts 1 to 3 award anything. If a fourth hand were found empty,
                // clearedCount would reach 4 and the hand would get no badge and no points.
                if ( clearedCount == 1 ) {
                    pickedViews[0].setImageResource(R.drawable.clear1);
                    score0 += 30;
                    holderOne.showPoints(bottomHandViews[7], 30);
                } else if ( clearedCount == 2 ) {
                    pickedViews[0].setImageResource(R.drawable.clear2);
                    score0 += 20;
                    holderOne.showPoints(bottomHandViews[7], 20);
                } else if ( clearedCount == 3 ) {
                    pickedViews[0].setImageResource(R.drawable.clear3);
                    score0 += 10;
                    holderOne.showPoints(bottomHandViews[7], 10);
                }
            }
        }
        if ( !hand1Cleared ) {
            // Same scan and ranking as hand 0, but it leaves the animation timings alone.
            int[] cards = cardIdsA;
            for ( int card : cards ) {
                if ( card != 99 ) {
                    hand1Cleared = false;
                    break;
                }
                hand1Cleared = true;
            }
            if ( hand1Cleared ) {
                clearedCount++;
                if ( clearedCount == 1 ) {
                    pickedViews[1].setImageResource(R.drawable.clear1);
                    com1Score += 30;
                    holderTwo.showPoints(cardViewsB[7], 30);
                } else if ( clearedCount == 2 ) {
                    pickedViews[1].setImageResource(R.drawable.clear2);
                    com1Score += 20;
                    holderTwo.showPoints(cardViewsB[7], 20);
                } else if ( clearedCount == 3 ) {
                    pickedViews[1].setImageResource(R.drawable.clear3);
                    com1Score += 10;
                    holderTwo.showPoints(cardViewsB[7], 10);
                }
            }
        }
        if ( !hand2Cleared ) {
            // Same scan and ranking, applied to hand 2.
            int[] cards = cardIdsB;
            for ( int card : cards ) {
                if ( card != 99 ) {
                    hand2Cleared = false;
                    break;
                }
                hand2Cleared = true;
            }
            if ( hand2Cleared ) {
                clearedCount++;
                if ( clearedCount == 1 ) {
                    pickedViews[2].setImageResource(R.drawable.clear1);
                    com2Score += 30;
                    holderThree.showPoints(cardViewsA[7], 30);
                } else if ( clearedCount == 2 ) {
                    pickedViews[2].setImageResource(R.drawable.clear2);
                    com2Score += 20;
                    holderThree.showPoints(cardViewsA[7], 20);
                } else if ( clearedCount == 3 ) {
                    pickedViews[2].setImageResource(R.drawable.clear3);
                    com2Score += 10;
                    holderThree.showPoints(cardViewsA[7], 10);
                }
            }
        }
        if ( !hand3Cleared ) {
            // Same scan and ranking, applied to hand 3.
            int[] cards = this.altCardIdsA;
            for ( int card : cards ) {
                if ( card != 99 ) {
                    hand3Cleared = false;
                    break;
                }
                hand3Cleared = true;
            }
            if ( hand3Cleared ) {
                clearedCount++;
                if ( clearedCount == 1 ) {
                    pickedViews[3].setImageResource(R.drawable.clear1);
                    com3Score += 30;
                    holderFour.showPoints(bottomSlots[7], 30);
                } else if ( clearedCount == 2 ) {
                    pickedViews[3].setImageResource(R.drawable.clear2);
                    com3Score += 20;
                    holderFour.showPoints(bottomSlots[7], 20);
                } else if ( clearedCount == 3 ) {
                    pickedViews[3].setImageResource(R.drawable.clear3);
                    com3Score += 10;
                    holderFour.showPoints(bottomSlots[7], 10);
                }
            }
        }

        // The game ends once three hands are cleared
        if ( !gameWon && clearedCount == 3 ) {
            // showResults runs before gameWon is set. Any later call that still sees clearedCount
            // at 3 skips it.
            showResults();
            gameWon = true;
        }
    }

    /**
     * Prepares hand 1's turn: the hint is hidden, any pending move is replayed, and com1TurnTask
     * is queued.
     */
    public void scheduleCom1Turn ()
    {
        hintVisible = false;
        if ( hintVisible && !hand0Cleared ) {
            hintView.setVisibility(View.VISIBLE);
            hintView.bringToFront();
        } else {
            hintView.setVisibility(View.GONE);
        }
        // The replayed move happens synchronously, before the turn task is posted, so the turn
        // sees the board after that move.
        if ( adShown && dragIndex != 99 ) {
            moveCard(dragIndex, dropIndex);
        }
        // The task is posted rather than called, so this method returns at once. The turn runs on
        // the handler's thread no sooner than 200 ms later.
        handler.postDelayed(com1TurnTask, 200L);
    }

    /**
     * Same steps as scheduleCom1Turn, but it queues com2TurnTask.
     */
    public void scheduleCom2Turn ()
    {
        hintVisible = false;
        if ( hintVisible && !hand0Cleared ) {
            hintView.setVisibility(View.VISIBLE);
            hintView.bringToFront();
        } else {
            hintView.setVisibility(View.GONE);
        }
        if ( adShown && dragIndex != 99 ) {
            moveCard(dragIndex, dropIndex);
        }
        handler.postDelayed(com2TurnTask, 200L);
    }

    /**
     * Same steps as scheduleCom1Turn, but it queues com3TurnTask.
     */
    public void scheduleCom3Turn ()
    {
        hintVisible = false;
        if ( hintVisible && !hand0Cleared ) {
            hintView.setVisibility(View.VISIBLE);
            hintView.bringToFront();
        } else {
            hintView.setVisibility(View.GONE);
        }
        if ( adShown && dragIndex != 99 ) {
            moveCard(dragIndex, dropIndex);
        }
        handler.postDelayed(com3TurnTask, 200L);
    }

    // ---- Animations for pickups ----

    public void animateToLeftPile ()
    {
        // cardIdsA.length only sets the count of 14. Every slot animates whatever card it holds.
        // All 14 scales get the same ratio and duration, so the slots shrink in step.
        ScaleAnimation[] sa = new ScaleAnimation[14];
        for ( int i = 0; i < cardIdsA.length; i++ ) {
            sa[i] = new ScaleAnimation(1.0f, cardWidth2 / targetWidth, 1.0f, cardHeight2 / targetHeight);
            sa[i].setDuration(animDuration);
        }

        TranslateAnimation[] ta = new TranslateAnimation[14];
        for ( int i = 0; i < cardIdsA.length; i++ ) {
            // The deltas come from getLeft and getTop, which are layout positions inside the
            // parent. Before layout they are all 0, and then the slots do not move.
            allSlots[i].bringToFront();
            ta[i] = new TranslateAnimation(0, cardViewsB[i].getLeft() - allSlots[i].getLeft(),
                    0, cardViewsB[i].getTop() - allSlots[i].getTop());

            // Raising the target first and the slot second leaves the slot drawn above the target
            // while it moves.
            if ( faceUpFlags[i] != 99 ) {
                cardViewsB[i].bringToFront();
                allSlots[i].bringToFront();
                allSlots[i].setImageResource(R.drawable.ura);
            }
        }

        // ------ Detect the end of an animation -------
        ta[0].setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation animation) {
                // With a delay of 0, refreshTop is queued to run after this callback returns,
                // rather than inside the animation callback.
                handler.postDelayed(refreshTop, 0);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        for ( int i = 0; i < cardIdsA.length; i++ ) {
            ta[i].setDuration(animDuration);

            // fillAfter keeps each slot drawn at its target after the move. The view's layout
            // position is not changed, so getLeft and getTop still report the original slot on the
            // next call.
            ta[i].setFillAfter(true);
        }

        // Passing false to AnimationSet lets each child keep its own interpolator. Each slot needs
        // its own set because one Animation instance is not shared across views here.
        AnimationSet as = new AnimationSet(false);
        AnimationSet as1 = new AnimationSet(false);
        AnimationSet as2 = new AnimationSet(false);
        AnimationSet as3 = new AnimationSet(false);
        AnimationSet as4 = new AnimationSet(false);
        AnimationSet as5 = new AnimationSet(false);
        AnimationSet as6 = new AnimationSet(false);
        AnimationSet as7 = new AnimationSet(false);
        AnimationSet as8 = new AnimationSet(false);
        AnimationSet as9 = new AnimationSet(false);
        AnimationSet as10 = new AnimationSet(false);
        AnimationSet as11 = new AnimationSet(false);
        AnimationSet as12 = new AnimationSet(false);
        AnimationSet as13 = new AnimationSet(false);

        // The four-argument ScaleAnimation pivots at the view's top-left corner. Combined with the
        // translation, this puts the shrunken slot's top-left on the target's top-left.
        as.addAnimation(sa[0]);
        as.addAnimation(ta[0]);

        allSlots[0].startAnimation(as);

        as1.addAnimation(sa[1]);
        as1.addAnimation(ta[1]);

        allSlots[1].startAnimation(as1);

        as2.addAnimation(sa[2]);
        as2.addAnimation(ta[2]);

        allSlots[2].startAnimation(as2);

        as3.addAnimation(sa[3]);
        as3.addAnimation(ta[3]);

        allSlots[3].startAnimation(as3);

        as4.addAnimation(sa[4]);
        as4.addAnimation(ta[4]);

        allSlots[4].startAnimation(as4);

        as5.addAnimation(sa[5]);
        as5.addAnimation(ta[5]);

        allSlots[5].startAnimation(as5);

        as6.addAnimation(sa[6]);
        as6.addAnimation(ta[6]);

        allSlots[6].startAnimation(as6);

        as7.addAnimation(sa[7]);
        as7.addAnimation(ta[7]);

        allSlots[7].startAnimation(as7);

        as8.addAnimation(sa[8]);
        as8.addAnimation(ta[8]);

        allSlots[8].startAnimation(as8);

        as9.addAnimation(sa[9]);
        as9.addAnimation(ta[9]);

        allSlots[9].startAnimation(as9);

        as10.addAnimation(sa[10]);
        as10.addAnimation(ta[10]);

        allSlots[10].startAnimation(as10);

        as11.addAnimation(sa[11]);
        as11.addAnimation(ta[11]);

        allSlots[11].startAnimation(as11);

        as12.addAnimation(sa[12]);
        as12.addAnimation(ta[12]);

        allSlots[12].startAnimation(as12);

        as13.addAnimation(sa[13]);
        as13.addAnimation(ta[13]);

        // Slot 13 is started last, but all 14 start within this one call, so they run together.
        allSlots[13].startAnimation(as13);
    }

    /**
     * Works like animateToLeftPile, but the slots fly to cardViewsA and refreshMid is posted when
     * slot 0's translation ends.
     */
    public void animateToMiddlePile ()
    {
        ScaleAnimation[] sa = new ScaleAnimation[14];
        for ( int i = 0; i < cardIdsB.length; i++ ) {
            sa[i] = new ScaleAnimation(1.0f, cardWidth2 / targetWidth, 1.0f, cardHeight2 / targetHeight);
            sa[i].setDuration(animDuration);
        }

        TranslateAnimation[] ta = new TranslateAnimation[14];
        for ( int i = 0; i < cardIdsB.length; i++ ) {
            allSlots[i].bringToFront();
            // The target is cardViewsA[i], the view array whose slot 7 shows hand 2's points.
            ta[i] = new TranslateAnimation(0, cardViewsA[i].getLeft() - allSlots[i].getLeft(),
                    0, cardViewsA[i].getTop() - allSlots[i].getTop());

            if ( faceUpFlags[i] != 99 ) {
                cardViewsA[i].bringToFront();
                allSlots[i].bringToFront();
                allSlots[i].setImageResource(R.drawable.ura);
            }
        }

        // ------ Detect the end of an animation -------
        ta[0].setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation animation) {
                // refreshMid is queued on the handler, not run inside the callback.
                handler.postDelayed(refreshMid, 0);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        for ( int i = 0; i < cardIdsB.length; i++ ) {
            ta[i].setDuration(animDuration);

            // The slots stay drawn over cardViewsA after the move while their layout position is
            // unchanged.
            ta[i].setFillAfter(true);
        }

        AnimationSet as = new AnimationSet(false);
        AnimationSet as1 = new AnimationSet(false);
        AnimationSet as2 = new AnimationSet(false);
        AnimationSet as3 = new AnimationSet(false);
        AnimationSet as4 = new AnimationSet(false);
        AnimationSet as5 = new AnimationSet(false);
        AnimationSet as6 = new AnimationSet(false);
        AnimationSet as7 = new AnimationSet(false);
        AnimationSet as8 = new AnimationSet(false);
        AnimationSet as9 = new AnimationSet(false);
        AnimationSet as10 = new AnimationSet(false);
        AnimationSet as11 = new AnimationSet(false);
        AnimationSet as12 = new AnimationSet(false);
        AnimationSet as13 = new AnimationSet(false);

        as.addAnimation(sa[0]);
        as.addAnimation(ta[0]);

        allSlots[0].startAnimation(as);

        as1.addAnimation(sa[1]);
        as1.addAnimation(ta[1]);

        allSlots[1].startAnimation(as1);

        as2.addAnimation(sa[2]);
        as2.addAnimation(ta[2]);

        allSlots[2].startAnimation(as2);

        as3.addAnimation(sa[3]);
        as3.addAnimation(ta[3]);

        allSlots[3].startAnimation(as3);

        as4.addAnimation(sa[4]);
        as4.addAnimation(ta[4]);

        allSlots[4].startAnimation(as4);

        as5.addAnimation(sa[5]);
        as5.addAnimation(ta[5]);

        allSlots[5].startAnimation(as5);

        as6.addAnimation(sa[6]);
        as6.addAnimation(ta[6]);

        allSlots[6].startAnimation(as6);

        as7.addAnimation(sa[7]);
        as7.addAnimation(ta[7]);

        allSlots[7].startAnimation(as7);

        as8.addAnimation(sa[8]);
        as8.addAnimation(ta[8]);

        allSlots[8].startAnimation(as8);

        as9.addAnimation(sa[9]);
        as9.addAnimation(ta[9]);

        allSlots[9].startAnimation(as9);

        as10.addAnimation(sa[10]);
        as10.addAnimation(ta[10]);

        allSlots[10].startAnimation(as10);

        as11.addAnimation(sa[11]);
        as11.addAnimation(ta[11]);

        allSlots[11].startAnimation(as11);

        as12.addAnimation(sa[12]);
        as12.addAnimation(ta[12]);

        allSlots[12].startAnimation(as12);

        as13.addAnimation(sa[13]);
        as13.addAnimation(ta[13]);

        allSlots[13].startAnimation(as13);
    }

    /**
     * Works like animateToLeftPile, but the slots fly to bottomSlots and refreshBottom is posted
     * when slot 0's translation ends.
     */
    public void animateToRightPile ()
    {
        ScaleAnimation[] sa = new ScaleAnimation[14];
        for ( int i = 0; i < altCardIdsA.length; i++ ) {
            sa[i] = new ScaleAnimation(1.0f, cardWidth2 / targetWidth, 1.0f, cardHeight2 / targetHeight);
            sa[i].setDuration(animDuration);
        }

        TranslateAnimation[] ta = new TranslateAnimation[14];
        for ( int i = 0; i < altCardIdsA.length; i++ ) {
            allSlots[i].bringToFront();
            // The target is bottomSlots[i], the static array whose slot 7 shows hand 3's points.
            ta[i] = new TranslateAnimation(0, bottomSlots[i].getLeft() - allSlots[i].getLeft(),
                    0, bottomSlots[i].getTop() - allSlots[i].getTop());

            if ( faceUpFlags[i] != 99 ) {
                bottomSlots[i].bringToFront();
                allSlots[i].bringToFront();
                allSlots[i].setImageResource(R.drawable.ura);
            }
        }

        // ------ Detect the end of an animation -------
        ta[0].setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation animation) {
                // refreshBottom is queued on the handler, not run inside the callback.
                handler.postDelayed(refreshBottom, 0);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        for ( int i = 0; i < altCardIdsA.length; i++ ) {
            ta[i].setDuration(animDuration);

            // The slots stay drawn over bottomSlots after the move while their layout position is
            // unchanged.
            ta[i].setFillAfter(true);
        }

        AnimationSet as = new AnimationSet(false);
        AnimationSet as1 = new AnimationSet(false);
        AnimationSet as2 = new AnimationSet(false);
        AnimationSet as3 = new AnimationSet(false);
        AnimationSet as4 = new AnimationSet(false);
        AnimationSet as5 = new AnimationSet(false);
        AnimationSet as6 = new AnimationSet(false);
        AnimationSet as7 = new AnimationSet(false);
        AnimationSet as8 = new AnimationSet(false);
        AnimationSet as9 = new AnimationSet(false);
        AnimationSet as10 = new AnimationSet(false);
        AnimationSet as11 = new AnimationSet(false);
        AnimationSet as12 = new AnimationSet(false);
        AnimationSet as13 = new AnimationSet(false);

        as.addAnimation(sa[0]);
        as.addAnimation(ta[0]);

        allSlots[0].startAnimation(as);

        as1.addAnimation(sa[1]);
        as1.addAnimation(ta[1]);

        allSlots[1].startAnimation(as1);

        as2.addAnimation(sa[2]);
        as2.addAnimation(ta[2]);

        allSlots[2].startAnimation(as2);

        as3.addAnimation(sa[3]);
        as3.addAnimation(ta[3]);

        allSlots[3].startAnimation(as3);

        as4.addAnimation(sa[4]);
        as4.addAnimation(ta[4]);

        allSlots[4].startAnimation(as4);

        as5.addAnimation(sa[5]);
        as5.addAnimation(ta[5]);

        allSlots[5].startAnimation(as5);

        as6.addAnimation(sa[6]);
        as6.addAnimation(ta[6]);

        allSlots[6].startAnimation(as6);

        as7.addAnimation(sa[7]);
        as7.addAnimation(ta[7]);

        allSlots[7].startAnimation(as7);

        as8.addAnimation(sa[8]);
        as8.addAnimation(ta[8]);

        allSlots[8].startAnimation(as8);

        as9.addAnimation(sa[9]);
        as9.addAnimation(ta[9]);

        allSlots[9].startAnimation(as9);

        as10.addAnimation(sa[10]);
        as10.addAnimation(ta[10]);

        allSlots[10].startAnimation(as10);

        as11.addAnimation(sa[11]);
        as11.addAnimation(ta[11]);

        allSlots[11].startAnimation(as11);

        as12.addAnimation(sa[12]);
        as12.addAnimation(ta[12]);

        allSlots[12].startAnimation(as12);

        // Slot 13 is the last of the 14 to start, all in this one call.
        as13.addAnimation(sa[13]);
        as13.addAnimation(ta[13]);

        allSlots[13].startAnimation(as13);
    }
}
