/*
 * Animates the cards of a card game screen: dealing a row of fourteen cards into table slots, and
 * sliding one chosen slot card into the bottom hand. Each move is two Runnables posted to the main
 * Handler: the first builds and starts View animations, and the second runs after the animation
 * ends to clear it, swap images and update the parallel int arrays. All steps share the slot index
 * arrays, where 99 marks an empty position, plus the draggedIndex and targetSlotIndex fields,
 * which must be set before a slide starts. The deal steps copy one source array into faceUpFlags
 * and handSuits. The slide that follows must read from that same source array, or the image shown
 * and the card stored will not match.
 */
package com.cyrerel.oldmaid;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Handles clicks for the game screen and owns every view array, card array and animation Runnable
 * that the deal and slide sequences share.
 */
public class MainActivity extends Activity implements
        View.OnClickListener {

    /**
     * The view arrays are static, so they belong to the class and are shared by every instance of
     * this activity. Each holds 14 entries, one per table position.
     */
    static ImageView cardViewsB[] = new ImageView[14];
    static ImageView cardViewsA[] = new ImageView[14];
    static ImageView bottomHandViews[] = new ImageView[14];
    static ImageView cardViewsC[] = new ImageView[14];
    /**
     * A single loaded sound effect, soundId, is replayed on SoundPool at the start of each
     * animation batch. streamId keeps the id of the most recent playback.
     */
    SoundPool soundPool;
    int soundId;
    int streamId;
    protected InterstitialAd interstitialAd;
    protected AdRequest adRequest;
    boolean gameStarted = false;
    /**
     * Duration in milliseconds for every scale and translate animation here, so all cards of a
     * deal start and end together.
     */
    int animDuration = 350;
    int cardValues[] = new int[14];
    boolean soundEnabled = true;
    int turnCount = 0;
    /**
     * Set to true by both deal finish steps once the dealt cards rest in their slots.
     */
    boolean animationDone = false;
    /**
     * The table slots that the dealt cards land in. Index i of every int array below describes the
     * card at allSlots[i].
     */
    ImageView allSlots[] = new ImageView[14];
    int cardIdsA[] = new int[14];
    int cardRanksA[] = new int[14];
    int cardIdsB[] = new int[14];
    int cardRanksB[] = new int[14];
    int altCardIdsA[] = new int[14];
    int altCardSuitsA[] = new int[14];
    /**
     * The ids of the cards now on the table, copied from cardIdsA or cardIdsB when a deal
     * finishes. 99 means the slot is empty, and the slides index cardImageIds with this value.
     */
    int faceUpFlags[] = new int[14];
    int handSuits[] = new int[14];
    /**
     * The ids and ranks of the bottom hand, filled one slot at a time by the slide finish steps.
     * 99 marks an empty slot.
     */
    int bottomHandCards[] = new int[14];
    int bottomHandRanks[] = new int[14];

    /**
     * targetWidth/targetHeight divided by cardWidth2/cardHeight2 gives the deal scale factor. For
     * example, 120/160 shrinks a card to 0.75 of its width. All four start at 0, so they must be
     * set before a deal; a zero divisor yields an infinite or NaN factor.
     */
    float targetWidth = 0;
    float cardWidth2 = 0;
    float targetHeight = 0;
    float cardHeight2 = 0;
    /**
     * Created on the thread that builds the activity, normally the main thread, so every posted
     * Runnable can touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Index of the table slot being slid into the hand. 99 means none, and it must be a real index
     * before any slide Runnable runs.
     */
    int draggedIndex = 99;

    /**
     * Deals the cardViewsA row into the table slots, showing the back image on every position that
     * cardIdsB fills.
     */
    private final Runnable dealDownRunnable = new Runnable() {
        public void run() {
            ScaleAnimation SA[] = new ScaleAnimation[14];
            for (int i = 0; i < cardIdsB.length; i++) {
                // The no-pivot ScaleAnimation constructor scales about the view's top-left corner,
                // so the card shrinks toward the corner that the translate moves onto the slot.
                SA[i] = new ScaleAnimation(1.0f, targetWidth / cardWidth2, 1.0f, targetHeight / cardHeight2);
                SA[i].setDuration(animDuration);
            }
            TranslateAnimation TA[] = new TranslateAnimation[14];
            for (int i = 0; i < cardIdsB.length; i++) {
                cardViewsA[i].bringToFront();
                // The translate delta is the slot position minus the card position. A card at left
                // 100 going to a slot at left 300 moves 200 pixels right.
                TA[i] = new TranslateAnimation(
                        0,
                        allSlots[i].getLeft() - cardViewsA[i].getLeft(),
                        0,
                        allSlots[i].getTop() - cardViewsA[i].getTop()
                );
                // Only positions with a card get the back image and the front ordering. Empty
                // positions still animate but show no image.
                if (cardIdsB[i] != 99) {
                    cardViewsA[i].bringToFront();
                    allSlots[i].bringToFront();
                    cardViewsA[i].setImageResource(R.drawable.ura);
                }
            }
            // Only TA[0] gets a listener. Because every translate shares animDuration and starts
            // in the same pass, its end marks the end of the whole deal, and the sound plays once
            // instead of fourteen times.
            TA[0].setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // A delay of 0 still queues the finish step on the Handler, so it runs after
                    // this animation callback returns rather than inside it.
                    handler.postDelayed(finishDealDownRunnable, 0);
                }
                public void onAnimationRepeat(Animation animation) {
                }
                public void onAnimationStart(Animation animation) {
                    if (soundEnabled) {
                        streamId = soundPool.play(soundId, 1f, 1f, 0, 0, 1);
                    }
                }
            });
            for (int i = 0; i < cardIdsB.length; i++) {
                TA[i].setDuration(animDuration);
                // Fill-after keeps each card drawn at the slot after the move, until the finish
                // step clears the animation and moves the image onto the slot view.
                TA[i].setFillAfter(true);
            }
            // Each card needs its own AnimationSet so its scale and translate run together.
            // Passing false lets each child keep its own interpolator.
            AnimationSet AS00 = new AnimationSet(false);
            AnimationSet AS01 = new AnimationSet(false);
            AnimationSet AS02 = new AnimationSet(false);
            AnimationSet AS03 = new AnimationSet(false);
            AnimationSet AS04 = new AnimationSet(false);
            AnimationSet AS05 = new AnimationSet(false);
            AnimationSet AS06 = new AnimationSet(false);
            AnimationSet AS07 = new AnimationSet(false);
            AnimationSet AS08 = new AnimationSet(false);
            AnimationSet AS09 = new AnimationSet(false);
            AnimationSet AS10 = new AnimationSet(false);
            AnimationSet AS11 = new AnimationSet(false);
            AnimationSet AS12 = new AnimationSet(false);
            AnimationSet AS13 = new AnimationSet(false);
            AS00.addAnimation(SA[0]);
            AS00.addAnimation(TA[0]);
            cardViewsA[0].startAnimation(AS00);
            AS01.addAnimation(SA[1]);
            AS01.addAnimation(TA[1]);
            cardViewsA[1].startAnimation(AS01);
            AS02.addAnimation(SA[2]);
            AS02.addAnimation(TA[2]);
            cardViewsA[2].startAnimation(AS02);
            AS03.addAnimation(SA[3]);
            AS03.addAnimation(TA[3]);
            cardViewsA[3].startAnimation(AS03);
            AS04.addAnimation(SA[4]);
            AS04.addAnimation(TA[4]);
            cardViewsA[4].startAnimation(AS04);
            AS05.addAnimation(SA[5]);
            AS05.addAnimation(TA[5]);
            cardViewsA[5].startAnimation(AS05);
            AS06.addAnimation(SA[6]);
            AS06.addAnimation(TA[6]);
            cardViewsA[6].startAnimation(AS06);
            AS07.addAnimation(SA[7]);
            AS07.addAnimation(TA[7]);
            cardViewsA[7].startAnimation(AS07);
            AS08.addAnimation(SA[8]);
            AS08.addAnimation(TA[8]);
            cardViewsA[8].startAnimation(AS08);
            AS09.addAnimation(SA[9]);
            AS09.addAnimation(TA[9]);
            cardViewsA[9].startAnimation(AS09);
            AS10.addAnimation(SA[10]);
            AS10.addAnimation(TA[10]);
            cardViewsA[10].startAnimation(AS10);
            AS11.addAnimation(SA[11]);
            AS11.addAnimation(TA[11]);
            cardViewsA[11].startAnimation(AS11);
            AS12.addAnimation(SA[12]);
            AS12.addAnimation(TA[12]);
            cardViewsA[12].startAnimation(AS12);
            AS13.addAnimation(SA[13]);
            AS13.addAnimation(TA[13]);
            cardViewsA[13].startAnimation(AS13);
        }
    };

    /**
     * Completes the deal: it hides the moving card views and draws card backs on the real slot
     * views.
     */
    private final Runnable finishDealDownRunnable = new Runnable() {
        public void run() {
            animationDone = true;
            for (int i = 0; i < cardIdsB.length; i++) {
                cardViewsA[i].clearAnimation();
                // Resource 0 clears the image, so only the slot view below stays visible once the
                // fill-after offset is cleared.
                cardViewsA[i].setImageResource(0);
                if (cardIdsB[i] != 99) {
                    allSlots[i].setImageResource(R.drawable.ura);
                }
                // From here on, the slide steps read the dealt card ids and ranks from faceUpFlags
                // and handSuits, including the 99 empty markers.
                faceUpFlags[i] = cardIdsB[i];
                handSuits[i] = cardRanksB[i];
            }
        }
    };
    /**
     * Same sequence as the deal above, but it moves the cardViewsB row and takes occupancy from
     * cardIdsA. On completion, finishDealUpRunnable copies cardIdsA and cardRanksA into the table
     * arrays.
     */
    private final Runnable dealUpRunnable = new Runnable() {
        public void run() {
            ScaleAnimation SA[] = new ScaleAnimation[14];
            for (int i = 0; i < cardIdsA.length; i++) {
                SA[i] = new ScaleAnimation(1.0f, targetWidth / cardWidth2, 1.0f, targetHeight / cardHeight2);
                SA[i].setDuration(animDuration);
            }
            TranslateAnimation TA[] = new TranslateAnimation[14];
            for (int i = 0; i < cardIdsA.length; i++) {
                cardViewsB[i].bringToFront();
                TA[i] = new TranslateAnimation(
                        0,
                        allSlots[i].getLeft() - cardViewsB[i].getLeft(),
                        0,
                        allSlots[i].getTop() - cardViewsB[i].getTop()
                );
                // The back image and ordering apply only to positions that cardIdsA fills, as in
                // the other deal.
                if (cardIdsA[i] != 99) {
                    cardViewsB[i].bringToFront();
                    allSlots[i].bringToFront();
                    cardViewsB[i].setImageResource(R.drawable.ura);
                }
            }
            // The single listener on TA[0] again stands for the whole batch, both for the one
            // sound and for the finish step.
            TA[0].setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    handler.postDelayed(finishDealUpRunnable, 0);
                }
                public void onAnimationRepeat(Animation animation) {
                }
                public void onAnimationStart(Animation animation) {
                    // play sound
                    if (soundEnabled) {
                        streamId = soundPool.play(soundId, 1f, 1f, 0, 0, 1);
                    }
                }
            });
            for (int i = 0; i < cardIdsA.length; i++) {
                TA[i].setDuration(animDuration);
                TA[i].setFillAfter(true);
            }
            AnimationSet AS00 = new AnimationSet(false);
            AnimationSet AS01 = new AnimationSet(false);
            AnimationSet AS02 = new AnimationSet(false);
            AnimationSet AS03 = new AnimationSet(false);
            AnimationSet AS04 = new AnimationSet(false);
            AnimationSet AS05 = new AnimationSet(false);
            AnimationSet AS06 = new AnimationSet(false);
            AnimationSet AS07 = new AnimationSet(false);
            AnimationSet AS08 = new AnimationSet(false);
            AnimationSet AS09 = new AnimationSet(false);
            AnimationSet AS10 = new AnimationSet(false);
            AnimationSet AS11 = new AnimationSet(false);
            AnimationSet AS12 = new AnimationSet(false);
            AnimationSet AS13 = new AnimationSet(false);
            AS00.addAnimation(SA[0]);
            AS00.addAnimation(TA[0]);
            cardViewsB[0].startAnimation(AS00);
            AS01.addAnimation(SA[1]);
            AS01.addAnimation(TA[1]);
            cardViewsB[1].startAnimation(AS01);
            AS02.addAnimation(SA[2]);
            AS02.addAnimation(TA[2]);
            cardViewsB[2].startAnimation(AS02);
            AS03.addAnimation(SA[3]);
            AS03.addAnimation(TA[3]);
            cardViewsB[3].startAnimation(AS03);
            AS04.addAnimation(SA[4]);
            AS04.addAnimation(TA[4]);
            cardViewsB[4].startAnimation(AS04);
            AS05.addAnimation(SA[5]);
            AS05.addAnimation(TA[5]);
            cardViewsB[5].startAnimation(AS05);
            AS06.addAnimation(SA[6]);
            AS06.addAnimation(TA[6]);
            cardViewsB[6].startAnimation(AS06);
            AS07.addAnimation(SA[7]);
            AS07.addAnimation(TA[7]);
            cardViewsB[7].startAnimation(AS07);
            AS08.addAnimation(SA[8]);
            AS08.addAnimation(TA[8]);
            cardViewsB[8].startAnimation(AS08);
            AS09.addAnimation(SA[9]);
            AS09.addAnimation(TA[9]);
            cardViewsB[9].startAnimation(AS09);
            AS10.addAnimation(SA[10]);
            AS10.addAnimation(TA[10]);
            cardViewsB[10].startAnimation(AS10);
            AS11.addAnimation(SA[11]);
            AS11.addAnimation(TA[11]);
            cardViewsB[11].startAnimation(AS11);
            AS12.addAnimation(SA[12]);
            AS12.addAnimation(TA[12]);
            cardViewsB[12].startAnimation(AS12);
            AS13.addAnimation(SA[13]);
            AS13.addAnimation(TA[13]);
            cardViewsB[13].startAnimation(AS13);
        }
    };

    /**
     * Completes the cardViewsB deal, clearing the moving views and copying the cardIdsA values
     * into faceUpFlags and handSuits.
     */
    private final Runnable finishDealUpRunnable = new Runnable() {
        public void run() {
            animationDone = true;
            for (int i = 0; i < cardIdsA.length; i++) {
                cardViewsB[i].clearAnimation();
                cardViewsB[i].setImageResource(0);
                if (cardIdsA[i] != 99) {
                    allSlots[i].setImageResource(R.drawable.ura);
                }
                faceUpFlags[i] = cardIdsA[i];
                handSuits[i] = cardRanksA[i];
            }
        }
    };

    /**
     * The bottom hand slot that the current slide targets. The slide step chooses it, and the
     * finish step reads it after the animation.
     */
    int targetSlotIndex = 99;

    /**
     * Slides the table card at draggedIndex into the bottom hand. Its finish step stores the card
     * from cardIdsA and cardRanksA.
     */
    private final Runnable slideToSlotARunnable = new Runnable() {
        public void run() {
            // This scale runs from 1 to 1, so the card keeps its size and only the translate moves
            // it.
            ScaleAnimation SA = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            SA.setDuration(animDuration);

            // Picks the last empty hand slot that sits directly before an occupied one. For [99,
            // 99, 5, 99, 7, ...] it matches i = 1 and then i = 3, so 3 wins. If nothing matches,
            // targetSlotIndex keeps its value from the previous slide.
            for (int i = 0; i < bottomHandCards.length; i++) {
                if ((i < bottomHandCards.length - 1) && bottomHandCards[i] == 99 && bottomHandCards[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }
            // Raises the moving slot view within its parent's drawing order, so the card is drawn
            // over its neighbours on its way to the hand.
            allSlots[draggedIndex].bringToFront();
            TranslateAnimation TA = new TranslateAnimation(
                    0,
                    (float) (bottomHandViews[targetSlotIndex].getLeft() - allSlots[draggedIndex].getLeft()),
                    0,
                    (float) (bottomHandViews[targetSlotIndex].getTop() - allSlots[draggedIndex].getTop())
            );
            TA.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    handler.postDelayed(finishSlideARunnable, 0);
                }
                public void onAnimationRepeat(Animation animation) {
                }
                // The card turns face up as it starts moving. faceUpFlags[draggedIndex] must hold
                // a real card id here, not the 99 empty marker, because it indexes cardImageIds.
                public void onAnimationStart(Animation animation) {
                    allSlots[draggedIndex].setImageResource(cardImageIds[faceUpFlags[draggedIndex]]);

                    // play sound
                    if (soundEnabled) {
                        streamId = soundPool.play(soundId, 1f, 1f, 0, 0, 1);
                    }
                }
            });

            TA.setDuration(animDuration);
            // Fill-after holds the card at the hand position until finishSlideARunnable clears the
            // animation and draws it in the hand view.
            TA.setFillAfter(true);
            AnimationSet AS = new AnimationSet(false);
            AS.addAnimation(SA);
            AS.addAnimation(TA);
            allSlots[draggedIndex].startAnimation(AS);


        }
    };
    /**
     * Moves the card's data from the table slot into the chosen hand slot, then continues the
     * turn.
     */
    private final Runnable finishSlideARunnable = new Runnable() {
        public void run() {
            allSlots[draggedIndex].clearAnimation();
            // The stored card comes from cardIdsA and cardRanksA rather than faceUpFlags, so this
            // matches only after the cardIdsA deal.
            bottomHandCards[targetSlotIndex] = cardIdsA[draggedIndex];
            bottomHandRanks[targetSlotIndex] = cardRanksA[draggedIndex];
            // Marking the table slot 99 makes later slides and image lookups treat it as empty.
            faceUpFlags[draggedIndex] = 99;
            handSuits[draggedIndex] = 99;
            allSlots[draggedIndex].setImageResource(0);
            bottomHandViews[targetSlotIndex].setImageResource(cardImageIds[bottomHandCards[targetSlotIndex]]);
            // Runs only after the new hand slot has been written and drawn, so compactBottomHand
            // sees the card in the hand. The turn then goes on to animateToLeftPile.
            compactBottomHand();

            animateToLeftPile();
        }
    };


    /**
     * Same slide as slideToSlotARunnable. Its finish step takes the card from cardIdsB and
     * cardRanksB and continues with animateToMiddlePile.
     */
    private final Runnable slideToSlotBRunnable = new Runnable() {
        public void run() {
            Log.i("TransCom2ToUserAnim()", "TEST");
            ScaleAnimation SA = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            SA.setDuration(animDuration);

            // Same target rule as the A slide: the last empty slot that directly precedes an
            // occupied slot, or the previous target if none matches.
            for (int i = 0; i < bottomHandCards.length; i++) {
                if ((i < bottomHandCards.length - 1) && bottomHandCards[i] == 99 && bottomHandCards[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }
            allSlots[draggedIndex].bringToFront();
            TranslateAnimation TA = new TranslateAnimation(
                    0,
                    (float) (bottomHandViews[targetSlotIndex].getLeft() - allSlots[draggedIndex].getLeft()),
                    0,
                    (float) (bottomHandViews[targetSlotIndex].getTop() - allSlots[draggedIndex].getTop())
            );
            TA.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    handler.postDelayed(finishSlideBRunnable, 0);
                }
                public void onAnimationRepeat(Animation animation) {
                }
                public void onAnimationStart(Animation animation) {
                    allSlots[draggedIndex].setImageResource(cardImageIds[faceUpFlags[draggedIndex]]);

                    // play sound
                    if (soundEnabled) {
                        streamId = soundPool.play(soundId, 1f, 1f, 0, 0, 1);
                    }
                }
            });

            TA.setDuration(animDuration);
            TA.setFillAfter(true);
            AnimationSet AS = new AnimationSet(false);
            AS.addAnimation(SA);
            AS.addAnimation(TA);
            allSlots[draggedIndex].startAnimation(AS);
        }
    };
    /**
     * Moves the card's data from the table into the hand. It pairs with the cardIdsB deal, whose
     * ids faceUpFlags holds while the card animates.
     */
    private final Runnable finishSlideBRunnable = new Runnable() {
        public void run() {
            allSlots[draggedIndex].clearAnimation();
            // Uses the B card arrays, so the image drawn in the hand matches the face shown during
            // the slide only when cardIdsB was the array dealt.
            bottomHandCards[targetSlotIndex] = cardIdsB[draggedIndex];
            bottomHandRanks[targetSlotIndex] = cardRanksB[draggedIndex];
            faceUpFlags[draggedIndex] = 99;
            handSuits[draggedIndex] = 99;
            allSlots[draggedIndex].setImageResource(0);
            bottomHandViews[targetSlotIndex].setImageResource(cardImageIds[bottomHandCards[targetSlotIndex]]);
            compactBottomHand();

            // Compacts the hand before handing off to the middle-pile animation, just as the A
            // slide does before the left pile.
            animateToMiddlePile();
        }
    };




    /**
     * Third slide variant. Its finish step stores the card from altCardIdsA and altCardSuitsA and
     * continues with animateToRightPile.
     */
    private final Runnable slideToSlotCRunnable = new Runnable() {
        public void run() {
            ScaleAnimation SA = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            SA.setDuration(animDuration);

            // Same target rule as the other slides. It depends on at least one occupied hand slot
            // that has an empty slot before it.
            for (int i = 0; i < bottomHandCards.length; i++) {
                if ((i < bottomHandCards.length - 1) && bottomHandCards[i] == 99 && bottomHandCards[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }
            allSlots[draggedIndex].bringToFront();
            TranslateAnimation TA = new TranslateAnimation(
                    0,
                    (float) (bottomHandViews[targetSlotIndex].getLeft() - allSlots[draggedIndex].getLeft()),
                    0,
                    (float) (bottomHandViews[targetSlotIndex].getTop() - allSlots[draggedIndex].getTop())
            );
            TA.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    handler.postDelayed(finishSlideCRunnable, 0);
                }
                public void onAnimationRepeat(Animation animation) {
                }
                public void onAnimationStart(Animation animation) {
                    allSlots[draggedIndex].setImageResource(cardImageIds[faceUpFlags[draggedIndex]]);

                    // play sound
                    if (soundEnabled) {
                        streamId = soundPool.play(soundId, 1f, 1f, 0, 0, 1);
                    }
                }
            });

            TA.setDuration(animDuration);
            TA.setFillAfter(true);
            AnimationSet AS = new AnimationSet(false);
            AS.addAnimation(SA);
            AS.addAnimation(TA);
            allSlots[draggedIndex].startAnimation(AS);
        }
    };
    /**
     * Moves the card's data into the hand from altCardIdsA and altCardSuitsA, clears the table
     * slot, and draws the card in the hand view.
     */
    private final Runnable finishSlideCRunnable = new Runnable() {
        public void run() {
            allSlots[draggedIndex].clearAnimation();
            // The face shown during the slide came from faceUpFlags, so the two agree only when
            // faceUpFlags holds the same ids as altCardIdsA.
            bottomHandCards[targetSlotIndex] = altCardIdsA[draggedIndex];
            bottomHandRanks[targetSlotIndex] = altCardSuitsA[draggedIndex];
            faceUpFlags[draggedIndex] = 99;
            handSuits[draggedIndex] = 99;
            allSlots[draggedIndex].setImageResource(0);
            bottomHandViews[targetSlotIndex].setImageResource(cardImageIds[bottomHandCards[targetSlotIndex]]);
            compactBottomHand();
            // Called last, after the hand is compacted, just as the other two slides end with
            // their own pile animation.
            animateToRightPile();
        }
    };

}
