/*
 * Runs a four-hand card game with a joker on one Android screen. Each hand (left, top, right and a
 * face-up bottom hand) is a set of parallel 14-slot arrays of card ids, ranks and ImageViews, with
 * 99 marking an empty slot. dealCards fills the hands from a shuffled 52-card list plus the joker.
 * The compact methods shuffle a hand, close its gaps and centre the remaining cards, redrawing
 * every view. Moves are shown with view animations whose end callbacks post Runnables to the
 * shared Handler, so play continues after each animation finishes, and the back key toggles the ad
 * view and the menu.
 */
package com.cyrerel.oldmaid;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The hand view arrays are static, so every instance of the activity shares them; the id and rank
 * arrays and the other game state are per instance.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	// left hand: views, card ids and ranks
	static ImageView[] cardViewsB = new ImageView[14];
	int[] cardIdsA = new int[14];
	/**
	 * A rank is the card id minus 13 times its block of 13, so id 27 gives rank 1. The joker id 52
	 * keeps 52 as its rank, and 99 marks an empty slot in both arrays.
	 */
	int[] cardRanksA = new int[14];

	// top hand
	static ImageView[] cardViewsA = new ImageView[14];
	int[] cardIdsB = new int[14];
	int[] cardRanksB = new int[14];

	// right hand
	static ImageView[] bottomSlots = new ImageView[14];
	int[] altCardIdsA = new int[14];
	/**
	 * Holds the right hand's ranks, computed exactly as cardRanksA is, from altCardIdsA.
	 */
	int[] altCardSuitsA = new int[14];

	// bottom hand, shown face up
	static ImageView[] bottomHandViews = new ImageView[14];
	int[] bottomHandCards = new int[14];
	int[] bottomHandRanks = new int[14];

	int dragIndex = 99;
	int dropIndex = 99;
	int emptyMarker = 999;
	boolean adShown = false;

	// pile slot views that bottom hand cards move onto
	static ImageView[] pileViews = new ImageView[14];
	boolean hintVisible = false;
	/**
	 * Used by animateMatch as the length in milliseconds of both the scale and the move of a
	 * matched pair.
	 */
	int animDuration = 350;
	int delayDuration = 700;
	int[] cardBottoms = new int[14];
	int[] cardBackIds = new int[14];
	int[] cardDeckIndex = new int[14];
	int[] bottomScores = new int[14];

	RelativeLayout boardLayout;

	SoundPool soundPool;
	int soundId;
	boolean soundEnabled = true;
	int streamId;

	ImageView[] revealViews = new ImageView[2];// target views of the matched pair
	Random random = new Random();
	/**
	 * animateMatch scales by targetWidth / cardWidth and targetHeight / cardHeight. The card sizes
	 * must therefore be set to nonzero values before a match is animated, because float division
	 * by the initial 0 gives an infinite or NaN scale.
	 */
	float cardWidth = 0;
	float targetWidth = 0;
	float cardHeight = 0;
	float targetHeight = 0;
	boolean gameWon = false;

	/**
	 * Created with no looper argument while the activity is constructed, so it is bound to the
	 * main thread and every Runnable posted from an animation callback runs on the UI thread.
	 */
	private final Handler handler = new Handler();
	boolean adPaused = false;
	private AdView adView;// ad
	int difficultyLevel = 0;
	// for detecting number of empty slots in compacted hands
	int emptyBottomCount = 0;
	/**
	 * Each count is rewritten by its compact method and holds that hand's number of 99 slots after
	 * the latest compaction.
	 */
	int emptyLeftCount = 0;
	int emptyTopCount = 0;
	int emptyRightCount = 0;
	// indices of the matched pair in the bottom hand
	int draggedIndex = 99;
	/**
	 * Both start at 99, which is outside the 14-slot arrays, so animateMatch throws unless they
	 * hold real bottom-hand slots when it runs.
	 */
	int matchIndexB = 99;

	MediaPlayer backgroundMusic;

	/**
	 * Set by comparePicks to the bottom slot and pile index of the card being moved; only the
	 * latest move is kept.
	 */
	int lastSlot;
	int movingTargetIndex;
	// animate a bottom hand card onto a pile slot
	public void comparePicks(int paramId, int paramIndex) {
		// A view started with fill-after keeps its animation attached, so a card that is moving or
		// already moved is not started again.
		if (bottomHandViews[paramId].getAnimation() == null) {
			lastSlot = paramId;
			movingTargetIndex = paramIndex;
			bottomHandViews[paramId].bringToFront();
			// The deltas are measured from the card's laid-out position; with a pile at left 300
			// and a card at left 120, the card slides 180 px right.
			TranslateAnimation anim = new TranslateAnimation(0, (float) pileViews[paramIndex].getLeft() - bottomHandViews[paramId].getLeft(), 0,
					(float) pileViews[paramIndex].getTop() - bottomHandViews[paramId].getTop());
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation aParm) {
				}

				@Override
				public void onAnimationRepeat(Animation aParm) {
				}

				@Override
				public void onAnimationEnd(Animation aParm) {
					// Posting with no delay runs finishMoveToPile on the next pass of the main
					// looper, after this callback has returned.
					handler.postDelayed(finishMoveToPile, 0);
				}
			});
			anim.setDuration(70);
			// The view's layout position never changes, so fill-after is what keeps the card drawn
			// on the pile once the 70 ms move ends.
			anim.setFillAfter(true);
			bottomHandViews[paramId].startAnimation(anim);
		}
	}

	public void dealCards() {
		// next free slot in each hand
		int bottomIndex = 0;
		int leftIndex = 0;
		int topIndex = 0;
		int rightIndex = 0;
		// starting deal hand sizes random
		int tempBot = 0;
		int tempL = 0;
		int tempT = 0;
		int tempR = 0;
		// one random hand gets 14 cards, the others 13
		difficultyLevel = random.nextInt(4);
		if (difficultyLevel == 0) {
			tempBot = 14;
			tempL = 13;
			tempT = 13;
			tempR = 13;
		} else if (difficultyLevel == 1) {
			tempBot = 13;
			tempL = 14;
			tempT = 13;
			tempR = 13;
		} else if (difficultyLevel == 2) {
			tempBot = 13;
			tempL = 13;
			tempT = 14;
			tempR = 13;
		} else if (difficultyLevel == 3) {
			tempBot = 13;
			tempL = 13;
			tempT = 13;
			tempR = 14;
		}
		// give the joker to a random hand and mark it as dealt
		difficultyLevel = random.nextInt(4);

		if (difficultyLevel == 0) {
			bottomHandCards[0] = 52; // joker value
			bottomHandRanks[0] = bottomHandCards[0];
			bottomHandViews[0].bringToFront();
			// The joker's face is read from cardImageIdsBackup before its entry is overwritten
			// with 99; the other three hands show the ura image for every card.
			int tempImg = cardImageIdsBackup[bottomHandCards[0]];
			bottomHandViews[0].setImageResource(tempImg);
			bottomIndex = 1;
			cardImageIdsBackup[52] = 99;
			tempBot--;
		} else if (difficultyLevel == 1) {
			cardIdsA[0] = 52;
			cardRanksA[0] = cardIdsA[0];
			cardViewsB[0].bringToFront();
			cardViewsB[0].setImageResource(R.drawable.ura);
			leftIndex = 1;
			cardImageIdsBackup[52] = 99;
			tempL--;
		} else if (difficultyLevel == 2) {
			cardIdsB[0] = 52;
			cardRanksB[0] = cardIdsB[0];
			cardViewsA[0].bringToFront();
			cardViewsA[0].setImageResource(R.drawable.ura);
			topIndex = 1;
			cardImageIdsBackup[52] = 99;
			tempT--;
		} else if (difficultyLevel == 3) {
			altCardIdsA[0] = 52;
			altCardSuitsA[0] = altCardIdsA[0];
			bottomSlots[0].bringToFront();
			bottomSlots[0].setImageResource(R.drawable.ura);
			rightIndex = 1;
			cardImageIdsBackup[52] = 99;
			tempR--;
		}
		// now deal the other cards randomly
		difficultyLevel = random.nextInt(52);

		ArrayList<Integer> integerList = new ArrayList<Integer>();
		for (int i = 0; i < 52; i++) {
			integerList.add(i);
		}
		// The shuffle supplies all the randomness of the deal; the loop below only splits the
		// shuffled list among the hands.
		Collections.shuffle(integerList);
		int dealtCount = 0;
		// deal according to randomly sized hands
		for (int k = 0; k < 52; k++) {
			// Each card goes to the first hand that still has quota, in the order bottom, left,
			// top, right. For example, with quotas 14/13/13/13 and the joker on the left, the
			// first 14 cards go to the bottom hand, the next 12 to the left hand, and 13 each to
			// the top and right hands.
			if (cardImageIdsBackup[integerList.get(k)] != 99 && tempBot != 0) {
				bottomHandCards[bottomIndex] = integerList.get(k);
				// For example, id 40 falls in the 39..51 block and gets rank 1, the same rank as
				// ids 1, 14 and 27.
				if (bottomHandCards[bottomIndex] < 13) {
					bottomHandRanks[bottomIndex] = bottomHandCards[bottomIndex];
				} else if (bottomHandCards[bottomIndex] > 12 && bottomHandCards[bottomIndex] < 26) {
					bottomHandRanks[bottomIndex] = bottomHandCards[bottomIndex] - 13;
				} else if (bottomHandCards[bottomIndex] > 25 && bottomHandCards[bottomIndex] < 39) {
					bottomHandRanks[bottomIndex] = bottomHandCards[bottomIndex] - 26;
				} else if (bottomHandCards[bottomIndex] > 38 && bottomHandCards[bottomIndex] < 52) {
					bottomHandRanks[bottomIndex] = bottomHandCards[bottomIndex] - 39;
				}
				bottomHandViews[bottomIndex].bringToFront();
				int tempImg = cardImageIdsBackup[integerList.get(k)];
				bottomHandViews[bottomIndex].setImageResource(tempImg);
				bottomIndex++;
				dealtCount++;
				// Setting the entry to 99 marks the card as dealt; compactBottomHand therefore
				// reads faces from cardImageIds, not from this array.
				cardImageIdsBackup[integerList.get(k)] = 99;
				tempBot--;
			} else if (cardImageIdsBackup[integerList.get(k)] != 99 && tempL != 0) {
				cardIdsA[leftIndex] = integerList.get(k);
				if (cardIdsA[leftIndex] < 13) {
					cardRanksA[leftIndex] = cardIdsA[leftIndex];
				} else if (cardIdsA[leftIndex] > 12 && cardIdsA[leftIndex] < 26) {
					cardRanksA[leftIndex] = cardIdsA[leftIndex] - 13;
				} else if (cardIdsA[leftIndex] > 25 && cardIdsA[leftIndex] < 39) {
					cardRanksA[leftIndex] = cardIdsA[leftIndex] - 26;
				} else if (cardIdsA[leftIndex] > 38 && cardIdsA[leftIndex] < 52) {
					cardRanksA[leftIndex] = cardIdsA[leftIndex] - 39;
				}
				cardViewsB[leftIndex].bringToFront();
				cardViewsB[leftIndex].setImageResource(R.drawable.ura);
				leftIndex++;
				dealtCount++;
				cardImageIdsBackup[integerList.get(k)] = 99;
				tempL--;
			} else if (cardImageIdsBackup[integerList.get(k)] != 99 && tempT != 0) {
				cardIdsB[topIndex] = integerList.get(k);
				if (cardIdsB[topIndex] < 13) {
					cardRanksB[topIndex] = cardIdsB[topIndex];
				} else if (cardIdsB[topIndex] > 12 && cardIdsB[topIndex] < 26) {
					cardRanksB[topIndex] = cardIdsB[topIndex] - 13;
				} else if (cardIdsB[topIndex] > 25 && cardIdsB[topIndex] < 39) {
					cardRanksB[topIndex] = cardIdsB[topIndex] - 26;
				} else if (cardIdsB[topIndex] > 38 && cardIdsB[topIndex] < 52) {
					cardRanksB[topIndex] = cardIdsB[topIndex] - 39;
				}
				cardViewsA[topIndex].bringToFront();
				cardViewsA[topIndex].setImageResource(R.drawable.ura);
				topIndex++;
				dealtCount++;
				cardImageIdsBackup[integerList.get(k)] = 99;
				tempT--;
			} else if (cardImageIdsBackup[integerList.get(k)] != 99 && tempR != 0) {
				altCardIdsA[rightIndex] = integerList.get(k);
				if (altCardIdsA[rightIndex] < 13) {
					altCardSuitsA[rightIndex] = altCardIdsA[rightIndex];
				} else if (altCardIdsA[rightIndex] > 12 && altCardIdsA[rightIndex] < 26) {
					altCardSuitsA[rightIndex] = altCardIdsA[rightIndex] - 13;
				} else if (altCardIdsA[rightIndex] > 25 && altCardIdsA[rightIndex] < 39) {
					altCardSuitsA[rightIndex] = altCardIdsA[rightIndex] - 26;
				} else if (altCardIdsA[rightIndex] > 38 && altCardIdsA[rightIndex] < 52) {
					altCardSuitsA[rightIndex] = altCardIdsA[rightIndex] - 39;
				}
				bottomSlots[rightIndex].bringToFront();
				bottomSlots[rightIndex].setImageResource(R.drawable.ura);
				rightIndex++;
				dealtCount++;
				cardImageIdsBackup[integerList.get(k)] = 99;
				tempR--;
			}
		}
		// A third 0..3 draw picks which of the four findMatchInSlots methods runs after the deal.
		difficultyLevel = random.nextInt(4);

		if (difficultyLevel == 0) {
			findMatchInSlotsD();
		} else if (difficultyLevel == 1) {
			findMatchInSlotsA();
		} else if (difficultyLevel == 2) {
			findMatchInSlotsB();
		} else if (difficultyLevel == 3) {
			findMatchInSlotsC();
		}
	}

	public void shuffleBottomHand() {
		// shuffle hand array cards belonging to hand
		ArrayList<Integer> integerList = new ArrayList<Integer>();
		// The 99 empties and the joker are shuffled along with the cards, so gaps end up at random
		// positions until compactBottomHand closes them.
		for (int i = 0; i < bottomHandCards.length; i++) {
			integerList.add(bottomHandCards[i]);
			bottomHandCards[i] = 99;
			bottomHandRanks[i] = 99;
			bottomHandViews[i].setImageResource(0);
		}
		Collections.shuffle(integerList);
		// refill
		for (int k = 0; k < bottomHandCards.length; k++) {
			bottomHandCards[k] = integerList.get(k);
			if (bottomHandCards[k] < 13) {
				bottomHandRanks[k] = bottomHandCards[k];
			} else if (bottomHandCards[k] > 12 && bottomHandCards[k] < 26) {
				bottomHandRanks[k] = bottomHandCards[k] - 13;
			} else if (bottomHandCards[k] > 25 && bottomHandCards[k] < 39) {
				bottomHandRanks[k] = bottomHandCards[k] - 26;
			} else if (bottomHandCards[k] > 38 && bottomHandCards[k] < 52) {
				bottomHandRanks[k] = bottomHandCards[k] - 39;
			} else {
				bottomHandRanks[k] = bottomHandCards[k];
			}
		}
		compactBottomHand();
	}

	public void compactBottomHand() {
		// get empty count
		emptyBottomCount = 0;
		int readIndex = 0;
		// temporary arrays of empty cards
		int[] handIds = new int[14];
		int[] handRanks = new int[14];
		for (int i = 0; i < handIds.length; i++) {
			handIds[i] = 99;
			handRanks[i] = 99;
		}
		int currentIndex = 0;
		// Copies the occupied slots in their current order to the front of the temporary arrays,
		// leaving the rest at 99.
		for (int i = 0; i < handIds.length; i++) {
			if (bottomHandCards[i] != 99) {
				handIds[currentIndex] = bottomHandCards[i];
				handRanks[currentIndex] = bottomHandRanks[i];
				currentIndex++;
			}
		}
		for (int emptyCard : bottomHandCards) {
			if (emptyCard == 99) {
				emptyBottomCount++;
			}
		}
		// remove views
		for (int k = 0; k < bottomHandCards.length; k++) {
			bottomHandViews[k].setImageResource(0);
		}
		// clear arrays
		for (int k = 0; k < bottomHandCards.length; k++) {
			bottomHandCards[k] = 99;
			bottomHandRanks[k] = 99;
			bottomHandViews[k].setImageResource(0);
		}
		// rearrange tracking card arrays AND update card images, centred in the hand
		for (int k = (emptyBottomCount / 2); k < bottomHandCards.length; k++) {
			bottomHandCards[k] = handIds[readIndex];
			bottomHandRanks[k] = handRanks[readIndex];
			if (bottomHandCards[k] != 99) {
				bottomHandViews[k].bringToFront();
				// Faces come from cardImageIds because dealCards has overwritten the dealt entries
				// of cardImageIdsBackup with 99.
				bottomHandViews[k].setImageResource(cardImageIds[bottomHandCards[k]]);
			}
			readIndex++;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// Every key-down is consumed, including keys other than back, so those keys get no default
		// handling. Only key-up and other actions reach the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// ad
				Log.d("back", "back");
				// The back key flips the ad view between paused and hidden and resumed and
				// visible, based on adPaused, which is not changed here. gameWon only selects
				// which menu toggle runs.
				if (gameWon == true) {
					if (adPaused == false) {
						Log.d("back", "back1");
						adView.pause();
						adView.setVisibility(View.GONE);
						toggleMenuIfEnabled();
					} else {
						Log.d("back", "back2");
						adView.resume();
						adView.setVisibility(View.VISIBLE);
						toggleMenuIfEnabled();
					}
				} else {
					if (adPaused == false) {
						Log.d("back", "back3");
						adView.pause();
						adView.setVisibility(View.GONE);
						toggleMenu();
					} else {
						Log.d("back", "back4");
						adView.resume();
						adView.setVisibility(View.VISIBLE);
						toggleMenu();
					}
				}
				break;
			default:
				Log.d("back", "back5");
				break;
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	public void compactLeftHand() {
		// get empty count
		emptyLeftCount = 0;
		// Unlike compactBottomHand, this method shuffles the hand itself first, packs cards from
		// index 13 downward, and reads them back from 13 downward.
		int readIndex = 13;
		// temporary arrays of empty cards
		int[] handIds = new int[14];
		int[] handRanks = new int[14];
		// shuffle hand array cards belonging to hand
		ArrayList<Integer> integerList = new ArrayList<Integer>();
		for (int i = 0; i < cardIdsA.length; i++) {
			integerList.add(cardIdsA[i]);
			cardIdsA[i] = 99;
			cardRanksA[i] = 99;
			cardViewsB[i].setImageResource(0);
		}
		Collections.shuffle(integerList);
		// refill
		for (int k = 0; k < cardIdsA.length; k++) {
			cardIdsA[k] = integerList.get(k);
			if (cardIdsA[k] < 13) {
				cardRanksA[k] = cardIdsA[k];
			} else if (cardIdsA[k] > 12 && cardIdsA[k] < 26) {
				cardRanksA[k] = cardIdsA[k] - 13;
			} else if (cardIdsA[k] > 25 && cardIdsA[k] < 39) {
				cardRanksA[k] = cardIdsA[k] - 26;
			} else if (cardIdsA[k] > 38 && cardIdsA[k] < 52) {
				cardRanksA[k] = cardIdsA[k] - 39;
			} else {
				cardRanksA[k] = cardIdsA[k];
			}
		}
		for (int i = 0; i < handIds.length; i++) {
			handIds[i] = 99;
			handRanks[i] = 99;
		}
		// The cards are packed into handIds[13], handIds[12] and so on, so the occupied entries
		// always sit at the top end of the temporary arrays.
		int currentIndex = 13;
		for (int i = 0; i < handIds.length; i++) {
			if (cardIdsA[i] != 99) {
				handIds[currentIndex] = cardIdsA[i];
				handRanks[currentIndex] = cardRanksA[i];
				currentIndex--;
			}
		}
		for (int emptyCard : cardIdsA) {
			if (emptyCard == 99) {
				emptyLeftCount++;
			}
		}
		// remove views
		for (int k = 0; k < cardIdsA.length; k++) {
			cardViewsB[k].setImageResource(0);
		}
		// clear arrays
		for (int k = 0; k < cardIdsA.length; k++) {
			cardIdsA[k] = 99;
			cardRanksA[k] = 99;
			cardViewsB[k].setImageResource(0);
		}
		// rearrange tracking card arrays AND update card images, centred in the hand
		for (int k = (emptyLeftCount / 2); k < cardIdsA.length; k++) {
			cardIdsA[k] = handIds[readIndex];
			cardRanksA[k] = handRanks[readIndex];
			if (cardIdsA[k] != 99) {
				cardViewsB[k].bringToFront();
				// Only occupied slots are redrawn, always with the ura image, so this hand stays
				// face down.
				cardViewsB[k].setImageResource(R.drawable.ura);
			}
			readIndex--;
		}
	}

	/**
	 * Performs the same shuffle, pack-from-index-13 and centring steps as compactLeftHand, on
	 * cardIdsB, cardRanksB and the cardViewsA views, leaving the count in emptyTopCount.
	 */
	public void compactTopHand() {
		// get empty card count
		emptyTopCount = 0;
		int readIndex = 13;
		// temporary arrays of empty cards
		int[] handIds = new int[14];
		int[] handRanks = new int[14];
		// shuffle hand array cards belonging to hand
		ArrayList<Integer> integerList = new ArrayList<Integer>();
		for (int i = 0; i < cardIdsB.length; i++) {
			integerList.add(cardIdsB[i]);
			cardIdsB[i] = 99;
			cardRanksB[i] = 99;
			cardViewsA[i].setImageResource(0);
		}
		Collections.shuffle(integerList);
		// refill
		for (int k = 0; k < cardIdsB.length; k++) {
			cardIdsB[k] = integerList.get(k);
			if (cardIdsB[k] < 13) {
				cardRanksB[k] = cardIdsB[k];
			} else if (cardIdsB[k] > 12 && cardIdsB[k] < 26) {
				cardRanksB[k] = cardIdsB[k] - 13;
			} else if (cardIdsB[k] > 25 && cardIdsB[k] < 39) {
				cardRanksB[k] = cardIdsB[k] - 26;
			} else if (cardIdsB[k] > 38 && cardIdsB[k] < 52) {
				cardRanksB[k] = cardIdsB[k] - 39;
			} else {
				cardRanksB[k] = cardIdsB[k];
			}
		}
		for (int i = 0; i < handIds.length; i++) {
			handIds[i] = 99;
			handRanks[i] = 99;
		}
		int currentIndex = 13;

		// shift temp arrays for empty gaps
		for (int i = 0; i < handIds.length; i++) {
			if (cardIdsB[i] != 99) {
				handIds[currentIndex] = cardIdsB[i];
				handRanks[currentIndex] = cardRanksB[i];
				currentIndex--;
			}
		}
		for (int emptyCard : cardIdsB) {
			if (emptyCard == 99) {
				emptyTopCount++;
			}
		}
		// remove views
		for (int k = 0; k < cardIdsB.length; k++) {
			cardViewsA[k].setImageResource(0);
		}
		// clear arrays
		for (int k = 0; k < cardIdsB.length; k++) {
			cardIdsB[k] = 99;
			cardRanksB[k] = 99;
			cardViewsA[k].setImageResource(0);
		}
		// rearrange tracking card arrays AND update card images, centred in the hand
		for (int k = (emptyTopCount / 2); k < cardIdsB.length; k++) {
			cardIdsB[k] = handIds[readIndex];
			cardRanksB[k] = handRanks[readIndex];
			if (cardIdsB[k] != 99) {
				cardViewsA[k].bringToFront();
				cardViewsA[k].setImageResource(R.drawable.ura);
			}
			readIndex--;
		}
	}

	/**
	 * Performs the same steps as compactLeftHand on altCardIdsA, altCardSuitsA and the bottomSlots
	 * views, leaving the count in emptyRightCount.
	 */
	public void compactRightHand() {
		// get empty count
		emptyRightCount = 0;
		int readIndex = 13;
		// temporary arrays of empty cards
		int[] handIds = new int[14];
		int[] handRanks = new int[14];
		// shuffle hand array cards belonging to hand
		ArrayList<Integer> integerList = new ArrayList<Integer>();
		for (int i = 0; i < altCardIdsA.length; i++) {
			integerList.add(altCardIdsA[i]);
			altCardIdsA[i] = 99;
			altCardSuitsA[i] = 99;
			bottomSlots[i].setImageResource(0);
		}
		Collections.shuffle(integerList);
		// refill
		for (int k = 0; k < altCardIdsA.length; k++) {
			altCardIdsA[k] = integerList.get(k);
			if (altCardIdsA[k] < 13) {
				altCardSuitsA[k] = altCardIdsA[k];
			} else if (altCardIdsA[k] > 12 && altCardIdsA[k] < 26) {
				altCardSuitsA[k] = altCardIdsA[k] - 13;
			} else if (altCardIdsA[k] > 25 && altCardIdsA[k] < 39) {
				altCardSuitsA[k] = altCardIdsA[k] - 26;
			} else if (altCardIdsA[k] > 38 && altCardIdsA[k] < 52) {
				altCardSuitsA[k] = altCardIdsA[k] - 39;
			} else {
				altCardSuitsA[k] = altCardIdsA[k];
			}
		}
		for (int i = 0; i < handIds.length; i++) {
			handIds[i] = 99;
			handRanks[i] = 99;
		}
		int currentIndex = 13;
		// shift temp arrays for empty gaps
		for (int i = 0; i < handIds.length; i++) {
			if (altCardIdsA[i] != 99) {
				handIds[currentIndex] = altCardIdsA[i];
				handRanks[currentIndex] = altCardSuitsA[i];
				currentIndex--;
			}
		}
		// track empty card count
		for (int emptyCard : altCardIdsA) {
			if (emptyCard == 99) {
				emptyRightCount++;
			}
		}
		// remove views
		for (int k = 0; k < altCardIdsA.length; k++) {
			bottomSlots[k].setImageResource(0);
		}
		// clear arrays
		for (int k = 0; k < altCardIdsA.length; k++) {
			altCardIdsA[k] = 99;
			altCardSuitsA[k] = 99;
			bottomSlots[k].setImageResource(0);
		}
		// rearrange tracking card arrays AND update card images, centred in the hand
		for (int k = (emptyRightCount / 2); k < altCardIdsA.length; k++) {
			altCardIdsA[k] = handIds[readIndex];
			altCardSuitsA[k] = handRanks[readIndex];
			if (altCardIdsA[k] != 99) {
				bottomSlots[k].bringToFront();
				bottomSlots[k].setImageResource(R.drawable.ura);
			}
			readIndex--;
		}
	}

	// move and scale the matched pair from the bottom hand onto the reveal views
	public void animateMatch() {
		// scale animation matched cards
		ScaleAnimation[] anim = new ScaleAnimation[2];
		// ScaleAnimation with no pivot scales about the view's top-left corner. For example, a 100
		// px card and a 150 px target give a factor of 1.5.
		anim[0] = new ScaleAnimation(1, (targetWidth / cardWidth), 1, (targetHeight / cardHeight));
		anim[1] = new ScaleAnimation(1, (targetWidth / cardWidth), 1, (targetHeight / cardHeight));

		anim[0].setDuration(animDuration);
		anim[1].setDuration(animDuration);
		// translate both matched cards to their reveal views
		TranslateAnimation[] transAnim = new TranslateAnimation[2];
		bottomHandViews[draggedIndex].bringToFront();
		transAnim[0] = new TranslateAnimation(0, (float) revealViews[0].getLeft() - bottomHandViews[draggedIndex].getLeft(), 0,
				(float) revealViews[0].getTop() - bottomHandViews[draggedIndex].getTop());
		bottomHandViews[matchIndexB].bringToFront();
		transAnim[1] = new TranslateAnimation(0, (float) revealViews[1].getLeft() - bottomHandViews[matchIndexB].getLeft(), 0,
				(float) revealViews[1].getTop() - bottomHandViews[matchIndexB].getTop());
		// play the sound on start, continue with the pair removal on end
		transAnim[0].setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				handler.postDelayed(removeTopPairTask, 0);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				if (soundEnabled) {
					streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
				}
			}
		});
		transAnim[0].setDuration(animDuration);
		// Fill-after on the moves keeps both cards drawn at the reveal views after they arrive.
		transAnim[0].setFillAfter(true);
		transAnim[1].setDuration(animDuration);
		transAnim[1].setFillAfter(true);

		// Passing false lets the scale and the move in each set keep their own interpolators
		// instead of sharing one.
		AnimationSet animDrawSet = new AnimationSet(false);
		animDrawSet.addAnimation(anim[0]);
		animDrawSet.addAnimation(transAnim[0]);
		bottomHandViews[draggedIndex].startAnimation(animDrawSet);

		AnimationSet animDrawSet2 = new AnimationSet(false);
		animDrawSet2.addAnimation(anim[1]);
		animDrawSet2.addAnimation(transAnim[1]);
		bottomHandViews[matchIndexB].startAnimation(animDrawSet2);
	}
}
