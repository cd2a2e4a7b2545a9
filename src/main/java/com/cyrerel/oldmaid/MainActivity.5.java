/*
 * Runs a card game between the user (seat 0) and three computer hands (seats 1 to 3). It keeps
 * each hand as parallel arrays of views, card ids and values, where 99 marks an empty slot. On a
 * computer turn it picks the next seat that still holds cards and takes a random card from it.
 * That card is animated into a free slot of the drawing hand, and when the animation ends a
 * follow-up runnable is posted on the shared handler, so play advances as a chain of posted steps
 * rather than a loop. A score dialog ends the game and cancels every pending step before either
 * finishing the activity or calling showAdAndReset, which may show an interstitial ad or else
 * clears every hand and deals again.
 */
package com.cyrerel.oldmaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Random;

/**
 * All game state lives in instance fields shared by every step, and every step shown here runs
 * through the handler or UI callbacks on the main thread, so none of it is locked.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so these view arrays are shared by every instance of the activity and outlive any
	 * one of them; each has 14 slots, indexed in step with the matching id and value arrays.
	 */
	static ImageView[] comp1CardViews = new ImageView[14];
	static ImageView[] comp2CardViews = new ImageView[14];
	static ImageView[] comp3CardViews = new ImageView[14];
	static ImageView[] userCardViews = new ImageView[14];
	static ImageView[] userSlotViews = new ImageView[14];
	MediaPlayer backgroundMusic;
	ImageView menuButton;
	ImageView cardX0;
	SoundPool soundPool;
	int soundId;
	int streamId;
	FrameLayout gameFrame;
	ImageView endMenuButton;
	ImageView continueButton;
	ImageView backImage;
	RelativeLayout menuLayout;
	protected InterstitialAd interstitialAd;
	/**
	 * origin and target use 99 to mean "not set"; the prepare...DrawFromUser methods recheck the
	 * hint only when origin is not 99.
	 */
	int origin = 99;
	int target = 99;
	boolean hintShown = false;
	boolean cardVisible = false;
	/**
	 * Milliseconds, as passed to Animation.setDuration; showAdAndReset restores 350 and 700 before
	 * every new deal.
	 */
	int ANIM_DURATION = 350;
	int DELAY_DURATION = 700;
	int[] deck = new int[14];
	boolean soundEnabled = true;
	int adCount = 0;
	boolean resetPending = false;
	boolean hand1Empty = false;
	boolean hand2Empty = false;
	boolean hand3Empty = false;
	/**
	 * One flag per seat (0 is the user); a true flag drops that seat from turn indicators and from
	 * draw-source selection.
	 */
	boolean hand0Empty = false;
	boolean start = false;
	int playerScore = 0;
	int pc1Score = 0;
	int pc2Score = 0;
	int pc3Score = 0;
	int moveCount = 0;
	boolean gameStarted = false;
	ImageView[] tableCardViews = new ImageView[14];
	ImageView[] userMarkViews = new ImageView[14];
	ImageView[] pairViews = new ImageView[2];
	/**
	 * Index i of a hand's id array, value array and view array describe the same slot;
	 * showAdAndReset fills every id and value with 99 to mark all slots empty.
	 */
	int[] comp1CardIds = new int[14];
	int[] comp1CardValues = new int[14];
	int[] comp2CardIds = new int[14];
	int[] comp2CardValues = new int[14];
	int[] comp3CardIds = new int[14];
	int[] comp3CardValues = new int[14];
	int[] userCardIds = new int[14];
	int[] userCardValues = new int[14];
	/**
	 * Index matches the seat: startComp1Turn lights index 1, startComp2Turn index 2,
	 * startComp3Turn index 3, and index 0 goes with hand0Empty.
	 */
	ImageView[] turnIndicators = new ImageView[4];
	Random rand = new Random();
	float fixedCardWidth2 = 0.0f;
	float fixedCardHeight2 = 0.0f;
	boolean gameOver = false;
	/**
	 * Built when the activity is constructed, so it posts to the main thread; every delayed game
	 * step goes through it.
	 */
	private final Handler handler = new Handler();

	/**
	 * Each step is held in a final field so the same instance can be posted and later cancelled by
	 * identity in showScoreDialog's removeCallbacks calls.
	 */
	private final Runnable slideTask = new Runnable() {
		@Override
		public void run() {
			slideSecondLeftToLeftSlot();
		}
	};

	/**
	 * Start the turn of the first computer player
	 */
	private final Runnable comp1TurnTask = new Runnable() {
		@Override
		public void run() {
			startComp1Turn();
		}
	};

	/**
	 * Start the turn of the second computer player
	 */
	private final Runnable comp2TurnTask = new Runnable() {
		@Override
		public void run() {
			startComp2Turn();
		}
	};

	/**
	 * Start the turn of the third computer player
	 */
	private final Runnable comp3TurnTask = new Runnable() {
		@Override
		public void run() {
			startComp3Turn();
		}
	};

	/**
	 * Despite its name, this works as the "menu is open" flag: toggleMenu and toggleMenuIfEnabled
	 * show the menu when it is false and hide it when it is true.
	 */
	boolean adPaused = false;
	/**
	 * Picked source index for each computer's draw and the shared destination slot; all start at
	 * 99 and keep their last values after a draw method returns, until the next draw overwrites
	 * them.
	 */
	int comp2PickIndex = 99;
	int comp3PickIndex = 99;
	int freeSlot = 99;

	/**
	 * First computer draws from the user: update the hint, then continue
	 */
	public void prepareComp1DrawFromUser() {
		// Because cardVisible is cleared first, the else branch runs and the hint card cardX0 is
		// hidden before the computer draws from the user.
		cardVisible = false;
		if (cardVisible && !hand0Empty) {
			cardX0.setVisibility(View.VISIBLE);
			cardX0.bringToFront();
		} else {
			cardX0.setVisibility(View.GONE);
		}

		// The hint pair is rechecked only while a hint is on screen and an origin slot has been
		// recorded.
		if (hintShown && origin != 99) {
			checkMatchingCardIDs(origin, target);
		}

		// The draw itself runs 200 ms later from a posted task, so this method returns without
		// blocking the UI.
		handler.postDelayed(comp1DrawFromUserTask, 200);
	}

	/**
	 * Turn of the first computer player
	 */
	public void startComp1Turn() {
		// Lights this seat's indicator and clears the others, touching only indicators of seats
		// whose hands are not empty.
		if (!hand1Empty) {
			turnIndicators[1].setImageResource(R.drawable.player);
		}
		if (!hand0Empty) {
			turnIndicators[0].setImageResource(0);
		}
		if (!hand2Empty) {
			turnIndicators[2].setImageResource(0);
		}
		if (!hand3Empty) {
			turnIndicators[3].setImageResource(0);
		}

		// Draw source follows seat order after COM1: COM2, then COM3, then the user, skipping
		// empty hands. If all three are empty no draw starts and nothing further is posted from
		// here, so the chain of steps stops.
		if (!hand2Empty) {
			comp1DrawFromComp2();
		} else if (!hand3Empty) {
			comp1DrawFromComp3();
		} else if (!hand0Empty) {
			prepareComp1DrawFromUser();
		}
	}

	/**
	 * Second computer draws a random card from the first computer
	 */
	public void comp2DrawFromComp1() {
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f,
				fixedCardWidth2 / fixedCardWidth2,
				1.0f,
				fixedCardHeight2 / fixedCardHeight2
		);
		scaleAnimation.setDuration(ANIM_DURATION);
		// Last empty slot that is followed by a card
		for (int i = 0; i < comp2CardIds.length; i++) {
			if (i < comp2CardIds.length - 1 && comp2CardIds[i] == 99 && comp2CardIds[i + 1] != 99) {
				freeSlot = i;
			}
		}
		// Retries random indexes 0 to 13 until it hits an occupied slot of COM1's hand; it ends
		// only if that hand holds at least one card, and callers choose COM1 only while hand1Empty
		// is false.
		comp2PickIndex = rand.nextInt(14);
		while (comp1CardIds[comp2PickIndex] == 99) {
			comp2PickIndex = rand.nextInt(14);
		}
		comp1CardViews[comp2PickIndex].bringToFront();
		// The deltas are the destination slot's position minus the picked card's position in the
		// parent. Example: slot left 300 and card left 100 give dx 200, moving the card 200 px
		// right.
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, comp2CardViews[freeSlot].getLeft() - comp1CardViews[comp2PickIndex].getLeft(), 0f,
				comp2CardViews[freeSlot].getTop() - comp1CardViews[comp2PickIndex].getTop());
		// Set listener to handle the end of the translation animation
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Trigger the next step in the handler when animation ends
				handler.postDelayed(afterComp2DrawFromComp1Task, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Do nothing
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// The click sound starts with the motion only when sound is enabled; the returned
				// stream id replaces any earlier one in streamId.
				if (soundEnabled) {
					streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}
		});
		translateAnimation.setDuration(ANIM_DURATION);
		// fillAfter keeps the card drawn at the destination once the animation ends; the view's
		// layout position itself does not change.
		translateAnimation.setFillAfter(true);
		// false lets each child keep its own interpolator; both children run together over
		// ANIM_DURATION.
		AnimationSet combinedAnimation = new AnimationSet(false);
		combinedAnimation.addAnimation(scaleAnimation);
		combinedAnimation.addAnimation(translateAnimation);
		comp1CardViews[comp2PickIndex].startAnimation(combinedAnimation);
	}

	/**
	 * Second computer draws a random card from the third computer
	 */
	public void comp2DrawFromComp3() {
		// Same steps as comp2DrawFromComp1, but the card comes from COM3's hand and the follow-up
		// is afterComp2DrawFromComp3Task.
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f,
				fixedCardWidth2 / fixedCardWidth2,
				1.0f,
				fixedCardHeight2 / fixedCardHeight2
		);
		scaleAnimation.setDuration(ANIM_DURATION);
		// Last empty slot that is followed by a card
		for (int i = 0; i < comp2CardIds.length; i++) {
			if (i < comp2CardIds.length - 1 && comp2CardIds[i] == 99 && comp2CardIds[i + 1] != 99) {
				freeSlot = i;
			}
		}
		comp2PickIndex = rand.nextInt(14);
		// Needs at least one card in COM3's hand; startComp2Turn chooses COM3 only while
		// hand3Empty is false.
		while (comp3CardIds[comp2PickIndex] == 99) {
			comp2PickIndex = rand.nextInt(14);
		}
		comp3CardViews[comp2PickIndex].bringToFront();
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, comp2CardViews[freeSlot].getLeft() - comp3CardViews[comp2PickIndex].getLeft(), 0f,
				comp2CardViews[freeSlot].getTop() - comp3CardViews[comp2PickIndex].getTop());
		// Set listener to handle the end of the translation animation
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Trigger the next step in the handler when animation ends
				handler.postDelayed(afterComp2DrawFromComp3Task, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Do nothing
			}

			@Override
			public void onAnimationStart(Animation animation) {
				if (soundEnabled) {
					streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}
		});
		translateAnimation.setDuration(ANIM_DURATION);
		translateAnimation.setFillAfter(true);
		AnimationSet combinedAnimation = new AnimationSet(false);
		combinedAnimation.addAnimation(scaleAnimation);
		combinedAnimation.addAnimation(translateAnimation);
		comp3CardViews[comp2PickIndex].startAnimation(combinedAnimation);
	}

	/**
	 * Second computer draws from the user: update the hint, then continue
	 */
	public void prepareComp2DrawFromUser() {
		cardVisible = false;
		if (cardVisible && !hand0Empty) {
			cardX0.setVisibility(View.VISIBLE);
			cardX0.bringToFront();
		} else {
			cardX0.setVisibility(View.GONE);
		}

		// As for COM1, the hint is rechecked only when one is shown and origin is set, and the
		// draw follows 200 ms later.
		if (hintShown && origin != 99) {
			checkMatchingCardIDs(origin, target);
		}

		handler.postDelayed(comp2DrawFromUserTask, 200);
	}

	/**
	 * Turn of the second computer player
	 */
	public void startComp2Turn() {
		// Lights only COM2's indicator, leaving indicators of seats with empty hands untouched.
		if (!hand2Empty) {
			turnIndicators[2].setImageResource(R.drawable.player);
		}
		if (!hand0Empty) {
			turnIndicators[0].setImageResource(0);
		}
		if (!hand1Empty) {
			turnIndicators[1].setImageResource(0);
		}
		if (!hand3Empty) {
			turnIndicators[3].setImageResource(0);
		}

		// Draw order after COM2 wraps around the table: COM3, then the user, then COM1. If all are
		// empty, nothing is posted.
		if (!hand3Empty) {
			comp2DrawFromComp3();
		} else if (!hand0Empty) {
			prepareComp2DrawFromUser();
		} else if (!hand1Empty) {
			comp2DrawFromComp1();
		}
	}

	/**
	 * Third computer draws from the user: update the hint, then continue
	 */
	public void prepareComp3DrawFromUser() {
		cardVisible = false;
		if (cardVisible && !hand0Empty) {
			cardX0.setVisibility(View.VISIBLE);
			cardX0.bringToFront();
		} else {
			cardX0.setVisibility(View.GONE);
		}

		// Hint recheck and 200 ms hand-off to comp3DrawFromUserTask, as in the COM1 and COM2
		// versions.
		if (hintShown && origin != 99) {
			checkMatchingCardIDs(origin, target);
		}

		handler.postDelayed(comp3DrawFromUserTask, 200);
	}

	/**
	 * Third computer draws a random card from the first computer
	 */
	public void comp3DrawFromComp1() {
		// Mirrors comp2DrawFromComp1 with COM3 as the drawer: comp3PickIndex indexes COM1's hand
		// and freeSlot indexes COM3's hand.
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f,
				fixedCardWidth2 / fixedCardWidth2,
				1.0f,
				fixedCardHeight2 / fixedCardHeight2
		);
		scaleAnimation.setDuration(ANIM_DURATION);
		// Last empty slot that is followed by a card
		for (int i = 0; i < comp3CardIds.length; i++) {
			if (i < comp3CardIds.length - 1 && comp3CardIds[i] == 99 && comp3CardIds[i + 1] != 99) {
				freeSlot = i;
			}
		}
		comp3PickIndex = rand.nextInt(14);
		while (comp1CardIds[comp3PickIndex] == 99) {
			comp3PickIndex = rand.nextInt(14);
		}
		comp1CardViews[comp3PickIndex].bringToFront();
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, comp3CardViews[freeSlot].getLeft() - comp1CardViews[comp3PickIndex].getLeft(), 0f,
				comp3CardViews[freeSlot].getTop() - comp1CardViews[comp3PickIndex].getTop());
		// Set listener to handle the end of the translation animation
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Trigger the next step in the handler when animation ends
				handler.postDelayed(afterComp3DrawFromComp1Task, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Do nothing
			}

			@Override
			public void onAnimationStart(Animation animation) {
				if (soundEnabled) {
					streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}
		});
		translateAnimation.setDuration(ANIM_DURATION);
		translateAnimation.setFillAfter(true);
		AnimationSet combinedAnimation = new AnimationSet(false);
		combinedAnimation.addAnimation(scaleAnimation);
		combinedAnimation.addAnimation(translateAnimation);
		comp1CardViews[comp3PickIndex].startAnimation(combinedAnimation);
	}

	/**
	 * Third computer draws a random card from the second computer
	 */
	public void comp3DrawFromComp2() {
		// Moves a random card from COM2's hand into COM3's free slot, then posts
		// afterComp3DrawFromComp2Task.
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f,
				fixedCardWidth2 / fixedCardWidth2,
				1.0f,
				fixedCardHeight2 / fixedCardHeight2
		);
		scaleAnimation.setDuration(ANIM_DURATION);
		// Last empty slot that is followed by a card
		for (int i = 0; i < comp3CardIds.length; i++) {
			if (i < comp3CardIds.length - 1 && comp3CardIds[i] == 99 && comp3CardIds[i + 1] != 99) {
				freeSlot = i;
			}
		}
		comp3PickIndex = rand.nextInt(14);
		// Loops until an occupied index of COM2's hand is found; startComp3Turn reaches this
		// source only while hand2Empty is false.
		while (comp2CardIds[comp3PickIndex] == 99) {
			comp3PickIndex = rand.nextInt(14);
		}
		comp2CardViews[comp3PickIndex].bringToFront();
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, comp3CardViews[freeSlot].getLeft() - comp2CardViews[comp3PickIndex].getLeft(), 0f,
				comp3CardViews[freeSlot].getTop() - comp2CardViews[comp3PickIndex].getTop());
		// Set listener to handle the end of the translation animation
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Trigger the next step in the handler when animation ends
				handler.postDelayed(afterComp3DrawFromComp2Task, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Do nothing
			}

			@Override
			public void onAnimationStart(Animation animation) {
				if (soundEnabled) {
					streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
				}
			}
		});
		translateAnimation.setDuration(ANIM_DURATION);
		translateAnimation.setFillAfter(true);
		AnimationSet combinedAnimation = new AnimationSet(false);
		combinedAnimation.addAnimation(scaleAnimation);
		combinedAnimation.addAnimation(translateAnimation);
		comp2CardViews[comp3PickIndex].startAnimation(combinedAnimation);
	}

	/**
	 * Turn of the third computer player
	 */
	public void startComp3Turn() {
		// Lights only COM3's indicator and clears those of the other seats that still hold cards.
		if (!hand3Empty) {
			turnIndicators[3].setImageResource(R.drawable.player);
		}
		if (!hand0Empty) {
			turnIndicators[0].setImageResource(0);
		}
		if (!hand1Empty) {
			turnIndicators[1].setImageResource(0);
		}
		if (!hand2Empty) {
			turnIndicators[2].setImageResource(0);
		}

		// After COM3 the user is next in seat order, then COM1, then COM2.
		if (!hand0Empty) {
			prepareComp3DrawFromUser();
		} else if (!hand1Empty) {
			comp3DrawFromComp1();
		} else if (!hand2Empty) {
			comp3DrawFromComp2();
		}
	}

	/**
	 * Plays a single 50 ms grow from 1.0x to 1.2x around the centre of cardX0. The pivot uses
	 * integer division before widening to float, so a 101 px wide card pivots at 50.
	 */
	public void pulseHintImage() {
		// Scale-in and out animation for a quick pulse effect
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f, 1.2f,  // Scale X from 1 to 1.2
				1.0f, 1.2f,  // Scale Y from 1 to 1.2
				cardX0.getWidth() / 2,  // Pivot X (centered)
				cardX0.getHeight() / 2  // Pivot Y (centered)
		);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// fillAfter is not set, so clearing the animation leaves cardX0 at its normal
				// size.
				cardX0.clearAnimation();  // Stop the animation
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Do nothing
			}

			@Override
			public void onAnimationStart(Animation animation) {
				// Do nothing
			}
		});
		scaleAnimation.setDuration(50);  // Adjust pulse speed (lower is faster)
		cardX0.startAnimation(scaleAnimation);
	}

	/**
	 * Each call flips between the pause menu (with continueButton) and the game frame; the two
	 * branches show and hide the same views in opposite ways.
	 */
	public void toggleMenu() {
		if (!adPaused) {
			menuLayout.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.VISIBLE);
			gameFrame.setVisibility(View.GONE);
			adPaused = true;
		} else {
			menuLayout.setVisibility(View.GONE);
			backImage.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			menuButton.setVisibility(View.GONE);
			gameFrame.setVisibility(View.VISIBLE);
			adPaused = false;
		}
	}

	/**
	 * Acts only after gameOver is set, and shows endMenuButton instead of continueButton; while a
	 * game is running, calls do nothing.
	 */
	public void toggleMenuIfEnabled() {
		if (gameOver) {
			if (!adPaused) {
				menuLayout.setVisibility(View.VISIBLE);
				backImage.setVisibility(View.VISIBLE);
				endMenuButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
				gameFrame.setVisibility(View.GONE);
				adPaused = true;
			} else {
				menuLayout.setVisibility(View.GONE);
				backImage.setVisibility(View.GONE);
				endMenuButton.setVisibility(View.GONE);
				menuButton.setVisibility(View.GONE);
				gameFrame.setVisibility(View.VISIBLE);
				adPaused = false;
			}
		}
	}

	public void showScoreDialog() {
		// Background music is started only while sound is enabled; the scores shown are the four
		// counters as they stand when the dialog opens.
		if (soundEnabled) {
			backgroundMusic.start();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("User score:" + playerScore + "\nCOM1 score:" + pc1Score + "\nCOM2 score:" + pc2Score + "\nCOM3 score:" + pc3Score);
		builder.setPositiveButton("NEW GAME", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Every game step that may still be queued on the handler is cancelled here, so no
				// late turn or animation follow-up can touch the board after a new deal starts.
				handler.removeCallbacks(comp1TurnTask);
				handler.removeCallbacks(comp1FollowUpTask);
				handler.removeCallbacks(comp2TurnTask);
				handler.removeCallbacks(comp2FollowUpTask);
				handler.removeCallbacks(comp3TurnTask);
				handler.removeCallbacks(comp3FollowUpTask);
				handler.removeCallbacks(userMatchTask);
				handler.removeCallbacks(userPairTask);
				handler.removeCallbacks(userDiscardTask);
				handler.removeCallbacks(afterComp2DrawFromComp1Task);
				handler.removeCallbacks(afterComp3DrawFromComp1Task);
				handler.removeCallbacks(userDrawFromComp1Task);
				handler.removeCallbacks(afterComp1DrawFromComp2Task);
				handler.removeCallbacks(afterComp3DrawFromComp2Task);
				handler.removeCallbacks(userDrawFromComp2Task);
				handler.removeCallbacks(afterComp1DrawFromComp3Task);
				handler.removeCallbacks(afterComp2DrawFromComp3Task);
				handler.removeCallbacks(userDrawFromComp3Task);
				handler.removeCallbacks(afterComp1DrawFromUserTask);
				handler.removeCallbacks(afterComp2DrawFromUserTask);
				handler.removeCallbacks(afterComp3DrawFromUserTask);
				handler.removeCallbacks(userTurnEndTask);
				handler.removeCallbacks(slideTask);
				handler.removeCallbacks(comp1CheckTask);
				handler.removeCallbacks(comp1EndTask);
				handler.removeCallbacks(comp2CheckTask);
				handler.removeCallbacks(comp2EndTask);
				handler.removeCallbacks(comp3CheckTask);
				handler.removeCallbacks(comp3EndTask);

				// The new deal, or an ad, is started only after all pending steps are gone.
				showAdAndReset();
			}
		});
		builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// The same cancellation runs before finish so no queued step fires after the
				// activity begins to close.
				handler.removeCallbacks(comp1TurnTask);
				handler.removeCallbacks(comp1FollowUpTask);
				handler.removeCallbacks(comp2TurnTask);
				handler.removeCallbacks(comp2FollowUpTask);
				handler.removeCallbacks(comp3TurnTask);
				handler.removeCallbacks(comp3FollowUpTask);
				handler.removeCallbacks(userMatchTask);
				handler.removeCallbacks(userPairTask);
				handler.removeCallbacks(userDiscardTask);
				handler.removeCallbacks(afterComp2DrawFromComp1Task);
				handler.removeCallbacks(afterComp3DrawFromComp1Task);
				handler.removeCallbacks(userDrawFromComp1Task);
				handler.removeCallbacks(afterComp1DrawFromComp2Task);
				handler.removeCallbacks(afterComp3DrawFromComp2Task);
				handler.removeCallbacks(userDrawFromComp2Task);
				handler.removeCallbacks(afterComp1DrawFromComp3Task);
				handler.removeCallbacks(afterComp2DrawFromComp3Task);
				handler.removeCallbacks(userDrawFromComp3Task);
				handler.removeCallbacks(afterComp1DrawFromUserTask);
				handler.removeCallbacks(afterComp2DrawFromUserTask);
				handler.removeCallbacks(afterComp3DrawFromUserTask);
				handler.removeCallbacks(userTurnEndTask);
				handler.removeCallbacks(slideTask);
				handler.removeCallbacks(comp1CheckTask);
				handler.removeCallbacks(comp1EndTask);
				handler.removeCallbacks(comp2CheckTask);
				handler.removeCallbacks(comp2EndTask);
				handler.removeCallbacks(comp3CheckTask);
				handler.removeCallbacks(comp3EndTask);

				finish();
			}
		});
		builder.show();
	}

	/**
	 * Show an interstitial on some games; otherwise reset the board and deal again
	 */
	public void showAdAndReset() {
		// Cleared first so the board resets in this call only when no ad is shown. When an ad is
		// shown, this method leaves the board as it is.
		resetPending = false;
		adCount++;
		// adCount rises on every call, and ads are tried only when it reaches 2, 5, 8, 12, 16 or
		// 20. Since it never falls, no ad is tried after the twentieth count.
		if (adCount == 2) {
			Log.d("TEST1", "AdCount == 2");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST1", "interstitial.isLoaded()");
				interstitialAd.show();
			} else {
				Log.d("AdCount == 2", "Interstitial ad was not ready to be shown.");
				// When the ad is not loaded, the game resets at once and adCount takes an extra
				// step. Example: a miss at 2 leaves 3, the next call makes 4, and the call after
				// that reaches 5 and tries again.
				resetPending = true;
				adCount++;
			}
		} else if (adCount == 5) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");
				interstitialAd.show();
			} else {
				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");
				resetPending = true;
				adCount++;
			}
		} else if (adCount == 8) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");
				interstitialAd.show();
			} else {
				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");
				resetPending = true;
				adCount++;
			}
		} else if (adCount == 12) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");
				interstitialAd.show();
			} else {
				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");
				resetPending = true;
				adCount++;
			}
		} else if (adCount == 16) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");
				interstitialAd.show();
			} else {
				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");
				resetPending = true;
				adCount++;
			}
		} else if (adCount == 20) {
			Log.d("TEST2", "AdCount != 3");
			if (interstitialAd.isLoaded()) {
				Log.d("TEST2", "interstitial.isLoaded()");
				interstitialAd.show();
			} else {
				Log.d("AdCount%3 == 0", "Interstitial ad was not ready to be shown.");
				resetPending = true;
				adCount++;
			}
		} else {
			// Counts outside the ad list always reset straight away.
			Log.d("TEST3", "ResAd = true");
			resetPending = true;
		}
		if (resetPending) {
			this.hintShown = false;
			backImage.setVisibility(View.GONE);
			endMenuButton.setVisibility(View.GONE);
			menuButton.setVisibility(View.GONE);
			menuLayout.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			gameFrame.setVisibility(View.VISIBLE);
			// userCardIds.length (14) bounds every hand here, since all hand arrays share that
			// size.
			for (int i = 0; i < userCardIds.length; i++) {
				userCardViews[i].setImageResource(0);
				userMarkViews[i].setImageResource(0);
				comp1CardViews[i].setImageResource(0);
				comp2CardViews[i].setImageResource(0);
				comp3CardViews[i].setImageResource(0);
				// 99 is the empty-slot marker that the draw methods test for when they search
				// hands.
				userCardIds[i] = 99;
				comp1CardIds[i] = 99;
				comp2CardIds[i] = 99;
				comp3CardIds[i] = 99;
				userCardValues[i] = 99;
				comp1CardValues[i] = 99;
				comp2CardValues[i] = 99;
				comp3CardValues[i] = 99;
			}
			// Reset animation/game params
			ANIM_DURATION = 350;
			DELAY_DURATION = 700;
			hand0Empty = false;
			hand1Empty = false;
			hand2Empty = false;
			hand3Empty = false;
			gameOver = false;
			start = false;
			moveCount = 0;
			// Refills imageIds1 from imageIds before dealing; imageIds must hold at least
			// imageIds1.length entries.
			System.arraycopy(imageIds, 0, imageIds1, 0, imageIds1.length);
			pairViews[0].setImageResource(0);
			pairViews[1].setImageResource(0);
			turnIndicators[0].setImageResource(0);
			turnIndicators[1].setImageResource(0);
			turnIndicators[2].setImageResource(0);
			turnIndicators[3].setImageResource(0);
			cardX0.setVisibility(View.GONE);
			// Dealing runs last, after every hand, flag, indicator and hint has been cleared.
			dealCards();
		}
	}
}
