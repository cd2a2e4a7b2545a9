/*
 * Runs the card moves of an Old Maid table. It keeps four 14-slot hands as parallel int arrays,
 * where 99 marks an empty slot. Each step is a Runnable run through the handler: refresh steps
 * load a hand from faceUpFlags/handSuits, remove steps discard a pair and show it in revealViews,
 * move steps transfer one card to targetSlotIndex, and animate/finish pairs fly a random card out
 * of the player's own hand and then commit it. The steps share index fields, so those must be set
 * before the step that reads them, and one move must finish before the next starts. Each step ends
 * by compacting the hands it touched and calling a findPair method, which chains the next turn.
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
import android.widget.RelativeLayout;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Views and data are paired crosswise: cardViewsB draws cardIdsA, cardViewsA draws cardIdsB,
     * bottomSlots draws altCardIdsA and bottomHandViews draws bottomHandCards. View index i always
     * shows slot i of its hand.
     */
    static ImageView[] cardViewsA = new ImageView[14];
    static ImageView[] cardViewsB = new ImageView[14];
    static ImageView[] bottomSlots = new ImageView[14];
    static ImageView[] bottomHandViews = new ImageView[14];
    static ImageView[] extraViews = new ImageView[14];

    RelativeLayout boardLayout;

    ImageView cardViewRight;

    /**
     * soundId is played when each fly animation starts, but only while soundEnabled is true;
     * streamId keeps the stream returned by the latest play.
     */
    SoundPool soundPool;
    int soundId;
    int streamId;

    ImageView cursorView;

    boolean adShown = false;

    /**
     * Every finished pick sets this to true, and it is then tested together with hand0Cleared to
     * decide whether cardViewRight is shown.
     */
    boolean hintVisible = false;

    // animDuration: カード1枚を動かすアニメ時間（ms）
    int animDuration = 350;
    int delayDuration = 700;

    int[] cardValues = new int[14];

    boolean soundEnabled = true;
    boolean adShowPending = false;
    boolean hand0Cleared = false;

    /**
     * The refresh steps clear the animation and image of all 14 of these before they reload a
     * hand.
     */
    ImageView[] allSlots = new ImageView[14];

    // ペアで捨てた2枚を表示するView
    ImageView[] revealViews = new ImageView[2];

    // 各手札のカード（99 = 空き）
    int[] cardIdsA = new int[14];
    int[] cardRanksA = new int[14];

    int[] cardIdsB = new int[14];
    int[] cardRanksB = new int[14];

    int[] altCardIdsA = new int[14];
    int[] altCardSuitsA = new int[14];

    /**
     * Staging arrays that a refresh step copies whole into one hand, so they must hold 14 entries
     * in the same 99-for-empty form.
     */
    int[] faceUpFlags = new int[14];

    int[] handSuits = new int[14];

    // 自分の手札
    int[] bottomHandCards = new int[14];
    int[] bottomHandRanks = new int[14];

    Random random = new Random();

    /**
     * The fly animations scale by cardWidth2/cardWidth and cardHeight2/cardHeight, so the base
     * sizes must be set nonzero first. For example, 120 and 90 give a 0.75 scale. A zero base
     * gives infinity or NaN instead of an exception.
     */
    float cardWidth = 0.0f, cardWidth2 = 0.0f;
    float cardHeight = 0.0f, cardHeight2 = 0.0f;

    private final android.os.Handler handler = new Handler();

    /**
     * These are the two slots of bottomHandCards that removePickPair discards; both stay 99 until
     * they are set.
     */
    int draggedIndex = 99;
    int matchIndexB = 99;
    /**
     * leftAIndex and leftBIndex are the pair slots in cardIdsA for removeTopPair. leftAIndex is
     * also the source slot for moveMidToTop, moveBottomToTop and the pick-to-top animation, so
     * only one of these may be in flight at a time.
     */
    int leftAIndex = 99, leftBIndex = 99;

    /**
     * matchSlotB1 and matchSlotB2 are the pair slots in cardIdsB for removeMidPair. matchSlotB1 is
     * reused as the source slot by moveTopToMid, moveBottomToMid and the pick-to-mid animation.
     */
    int matchSlotB1 = 99, matchSlotB2 = 99;

    /**
     * bottomIndexA and bottomIndexB are the pair slots in altCardIdsA for removeBottomPair.
     * animatePickToBottom also stores its randomly chosen source slot in bottomIndexA.
     */
    int bottomIndexA = 99, bottomIndexB = 99;

    // カードを移動する先のスロット番号
    int targetSlotIndex = 99;

    // faceUpFlags/handSuits の内容を cardIdsA/cardRanksA に移して表示を更新
    private final Runnable refreshTop = new Runnable() {
        // Each slot in allSlots is cleared first, then the data is copied, and a card back is
        // drawn only where a card is present. Empty slots keep whatever image cardViewsB already
        // had. Compacting runs before checkHandsCleared and findPairD, so the pair search sees the
        // packed hand.
        @Override
        public void run() {
            for (int i = 0; i < cardIdsA.length; i++) {
                allSlots[i].clearAnimation();
                allSlots[i].setImageResource(0);
                cardIdsA[i] = faceUpFlags[i];
                cardRanksA[i] = handSuits[i];
                if (cardIdsA[i] != 99) {
                    cardViewsB[i].bringToFront();
                    cardViewsB[i].setImageResource(R.drawable.ura);
                }
            }
            compactLeftHand();
            checkHandsCleared();
            findPairD();
        }
    };

    // faceUpFlags/handSuits の内容を cardIdsB/cardRanksB に移して表示を更新
    private final Runnable refreshMid = new Runnable() {
        // Same sequence as refreshTop, but this hand is drawn through cardViewsA and is packed by
        // compactTopHand. No view is brought to front here.
        @Override
        public void run() {
            for (int i = 0; i < cardIdsB.length; i++) {
                allSlots[i].clearAnimation();
                allSlots[i].setImageResource(0);
                cardIdsB[i] = faceUpFlags[i];
                cardRanksB[i] = handSuits[i];
                if (cardIdsB[i] != 99) {
                    cardViewsA[i].setImageResource(R.drawable.ura);
                }
            }
            compactTopHand();
            checkHandsCleared();
            findPairD();
        }
    };

    // faceUpFlags/handSuits の内容を altCardIdsA/altCardSuitsA に移して表示を更新
    private final Runnable refreshBottom = new Runnable() {
        // Same sequence for altCardIdsA, drawn through bottomSlots and packed by compactRightHand.
        @Override
        public void run() {
            for (int i = 0; i < altCardIdsA.length; i++) {
                allSlots[i].clearAnimation();
                allSlots[i].setImageResource(0);
                altCardIdsA[i] = faceUpFlags[i];
                altCardSuitsA[i] = handSuits[i];
                if (altCardIdsA[i] != 99) {
                    bottomSlots[i].setImageResource(R.drawable.ura);
                }
            }
            compactRightHand();
            checkHandsCleared();
            findPairD();
        }
    };

    // 自分の手札でペアが出来たカードを2枚まとめて捨てる
    private final Runnable removePickPair = new Runnable() {
        // Both card ids are read for revealViews before the slots are overwritten with 99; after
        // that the ids are gone. draggedIndex and matchIndexB must be two distinct occupied slots,
        // or the same card would be shown twice.
        @Override
        public void run() {
            bottomHandViews[draggedIndex].clearAnimation();
            bottomHandViews[matchIndexB].clearAnimation();

            // 捨てた2枚を表示
            revealViews[0].setImageResource(cardImageIds[bottomHandCards[draggedIndex]]);
            revealViews[1].setImageResource(cardImageIds[bottomHandCards[matchIndexB]]);

            bottomHandViews[draggedIndex].setImageResource(0);
            bottomHandViews[matchIndexB].setImageResource(0);

            bottomHandCards[draggedIndex] = 99;
            bottomHandRanks[draggedIndex] = 99;
            bottomHandCards[matchIndexB] = 99;
            bottomHandRanks[matchIndexB] = 99;

            compactBottomHand();
            checkHandsCleared();
            findPairD();
        }
    };

    // cardIdsA の手札でペアを捨てる
    private final Runnable removeTopPair = new Runnable() {
        // Same order as removePickPair, applied to cardIdsA through cardViewsB. Each remove step
        // chains its own search: this one calls findPairC, the mid hand calls findPairB, the
        // bottom hand calls findPairA and the player's hand calls findPairD.
        public void run() {
            cardViewsB[leftAIndex].clearAnimation();
            cardViewsB[leftBIndex].clearAnimation();

            revealViews[0].setImageResource(cardImageIds[cardIdsA[leftAIndex]]);
            revealViews[1].setImageResource(cardImageIds[cardIdsA[leftBIndex]]);

            cardViewsB[leftAIndex].setImageResource(0);
            cardViewsB[leftBIndex].setImageResource(0);

            cardIdsA[leftAIndex] = 99;
            cardRanksA[leftAIndex] = 99;
            cardIdsA[leftBIndex] = 99;
            cardRanksA[leftBIndex] = 99;

            compactLeftHand();
            checkHandsCleared();
            findPairC();
        }
    };

    // cardIdsB の手札でペアを捨てる
    private final Runnable removeMidPair = new Runnable() {
        public void run() {
            cardViewsA[matchSlotB1].clearAnimation();
            cardViewsA[matchSlotB2].clearAnimation();

            revealViews[0].setImageResource(cardImageIds[cardIdsB[matchSlotB1]]);
            revealViews[1].setImageResource(cardImageIds[cardIdsB[matchSlotB2]]);

            cardViewsA[matchSlotB1].setImageResource(0);
            cardViewsA[matchSlotB2].setImageResource(0);

            cardIdsB[matchSlotB1] = 99;
            cardRanksB[matchSlotB1] = 99;
            cardIdsB[matchSlotB2] = 99;
            cardRanksB[matchSlotB2] = 99;

            compactTopHand();
            checkHandsCleared();
            findPairB();
        }
    };

    // altCardIdsA の手札でペアを捨てる
    private final Runnable removeBottomPair = new Runnable() {
        public void run() {
            bottomSlots[bottomIndexA].clearAnimation();
            bottomSlots[bottomIndexB].clearAnimation();

            revealViews[0].setImageResource(cardImageIds[altCardIdsA[bottomIndexA]]);
            revealViews[1].setImageResource(cardImageIds[altCardIdsA[bottomIndexB]]);

            bottomSlots[bottomIndexA].setImageResource(0);
            bottomSlots[bottomIndexB].setImageResource(0);

            altCardIdsA[bottomIndexA] = 99;
            altCardSuitsA[bottomIndexA] = 99;
            altCardIdsA[bottomIndexB] = 99;
            altCardSuitsA[bottomIndexB] = 99;

            compactRightHand();
            checkHandsCleared();
            findPairA();
        }
    };

    // cardIdsB → cardIdsA へカードを移す
    private final Runnable moveMidToTop = new Runnable() {
        // Commits a transfer animated on cardViewsA[leftAIndex]. The card is copied before its
        // source slot is set to 99, and the target is drawn face down. targetSlotIndex must name
        // an empty slot of cardIdsA, or the card already there is overwritten. Both hands changed,
        // so both are compacted.
        public void run() {
            cardViewsA[leftAIndex].clearAnimation();

            cardIdsA[targetSlotIndex] = cardIdsB[leftAIndex];
            cardRanksA[targetSlotIndex] = cardRanksB[leftAIndex];

            cardIdsB[leftAIndex] = 99;
            cardRanksB[leftAIndex] = 99;

            cardViewsA[leftAIndex].setImageResource(0);
            cardViewsB[targetSlotIndex].setImageResource(R.drawable.ura);

            compactLeftHand();
            compactTopHand();
            findPairC();
        }
    };

    // altCardIdsA → cardIdsA へカードを移す
    private final Runnable moveBottomToTop = new Runnable() {
        // Same commit, but the source is altCardIdsA and the source view cleared is in
        // bottomSlots.
        public void run() {
            bottomSlots[leftAIndex].clearAnimation();

            cardIdsA[targetSlotIndex] = altCardIdsA[leftAIndex];
            cardRanksA[targetSlotIndex] = altCardSuitsA[leftAIndex];

            altCardIdsA[leftAIndex] = 99;
            altCardSuitsA[leftAIndex] = 99;

            bottomSlots[leftAIndex].setImageResource(0);
            cardViewsB[targetSlotIndex].setImageResource(R.drawable.ura);

            compactLeftHand();
            compactRightHand();
            findPairC();
        }
    };

    // 自分の手札 → cardIdsA へ飛ばすアニメを開始
    private final Runnable animatePickToTop = new Runnable() {
        @Override
        public void run() {
            // Scales the card from full size to the destination card size over the same duration
            // as the move.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f, cardWidth2 / cardWidth,
                    1.0f, cardHeight2 / cardHeight
            );
            scaleAnimation.setDuration(animDuration);

            // 空きの直後にカードがある最後の位置を移動先にする
            for (int i = 0; i < cardIdsA.length; i++) {
                // Keeps the last empty slot that is directly followed by a card. For example, with
                // slots 0–9 empty and 10–13 full, the target is 9. If no empty slot is followed by
                // a card, targetSlotIndex keeps its previous value.
                if ((i < (cardIdsA.length - 1)) && cardIdsA[i] == 99 && cardIdsA[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }

            // 自分の手札から空きでないカードをランダムに選ぶ
            leftAIndex = random.nextInt(14);
            // Retries random slots until it hits a card, so the player's hand must hold at least
            // one card when this runs.
            while (bottomHandCards[leftAIndex] == 99) {
                leftAIndex = random.nextInt(14);
            }

            // Raises the flying card so it draws above the other card views on its way across.
            bottomHandViews[leftAIndex].bringToFront();

            // Offsets are the gap between the two views' positions in their parents. For example,
            // a target left of 400 and a source left of 100 move the card 300 px right. Layout
            // must have happened, or getLeft and getTop return 0.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0,
                    cardViewsB[targetSlotIndex].getLeft() - bottomHandViews[leftAIndex].getLeft(),
                    0,
                    cardViewsB[targetSlotIndex].getTop() - bottomHandViews[leftAIndex].getTop()
            );

            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (soundEnabled) {
                        // Plays at full left and right volume, priority 0, no loop and normal
                        // rate.
                        streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting with no delay runs finishPickToTop as a later handler message
                    // instead of inside the animation callback. That step then clears the
                    // animation and commits the data.
                    handler.postDelayed(finishPickToTop, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            translateAnimation.setDuration(animDuration);
            // Keeps the card drawn at its destination until finishPickToTop clears the animation
            // and blanks the view; without this it would jump back to its slot first.
            translateAnimation.setFillAfter(true);
            // false lets each child keep its own interpolator. Both children share animDuration,
            // so they end together, and only the translate carries the listener.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(scaleAnimation);
            set.addAnimation(translateAnimation);

            bottomHandViews[leftAIndex].startAnimation(set);
        }
    };

    private final Runnable finishPickToTop = new Runnable() {
        @Override
        public void run() {
            // The card is copied into targetSlotIndex before its source slot is emptied. The
            // source view is blanked while the target shows a card back.
            bottomHandViews[leftAIndex].clearAnimation();

            cardIdsA[targetSlotIndex] = bottomHandCards[leftAIndex];
            cardRanksA[targetSlotIndex] = bottomHandRanks[leftAIndex];

            bottomHandCards[leftAIndex] = 99;
            bottomHandRanks[leftAIndex] = 99;

            bottomHandViews[leftAIndex].setImageResource(0);
            cardViewsB[targetSlotIndex].setImageResource(R.drawable.ura);

            compactBottomHand();
            compactLeftHand();
            findPairC();

            // Because this is set just before the test, only hand0Cleared decides whether
            // cardViewRight is shown and raised or hidden with GONE.
            hintVisible = true;

            if (hintVisible && !hand0Cleared) {
                cardViewRight.setVisibility(View.VISIBLE);
                cardViewRight.bringToFront();
            } else {
                cardViewRight.setVisibility(View.GONE);
            }
        }
    };

    // cardIdsA → cardIdsB へカードを移す
    private final Runnable moveTopToMid = new Runnable() {
        // Commits a transfer from cardIdsA, drawn by cardViewsB, into cardIdsB, drawn by
        // cardViewsA, with matchSlotB1 as the source slot. targetSlotIndex must name an empty slot
        // of cardIdsB.
        public void run() {
            cardViewsB[matchSlotB1].clearAnimation();

            cardIdsB[targetSlotIndex] = cardIdsA[matchSlotB1];
            cardRanksB[targetSlotIndex] = cardRanksA[matchSlotB1];

            cardIdsA[matchSlotB1] = 99;
            cardRanksA[matchSlotB1] = 99;

            cardViewsB[matchSlotB1].setImageResource(0);
            cardViewsA[targetSlotIndex].setImageResource(R.drawable.ura);

            compactLeftHand();
            compactTopHand();
            findPairB();
        }
    };

    // altCardIdsA → cardIdsB へカードを移す
    private final Runnable moveBottomToMid = new Runnable() {
        // Same commit, but the source is altCardIdsA and its view in bottomSlots is cleared.
        public void run() {
            bottomSlots[matchSlotB1].clearAnimation();

            cardIdsB[targetSlotIndex] = altCardIdsA[matchSlotB1];
            cardRanksB[targetSlotIndex] = altCardSuitsA[matchSlotB1];

            altCardIdsA[matchSlotB1] = 99;
            altCardSuitsA[matchSlotB1] = 99;

            bottomSlots[matchSlotB1].setImageResource(0);
            cardViewsA[targetSlotIndex].setImageResource(R.drawable.ura);

            compactRightHand();
            compactTopHand();
            findPairB();
        }
    };

    // 自分の手札 → cardIdsB へ飛ばすアニメを開始
    private final Runnable animatePickToMid = new Runnable() {
        @Override
        public void run() {
            // Mirrors animatePickToTop, but the destination hand is cardIdsB, drawn through
            // cardViewsA, and the source slot is stored in matchSlotB1.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f, cardWidth2 / cardWidth,
                    1.0f, cardHeight2 / cardHeight
            );
            scaleAnimation.setDuration(animDuration);
            // 空きの直後にカードがある最後の位置を移動先にする
            for (int i = 0; i < cardIdsB.length; i++) {
                // The target rule is the same as in animatePickToTop: the last empty slot directly
                // before a card, and it is left unchanged when there is none.
                if ((i < (cardIdsB.length - 1)) && cardIdsB[i] == 99 && cardIdsB[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }

            // 自分の手札から空きでないカードをランダムに選ぶ
            matchSlotB1 = random.nextInt(14);
            // Retries until an occupied slot is found, so the player's hand must not be empty.
            while (bottomHandCards[matchSlotB1] == 99) {
                matchSlotB1 = random.nextInt(14);
            }

            bottomHandViews[matchSlotB1].bringToFront();

            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0,
                    cardViewsA[targetSlotIndex].getLeft() - bottomHandViews[matchSlotB1].getLeft(),
                    0,
                    cardViewsA[targetSlotIndex].getTop() - bottomHandViews[matchSlotB1].getTop()
            );

            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (soundEnabled) {
                        streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Defers the commit to finishPickToMid as a separate handler message, for the
                    // same reason as in animatePickToTop.
                    handler.postDelayed(finishPickToMid, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            translateAnimation.setDuration(animDuration);
            translateAnimation.setFillAfter(true);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(scaleAnimation);
            set.addAnimation(translateAnimation);

            bottomHandViews[matchSlotB1].startAnimation(set);
        }
    };

    private final Runnable finishPickToMid = new Runnable() {
        @Override
        public void run() {
            // Clears the fill-after animation first so that blanking the view removes the flown
            // card from its destination position.
            bottomHandViews[matchSlotB1].clearAnimation();

            // The card is copied before the source slot is set to 99; reversing these two steps
            // would copy an empty slot.
            cardIdsB[targetSlotIndex] = bottomHandCards[matchSlotB1];
            cardRanksB[targetSlotIndex] = bottomHandRanks[matchSlotB1];

            bottomHandCards[matchSlotB1] = 99;
            bottomHandRanks[matchSlotB1] = 99;

            bottomHandViews[matchSlotB1].setImageResource(0);
            cardViewsA[targetSlotIndex].setImageResource(R.drawable.ura);

            compactTopHand();
            compactBottomHand();
            findPairB();

            // As in finishPickToTop, only hand0Cleared decides the visibility of cardViewRight
            // here.
            hintVisible = true;

            if (hintVisible && !hand0Cleared) {
                cardViewRight.setVisibility(View.VISIBLE);
                cardViewRight.bringToFront();
            } else {
                cardViewRight.setVisibility(View.GONE);
            }
        }
    };

    // 自分の手札 → altCardIdsA へ飛ばすアニメを開始
    private final Runnable animatePickToBottom = new Runnable() {
        @Override
        public void run() {
            // Writes an info line to logcat each time this runs; the loop below logs once per
            // random try.
            Log.i("TransUserToCom3Anim()", "TEST");
            // Same scale as the other fly animations, from full size to the cardWidth2/cardHeight2
            // size.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f, cardWidth2 / cardWidth,
                    1.0f, cardHeight2 / cardHeight
            );
            scaleAnimation.setDuration(animDuration);
            // 空きの直後にカードがある最後の位置を移動先にする
            for (int i = 0; i < altCardIdsA.length; i++) {
                // The target is chosen in altCardIdsA, drawn by bottomSlots, with the same
                // last-empty-before-a-card rule.
                if ((i < (altCardIdsA.length - 1)) && altCardIdsA[i] == 99 && altCardIdsA[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }

            // 自分の手札から空きでないカードをランダムに選ぶ
            bottomIndexA = random.nextInt(14);
            int tries = 0;
            // Exits on the first occupied slot of bottomHandCards, so at least one card must
            // remain in the player's hand.
            while (true) {
                Log.i("TransUserToCom3Anim()", "TEST111");
                if (!(bottomHandCards[bottomIndexA] == 99)) {
                    break;
                } else {
                    tries++;
                    bottomIndexA = random.nextInt(14);
                }
            }

            bottomHandViews[bottomIndexA].bringToFront();

            // The offset is measured to the bottomSlots view at the target slot, so both views
            // need their layout done.
            TranslateAnimation translateAnimation1 = new TranslateAnimation(
                    0,
                    bottomSlots[targetSlotIndex].getLeft() - bottomHandViews[bottomIndexA].getLeft(),
                    0,
                    bottomSlots[targetSlotIndex].getTop() - bottomHandViews[bottomIndexA].getTop()
            );

            translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (soundEnabled) {
                        streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hands the commit to finishPickToBottom as the next handler message once the
                    // flight ends.
                    handler.postDelayed(finishPickToBottom, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            translateAnimation1.setDuration(animDuration);
            // Holds the card at the destination until the commit step clears the animation.
            translateAnimation1.setFillAfter(true);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(scaleAnimation);
            set.addAnimation(translateAnimation1);

            // The set starts on the chosen card view of the player's hand, and its sound plays
            // from the listener's start callback.
            bottomHandViews[bottomIndexA].startAnimation(set);
        }
    };

}
