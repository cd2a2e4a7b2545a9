/*
 * Runs an Old Maid table: pair scans over four hands, the animations that carry a matched pair to
 * two reveal spots, and the click handler for picking a card and for the menu buttons. Each hand
 * is a set of parallel 14-slot arrays, and 99 in a hand's card id array marks an empty slot. The
 * scans form a ring D, A, B, C and back to D. A scan that finds a pair starts that pair's move
 * animation and the ring stops there; a scan with no pair either passes to the next scan or, when
 * difficultyLevel names that step, posts a delayed turn task. Everything runs on the main thread
 * through view animations, their listeners and Handler posts, so chosen slot indices are kept in
 * fields between calls.
 */
package com.cyrerel.oldmaid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;

/**
 * Registers itself as the click listener, so every card and menu view arrives at onClick; slot k
 * in one hand's id, rank and view arrays describes the same card.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    int dragIndex = 99;
    int emptyMarker = 999;
    MediaPlayer backgroundMusic;
    boolean hintVisible = false;
    /**
     * Milliseconds for both the scale and the move of a pair, so the two animations in each
     * AnimationSet finish together.
     */
    int animDuration = 350;
    /**
     * Milliseconds that a scan ending without a pair waits before its turn task runs.
     */
    int delayDuration = 700;
    ImageView soundButton;
    RelativeLayout boardLayout3;
    /**
     * These view arrays are static, so every instance of the class shares the same slots.
     */
    static ImageView cardViewsB[] = new ImageView[14];
    static ImageView cardViewsA[] = new ImageView[14];
    static ImageView bottomSlots[] = new ImageView[14];
    ImageView cardViewRight;
    SoundPool soundPool;
    int soundId;
    int[] cardValues = new int[14];
    int[] cardLefts = new int[14];
    int[] cardSlotIds = new int[14];
    int[] cardBottoms = new int[14];
    int[] cardBackIds = new int[14];
    int[] cardDeckIndex = new int[14];
    int[] bottomScores = new int[14];
    boolean soundEnabled = true;
    boolean hand1Cleared = false;
    boolean hand2Cleared = false;
    boolean hand3Cleared = false;
    boolean hand0Cleared = false;
    /**
     * Gate for card taps: onClick sets it false before taking a card and never sets it true
     * itself.
     */
    boolean animationDone = false;
    /**
     * Two landing spots: the first card of a pair always flies to index 0 and the second to index
     * 1.
     */
    ImageView revealViews[] = new ImageView[2];
    int[] cardIdsA = new int[14];
    int[] cardRanksA = new int[14];
    int[] cardIdsB = new int[14];
    int[] cardRanksB = new int[14];
    int[] altCardIdsA = new int[14];
    int[] altCardSuitsA = new int[14];
    /**
     * A slot holding 99 here cannot be picked in onClick.
     */
    int[] faceUpFlags = new int[14];
    int[] bottomHandCards = new int[14];
    int[] bottomHandRanks = new int[14];
    RelativeLayout boardLayout2;
    ImageView continueButton;
    /**
     * The scale ratios are targetWidth / cardWidth2 and targetHeight / cardHeight2. The divisors
     * start at 0, so they must be set before any pair animation runs.
     */
    float targetWidth = 0;
    float cardWidth2 = 0;
    float targetHeight = 0;
    float cardHeight2 = 0;
    /**
     * Created with no looper argument while the activity is built, so it posts to the main thread;
     * every delayed turn task goes through it.
     */
    private final Handler handler = new Handler();
    /**
     * Posted when the C scan stops without a pair at difficultyLevel 0.
     */
    private final Runnable returnToBoardTask = new Runnable() {
        @Override
        public void run() {
            endRound();
        }
    };
    /**
     * Posted when the D scan stops without a pair at difficultyLevel 1.
     */
    private final Runnable checkOneTask = new Runnable() {
        @Override
        public void run() {
            continueTurnOne();
        }
    };
    /**
     * Posted when the A scan stops without a pair at difficultyLevel 2.
     */
    private final Runnable checkTwoTask = new Runnable() {
        @Override
        public void run() {
            continueTurnTwo();
        }
    };
    /**
     * Posted when the B scan stops without a pair at difficultyLevel 3.
     */
    private final Runnable checkThreeTask = new Runnable() {
        @Override
        public void run() {
            continueTurnThree();
        }
    };

    /**
     * Animates the pair found by findMatchInSlotsA and reads leftAIndex and leftBIndex, which must
     * already be set; the views come from cardViewsB, while the faces come from cardIdsA at the
     * same indices.
     */
    public void moveFirstPairToTable() {

        // Scales from full size toward the reveal size about the view's top-left corner. For
        // example, a target width of 60 over a card width of 120 gives 0.5, so the card ends at
        // half width.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, (targetWidth / cardWidth2), 1, (targetHeight / cardHeight2));
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, (targetWidth / cardWidth2), 1, (targetHeight / cardHeight2));
        scaleAnimation1.setDuration(animDuration);
        scaleAnimation2.setDuration(animDuration);

        TranslateAnimation translateAnimation1;
        TranslateAnimation translateAnimation2;
        // Raising each card before it moves keeps it drawn above its neighbours along the way.
        cardViewsB[leftAIndex].bringToFront();
        // Offsets are absolute pixels, target minus current position: a card at left 100 heading
        // to a reveal spot at left 300 shifts by 200.
        translateAnimation1 = new TranslateAnimation(0, revealViews[0].getLeft() - cardViewsB[leftAIndex].getLeft(), 0, revealViews[0].getTop() - cardViewsB[leftAIndex].getTop());
        cardViewsB[leftBIndex].bringToFront();
        translateAnimation2 = new TranslateAnimation(0, revealViews[1].getLeft() - cardViewsB[leftBIndex].getLeft(), 0, revealViews[1].getTop() - cardViewsB[leftBIndex].getTop());
        // Only the first card's move carries a listener; because both moves share animDuration,
        // its start and end stand for the whole pair.
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
                // Both faces are set at the start, so the pair turns face up before it travels.
                cardViewsB[leftAIndex].setImageResource(cardImageIds[cardIdsA[leftAIndex]]);
                cardViewsB[leftBIndex].setImageResource(cardImageIds[cardIdsA[leftBIndex]]);
                if (soundEnabled) {
                    // Plays at full volume on both channels, priority 0, no loop and normal rate;
                    // the returned stream id is kept in streamId.
                    streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                // A zero delay still defers removeLeftPairTask to a later message on the main
                // thread, so it runs after this callback returns.
                handler.postDelayed(removeLeftPairTask, 0);
            }
        });
        translateAnimation1.setDuration(animDuration);
        // Fill-after keeps the card drawn at its landing spot once the move ends, while the view's
        // layout position stays unchanged.
        translateAnimation1.setFillAfter(true);
        translateAnimation2.setDuration(animDuration);
        translateAnimation2.setFillAfter(true);
        // Passing false lets the scale and the move keep their own interpolators while they run
        // together.
        AnimationSet animSet1 = new AnimationSet(false);
        animSet1.addAnimation(scaleAnimation1);
        animSet1.addAnimation(translateAnimation1);
        cardViewsB[leftAIndex].startAnimation(animSet1);
        AnimationSet animSet2 = new AnimationSet(false);
        animSet2.addAnimation(scaleAnimation2);
        animSet2.addAnimation(translateAnimation2);
        cardViewsB[leftBIndex].startAnimation(animSet2);
    }

    /**
     * Follows the same flow for the pair from findMatchInSlotsB: views come from cardViewsA at
     * matchSlotB1 and matchSlotB2, faces come from cardIdsB, and removeMiddlePairTask is posted
     * when the move ends.
     */
    public void moveSecondPairToTable() {

        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, (targetWidth / cardWidth2), 1, (targetHeight / cardHeight2));
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, (targetWidth / cardWidth2), 1, (targetHeight / cardHeight2));
        scaleAnimation1.setDuration(animDuration);
        scaleAnimation2.setDuration(animDuration);

        TranslateAnimation translateAnimation1;
        TranslateAnimation translateAnimation2;
        cardViewsA[matchSlotB1].bringToFront();
        translateAnimation1 = new TranslateAnimation(0, revealViews[0].getLeft() - cardViewsA[matchSlotB1].getLeft(), 0, revealViews[0].getTop() - cardViewsA[matchSlotB1].getTop());
        cardViewsA[matchSlotB2].bringToFront();
        translateAnimation2 = new TranslateAnimation(0, revealViews[1].getLeft() - cardViewsA[matchSlotB2].getLeft(), 0, revealViews[1].getTop() - cardViewsA[matchSlotB2].getTop());
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
                cardViewsA[matchSlotB1].setImageResource(cardImageIds[cardIdsB[matchSlotB1]]);
                cardViewsA[matchSlotB2].setImageResource(cardImageIds[cardIdsB[matchSlotB2]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                handler.postDelayed(removeMiddlePairTask, 0);
            }
        });
        translateAnimation1.setDuration(animDuration);
        translateAnimation1.setFillAfter(true);
        translateAnimation2.setDuration(animDuration);
        translateAnimation2.setFillAfter(true);
        AnimationSet animSet1 = new AnimationSet(false);
        animSet1.addAnimation(scaleAnimation1);
        animSet1.addAnimation(translateAnimation1);
        cardViewsA[matchSlotB1].startAnimation(animSet1);
        AnimationSet animSet2 = new AnimationSet(false);
        animSet2.addAnimation(scaleAnimation2);
        animSet2.addAnimation(translateAnimation2);
        cardViewsA[matchSlotB2].startAnimation(animSet2);
    }

    /**
     * Follows the same flow for the pair from findMatchInSlotsC: views come from bottomSlots at
     * bottomIndexA and bottomIndexB, faces come from altCardIdsA, and removeRightPairTask is
     * posted at the end.
     */
    public void moveThirdPairToTable() {

        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, (targetWidth / cardWidth2), 1, (targetHeight / cardHeight2));
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, (targetWidth / cardWidth2), 1, (targetHeight / cardHeight2));
        scaleAnimation1.setDuration(animDuration);
        scaleAnimation2.setDuration(animDuration);

        TranslateAnimation translateAnimation1;
        TranslateAnimation translateAnimation2;
        bottomSlots[bottomIndexA].bringToFront();
        translateAnimation1 = new TranslateAnimation(0, revealViews[0].getLeft() - bottomSlots[bottomIndexA].getLeft(), 0, revealViews[0].getTop() - bottomSlots[bottomIndexA].getTop());
        bottomSlots[bottomIndexB].bringToFront();
        translateAnimation2 = new TranslateAnimation(0, revealViews[1].getLeft() - bottomSlots[bottomIndexB].getLeft(), 0, revealViews[1].getTop() - bottomSlots[bottomIndexB].getTop());
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation a) {
                // Faces for the bottom slots come from altCardIdsA, the array the C scan checks
                // for 99.
                bottomSlots[bottomIndexA].setImageResource(cardImageIds[altCardIdsA[bottomIndexA]]);
                bottomSlots[bottomIndexB].setImageResource(cardImageIds[altCardIdsA[bottomIndexB]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                handler.postDelayed(removeRightPairTask, 0);
            }
        });
        translateAnimation1.setDuration(animDuration);
        translateAnimation1.setFillAfter(true);
        translateAnimation2.setDuration(animDuration);
        translateAnimation2.setFillAfter(true);
        AnimationSet animSet1 = new AnimationSet(false);
        animSet1.addAnimation(scaleAnimation1);
        animSet1.addAnimation(translateAnimation1);
        bottomSlots[bottomIndexA].startAnimation(animSet1);
        AnimationSet animSet2 = new AnimationSet(false);
        animSet2.addAnimation(scaleAnimation2);
        animSet2.addAnimation(translateAnimation2);
        bottomSlots[bottomIndexB].startAnimation(animSet2);
    }

    // 99 marks an empty slot in a hand
    public void findMatchInSlotsD() {
        // Looks for a pair in the bottom hand by equal bottomHandRanks. On a hit it stores the two
        // slots in draggedIndex and matchIndexB and calls animateMatch, and the scan ring stops
        // here.
        boolean matchFound = false;
        // Every ordered pair is tried, but the first hit always has i below j, because a pair with
        // j below i would already have been found when the outer loop was at j. With ranks 5, 3, 5
        // in slots 0 to 2, the hit is i = 0, j = 2.
        for (int i = 0; i < bottomHandCards.length; i++) {
            for (int j = 0; j < bottomHandCards.length; j++) {
                if (i != j && bottomHandCards[i] != 99 && bottomHandCards[j] != 99) {
                    if (bottomHandRanks[i] == bottomHandRanks[j]) {
                        matchFound = true;
                        draggedIndex = i;
                        matchIndexB = j;
                        animateMatch();
                        // This break only leaves the inner loop; the matchFound test below leaves
                        // the outer one.
                        break;
                    }
                }
            }
            if (matchFound) {
                break;
            }
        }
        if (!matchFound) {
            // At level 1 the ring stops here and hands over to continueTurnOne after
            // delayDuration; at any other level the A scan starts at once.
            if (difficultyLevel == 1) {
                handler.postDelayed(checkOneTask, delayDuration);
                // hintVisible is always true when it is tested, so the right card's visibility
                // depends only on hand0Cleared.
                hintVisible = true;
                if (hintVisible & !hand0Cleared) {
                    cardViewRight.setVisibility(View.VISIBLE);
                    cardViewRight.bringToFront();
                } else {
                    cardViewRight.setVisibility(View.GONE);
                }
            } else {
                hintVisible = true;
                if (hintVisible & !hand0Cleared) {
                    cardViewRight.setVisibility(View.VISIBLE);
                    cardViewRight.bringToFront();
                } else {
                    cardViewRight.setVisibility(View.GONE);
                }
                // difficultyLevel must be 0 to 3 for the ring D, A, B, C to end. Each value stops
                // exactly one step, so a table with no pairs ends within one lap.
                findMatchInSlotsA();
            }
        }
    }

    /**
     * Pairs slots in cardIdsA that have equal cardRanksA, records them in leftAIndex and
     * leftBIndex, then starts moveFirstPairToTable.
     */
    public void findMatchInSlotsA() {
        boolean matchFound = false;
        for (int i = 0; i < cardIdsA.length; i++) {
            for (int j = 0; j < cardIdsA.length; j++) {
                if (i != j && cardIdsA[i] != 99 && cardIdsA[j] != 99) {
                    if (cardRanksA[i] == cardRanksA[j]) {
                        matchFound = true;
                        leftAIndex = i;
                        leftBIndex = j;
                        moveFirstPairToTable();
                        break;
                    }
                }
            }
            if (matchFound) {
                break;
            }
        }
        if (!matchFound) {
            // At level 2 the ring stops after this scan with continueTurnTwo; otherwise the B scan
            // follows.
            if (difficultyLevel == 2) {
                handler.postDelayed(checkTwoTask, delayDuration);
            } else {
                findMatchInSlotsB();
            }
        }
    }

    /**
     * Pairs slots in cardIdsB that have equal cardRanksB, stores them in matchSlotB1 and
     * matchSlotB2, then starts moveSecondPairToTable.
     */
    public void findMatchInSlotsB() {
        boolean matchFound = false;
        for (int i = 0; i < cardIdsB.length; i++) {
            for (int j = 0; j < cardIdsB.length; j++) {
                if (i != j && cardIdsB[i] != 99 && cardIdsB[j] != 99) {
                    if (cardRanksB[i] == cardRanksB[j]) {
                        matchFound = true;
                        matchSlotB1 = i;
                        matchSlotB2 = j;
                        moveSecondPairToTable();
                        break;
                    }
                }
            }
            if (matchFound) {
                break;
            }
        }
        if (!matchFound) {
            // At level 3 the ring stops here with continueTurnThree; otherwise the C scan follows.
            if (difficultyLevel == 3) {
                handler.postDelayed(checkThreeTask, delayDuration);
            } else {
                findMatchInSlotsC();
            }
        }
    }

    /**
     * Pairs non-empty slots of altCardIdsA whose altCardSuitsA values are equal, stores them in
     * bottomIndexA and bottomIndexB, then starts moveThirdPairToTable.
     */
    public void findMatchInSlotsC() {
        boolean matchFound = false;
        for (int i = 0; i < altCardIdsA.length; i++) {
            for (int j = 0; j < altCardIdsA.length; j++) {
                if (i != j && altCardIdsA[i] != 99 && altCardIdsA[j] != 99) {
                    if (altCardSuitsA[i] == altCardSuitsA[j]) {
                        matchFound = true;
                        bottomIndexA = i;
                        bottomIndexB = j;
                        moveThirdPairToTable();
                        break;
                    }
                }
            }
            if (matchFound) {
                break;
            }
        }
        if (!matchFound) {
            // At level 0 the ring stops here and endRound runs after the delay; otherwise the ring
            // wraps round to the D scan.
            if (difficultyLevel == 0) {
                handler.postDelayed(returnToBoardTask, delayDuration);
            } else {
                findMatchInSlotsD();
            }
        }
    }

    /**
     * The Continue and New Game buttons resume this view and show it again.
     */
    private AdView adView;
    
    /**
     * Gates Continue, New Game and Exit: those clicks do nothing unless this is true.
     */
    boolean adPaused = false;
    /**
     * Selects which step of the scan ring stops and posts its turn task, as traced in the scans
     * above.
     */
    int difficultyLevel = 0;
    /**
     * These index fields start at 99, the same empty marker the hands use, until a scan or a click
     * fills them.
     */
    int draggedIndex = 99;
    int matchIndexB = 99;
    int leftAIndex = 99;
    int leftBIndex = 99;
    int matchSlotB1 = 99;
    int matchSlotB2 = 99;
    int bottomIndexA = 99;
    int bottomIndexB = 99;
    int streamId;
    ImageView backImage;

    @Override
    public void onClick(View view) {
        // ImageViewComToUser01 to ImageViewComToUser14 map to slots 0 to 13, and every card tap
        // follows the same pattern.
        switch (view.getId()) {
            // A tap counts only when animationDone is true and the slot's faceUpFlags entry is not
            // 99. The card goes to the first hand not yet cleared, checked in the order hand1,
            // hand2, hand3, and if all three are cleared the tap is ignored. Clearing
            // animationDone before the take call blocks further taps until it is set true again.
            case R.id.ImageViewComToUser01:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[0] != 99) {
                            draggedIndex = 0;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[0] != 99) {
                            draggedIndex = 0;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[0] != 99) {
                            draggedIndex = 0;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser02:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[1] != 99) {
                            draggedIndex = 1;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[1] != 99) {
                            draggedIndex = 1;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[1] != 99) {
                            draggedIndex = 1;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser03:
                if (animationDone) {

                    if (!hand1Cleared) {
                        if (faceUpFlags[2] != 99) {
                            draggedIndex = 2;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[2] != 99) {
                            draggedIndex = 2;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[2] != 99) {
                            draggedIndex = 2;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser04:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[3] != 99) {
                            draggedIndex = 3;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[3] != 99) {
                            draggedIndex = 3;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[3] != 99) {
                            draggedIndex = 3;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser05:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[4] != 99) {
                            draggedIndex = 4;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[4] != 99) {
                            draggedIndex = 4;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[4] != 99) {
                            draggedIndex = 4;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser06:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[5] != 99) {
                            draggedIndex = 5;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[5] != 99) {
                            draggedIndex = 5;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[5] != 99) {
                            draggedIndex = 5;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser07:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[6] != 99) {
                            draggedIndex = 6;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[6] != 99) {
                            draggedIndex = 6;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[6] != 99) {
                            draggedIndex = 6;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser08:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[7] != 99) {
                            draggedIndex = 7;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[7] != 99) {
                            draggedIndex = 7;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[7] != 99) {
                            draggedIndex = 7;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser09:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[8] != 99) {
                            draggedIndex = 8;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[8] != 99) {
                            draggedIndex = 8;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[8] != 99) {
                            draggedIndex = 8;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser10:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[9] != 99) {
                            draggedIndex = 9;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[9] != 99) {
                            draggedIndex = 9;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[9] != 99) {
                            draggedIndex = 9;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser11:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[10] != 99) {
                            draggedIndex = 10;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[10] != 99) {
                            draggedIndex = 10;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[10] != 99) {
                            draggedIndex = 10;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser12:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[11] != 99) {
                            draggedIndex = 11;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[11] != 99) {
                            draggedIndex = 11;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[11] != 99) {
                            draggedIndex = 11;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser13:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[12] != 99) {
                            draggedIndex = 12;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[12] != 99) {
                            draggedIndex = 12;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[12] != 99) {
                            draggedIndex = 12;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            // Slot 13 is the last index of the 14-entry arrays, so no tap can set a higher
            // draggedIndex.
            case R.id.ImageViewComToUser14:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (faceUpFlags[13] != 99) {
                            draggedIndex = 13;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (faceUpFlags[13] != 99) {
                            draggedIndex = 13;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (faceUpFlags[13] != 99) {
                            draggedIndex = 13;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            // Only while adPaused is true: resumes the ad view, shows it, then calls toggleMenu.
            case R.id.ImageViewContinue:
                if (adPaused) {
                    adView.resume();
                    adView.setVisibility(View.VISIBLE);
                    toggleMenu();
                }
                break;
            // Does the same resume and show, then calls toggleMenuIfEnabled before showAdAndReset,
            // in that order.
            case R.id.ImageViewNewGame:
                if (adPaused) {
                    adView.resume();
                    adView.setVisibility(View.VISIBLE);
                    toggleMenuIfEnabled();
                    showAdAndReset();
                }
                break;
            // Finishes the activity only while adPaused is true.
            case R.id.ImageViewExit:
                if (adPaused) {
                    finish();
                }
                break;
            // Sends an ACTION_VIEW intent with a store search URI, so the system chooses the app
            // that handles it.
            case R.id.ImageViewOtherGame:
                Intent otherGame = new Intent(Intent.ACTION_VIEW);
                otherGame.setData(Uri.parse("market://search?q=pub:CyreRel"));
                startActivity(otherGame);
                break;
            // Flips soundEnabled and the button icon together; the pair animations read
            // soundEnabled before they play a sound.
            case R.id.ImageViewSound:
                if (soundEnabled) {
                    soundEnabled = false;
                    soundButton.setImageResource(R.drawable.soundoff);
                } else {
                    soundEnabled = true;
                    soundButton.setImageResource(R.drawable.soundon);
                }
                // Saves the flag under the key prefSound in the private preferences file of the
                // same name; apply updates memory at once and writes to disk in the background.
                SharedPreferences settings3 = getSharedPreferences("prefSound",
                        MODE_PRIVATE);
                SharedPreferences.Editor ed3 = settings3.edit();
                ed3.putBoolean("prefSound", soundEnabled);
                ed3.apply();
                break;
            case R.id.ImageViewShuffle:
                pulseHintImage();
                shuffleBottomHand();
                break;
            default:
                break;
        }

    }

}
