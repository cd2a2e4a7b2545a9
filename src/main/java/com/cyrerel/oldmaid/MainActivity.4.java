/*
 * Runs the pair-discarding and card-passing steps of a four-hand card game, with each hand held as
 * parallel id and rank arrays of 14 slots. Each find method scans one hand for two cards of equal
 * rank. It stores their slots in shared index fields and starts an animation that flies both cards
 * to revealViews; the animation's end posts the matching removal task. When no pair is found, it
 * reads the cleared flags and posts the next hand's turn task after delayDuration, skipping hands
 * that are cleared. Slot fields such as bottomIndexA and targetSlotIndex are written by one step
 * and read by runnables posted later, so nothing may overwrite them in between.
 */
package com.cyrerel.oldmaid;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * soundId is played on every card movement, and streamId keeps the stream returned by the most
     * recent play.
     */
    SoundPool soundPool;
    int soundId;
    int streamId;

    ImageView cursorView;
    /**
     * cardViewsB shows the cards in cardIdsA/cardRanksA, and cardViewsA shows those in
     * cardIdsB/cardRanksB, as the take and pair methods index them; slot i of a view array always
     * pairs with slot i of its card arrays.
     */
    static ImageView[] cardViewsB = new ImageView[14];
    static ImageView[] cardViewsA = new ImageView[14];
    /**
     * bottomSlots shows altCardIdsA, bottomHandViews shows bottomHandCards, and targetViews only
     * supplies positions that returnPlayerCard copies onto a player card.
     */
    static ImageView[] bottomSlots = new ImageView[14];
    static ImageView[] bottomHandViews = new ImageView[14];
    static ImageView[] targetViews = new ImageView[14];
    /**
     * Made visible only while hintVisible is set and hand0Cleared is false; otherwise it is set to
     * GONE.
     */
    ImageView cardViewRight;

    RelativeLayout boardLayout;

    // アニメーション
    boolean adShown = false;
    /**
     * Both are handed to the animation and Handler calls, which take milliseconds: animDuration
     * for each scale and translate, delayDuration for the pause before the next turn task runs.
     */
    boolean hintVisible = false;
    int animDuration = 350;
    int delayDuration = 700;

    // カード番号
    int[] cardValues = new int[14];

    // サウンドの有無
    boolean soundEnabled = true;

    boolean adShowPending = false;

    /**
     * Read right after checkHandsCleared to choose which turn task to post; a hand whose flag is
     * true is passed over in that choice.
     */
    boolean hand1Cleared = false;
    boolean hand2Cleared = false;
    boolean hand3Cleared = false;
    boolean hand0Cleared = false;

    boolean animationDone = false;

    // 99 marks an empty slot in the card arrays below
    ImageView[] revealViews = new ImageView[2];
    /**
     * cardIds* values index cardImageIds to pick a face image, and cardRanks* values are what pair
     * searches compare; a slot counts as empty when either array holds 99 there.
     */
    int[] cardIdsA = new int[14];
    int[] cardRanksA = new int[14];
    int[] cardIdsB = new int[14];
    int[] cardRanksB = new int[14];

    /**
     * altCardSuitsA plays the rank role for this hand: findBottomPair compares it just as the
     * other searches compare ranks.
     */
    int[] altCardIdsA = new int[14];
    int[] altCardSuitsA = new int[14];
    int[] bottomHandCards = new int[14];
    int[] bottomHandRanks = new int[14];

    /**
     * Picks a random occupied source slot in the slide methods.
     */
    Random random = new Random();

    /**
     * Sizes used as scale ratios: player cards scale from cardWidth by cardHeight, the other hands
     * from cardWidth2 by cardHeight2, toward targetWidth by targetHeight. They start at zero, so
     * they must be set before any animation is built, because they are divisors.
     */
    float cardWidth = 0.0F;
    float targetWidth = 0.0F;
    float cardWidth2 = 0.0F;
    float cardHeight = 0.0F;
    float targetHeight = 0.0F;
    float cardHeight2 = 0.0F;

    /**
     * Built during construction with no Looper argument, so it posts to the thread that created
     * the activity; every turn step therefore runs there one at a time, which is how the shared
     * slot fields pass from step to step without locking.
     */
    private final Handler handler = new Handler();
    /**
     * Posted when play should go back to the player; it runs endRound.
     */
    private final Runnable returnToBoardTask = new Runnable() {
        @Override
        public void run() {
            endRound();
        }
    };
    private final Runnable checkOneTask = new Runnable() {
        @Override
        public void run() {
            continueTurnOne();
        }
    };

    private final Runnable checkTwoTask = new Runnable() {
        @Override
        public void run() {
            computerTurn();
        }
    };

    private final Runnable checkThreeTask = new Runnable() {
        @Override
        public void run() {
            advanceComputerTurn();
        }
    };

    /**
     * 99 means no slot chosen. bottomIndexA serves as both the source slot in the take runnables
     * and the first pair slot in findBottomPair.
     */
    int draggedIndex = 99, matchIndexB = 99;
    int leftAIndex = 99, leftBIndex = 99;
    int matchSlotB1 = 99, matchSlotB2 = 99;
    int bottomIndexA = 99, bottomIndexB = 99;
    int targetSlotIndex = 99;

    /**
     * Moves the player's card at bottomIndexA into the bottomSlots hand at targetSlotIndex, shown
     * with the ura image. Then it compacts both hands and searches the receiving hand for a new
     * pair. clearAnimation comes first so the kept end position of the slide is dropped before the
     * view is blanked.
     */
    private final Runnable takePlayerCard = new Runnable() {
        @Override
        public void run() {
            bottomHandViews[bottomIndexA].clearAnimation();
            altCardIdsA[targetSlotIndex] = bottomHandCards[bottomIndexA];
            altCardSuitsA[targetSlotIndex] = bottomHandRanks[bottomIndexA];
            // Both arrays are set to 99 so the slot reads as empty to every later scan.
            bottomHandCards[bottomIndexA] = 99;
            bottomHandRanks[bottomIndexA] = 99;
            bottomHandViews[bottomIndexA].setImageResource(0);
            bottomSlots[targetSlotIndex].setImageResource(com.cyrerel.oldmaid.R.drawable.ura);
            // Compacting runs before findBottomPair because the search overwrites bottomIndexA
            // when it finds a pair.
            arrangeBottomHand();
            arrangePlayerHand();
            findBottomPair();
            // hintVisible is always set true here, so the else branch runs only when hand0Cleared
            // is true.
            hintVisible = true;
            if (hintVisible && !hand0Cleared) {
                cardViewRight.setVisibility(View.VISIBLE);
                cardViewRight.bringToFront();
            } else {
                cardViewRight.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same transfer as takePlayerCard, but the source is cardIdsA/cardRanksA shown in cardViewsB,
     * and arrangeTopHand compacts that hand; cardViewRight is left untouched.
     */
    private final Runnable takeTopCard = new Runnable() {
        @Override
        public void run() {
            cardViewsB[bottomIndexA].clearAnimation();
            altCardIdsA[targetSlotIndex] = cardIdsA[bottomIndexA];
            altCardSuitsA[targetSlotIndex] = cardRanksA[bottomIndexA];
            cardIdsA[bottomIndexA] = 99;
            cardRanksA[bottomIndexA] = 99;
            cardViewsB[bottomIndexA].setImageResource(0);
            bottomSlots[targetSlotIndex].setImageResource(com.cyrerel.oldmaid.R.drawable.ura);
            arrangeBottomHand();
            arrangeTopHand();
            findBottomPair();
        }
    };

    /**
     * Same transfer again, with source cardIdsB/cardRanksB shown in cardViewsA, compacted by
     * arrangeMidHand.
     */
    private final Runnable takeMidCard = new Runnable() {
        @Override
        public void run() {
            cardViewsA[bottomIndexA].clearAnimation();
            altCardIdsA[targetSlotIndex] = cardIdsB[bottomIndexA];
            altCardSuitsA[targetSlotIndex] = cardRanksB[bottomIndexA];
            cardIdsB[bottomIndexA] = 99;
            cardRanksB[bottomIndexA] = 99;
            cardViewsA[bottomIndexA].setImageResource(0);
            bottomSlots[targetSlotIndex].setImageResource(com.cyrerel.oldmaid.R.drawable.ura);
            arrangeBottomHand();
            arrangeMidHand();
            findBottomPair();
        }
    };

    /**
     * Puts the player card at movingTargetIndex back at the left and top of targetViews[lastSlot],
     * sized cardWidth by cardHeight. It then raises each occupied player card in index order, so
     * higher slots end up drawn on top. Finally it resets adShown.
     */
    private final Runnable returnPlayerCard = new Runnable() {
        @Override
        public void run() {
            bottomHandViews[movingTargetIndex].clearAnimation();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
            params.leftMargin = targetViews[lastSlot].getLeft();
            params.topMargin = targetViews[lastSlot].getTop();
            bottomHandViews[movingTargetIndex].setLayoutParams(params);
            for (int i = 0; i < bottomHandCards.length; i++) {
                if (bottomHandCards[i] != 99) {
                    bottomHandViews[i].bringToFront();
                }
            }
            adShown = false;
        }
    };

    /**
     * Must hold the destination slot and the player card index before returnPlayerCard is posted,
     * since that runnable reads them only when it runs.
     */
    int lastSlot;
    int movingTargetIndex;

    /**
     * Scans every ordered pair i != j of the bottomSlots hand and takes the first with equal
     * altCardSuitsA. Because j restarts at 0, the first hit always has i < j: for suits 4, 99, 7,
     * 4 it stops at i=0, j=3. Finding a pair starts animateBottomPair, whose end posts
     * removeBottomPair. With no pair, the turn passes to returnToBoardTask, then checkOneTask,
     * then checkTwoTask, taking the first whose hand is not cleared.
     */
    public void findBottomPair() {
        boolean pairFound = false;
        search:
        for (int i = 0; i < altCardIdsA.length; i++) {
            for (int j = 0; j < altCardIdsA.length; j++) {
                if (i != j &&
                        altCardIdsA[i] != 99 && altCardIdsA[j] != 99 &&
                        altCardSuitsA[i] != 99 && altCardSuitsA[j] != 99) {
                    if (altCardSuitsA[i] == altCardSuitsA[j]) {
                        bottomIndexA = i;
                        bottomIndexB = j;
                        pairFound = true;
                        // The animation starts before the loop breaks, and it uses the slots just
                        // stored in bottomIndexA and bottomIndexB.
                        animateBottomPair();
                        break search;
                    }
                }
            }
        }
        // Runs whether or not a pair was found, so the flags read below are current.
        checkHandsCleared();
        // If all three candidate hands are cleared, nothing is posted and the turn chain stops
        // here.
        if (!pairFound) {
            if (!hand0Cleared) {
                handler.postDelayed(returnToBoardTask, delayDuration);
            } else if (!hand1Cleared) {
                handler.postDelayed(checkOneTask, delayDuration);
            } else if (!hand2Cleared) {
                handler.postDelayed(checkTwoTask, delayDuration);
            }
        }
    }

    /**
     * Same search over cardIdsB/cardRanksB, storing the pair in matchSlotB1 and matchSlotB2 for
     * animateMidPair. With no pair, the fallback order is checkThreeTask, then returnToBoardTask,
     * then checkOneTask.
     */
    public void findMidPair() {
        boolean pairFound = false;
        outer:
        for (int i = 0; i < cardIdsB.length; i++) {
            for (int j = 0; j < cardIdsB.length; j++) {
                if (i == j) continue;
                if (cardIdsB[i] == 99 || cardIdsB[j] == 99) continue;
                if (cardRanksB[i] == 99 || cardRanksB[j] == 99) continue;
                if (cardRanksB[i] == cardRanksB[j]) {
                    matchSlotB1 = i;
                    matchSlotB2 = j;
                    pairFound = true;
                    animateMidPair();
                    break outer;
                }
            }
        }
        checkHandsCleared();
        if (!pairFound) {
            if (!hand3Cleared) {
                handler.postDelayed(checkThreeTask, delayDuration);
            } else if (!hand0Cleared) {
                handler.postDelayed(returnToBoardTask, delayDuration);
            } else if (!hand1Cleared) {
                handler.postDelayed(checkOneTask, delayDuration);
            }
        }
    }

    /**
     * Same search over cardIdsA/cardRanksA, storing the pair in leftAIndex and leftBIndex for
     * animateTopPair. With no pair, the fallback order is checkTwoTask, then checkThreeTask, then
     * returnToBoardTask.
     */
    public void findTopPair() {
        boolean pairFound = false;
        search:
        for (int i = 0; i < cardIdsA.length; i++) {
            for (int j = 0; j < cardIdsA.length; j++) {
                if (i != j && cardIdsA[i] != 99 && cardIdsA[j] != 99 && cardRanksA[i] != 99 && cardRanksA[j] != 99) {
                    if (cardRanksA[i] == cardRanksA[j]) {
                        leftAIndex = i;
                        leftBIndex = j;
                        pairFound = true;
                        animateTopPair();
                        break search;
                    }
                }
            }
        }
        checkHandsCleared();
        if (!pairFound) {
            if (!hand2Cleared) {
                handler.postDelayed(checkTwoTask, delayDuration);
            } else if (!hand3Cleared) {
                handler.postDelayed(checkThreeTask, delayDuration);
            } else if (!hand0Cleared) {
                handler.postDelayed(returnToBoardTask, delayDuration);
            }
        }
    }

    /**
     * Same search over the player's hand, storing the pair in draggedIndex and matchIndexB. When
     * nothing matches, it first updates cardViewRight, then passes the turn to checkOneTask,
     * checkTwoTask or checkThreeTask, whichever hand is first not cleared.
     */
    public void findPlayerPair() {
        boolean pairFound = false;
        outer:
        for (int i = 0; i < bottomHandCards.length; i++) {
            for (int j = 0; j < bottomHandCards.length; j++) {
                if (i == j) continue;
                if (bottomHandCards[i] == 99 || bottomHandCards[j] == 99) continue;
                if (bottomHandRanks[i] == 99 || bottomHandRanks[j] == 99) continue;
                if (bottomHandRanks[i] == bottomHandRanks[j]) {
                    draggedIndex = i;
                    matchIndexB = j;
                    // pairFound is set after the call, which is harmless because the animation
                    // only starts here and finishes later on the Handler's thread.
                    animatePlayerPair();
                    pairFound = true;
                    break outer;
                }
            }
        }
        // Flags are refreshed before the no-pair branch reads hand0Cleared for the indicator and
        // the other flags for the next turn.
        checkHandsCleared();
        if (!pairFound) {
            hintVisible = true;
            if (hintVisible && !hand0Cleared) {
                cardViewRight.setVisibility(View.VISIBLE);
                cardViewRight.bringToFront();
            } else {
                cardViewRight.setVisibility(View.GONE);
            }
            if (!hand1Cleared) {
                handler.postDelayed(checkOneTask, delayDuration);
            } else if (!hand2Cleared) {
                handler.postDelayed(checkTwoTask, delayDuration);
            } else if (!hand3Cleared) {
                handler.postDelayed(checkThreeTask, delayDuration);
            }
        }
    }

    /**
     * Flies the two matched player cards to revealViews[0] and revealViews[1], shrinking them at
     * the same time. The translate distance is the reveal view's left/top minus the card's: a card
     * at left 300 going to a reveal at left 100 moves by -200. ScaleAnimation built without pivots
     * scales about the top-left corner, so that corner lands exactly where the translate puts it.
     */
    public void animatePlayerPair() {
        ScaleAnimation[] scaleAnimations = new ScaleAnimation[]{null, null};
        TranslateAnimation[] translateAnimations = new TranslateAnimation[]{null, null};
        // Scale ratio example: targetWidth 120 over cardWidth 160 gives 0.75 of the width.
        scaleAnimations[0] = new ScaleAnimation(1.0f, targetWidth /cardWidth , 1.0f, targetHeight/cardHeight);
        scaleAnimations[1] = new ScaleAnimation(1.0f, targetWidth /cardWidth, 1.0f, targetHeight/cardHeight);
        scaleAnimations[0].setDuration(animDuration);
        scaleAnimations[1].setDuration(animDuration);
        // Raised before it moves so it is drawn above the other cards in flight; getLeft and
        // getTop are read afterwards and still give the resting position.
        bottomHandViews[draggedIndex].bringToFront();
        translateAnimations[0] = new TranslateAnimation(
                0f, revealViews[0].getLeft() - bottomHandViews[draggedIndex].getLeft(),
                0f, revealViews[0].getTop() - bottomHandViews[draggedIndex].getTop());
        bottomHandViews[matchIndexB].bringToFront();
        translateAnimations[1] = new TranslateAnimation(
                0f, revealViews[1].getLeft() - bottomHandViews[matchIndexB].getLeft(),
                0f, revealViews[1].getTop() - bottomHandViews[matchIndexB].getTop());
        // The listener sits only on the first card's translate. Both cards share animDuration, so
        // its end stands for the pair, and removePickPair is posted once.
        translateAnimations[0].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(removePickPair, 0L);
            }
        });
        translateAnimations[0].setDuration(animDuration);
        translateAnimations[0].setFillAfter(true);
        translateAnimations[1].setDuration(animDuration);
        translateAnimations[1].setFillAfter(true);
        // AnimationSet(false) lets each child keep its own interpolator while scale and translate
        // run together on one view.
        AnimationSet animationSetTopA = new AnimationSet(false);
        animationSetTopA.addAnimation(scaleAnimations[0]);
        animationSetTopA.addAnimation(translateAnimations[0]);
        bottomHandViews[draggedIndex].startAnimation(animationSetTopA);
        AnimationSet animationSetTopB = new AnimationSet(false);
        animationSetTopB.addAnimation(scaleAnimations[1]);
        animationSetTopB.addAnimation(translateAnimations[1]);
        bottomHandViews[matchIndexB].startAnimation(animationSetTopB);

    }

    /**
     * Same flight for the pair in cardViewsB, scaled from cardWidth2 by cardHeight2. At start it
     * swaps both cards to their face images through cardImageIds[cardIdsA[...]], which needs those
     * ids to be valid indexes; findTopPair only picks slots whose id is not 99. Its end posts
     * removeTopPair.
     */
    public void animateTopPair() {
        ScaleAnimation[] scaleAnimations = new ScaleAnimation[]{null, null};
        TranslateAnimation[] translateAnimations = new TranslateAnimation[]{null, null};
        scaleAnimations[0] = new ScaleAnimation(1.0f, targetWidth /cardWidth2 , 1.0f, targetHeight/cardHeight2);
        scaleAnimations[1] = new ScaleAnimation(1.0f, targetWidth /cardWidth2, 1.0f, targetHeight/cardHeight2);
        scaleAnimations[0].setDuration(animDuration);
        scaleAnimations[1].setDuration(animDuration);
        cardViewsB[leftAIndex].bringToFront();
        translateAnimations[0] = new TranslateAnimation(
                0f, revealViews[0].getLeft() - cardViewsB[leftAIndex].getLeft(),
                0f, revealViews[0].getTop() - cardViewsB[leftAIndex].getTop());
        cardViewsB[leftBIndex].bringToFront();
        translateAnimations[1] = new TranslateAnimation(
                0f, revealViews[1].getLeft() - cardViewsB[leftBIndex].getLeft(),
                0f, revealViews[1].getTop() - cardViewsB[leftBIndex].getTop());
        translateAnimations[0].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                cardViewsB[leftAIndex].setImageResource(cardImageIds[cardIdsA[leftAIndex]]);
                cardViewsB[leftBIndex].setImageResource(cardImageIds[cardIdsA[leftBIndex]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(removeTopPair, 0L);
            }
        });
        translateAnimations[0].setDuration(animDuration);
        translateAnimations[0].setFillAfter(true);
        translateAnimations[1].setDuration(animDuration);
        translateAnimations[1].setFillAfter(true);
        AnimationSet animationSetTopA = new AnimationSet(false);
        animationSetTopA.addAnimation(scaleAnimations[0]);
        animationSetTopA.addAnimation(translateAnimations[0]);
        cardViewsB[leftAIndex].startAnimation(animationSetTopA);
        AnimationSet animationSetTopB = new AnimationSet(false);
        animationSetTopB.addAnimation(scaleAnimations[1]);
        animationSetTopB.addAnimation(translateAnimations[1]);
        cardViewsB[leftBIndex].startAnimation(animationSetTopB);
    }

    /**
     * Same flight for the pair in cardViewsA, face images from cardIdsB; its end posts
     * removeMidPair.
     */
    public void animateMidPair() {
        ScaleAnimation[] scaleAnimations = new ScaleAnimation[]{null, null};
        TranslateAnimation[] translateAnimations = new TranslateAnimation[]{null, null};
        scaleAnimations[0] = new ScaleAnimation(1.0f, targetWidth /cardWidth2 , 1.0f, targetHeight/cardHeight2);
        scaleAnimations[1] = new ScaleAnimation(1.0f, targetWidth /cardWidth2, 1.0f, targetHeight/cardHeight2);
        scaleAnimations[0].setDuration(animDuration);
        scaleAnimations[1].setDuration(animDuration);
        cardViewsA[matchSlotB1].bringToFront();
        translateAnimations[0] = new TranslateAnimation(
                0f, revealViews[0].getLeft() - cardViewsA[matchSlotB1].getLeft(),
                0f, revealViews[0].getTop() - cardViewsA[matchSlotB1].getTop());
        cardViewsA[matchSlotB2].bringToFront();
        translateAnimations[1] = new TranslateAnimation(
                0f, revealViews[1].getLeft() - cardViewsA[matchSlotB2].getLeft(),
                0f, revealViews[1].getTop() - cardViewsA[matchSlotB2].getTop());
        translateAnimations[0].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                cardViewsA[matchSlotB1].setImageResource(cardImageIds[cardIdsB[matchSlotB1]]);
                cardViewsA[matchSlotB2].setImageResource(cardImageIds[cardIdsB[matchSlotB2]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(removeMidPair, 0L);
            }
        });
        translateAnimations[0].setDuration(animDuration);
        translateAnimations[0].setFillAfter(true);
        translateAnimations[1].setDuration(animDuration);
        translateAnimations[1].setFillAfter(true);
        AnimationSet animationSetTopA = new AnimationSet(false);
        animationSetTopA.addAnimation(scaleAnimations[0]);
        animationSetTopA.addAnimation(translateAnimations[0]);
        cardViewsA[matchSlotB1].startAnimation(animationSetTopA);
        AnimationSet animationSetTopB = new AnimationSet(false);
        animationSetTopB.addAnimation(scaleAnimations[1]);
        animationSetTopB.addAnimation(translateAnimations[1]);
        cardViewsA[matchSlotB2].startAnimation(animationSetTopB);
    }

    /**
     * Same flight for the pair in bottomSlots, face images from altCardIdsA; its end posts
     * removeBottomPair.
     */
    public void animateBottomPair() {
        ScaleAnimation[] scaleAnimations = new ScaleAnimation[]{null, null};
        TranslateAnimation[] translateAnimations = new TranslateAnimation[]{null, null};
        scaleAnimations[0] = new ScaleAnimation(1.0f, targetWidth /cardWidth2 , 1.0f, targetHeight/cardHeight2);
        scaleAnimations[1] = new ScaleAnimation(1.0f, targetWidth /cardWidth2, 1.0f, targetHeight/cardHeight2);
        scaleAnimations[0].setDuration(animDuration);
        scaleAnimations[1].setDuration(animDuration);
        bottomSlots[bottomIndexA].bringToFront();
        translateAnimations[0] = new TranslateAnimation(
                0f, revealViews[0].getLeft() - bottomSlots[bottomIndexA].getLeft(),
                0f, revealViews[0].getTop() - bottomSlots[bottomIndexA].getTop());
        bottomSlots[bottomIndexB].bringToFront();
        translateAnimations[1] = new TranslateAnimation(
                0f, revealViews[1].getLeft() - bottomSlots[bottomIndexB].getLeft(),
                0f, revealViews[1].getTop() - bottomSlots[bottomIndexB].getTop());
        translateAnimations[0].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomSlots[bottomIndexA].setImageResource(cardImageIds[altCardIdsA[bottomIndexA]]);
                bottomSlots[bottomIndexB].setImageResource(cardImageIds[altCardIdsA[bottomIndexB]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(removeBottomPair, 0L);
            }
        });
        translateAnimations[0].setDuration(animDuration);
        translateAnimations[0].setFillAfter(true);
        translateAnimations[1].setDuration(animDuration);
        translateAnimations[1].setFillAfter(true);
        AnimationSet animationSetTopA = new AnimationSet(false);
        animationSetTopA.addAnimation(scaleAnimations[0]);
        animationSetTopA.addAnimation(translateAnimations[0]);
        bottomSlots[bottomIndexA].startAnimation(animationSetTopA);
        AnimationSet animationSetTopB = new AnimationSet(false);
        animationSetTopB.addAnimation(scaleAnimations[1]);
        animationSetTopB.addAnimation(translateAnimations[1]);
        bottomSlots[bottomIndexB].startAnimation(animationSetTopB);
    }

    /**
     * Slides a random occupied card of the cardViewsA hand onto a slot position in the cardViewsB
     * hand; its end posts moveMidToTop. The scale runs from 1 to cardWidth2/cardWidth2, so the
     * card keeps its size.
     */
    public void slideRandomMidToTop() {
        int cardSize = cardIdsA.length;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, cardWidth2/cardWidth2, 1.0f, cardHeight2/cardHeight2);
        scaleAnimation.setDuration(animDuration);
        // targetSlotIndex ends as the last empty slot of cardIdsA that has an occupied slot right
        // after it: for ids 5, 99, 99, 7, 99, 99 that is slot 2, and the trailing empties never
        // qualify. If no such gap exists, targetSlotIndex keeps its previous value.
        for (int i = 0; i < cardSize; i++) {
            if (i < cardSize - 1 && cardIdsA[i] == 99 && cardIdsA[i + 1] != 99) {
                targetSlotIndex = i;
            }
        }
        // Draws slots 0 to 13 until it hits an occupied one, so cardIdsB must hold at least one
        // card or this loop never ends.
        leftAIndex = random.nextInt(14);
        while (cardIdsB[leftAIndex] == 99) {
            leftAIndex = random.nextInt(14);
        }
        cardViewsA[leftAIndex].bringToFront();
        // The destination is the resting position of cardViewsB[targetSlotIndex], measured from
        // the chosen card's own position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0f, cardViewsB[targetSlotIndex].getLeft() - cardViewsA[leftAIndex].getLeft(),
                0f, cardViewsB[targetSlotIndex].getTop() - cardViewsA[leftAIndex].getTop());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(moveMidToTop, 0L);
            }
        });
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        cardViewsA[leftAIndex].startAnimation(animationSet);
    }

    /**
     * Same slide, but the random source is an occupied slot of altCardIdsA shown in bottomSlots,
     * and its end posts moveBottomToTop. The target gap is chosen from cardIdsA exactly as in
     * slideRandomMidToTop.
     */
    public void slideRandomBottomToTop() {
        int cardSize = cardIdsA.length;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, cardWidth2/cardWidth2, 1.0f, cardHeight2/cardHeight2);
        scaleAnimation.setDuration(animDuration);
        for (int i = 0; i < cardSize; i++) {
            if (i < cardSize - 1 && cardIdsA[i] == 99 && cardIdsA[i + 1] != 99) {
                targetSlotIndex = i;
            }
        }
        leftAIndex = random.nextInt(14);
        // Requires at least one occupied slot in altCardIdsA, or the draw repeats forever.
        while (altCardIdsA[leftAIndex] == 99) {
            leftAIndex = random.nextInt(14);
        }
        bottomSlots[leftAIndex].bringToFront();
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0f, cardViewsB[targetSlotIndex].getLeft() - bottomSlots[leftAIndex].getLeft(),
                0f, cardViewsB[targetSlotIndex].getTop() - bottomSlots[leftAIndex].getTop());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(moveBottomToTop, 0L);
            }
        });
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        bottomSlots[leftAIndex].startAnimation(animationSet);
    }
}
