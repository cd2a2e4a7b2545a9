/*
 * Holds the state of a card game played with four hands, plus the delayed tasks that move the game
 * along. Parallel int arrays of 14 cells hold each hand's card ids and ranks or suits, with 99
 * marking an emptied cell, and ImageView arrays of the same length show them. Other methods store
 * a matched pair's indices in fields and post one of the removal runnables; that runnable shows
 * the pair in revealViews, blanks and clears both cells, then calls the compact, clear-check and
 * match-search methods again. flipAnimationTask moves the views of the hand in altCardIdsA onto
 * allSlots, and once the first move ends, finishFlipTask copies that hand into faceUpFlags and
 * handSuits.
 */
package com.cyrerel.oldmaid;

import android.app.Activity;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener{
	
	/**
	 * The handler is created while the activity is constructed on the main thread, so everything
	 * posted to it runs on that thread one task at a time, and the runnables can share the fields
	 * below without locking.
	 */
	private final Handler handler = new Handler();
	
	//Ads
	private AdView adView;
	
	//Interstitial ads
	protected InterstitialAd interstitialAd;
	protected AdRequest adRequest;
	
	//Layouts
	RelativeLayout mainLayout;
	RelativeLayout boardLayout;
	RelativeLayout topLayout;
	FrameLayout frameLayout;
	
	//Single image views
	ImageView boardImage;
	ImageView leftImage;
	ImageView topImage;
	ImageView rightImage;
	ImageView dragImage;
	ImageView dropImage;
	
	int posX;
	int posY;
	
	/**
	 * Both start at 99, the same value the removal runnables write into card cells to mark them
	 * empty, so 99 means no card rather than a position in the 0 to 13 range.
	 */
	int dragIndex = 99;
	int dropIndex = 99;
	int emptyMarker = 999;
	
	//Game State
	boolean adShown = false;
	boolean hintVisible = false;
	/**
	 * The duration in milliseconds given to both the scale and the translate of every card in
	 * flipAnimationTask, so all 14 moves finish together.
	 */
	int animDuration = 350;
	int delayDuration = 700;
	
	//Player CardViews
	static ImageView[] cardViewsB = new ImageView[14];
	static ImageView[] cardViewsA = new ImageView[14];
	static ImageView[] bottomSlots = new ImageView[14];
	static ImageView[] bottomHandViews = new ImageView[14];
	static ImageView[] extraCardViews = new ImageView[14];
	
	//Game arrays
	int[] cardValues = new int[14];	
	int[] cardLefts = new int[14];
	int[] cardSlotIds = new int[14];
	int[] cardBottoms = new int[14];
	int[] cardBackIds = new int[14];
	int[] cardDeckIndex = new int[14];
	int[] bottomScores = new int[14];
	int[] cardStates = new int[14];
	
	//Sound
	boolean soundEnabled = true;
	SoundPool soundPool;
	int soundId;
	int streamId;
	SoundPool effectsPool;
    int matchSoundId;
    MediaPlayer backgroundMusic;
	
	//Ads
	int adCount = 0;
	boolean adShowPending = false;
	
	//player turn completions
	boolean hand1Cleared = false;
	boolean hand2Cleared = false;
	boolean hand3Cleared = false;
	boolean hand0Cleared = false;
	boolean animationDone = false;
	
	//Players
	int score0 = 0;
	int com1Score = 0;
	int com2Score = 0;
	int com3Score = 0;
	
	//Turns
	int clearedCount = 0;
	boolean gameStarted = false;
	
	//Cards Back views and Slot views
	ImageView[] backCardViews = new ImageView[14];
	ImageView[] allSlots = new ImageView[14];
	ImageView[] revealViews = new ImageView[2];
	
	/**
	 * Ids and ranks are kept in step: when a pair leaves, both arrays get 99 at the same two
	 * cells, so a removed card has 99 in both.
	 */
	int[] cardIdsA = new int[14];
	int[] cardRanksA = new int[14];
	
	int[] cardIdsB = new int[14];
	int[] cardRanksB = new int[14];
	
	/**
	 * altCardIdsA pairs with altCardSuitsA in the same way, and finishFlipTask copies both cell
	 * for cell into faceUpFlags and handSuits.
	 */
	int[] altCardIdsA = new int[14];
	int[] altCardSuitsA = new int[14];
	
	int[] faceUpFlags = new int[14];
	int[] handSuits = new int[14];
	int[] bottomHandCards = new int[14];
	int[] bottomHandRanks = new int[14];
	
	//Pickup cards temp arrays
	int[] pickedIndices = new int[4]; 
	int[] pickedValues =  new int[4];
	ImageView[] pickedViews = new ImageView[4];
	int pendingCount = 0;

	//Randomizer
	Random random = new Random();
	
	int selectedCount = 0;
	int matchCount = 0;
	int lastMatchIndex = 0;
	int turnCount = 0;
	//Card measurements
	float cardWidth = 0;
	float targetWidth = 0;
	float cardWidth2 = 0;
	float cardHeight = 0;
	float targetHeight = 0;
	float cardHeight2 = 0;
	float flipProgress = 0;
	boolean gameWon = false;
	
	//HOLDERS
	Holder holderOne = new Holder(); 
	Holder holderTwo = new Holder();
	Holder holderThree = new Holder();
	Holder holderFour = new Holder();

	//Deck drawables
	int[] cardImageIds = new int[] {
		R.drawable.spade1, R.drawable.spade2,
		R.drawable.spade3, R.drawable.spade4,
		R.drawable.spade5, R.drawable.spade6,
		R.drawable.spade7, R.drawable.spade8,
		R.drawable.spade9, R.drawable.spade10,
		R.drawable.spade11, R.drawable.spade12,
		R.drawable.spade13,
		R.drawable.heart1, R.drawable.heart2,
		R.drawable.heart3, R.drawable.heart4,
		R.drawable.heart5, R.drawable.heart6,
		R.drawable.heart7, R.drawable.heart8,
		R.drawable.heart9, R.drawable.heart10,
		R.drawable.heart11, R.drawable.heart12,
		R.drawable.heart13, R.drawable.clover1,
		R.drawable.clover2, R.drawable.clover3,
		R.drawable.clover4, R.drawable.clover5,
		R.drawable.clover6, R.drawable.clover7,
		R.drawable.clover8, R.drawable.clover9,
		R.drawable.clover10, R.drawable.clover11,
		R.drawable.clover12, R.drawable.clover13,
		R.drawable.diamond1, R.drawable.diamond2,
		R.drawable.diamond3, R.drawable.diamond4,
		R.drawable.diamond5, R.drawable.diamond6,
		R.drawable.diamond7, R.drawable.diamond8,
		R.drawable.diamond9, R.drawable.diamond10,
		R.drawable.diamond11, R.drawable.diamond12,
		R.drawable.diamond13, R.drawable.joker
	};
	
	/**
	 * The contents match cardImageIds, but this is a separate array object, so writing into
	 * cardImageIds leaves this copy as it is.
	 */
	int[] cardImageIdsBackup = new int[] {
		R.drawable.spade1, R.drawable.spade2,
		R.drawable.spade3, R.drawable.spade4,
		R.drawable.spade5, R.drawable.spade6,
		R.drawable.spade7, R.drawable.spade8,
		R.drawable.spade9, R.drawable.spade10,
		R.drawable.spade11, R.drawable.spade12,
		R.drawable.spade13,
		R.drawable.heart1, R.drawable.heart2,
		R.drawable.heart3, R.drawable.heart4,
		R.drawable.heart5, R.drawable.heart6,
		R.drawable.heart7, R.drawable.heart8,
		R.drawable.heart9, R.drawable.heart10,
		R.drawable.heart11, R.drawable.heart12,
		R.drawable.heart13, R.drawable.clover1,
		R.drawable.clover2, R.drawable.clover3,
		R.drawable.clover4, R.drawable.clover5,
		R.drawable.clover6, R.drawable.clover7,
		R.drawable.clover8, R.drawable.clover9,
		R.drawable.clover10, R.drawable.clover11,
		R.drawable.clover12, R.drawable.clover13,
		R.drawable.diamond1, R.drawable.diamond2,
		R.drawable.diamond3, R.drawable.diamond4,
		R.drawable.diamond5, R.drawable.diamond6,
		R.drawable.diamond7, R.drawable.diamond8,
		R.drawable.diamond9, R.drawable.diamond10,
		R.drawable.diamond11, R.drawable.diamond12,
		R.drawable.diamond13, R.drawable.joker
	};
		
	/************Runnables************/
	private final Runnable returnToBoardTask = new Runnable() {
		// Each of these runnables only forwards to one method, so that method can be scheduled on
		// the handler with a delay.
		@Override
		public void run() {
			endRound();
		} //close method
	}; //close runnable

	private final Runnable checkOneTask = new Runnable() {
		@Override
		public void run() {
			continueTurnOne();
		} //close method
	}; //close runnable
	
	private final Runnable checkTwoTask = new Runnable() {
		@Override
		public void run() {
			computerTurn();
		} //close method
	}; //close runnable

	private final Runnable checkThreeTask = new Runnable() {
		@Override
		public void run() {
			advanceComputerTurn();
		} //close method
	}; //close runnable
	
	private final Runnable adTask = new Runnable() {
		@Override
		public void run() {
			showAdAndReset();
		} //close method
	}; //close runnable
	
	boolean adPaused = false;
	
	//Temp potential items for com players
	int difficultyLevel = 0;
	int emptyBottomCount = 0;
	int emptyLeftCount = 0;
	int emptyTopCount = 0;
	int emptyRightCount = 0;
	/**
	 * Each removal runnable reads two of these indices, for example draggedIndex and matchIndexB
	 * in removeTopPairTask, so both must be set before it is posted. They start at 99, beyond the
	 * 14-cell arrays, so running a task with its pair unset throws ArrayIndexOutOfBoundsException.
	 */
	int draggedIndex = 99;
	int matchIndexB = 99;
	int leftAIndex = 99;
	int leftBIndex = 99;
	int matchSlotB1 = 99;
	int matchSlotB2 = 99;
	int bottomIndexA = 99;
	int bottomIndexB = 99;
	
	/************Runnables Computer Use*************/
	private final Runnable removeTopPairTask = new Runnable() { 
		@Override
		public void run() {
			// Clearing any animation still applied to the two views lets them draw at their own
			// layout position again before their images are blanked.
			bottomHandViews[draggedIndex].clearAnimation();
			bottomHandViews[matchIndexB].clearAnimation();
			
			//show the matched pair face up
			revealViews[0].setImageResource(cardImageIds[bottomHandCards[draggedIndex]]);
			revealViews[1].setImageResource(cardImageIds[bottomHandCards[matchIndexB]]);
			bottomHandViews[draggedIndex].setImageResource(0);
			bottomHandViews[matchIndexB].setImageResource(0);
			
			//removing the cards from the hand
			bottomHandCards[draggedIndex] = 99;
			bottomHandRanks[draggedIndex] = 99;
			bottomHandCards[matchIndexB] = 99;
			bottomHandRanks[matchIndexB] = 99;
			compactBottomHand();
			checkHandsCleared();
			//recheck for matches again
			findMatchInSlotsD();
		}
	};

	private final Runnable removeLeftPairTask = new Runnable() {
		@Override
		public void run() {
			
			// Same steps as removeTopPairTask, on cardViewsB and cardIdsA with leftAIndex and
			// leftBIndex, followed by compactLeftHand, checkHandsCleared and findMatchInSlotsA.
			cardViewsB[leftAIndex].clearAnimation();
			cardViewsB[leftBIndex].clearAnimation();
			
			//show the matched pair face up
			revealViews[0].setImageResource(cardImageIds[cardIdsA[leftAIndex]]);
			revealViews[1].setImageResource(cardImageIds[cardIdsA[leftBIndex]]);
			cardViewsB[leftAIndex].setImageResource(0);
			cardViewsB[leftBIndex].setImageResource(0);
			
			//removing the cards from the hand
			cardIdsA[leftAIndex] =  99;
			cardRanksA[leftAIndex] = 99;
			cardIdsA[leftBIndex] = 99;
			cardRanksA[leftBIndex] = 99;
			
			compactLeftHand();
			checkHandsCleared();
			
			//recheck for matches again
			findMatchInSlotsA();
		}
	};

	private final Runnable removeMiddlePairTask = new Runnable() {
		@Override
		public void run() {
			// Same steps on cardViewsA and cardIdsB with matchSlotB1 and matchSlotB2, ending with
			// findMatchInSlotsB.
			cardViewsA[matchSlotB1].clearAnimation();
			cardViewsA[matchSlotB2].clearAnimation();
			
			//show the matched pair face up
			revealViews[0].setImageResource(cardImageIds[cardIdsB[matchSlotB1]]);
			revealViews[1].setImageResource(cardImageIds[cardIdsB[matchSlotB2]]);
			cardViewsA[matchSlotB1].setImageResource(0);
			cardViewsA[matchSlotB2].setImageResource(0);
			
			//removing the cards from the hand
			cardIdsB[matchSlotB1] =  99;
			cardRanksB[matchSlotB1] = 99;
			cardIdsB[matchSlotB2] = 99;
			cardRanksB[matchSlotB2] = 99;
			
			compactTopHand();
			checkHandsCleared();
			
			//recheck for matches again
			findMatchInSlotsB();
		}
	};

	private final Runnable removeRightPairTask = new Runnable() {
		@Override
		public void run() {
			Log.i("Runnable Com3Post","TEST");
			// Same steps on bottomSlots and altCardIdsA with bottomIndexA and bottomIndexB, where
			// altCardSuitsA is cleared alongside the ids, ending with findMatchInSlotsC.
			bottomSlots[bottomIndexA].clearAnimation();
			bottomSlots[bottomIndexB].clearAnimation();
			
			//show the matched pair face up
			revealViews[0].setImageResource(cardImageIds[altCardIdsA[bottomIndexA]]);
			revealViews[1].setImageResource(cardImageIds[altCardIdsA[bottomIndexB]]);
			bottomSlots[bottomIndexA].setImageResource(0);
			bottomSlots[bottomIndexB].setImageResource(0);
			
			//removing the cards from the hand
			altCardIdsA[bottomIndexA] =  99;
			altCardSuitsA[bottomIndexA] = 99;
			altCardIdsA[bottomIndexB] = 99;
			altCardSuitsA[bottomIndexB] = 99;
			compactRightHand();
			checkHandsCleared();
			
			//recheck for matches again
			findMatchInSlotsC();
		}
	};
	
	//moves every card of the right hand onto its slot, scaled and face down
	private final Runnable flipAnimationTask = new Runnable() {
		@Override
		public void run() {
			
			ScaleAnimation[] scaleFlip = new ScaleAnimation[14];
			for (int i = 0; i < altCardIdsA.length; i++){
			// A ScaleAnimation built from four arguments pivots at the view's top left. The factor
			// is target size over current size, so with targetWidth 60 and cardWidth2 120 the card
			// shrinks to half its width.
			scaleFlip[i] = new ScaleAnimation(1f, targetWidth / cardWidth2, 1f, targetHeight / cardHeight2);
			scaleFlip[i].setDuration(animDuration);
			}
			
			TranslateAnimation[] translate = new TranslateAnimation[14];
			for (int i = 0; i < altCardIdsA.length; i++){
			bottomSlots[i].bringToFront();
				// The delta is the slot's position minus the view's own, read from getLeft and
				// getTop, so the views must already be laid out. A card at left 100 moving to a
				// slot at left 300 travels 200 pixels right. All 14 views move, emptied ones
				// included.
				translate[i] = new TranslateAnimation(
						0,
						allSlots[i].getLeft() - bottomSlots[i].getLeft(),
						0,
						allSlots[i].getTop() - bottomSlots[i].getTop()); 
					
				// Only cells that still hold a card get the R.drawable.ura image; views of removed
				// cards keep their blank image.
				if (altCardIdsA[i] != 99){
				bottomSlots[i].bringToFront();
				allSlots[i].bringToFront();
				bottomSlots[i].setImageResource(R.drawable.ura);
				}
				
			}
			
			// Only translate[0] has a listener. All translations share animDuration and start
			// together, so its end stands for the whole move and posts finishFlipTask, and its
			// start plays the sound once rather than 14 times.
			translate[0].setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationEnd(Animation animation){
                	handler.postDelayed(finishFlipTask,0);
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {}
                
                @Override
                public void onAnimationStart(Animation animation) {
                        if(soundEnabled==true){
                            // Left and right volume 1, priority 0, no loop and normal rate; the
                            // returned stream id is kept in streamId.
                            streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
                        }
                }
            });
			
			for (int i = 0; i < altCardIdsA.length; i++){
			translate[i].setDuration(animDuration);
			// setFillAfter keeps each view drawn at its slot after the move, until finishFlipTask
			// clears the animation.
			translate[i].setFillAfter(true);
			}
			
			// Passing false lets each child keep its own interpolator; the scale and the translate
			// run at the same time on one view.
			AnimationSet s1 = new AnimationSet(false);
			AnimationSet s2 = new AnimationSet(false);
			AnimationSet s3 = new AnimationSet(false);
			AnimationSet s4 = new AnimationSet(false);
			AnimationSet s5 = new AnimationSet(false);
			AnimationSet s6 = new AnimationSet(false);
			AnimationSet s7 = new AnimationSet(false);
			AnimationSet s8 = new AnimationSet(false);
			AnimationSet s9 = new AnimationSet(false);
			AnimationSet s10 = new AnimationSet(false);
			AnimationSet s11 = new AnimationSet(false);
			AnimationSet s12 = new AnimationSet(false);
			AnimationSet s13 = new AnimationSet(false);
			AnimationSet s14 = new AnimationSet(false);
			
			s1.addAnimation(scaleFlip[0]);
			s1.addAnimation(translate[0]);
			bottomSlots[0].startAnimation(s1);
			
			s2.addAnimation(scaleFlip[1]);
			s2.addAnimation(translate[1]);
			bottomSlots[1].startAnimation(s2);
			
			s3.addAnimation(scaleFlip[2]);
			s3.addAnimation(translate[2]);
			bottomSlots[2].startAnimation(s3);
			
			s4.addAnimation(scaleFlip[3]);
			s4.addAnimation(translate[3]);
			bottomSlots[3].startAnimation(s4);
			
			s5.addAnimation(scaleFlip[4]);
			s5.addAnimation(translate[4]);
			bottomSlots[4].startAnimation(s5);
			
			s6.addAnimation(scaleFlip[5]);
			s6.addAnimation(translate[5]);
			bottomSlots[5].startAnimation(s6);
			
			s7.addAnimation(scaleFlip[6]);
			s7.addAnimation(translate[6]);
			bottomSlots[6].startAnimation(s7);
			
			s8.addAnimation(scaleFlip[7]);
			s8.addAnimation(translate[7]);
			bottomSlots[7].startAnimation(s8);
			
			s9.addAnimation(scaleFlip[8]);
			s9.addAnimation(translate[8]);
			bottomSlots[8].startAnimation(s9);
			
			s10.addAnimation(scaleFlip[9]);
			s10.addAnimation(translate[9]);
			bottomSlots[9].startAnimation(s10);
			
			s11.addAnimation(scaleFlip[10]);
			s11.addAnimation(translate[10]);
			bottomSlots[10].startAnimation(s11);
			
			s12.addAnimation(scaleFlip[11]);
			s12.addAnimation(translate[11]);
			bottomSlots[11].startAnimation(s12);
			
			s13.addAnimation(scaleFlip[12]);
			s13.addAnimation(translate[12]);
			bottomSlots[12].startAnimation(s13);
			
			s14.addAnimation(scaleFlip[13]);
			s14.addAnimation(translate[13]);
			bottomSlots[13].startAnimation(s14);

		} //close method
	}; //close runnable
	
	private final Runnable finishFlipTask = new Runnable() {
		@Override
		public void run() {
			Log.i("Runnable Com3ToUserPost","TEST");
			// Every view is cleared and blanked, and its slot gets R.drawable.ura where a card
			// remains, so the cards now show in allSlots instead of bottomSlots.
			animationDone = true;
			for (int i = 0; i < altCardIdsA.length; i++){
			bottomSlots[i].clearAnimation();
			bottomSlots[i].setImageResource(0);
			if (altCardIdsA[i] != 99){
				allSlots[i].setImageResource(R.drawable.ura);
			}
			// faceUpFlags and handSuits become a cell-for-cell copy of the hand, 99s included.
			faceUpFlags[i] = altCardIdsA[i];
			handSuits[i] = altCardSuitsA[i];
			}
		} //close method
	}; //close runnable
	
}
