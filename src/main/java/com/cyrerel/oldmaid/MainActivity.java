/*
 * Holds the state of a card game played with four hands, plus the delayed tasks that move the game
 * along. Parallel int arrays of 14 cells hold each hand's card ids and ranks, with 99
 * marking an emptied cell, and ImageView arrays of the same length show them. Other methods store
 * a matched pair's indices in fields and post one of the removal runnables; that runnable shows
 * the pair in pairViews, blanks and clears both cells, then calls the compact, clear-check and
 * match-search methods again. spreadComp3HandTask moves the views of the hand in comp3CardIds onto
 * comToUserViews, and once the first move ends, afterSpreadComp3HandTask copies that hand into tableCardIds and
 * tableCardValues.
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import android.view.MotionEvent;

public class MainActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Created on the thread that builds the activity, normally the main thread, so every posted
	 * Runnable can touch views.
	 */
	/**
	 * Built during construction with no Looper argument, so it posts to the thread that created
	 * the activity; every turn step therefore runs there one at a time, which is how the shared
	 * slot fields pass from step to step without locking.
	 */
	/**
	 * Built when the activity is constructed, so it posts to the main thread; every delayed game
	 * step goes through it.
	 */
	/**
	 * Created with no looper argument while the activity is constructed, so it is bound to the
	 * main thread and every Runnable posted from an animation callback runs on the UI thread.
	 */
	/**
	 * Created with no looper argument while the activity is built, so it posts to the main thread;
	 * every delayed turn task goes through it.
	 */
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper; every
	 * delayed game step goes through this one Handler.
	 */
	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity. All
	 * turn and refresh tasks are posted to it.
	 */
	/**
	 * The handler is created while the activity is constructed on the main thread, so everything
	 * posted to it runs on that thread one task at a time, and the runnables can share the fields
	 * below without locking.
	 */
	private final Handler handler = new Handler();
	
	/**
	 * The Continue and New Game buttons resume this view and show it again.
	 */
	//Ads
	private AdView adView;
	
	//Interstitial ads
	protected InterstitialAd interstitialAd;
	protected AdRequest adRequest;
	
	//Layouts
	RelativeLayout mainLayout;
	RelativeLayout boardLayout;
	RelativeLayout topLayout;
	FrameLayout gameFrame;
	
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
	 * dragIndex and dropIndex use 99 to mean "not set"; the prepare...DrawFromUser methods recheck the
	 * hint only when dragIndex is not 99.
	 */
	/**
	 * dragIndex and dropIndex start at 99, outside the 0..13 slot range; the prepareUserDrawFromComp3
	 * methods treat dragIndex 99 as "no pending pick" and call moveCardHome only for a real index.
	 */
	/**
	 * 99 means no pending move here. The scheduleCom*Turn methods call moveCardHome(dragIndex,
	 * dropIndex) only when dragIndex is not 99 and cardHeld is true.
	 */
	/**
	 * 99 means no card is being dragged, and while it holds, move and release do nothing.
	 */
	/**
	 * Both start at 99, the same value the removal runnables write into card cells to mark them
	 * empty, so 99 means no card rather than a position in the 0 to 13 range.
	 */
	int dragIndex = 99;
	/**
	 * Slot the finger is over. It equals dragIndex after a press and again after every swap.
	 */
	int dropIndex = 99;
	int emptyMarker = 999;
	
	// アニメーション
	/**
	 * Set on press only when the touch lands on a nonempty card. Move and release are ignored
	 * unless it is true.
	 */
	//Game State
	boolean cardHeld = false;
	/**
	 * Every finished pick sets this to true, and it is then tested together with hand0Cleared to
	 * decide whether shuffleButton is shown.
	 */
	/**
	 * Both are handed to the animation and Handler calls, which take milliseconds: animDuration
	 * for each scale and translate, delayDuration for the pause before the next turn task runs.
	 */
	/**
	 * Gates all three touch phases: when false, press, move and release return without touching
	 * any state.
	 */
	boolean shuffleEnabled = false;
	/**
	 * Duration in milliseconds for every scale and translate animation here, so all cards of a
	 * deal start and end together.
	 */
	// animDuration: カード1枚を動かすアニメ時間（ms）
	/**
	 * Milliseconds, as passed to Animation.setDuration; showAdAndReset restores 350 and 700 before
	 * every new deal.
	 */
	/**
	 * Used by animateUserDealtPair as the length in milliseconds of both the scale and the move of a
	 * matched pair.
	 */
	/**
	 * Milliseconds for both the scale and the move of a pair, so the two animations in each
	 * AnimationSet finish together.
	 */
	/**
	 * Both values are in milliseconds, and every scale and translate in the animate methods uses
	 * animDuration. Once hand 0 is cleared, checkHandsCleared drops them to 50 and 100, so the
	 * rest of the game runs faster.
	 */
	/**
	 * The duration in milliseconds given to both the scale and the translate of every card in
	 * spreadComp3HandTask, so all 14 moves finish together.
	 */
	int animDuration = 350;
	/**
	 * Milliseconds that a scan ending without a pair waits before its turn task runs.
	 */
	/**
	 * Delay in milliseconds before onCreate's first scheduled call to showAdAndReset.
	 */
	int delayDuration = 700;
	
	/**
	 * The view arrays are static, so they belong to the class and are shared by every instance of
	 * this activity. Each holds 14 entries, one per table position.
	 */
	/**
	 * comp1CardViews shows the cards in comp1CardIds/comp1CardValues, and comp2CardViews shows those in
	 * comp2CardIds/comp2CardValues, as the take and pair methods index them; slot i of a view array always
	 * pairs with slot i of its card arrays.
	 */
	/**
	 * Static, so these view arrays are shared by every instance of the activity and outlive any
	 * one of them; each has 14 slots, indexed in step with the matching id and value arrays.
	 */
	// left hand: views, card ids and ranks
	/**
	 * These view arrays are static, so every instance of the class shares the same slots.
	 */
	/**
	 * These view arrays are static, so they belong to the class rather than to one activity; each
	 * onCreate overwrites all 14 entries with the views of the newly inflated layout.
	 */
	/**
	 * These view arrays are static, so every instance of the activity shares them, and each holds
	 * one view per slot from 0 to 13. In checkHandsCleared, index 7 of a hand's array is where its
	 * points appear.
	 */
	//Player CardViews
	static ImageView[] comp1CardViews = new ImageView[14];
	/**
	 * Views and data are paired by hand: comp1CardViews draws comp1CardIds, comp2CardViews draws comp2CardIds,
	 * comp3CardViews draws comp3CardIds and userCardViews draws userCardIds. View index i always
	 * shows slot i of its hand.
	 */
	// top hand
	static ImageView[] comp2CardViews = new ImageView[14];
	/**
	 * comp3CardViews shows comp3CardIds, userCardViews shows userCardIds, and userSlotViews only
	 * supplies positions that returnPlayerCard copies onto a player card.
	 */
	// right hand
	static ImageView[] comp3CardViews = new ImageView[14];
	// bottom hand, shown face up
	/**
	 * Every array below is indexed by the same slot number as these views. Each touch loop walks
	 * all 14 entries and calls methods on every view, so all 14 must be set before the first touch
	 * arrives.
	 */
	static ImageView[] userCardViews = new ImageView[14];
	// pile slot views that bottom hand cards move onto
	/**
	 * Fixed per-slot positions: after a swap, the dragged view snaps back to the left and top of
	 * userSlotViews at its old index.
	 */
	static ImageView[] userSlotViews = new ImageView[14];
	
	// カード番号
	/**
	 * These int arrays have the same 14 slots as the card view arrays; the loop in onCreate uses
	 * userCardIds.length as the bound for userCardViews, so the two lengths must stay equal.
	 */
	/**
	 * Holds each hand view's right edge as read on press. cardLefts, cardTops and cardBottoms
	 * hold the left, top and bottom edges the same way.
	 */
	//Game arrays
	int[] cardRights = new int[14];
	int[] cardLefts = new int[14];
	int[] cardTops = new int[14];
	int[] cardBottoms = new int[14];
	int[] cardBackIds = new int[14];
	int[] cardDeckIndex = new int[14];
	/**
	 * Only read as the lower Y bound in the press-time overlap checks against the next slot.
	 */
	int[] bottomScores = new int[14];
	int[] cardStates = new int[14];
	
	// サウンドの有無
	/**
	 * Defaults to true, and onCreate replaces it with the saved preference; the default also
	 * serves as the fallback when nothing has been saved yet.
	 */
	//Sound
	boolean soundEnabled = true;
	/**
	 * A single loaded sound effect, soundId, is replayed on SoundPool at the start of each
	 * animation batch. streamId keeps the id of the most recent playback.
	 */
	/**
	 * soundId is played when each fly animation starts, but only while soundEnabled is true;
	 * streamId keeps the stream returned by the latest play.
	 */
	/**
	 * soundId is played on every card movement, and streamId keeps the stream returned by the most
	 * recent play.
	 */
	/**
	 * soundPool plays soundId and effectsPool plays matchSoundId; each pool allows one stream, so
	 * keeping the two samples in separate pools stops one from cutting off the other.
	 */
	SoundPool soundPool;
	int soundId;
	int streamId;
	SoundPool effectsPool;
    int matchSoundId;
    MediaPlayer resultSound;
	
	//Ads
	int adCount = 0;
	boolean resetPending = false;
	
	/**
	 * Read right after checkHandsCleared to choose which turn task to post; a hand whose flag is
	 * true is passed over in that choice.
	 */
	/**
	 * checkHandsCleared scans a hand only while its flag is false. A hand that has emptied is
	 * therefore ranked once and then skipped.
	 */
	//player turn completions
	boolean hand1Cleared = false;
	boolean hand2Cleared = false;
	boolean hand3Cleared = false;
	/**
	 * One flag per seat (0 is the user); a true flag drops that seat from turn indicators and from
	 * draw-source selection.
	 */
	/**
	 * While true, the prepareUserDrawFromComp* methods keep shuffleButton hidden.
	 */
	boolean hand0Cleared = false;
	/**
	 * Set to true by both deal finish steps once the dealt cards rest in their slots.
	 */
	/**
	 * Gate for card taps: onClick sets it false before taking a card and never sets it true
	 * itself.
	 */
	boolean animationDone = false;
	
	//Players
	int userScore = 0;
	int com1Score = 0;
	int com2Score = 0;
	int com3Score = 0;
	
	/**
	 * Counts the hands that have emptied, in finishing order. The first gets 30 points, the second
	 * 20 and the third 10, and reaching 3 ends the game.
	 */
	//Turns
	int clearedCount = 0;
	boolean gameStarted = false;
	
	//Cards Back views and Slot views
	ImageView[] backCardViews = new ImageView[14];
	/**
	 * The table slots that the dealt cards land in. Index i of every int array below describes the
	 * card at comToUserViews[i].
	 */
	/**
	 * The refresh steps clear the animation and image of all 14 of these before they reload a
	 * hand.
	 */
	/**
	 * These are the views the animate methods move. Index i is sent to index i of the target
	 * hand's view array.
	 */
	ImageView[] comToUserViews = new ImageView[14];
	// ペアで捨てた2枚を表示するView
	// 99 marks an empty slot in the card arrays below
	/**
	 * Two landing spots: the first card of a pair always flies to index 0 and the second to index
	 * 1.
	 */
	/**
	 * Index 0 and 1 are the two center card images.
	 */
	ImageView[] pairViews = new ImageView[2];
	
	// 各手札のカード（99 = 空き）
	/**
	 * The *CardIds values index cardImageIds to pick a face image, and the *CardValues values are what pair
	 * searches compare; a slot counts as empty when either array holds 99 there.
	 */
	/**
	 * Index i of a hand's id array, value array and view array describe the same slot;
	 * showAdAndReset fills every id and value with 99 to mark all slots empty.
	 */
	// A value of 99 marks an empty card slot
	/**
	 * Ids and ranks are kept in step: when a pair leaves, both arrays get 99 at the same two
	 * cells, so a removed card has 99 in both.
	 */
	int[] comp1CardIds = new int[14];
	/**
	 * A rank is the card id minus 13 times its block of 13, so id 27 gives rank 1. The joker id 52
	 * keeps 52 as its rank, and 99 marks an empty slot in both arrays.
	 */
	int[] comp1CardValues = new int[14];
	
	/**
	 * checkHandsCleared reads this array as hand 2, which shows its points on comp2CardViews[7] and
	 * its badge in turnIndicators[2].
	 */
	int[] comp2CardIds = new int[14];
	int[] comp2CardValues = new int[14];
	
	/**
	 * comp3CardValues plays the rank role for this hand: findComp3Pair compares it just as the
	 * other searches compare ranks.
	 */
	/**
	 * checkHandsCleared reads this array as hand 3, which shows its points on comp3CardViews[7] and
	 * its badge in turnIndicators[3].
	 */
	/**
	 * comp3CardIds pairs with comp3CardValues in the same way, and afterSpreadComp3HandTask copies both cell
	 * for cell into tableCardIds and tableCardValues.
	 */
	int[] comp3CardIds = new int[14];
	/**
	 * Holds the right hand's ranks, computed exactly as comp1CardValues is, from comp3CardIds.
	 */
	int[] comp3CardValues = new int[14];
	
	/**
	 * The ids of the cards now on the table, copied from comp1CardIds or comp2CardIds when a deal
	 * finishes. 99 means the slot is empty, and the slides index cardImageIds with this value.
	 */
	/**
	 * Staging arrays that a refresh step copies whole into one hand, so they must hold 14 entries
	 * in the same 99-for-empty form.
	 */
	/**
	 * A slot holding 99 here cannot be picked in onClick.
	 */
	/**
	 * In the animate methods, any slot whose flag is not 99 gets the ura image and is raised above
	 * its target view before the move.
	 */
	int[] tableCardIds = new int[14];
	int[] tableCardValues = new int[14];
	/**
	 * The ids and ranks of the bottom hand, filled one slot at a time by the slide finish steps.
	 * 99 marks an empty slot.
	 */
	// 自分の手札
	/**
	 * checkHandsCleared reads this array as hand 0, which shows its points on userCardViews[7]
	 * and its badge in turnIndicators[0].
	 */
	/**
	 * Card in each slot, used as an index into cardImageIds, with 99 meaning empty.
	 * userCardValues is always swapped in step with it.
	 */
	int[] userCardIds = new int[14];
	int[] userCardValues = new int[14];
	
	//Pickup cards temp arrays
	int[] pickedIndices = new int[4];
	int[] pickedValues =  new int[4];
	/**
	 * Index matches the seat: startComp1Turn lights index 1, startComp2Turn index 2,
	 * startComp3Turn index 3, and index 0 goes with hand0Cleared.
	 */
	/**
	 * Index 0 is the player's indicator and indexes 1 to 3 are the indicators for COM1 to COM3, in
	 * that order.
	 */
	/**
	 * Holds one badge view per hand, indexed 0 to 3 in the same order as the cleared flags.
	 */
	ImageView[] turnIndicators = new ImageView[4];
	int pendingCount = 0;

	/**
	 * Picks a random occupied source slot in the slide methods.
	 */
	//Randomizer
	Random random = new Random();
	
	int selectedCount = 0;
	int matchCount = 0;
	int lastMatchIndex = 0;
	int turnCount = 0;
	/**
	 * The fly animations scale by comCardWidth/cardWidth and comCardHeight/cardHeight, so the base
	 * sizes must be set nonzero first. For example, 120 and 90 give a 0.75 scale. A zero base
	 * gives infinity or NaN instead of an exception.
	 */
	/**
	 * Sizes used as scale ratios: player cards scale from cardWidth by cardHeight, the other hands
	 * from comCardWidth by comCardHeight, toward targetWidth by targetHeight. They start at zero, so
	 * they must be set before any animation is built, because they are divisors.
	 */
	/**
	 * animateUserDealtPair scales by targetWidth / cardWidth and targetHeight / cardHeight. The card sizes
	 * must therefore be set to nonzero values before a match is animated, because float division
	 * by the initial 0 gives an infinite or NaN scale.
	 */
	//Card measurements
	float cardWidth = 0;
	/**
	 * targetWidth/targetHeight divided by comCardWidth/comCardHeight gives the deal scale factor. For
	 * example, 120/160 shrinks a card to 0.75 of its width. All four start at 0, so they must be
	 * set before a deal; a zero divisor yields an infinite or NaN factor.
	 */
	/**
	 * The scale ratios are targetWidth / comCardWidth and targetHeight / comCardHeight. The divisors
	 * start at 0, so they must be set before any pair animation runs.
	 */
	/**
	 * The animate methods scale by comCardWidth / targetWidth and by comCardHeight / targetHeight. For
	 * example, 60 / 120 shrinks a slot to half width. While a divisor is still 0, float division
	 * gives Infinity or NaN rather than throwing.
	 */
	float targetWidth = 0;
	float comCardWidth = 0;
	float cardHeight = 0;
	float targetHeight = 0;
	float comCardHeight = 0;
	/**
	 * These fields stay 0 until the first window focus change; layoutWidth holds the board
	 * layout's width in pixels.
	 */
	float layoutWidth = 0;
	/**
	 * Guards showResults so it runs only on the first check that finds three hands cleared.
	 */
	boolean gameOver = false;
	
	//HOLDERS
	Holder userPoints = new Holder();
	Holder comp1Points = new Holder();
	Holder comp2Points = new Holder();
	Holder comp3Points = new Holder();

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
		
	/**
	 * Posted when play should go back to the player; it runs startUserTurn.
	 */
	/**
	 * Each step is held in a final field so the same instance can be posted and later cancelled by
	 * identity in showResults's removeCallbacks calls.
	 */
	/**
	 * Posted when the COM3 scan stops without a pair at randomHand 0.
	 */
	/**
	 * Each Runnable is kept in a final field so that onStop can pass the same instance to
	 * removeCallbacks; a fresh anonymous Runnable at each post could never be cancelled that way.
	 */
	/************Runnables************/
	private final Runnable userTurnTask = new Runnable() {
		// Each of these runnables only forwards to one method, so that method can be scheduled on
		// the handler with a delay.
		@Override
		public void run() {
			startUserTurn();
		} //close method
	}; //close runnable


	/**
	 * Posted when the user's scan stops without a pair at randomHand 1.
	 */
	private final Runnable checkOneTask = new Runnable() {
		@Override
		public void run() {
			scheduleCom1Turn();
		} //close method
	}; //close runnable

	
	/**
	 * Posted when the COM1 scan stops without a pair at randomHand 2.
	 */
	private final Runnable checkTwoTask = new Runnable() {
		@Override
		public void run() {
			scheduleCom2Turn();
		} //close method
	}; //close runnable


	/**
	 * Posted when the COM2 scan stops without a pair at randomHand 3.
	 */
	private final Runnable checkThreeTask = new Runnable() {
		@Override
		public void run() {
			scheduleCom3Turn();
		} //close method
	}; //close runnable

	
	private final Runnable adTask = new Runnable() {
		@Override
		public void run() {
			showAdAndReset();
		} //close method
	}; //close runnable

	
	/**
	 * Despite its name, this works as the "menu is open" flag: toggleMenu and toggleMenuIfEnabled
	 * show the menu when it is false and hide it when it is true.
	 */
	/**
	 * Gates Continue, New Game and Exit: those clicks do nothing unless this is true.
	 */
	/**
	 * Set to false again in onCreate.
	 */
	boolean menuOpen = false;
	
	/**
	 * Selects which step of the scan ring stops and posts its turn task, as traced in the scans
	 * above.
	 */
	//Temp potential items for com players
	int randomHand = 0;
	// for detecting number of empty slots in compacted hands
	int emptyBottomCount = 0;
	/**
	 * Each count is rewritten by its compact method and holds that hand's number of 99 slots after
	 * the latest compaction.
	 */
	int emptyLeftCount = 0;
	int emptyTopCount = 0;
	int emptyRightCount = 0;
	/**
	 * Index of the table slot being slid into the hand. 99 means none, and it must be a real index
	 * before any slide Runnable runs.
	 */
	/**
	 * These are the two slots of userCardIds that removeUserPairTask discards; both stay 99 until
	 * they are set.
	 */
	/**
	 * 99 means no slot chosen. comp3PickIndex serves as both the source slot in the take runnables
	 * and the first pair slot in findComp3Pair.
	 */
	// indices of the matched pair in the bottom hand
	/**
	 * These index fields start at 99, the same empty marker the hands use, until a scan or a click
	 * fills them.
	 */
	/**
	 * Each removal runnable reads two of these indices, for example userPickIndex and userMatchIndex
	 * in removeUserDealtPairTask, so both must be set before it is posted. They start at 99, beyond the
	 * 14-cell arrays, so running a task with its pair unset throws ArrayIndexOutOfBoundsException.
	 */
	int userPickIndex = 99;
	/**
	 * Both start at 99, which is outside the 14-slot arrays, so animateUserDealtPair throws unless they
	 * hold real bottom-hand slots when it runs.
	 */
	int userMatchIndex = 99;
	/**
	 * comp1PickIndex and comp1MatchIndex are the pair slots in comp1CardIds for removeComp1PairTask. comp1PickIndex is
	 * also the source slot for afterComp1DrawFromComp2Task, afterComp1DrawFromComp3Task and the pick-to-top animation, so
	 * only one of these may be in flight at a time.
	 */
	int comp1PickIndex = 99;
	int comp1MatchIndex = 99;
	/**
	 * comp2PickIndex and comp2MatchIndex are the pair slots in comp2CardIds for removeComp2PairTask. comp2PickIndex is
	 * reused as the source slot by afterComp2DrawFromComp1Task, afterComp2DrawFromComp3Task and the pick-to-mid animation.
	 */
	/**
	 * Picked source index for each computer's draw and the shared destination slot; all start at
	 * 99 and keep their last values after a draw method returns, until the next draw overwrites
	 * them.
	 */
	int comp2PickIndex = 99;
	int comp2MatchIndex = 99;
	/**
	 * comp3PickIndex and comp3MatchIndex are the pair slots in comp3CardIds for removeComp3PairTask.
	 * comp3DrawFromUserTask also stores its randomly chosen source slot in comp3PickIndex.
	 */
	int comp3PickIndex = 99;
	int comp3MatchIndex = 99;
	
	/************Runnables Computer Use*************/
	private final Runnable removeUserDealtPairTask = new Runnable() { 
		@Override
		public void run() {
			// Clearing any animation still applied to the two views lets them draw at their own
			// layout position again before their images are blanked.
			userCardViews[userPickIndex].clearAnimation();
			userCardViews[userMatchIndex].clearAnimation();
			
			//show the matched pair face up
			pairViews[0].setImageResource(cardImageIds[userCardIds[userPickIndex]]);
			pairViews[1].setImageResource(cardImageIds[userCardIds[userMatchIndex]]);
			userCardViews[userPickIndex].setImageResource(0);
			userCardViews[userMatchIndex].setImageResource(0);
			
			//removing the cards from the hand
			userCardIds[userPickIndex] = 99;
			userCardValues[userPickIndex] = 99;
			userCardIds[userMatchIndex] = 99;
			userCardValues[userMatchIndex] = 99;
			compactBottomHand();
			checkHandsCleared();
			//recheck for matches again
			findUserDealtPair();
		}
	};

	private final Runnable removeComp1DealtPairTask = new Runnable() {
		@Override
		public void run() {
			
			// Same steps as removeUserDealtPairTask, on comp1CardViews and comp1CardIds with comp1PickIndex and
			// comp1MatchIndex, followed by compactLeftHand, checkHandsCleared and findComp1DealtPair.
			comp1CardViews[comp1PickIndex].clearAnimation();
			comp1CardViews[comp1MatchIndex].clearAnimation();
			
			//show the matched pair face up
			pairViews[0].setImageResource(cardImageIds[comp1CardIds[comp1PickIndex]]);
			pairViews[1].setImageResource(cardImageIds[comp1CardIds[comp1MatchIndex]]);
			comp1CardViews[comp1PickIndex].setImageResource(0);
			comp1CardViews[comp1MatchIndex].setImageResource(0);
			
			//removing the cards from the hand
			comp1CardIds[comp1PickIndex] =  99;
			comp1CardValues[comp1PickIndex] = 99;
			comp1CardIds[comp1MatchIndex] = 99;
			comp1CardValues[comp1MatchIndex] = 99;
			
			compactLeftHand();
			checkHandsCleared();
			
			//recheck for matches again
			findComp1DealtPair();
		}
	};

	private final Runnable removeComp2DealtPairTask = new Runnable() {
		@Override
		public void run() {
			// Same steps on comp2CardViews and comp2CardIds with comp2PickIndex and comp2MatchIndex, ending with
			// findComp2DealtPair.
			comp2CardViews[comp2PickIndex].clearAnimation();
			comp2CardViews[comp2MatchIndex].clearAnimation();
			
			//show the matched pair face up
			pairViews[0].setImageResource(cardImageIds[comp2CardIds[comp2PickIndex]]);
			pairViews[1].setImageResource(cardImageIds[comp2CardIds[comp2MatchIndex]]);
			comp2CardViews[comp2PickIndex].setImageResource(0);
			comp2CardViews[comp2MatchIndex].setImageResource(0);
			
			//removing the cards from the hand
			comp2CardIds[comp2PickIndex] =  99;
			comp2CardValues[comp2PickIndex] = 99;
			comp2CardIds[comp2MatchIndex] = 99;
			comp2CardValues[comp2MatchIndex] = 99;
			
			compactTopHand();
			checkHandsCleared();
			
			//recheck for matches again
			findComp2DealtPair();
		}
	};

	private final Runnable removeComp3DealtPairTask = new Runnable() {
		@Override
		public void run() {
			Log.i("Runnable Com3Post","TEST");
			// Same steps on comp3CardViews and comp3CardIds with comp3PickIndex and comp3MatchIndex, where
			// comp3CardValues is cleared alongside the ids, ending with findComp3DealtPair.
			comp3CardViews[comp3PickIndex].clearAnimation();
			comp3CardViews[comp3MatchIndex].clearAnimation();
			
			//show the matched pair face up
			pairViews[0].setImageResource(cardImageIds[comp3CardIds[comp3PickIndex]]);
			pairViews[1].setImageResource(cardImageIds[comp3CardIds[comp3MatchIndex]]);
			comp3CardViews[comp3PickIndex].setImageResource(0);
			comp3CardViews[comp3MatchIndex].setImageResource(0);
			
			//removing the cards from the hand
			comp3CardIds[comp3PickIndex] =  99;
			comp3CardValues[comp3PickIndex] = 99;
			comp3CardIds[comp3MatchIndex] = 99;
			comp3CardValues[comp3MatchIndex] = 99;
			compactRightHand();
			checkHandsCleared();
			
			//recheck for matches again
			findComp3DealtPair();
		}
	};
	
	//moves every card of the right hand onto its slot, scaled and face down
	private final Runnable spreadComp3HandTask = new Runnable() {
		@Override
		public void run() {
			
			ScaleAnimation[] scaleFlip = new ScaleAnimation[14];
			for (int i = 0; i < comp3CardIds.length; i++){
			// A ScaleAnimation built from four arguments pivots at the view's top left. The factor
			// is target size over current size, so with targetWidth 60 and comCardWidth 120 the card
			// shrinks to half its width.
			scaleFlip[i] = new ScaleAnimation(1f, targetWidth / comCardWidth, 1f, targetHeight / comCardHeight);
			scaleFlip[i].setDuration(animDuration);
			}
			
			TranslateAnimation[] translate = new TranslateAnimation[14];
			for (int i = 0; i < comp3CardIds.length; i++){
			comp3CardViews[i].bringToFront();
				// The delta is the slot's position minus the view's own, read from getLeft and
				// getTop, so the views must already be laid out. A card at left 100 moving to a
				// slot at left 300 travels 200 pixels right. All 14 views move, emptied ones
				// included.
				translate[i] = new TranslateAnimation(
						0,
						comToUserViews[i].getLeft() - comp3CardViews[i].getLeft(),
						0,
						comToUserViews[i].getTop() - comp3CardViews[i].getTop()); 
					
				// Only cells that still hold a card get the R.drawable.ura image; views of removed
				// cards keep their blank image.
				if (comp3CardIds[i] != 99){
				comp3CardViews[i].bringToFront();
				comToUserViews[i].bringToFront();
				comp3CardViews[i].setImageResource(R.drawable.ura);
				}
				
			}
			
			// Only translate[0] has a listener. All translations share animDuration and start
			// together, so its end stands for the whole move and posts afterSpreadComp3HandTask, and its
			// start plays the sound once rather than 14 times.
			translate[0].setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationEnd(Animation animation){
                	handler.postDelayed(afterSpreadComp3HandTask,0);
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
			
			for (int i = 0; i < comp3CardIds.length; i++){
			translate[i].setDuration(animDuration);
			// setFillAfter keeps each view drawn at its slot after the move, until afterSpreadComp3HandTask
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
			comp3CardViews[0].startAnimation(s1);
			
			s2.addAnimation(scaleFlip[1]);
			s2.addAnimation(translate[1]);
			comp3CardViews[1].startAnimation(s2);
			
			s3.addAnimation(scaleFlip[2]);
			s3.addAnimation(translate[2]);
			comp3CardViews[2].startAnimation(s3);
			
			s4.addAnimation(scaleFlip[3]);
			s4.addAnimation(translate[3]);
			comp3CardViews[3].startAnimation(s4);
			
			s5.addAnimation(scaleFlip[4]);
			s5.addAnimation(translate[4]);
			comp3CardViews[4].startAnimation(s5);
			
			s6.addAnimation(scaleFlip[5]);
			s6.addAnimation(translate[5]);
			comp3CardViews[5].startAnimation(s6);
			
			s7.addAnimation(scaleFlip[6]);
			s7.addAnimation(translate[6]);
			comp3CardViews[6].startAnimation(s7);
			
			s8.addAnimation(scaleFlip[7]);
			s8.addAnimation(translate[7]);
			comp3CardViews[7].startAnimation(s8);
			
			s9.addAnimation(scaleFlip[8]);
			s9.addAnimation(translate[8]);
			comp3CardViews[8].startAnimation(s9);
			
			s10.addAnimation(scaleFlip[9]);
			s10.addAnimation(translate[9]);
			comp3CardViews[9].startAnimation(s10);
			
			s11.addAnimation(scaleFlip[10]);
			s11.addAnimation(translate[10]);
			comp3CardViews[10].startAnimation(s11);
			
			s12.addAnimation(scaleFlip[11]);
			s12.addAnimation(translate[11]);
			comp3CardViews[11].startAnimation(s12);
			
			s13.addAnimation(scaleFlip[12]);
			s13.addAnimation(translate[12]);
			comp3CardViews[12].startAnimation(s13);
			
			s14.addAnimation(scaleFlip[13]);
			s14.addAnimation(translate[13]);
			comp3CardViews[13].startAnimation(s14);

		} //close method
	}; //close runnable

	
	private final Runnable afterSpreadComp3HandTask = new Runnable() {
		@Override
		public void run() {
			Log.i("Runnable Com3ToUserPost","TEST");
			// Every view is cleared and blanked, and its slot gets R.drawable.ura where a card
			// remains, so the cards now show in comToUserViews instead of comp3CardViews.
			animationDone = true;
			for (int i = 0; i < comp3CardIds.length; i++){
			comp3CardViews[i].clearAnimation();
			comp3CardViews[i].setImageResource(0);
			if (comp3CardIds[i] != 99){
				comToUserViews[i].setImageResource(R.drawable.ura);
			}
			// tableCardIds and tableCardValues become a cell-for-cell copy of the hand, 99s included.
			tableCardIds[i] = comp3CardIds[i];
			tableCardValues[i] = comp3CardValues[i];
			}
		} //close method
	}; //close runnable

    /*
     * Animates the cards of a card game screen: dealing a row of fourteen cards into table slots, and
     * sliding one chosen slot card into the bottom hand. Each move is two Runnables posted to the main
     * Handler: the first builds and starts View animations, and the second runs after the animation
     * ends to clear it, swap images and update the parallel int arrays. All steps share the slot index
     * arrays, where 99 marks an empty position, plus the userPickIndex and targetSlotIndex fields,
     * which must be set before a slide starts. The deal steps copy one source array into tableCardIds
     * and tableCardValues. The slide that follows must read from that same source array, or the image shown
     * and the card stored will not match.
     */
    /**
     * Handles clicks for the game screen and owns every view array, card array and animation Runnable
     * that the deal and slide sequences share.
     */

    /**
     * Deals the comp2CardViews row into the table slots, showing the back image on every position that
     * comp2CardIds fills.
     */
    private final Runnable spreadComp2HandTask = new Runnable() {
        public void run() {
            ScaleAnimation SA[] = new ScaleAnimation[14];
            for (int i = 0; i < comp2CardIds.length; i++) {
                // The no-pivot ScaleAnimation constructor scales about the view's top-left corner,
                // so the card shrinks toward the corner that the translate moves onto the slot.
                SA[i] = new ScaleAnimation(1.0f, targetWidth / comCardWidth, 1.0f, targetHeight / comCardHeight);
                SA[i].setDuration(animDuration);
            }
            TranslateAnimation TA[] = new TranslateAnimation[14];
            for (int i = 0; i < comp2CardIds.length; i++) {
                comp2CardViews[i].bringToFront();
                // The translate delta is the slot position minus the card position. A card at left
                // 100 going to a slot at left 300 moves 200 pixels right.
                TA[i] = new TranslateAnimation(
                        0,
                        comToUserViews[i].getLeft() - comp2CardViews[i].getLeft(),
                        0,
                        comToUserViews[i].getTop() - comp2CardViews[i].getTop()
                );
                // Only positions with a card get the back image and the front ordering. Empty
                // positions still animate but show no image.
                if (comp2CardIds[i] != 99) {
                    comp2CardViews[i].bringToFront();
                    comToUserViews[i].bringToFront();
                    comp2CardViews[i].setImageResource(R.drawable.ura);
                }
            }
            // Only TA[0] gets a listener. Because every translate shares animDuration and starts
            // in the same pass, its end marks the end of the whole deal, and the sound plays once
            // instead of fourteen times.
            TA[0].setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // A delay of 0 still queues the finish step on the Handler, so it runs after
                    // this animation callback returns rather than inside it.
                    handler.postDelayed(afterSpreadComp2HandTask, 0);
                }
                public void onAnimationRepeat(Animation animation) {
                }
                public void onAnimationStart(Animation animation) {
                    if (soundEnabled) {
                        streamId = soundPool.play(soundId, 1f, 1f, 0, 0, 1);
                    }
                }
            });
            for (int i = 0; i < comp2CardIds.length; i++) {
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
            comp2CardViews[0].startAnimation(AS00);
            AS01.addAnimation(SA[1]);
            AS01.addAnimation(TA[1]);
            comp2CardViews[1].startAnimation(AS01);
            AS02.addAnimation(SA[2]);
            AS02.addAnimation(TA[2]);
            comp2CardViews[2].startAnimation(AS02);
            AS03.addAnimation(SA[3]);
            AS03.addAnimation(TA[3]);
            comp2CardViews[3].startAnimation(AS03);
            AS04.addAnimation(SA[4]);
            AS04.addAnimation(TA[4]);
            comp2CardViews[4].startAnimation(AS04);
            AS05.addAnimation(SA[5]);
            AS05.addAnimation(TA[5]);
            comp2CardViews[5].startAnimation(AS05);
            AS06.addAnimation(SA[6]);
            AS06.addAnimation(TA[6]);
            comp2CardViews[6].startAnimation(AS06);
            AS07.addAnimation(SA[7]);
            AS07.addAnimation(TA[7]);
            comp2CardViews[7].startAnimation(AS07);
            AS08.addAnimation(SA[8]);
            AS08.addAnimation(TA[8]);
            comp2CardViews[8].startAnimation(AS08);
            AS09.addAnimation(SA[9]);
            AS09.addAnimation(TA[9]);
            comp2CardViews[9].startAnimation(AS09);
            AS10.addAnimation(SA[10]);
            AS10.addAnimation(TA[10]);
            comp2CardViews[10].startAnimation(AS10);
            AS11.addAnimation(SA[11]);
            AS11.addAnimation(TA[11]);
            comp2CardViews[11].startAnimation(AS11);
            AS12.addAnimation(SA[12]);
            AS12.addAnimation(TA[12]);
            comp2CardViews[12].startAnimation(AS12);
            AS13.addAnimation(SA[13]);
            AS13.addAnimation(TA[13]);
            comp2CardViews[13].startAnimation(AS13);
        }
    };

    /**
     * Completes the deal: it hides the moving card views and draws card backs on the real slot
     * views.
     */
    private final Runnable afterSpreadComp2HandTask = new Runnable() {
        public void run() {
            animationDone = true;
            for (int i = 0; i < comp2CardIds.length; i++) {
                comp2CardViews[i].clearAnimation();
                // Resource 0 clears the image, so only the slot view below stays visible once the
                // fill-after offset is cleared.
                comp2CardViews[i].setImageResource(0);
                if (comp2CardIds[i] != 99) {
                    comToUserViews[i].setImageResource(R.drawable.ura);
                }
                // From here on, the slide steps read the dealt card ids and ranks from tableCardIds
                // and tableCardValues, including the 99 empty markers.
                tableCardIds[i] = comp2CardIds[i];
                tableCardValues[i] = comp2CardValues[i];
            }
        }
    };
    /**
     * Same sequence as the deal above, but it moves the comp1CardViews row and takes occupancy from
     * comp1CardIds. On completion, afterSpreadComp1HandTask copies comp1CardIds and comp1CardValues into the table
     * arrays.
     */
    private final Runnable spreadComp1HandTask = new Runnable() {
        public void run() {
            ScaleAnimation SA[] = new ScaleAnimation[14];
            for (int i = 0; i < comp1CardIds.length; i++) {
                SA[i] = new ScaleAnimation(1.0f, targetWidth / comCardWidth, 1.0f, targetHeight / comCardHeight);
                SA[i].setDuration(animDuration);
            }
            TranslateAnimation TA[] = new TranslateAnimation[14];
            for (int i = 0; i < comp1CardIds.length; i++) {
                comp1CardViews[i].bringToFront();
                TA[i] = new TranslateAnimation(
                        0,
                        comToUserViews[i].getLeft() - comp1CardViews[i].getLeft(),
                        0,
                        comToUserViews[i].getTop() - comp1CardViews[i].getTop()
                );
                // The back image and ordering apply only to positions that comp1CardIds fills, as in
                // the other deal.
                if (comp1CardIds[i] != 99) {
                    comp1CardViews[i].bringToFront();
                    comToUserViews[i].bringToFront();
                    comp1CardViews[i].setImageResource(R.drawable.ura);
                }
            }
            // The single listener on TA[0] again stands for the whole batch, both for the one
            // sound and for the finish step.
            TA[0].setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    handler.postDelayed(afterSpreadComp1HandTask, 0);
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
            for (int i = 0; i < comp1CardIds.length; i++) {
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
            comp1CardViews[0].startAnimation(AS00);
            AS01.addAnimation(SA[1]);
            AS01.addAnimation(TA[1]);
            comp1CardViews[1].startAnimation(AS01);
            AS02.addAnimation(SA[2]);
            AS02.addAnimation(TA[2]);
            comp1CardViews[2].startAnimation(AS02);
            AS03.addAnimation(SA[3]);
            AS03.addAnimation(TA[3]);
            comp1CardViews[3].startAnimation(AS03);
            AS04.addAnimation(SA[4]);
            AS04.addAnimation(TA[4]);
            comp1CardViews[4].startAnimation(AS04);
            AS05.addAnimation(SA[5]);
            AS05.addAnimation(TA[5]);
            comp1CardViews[5].startAnimation(AS05);
            AS06.addAnimation(SA[6]);
            AS06.addAnimation(TA[6]);
            comp1CardViews[6].startAnimation(AS06);
            AS07.addAnimation(SA[7]);
            AS07.addAnimation(TA[7]);
            comp1CardViews[7].startAnimation(AS07);
            AS08.addAnimation(SA[8]);
            AS08.addAnimation(TA[8]);
            comp1CardViews[8].startAnimation(AS08);
            AS09.addAnimation(SA[9]);
            AS09.addAnimation(TA[9]);
            comp1CardViews[9].startAnimation(AS09);
            AS10.addAnimation(SA[10]);
            AS10.addAnimation(TA[10]);
            comp1CardViews[10].startAnimation(AS10);
            AS11.addAnimation(SA[11]);
            AS11.addAnimation(TA[11]);
            comp1CardViews[11].startAnimation(AS11);
            AS12.addAnimation(SA[12]);
            AS12.addAnimation(TA[12]);
            comp1CardViews[12].startAnimation(AS12);
            AS13.addAnimation(SA[13]);
            AS13.addAnimation(TA[13]);
            comp1CardViews[13].startAnimation(AS13);
        }
    };

    /**
     * Completes the comp1CardViews deal, clearing the moving views and copying the comp1CardIds values
     * into tableCardIds and tableCardValues.
     */
    private final Runnable afterSpreadComp1HandTask = new Runnable() {
        public void run() {
            animationDone = true;
            for (int i = 0; i < comp1CardIds.length; i++) {
                comp1CardViews[i].clearAnimation();
                comp1CardViews[i].setImageResource(0);
                if (comp1CardIds[i] != 99) {
                    comToUserViews[i].setImageResource(R.drawable.ura);
                }
                tableCardIds[i] = comp1CardIds[i];
                tableCardValues[i] = comp1CardValues[i];
            }
        }
    };

    // カードを移動する先のスロット番号
    /**
     * The bottom hand slot that the current slide targets. The slide step chooses it, and the
     * finish step reads it after the animation.
     */
    int targetSlotIndex = 99;

    /**
     * Slides the table card at userPickIndex into the bottom hand. Its finish step stores the card
     * from comp1CardIds and comp1CardValues.
     */
    private final Runnable slideFromComp1Task = new Runnable() {
        public void run() {
            // This scale runs from 1 to 1, so the card keeps its size and only the translate moves
            // it.
            ScaleAnimation SA = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            SA.setDuration(animDuration);

            // Picks the last empty hand slot that sits directly before an occupied one. For [99,
            // 99, 5, 99, 7, ...] it matches i = 1 and then i = 3, so 3 wins. If nothing matches,
            // the cards run from slot 0 without a gap, and the last slot, 13, takes the card.
            targetSlotIndex = 13;
            for (int i = 0; i < userCardIds.length; i++) {
                if ((i < userCardIds.length - 1) && userCardIds[i] == 99 && userCardIds[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }
            // Raises the moving slot view within its parent's drawing order, so the card is drawn
            // over its neighbours on its way to the hand.
            comToUserViews[userPickIndex].bringToFront();
            TranslateAnimation TA = new TranslateAnimation(
                    0,
                    userCardViews[targetSlotIndex].getLeft() - comToUserViews[userPickIndex].getLeft(),
                    0,
                    userCardViews[targetSlotIndex].getTop() - comToUserViews[userPickIndex].getTop()
            );
            TA.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    handler.postDelayed(userDrawFromComp1Task, 0);
                }
                public void onAnimationRepeat(Animation animation) {
                }
                // The card turns face up as it starts moving. tableCardIds[userPickIndex] must hold
                // a real card id here, not the 99 empty marker, because it indexes cardImageIds.
                public void onAnimationStart(Animation animation) {
                    comToUserViews[userPickIndex].setImageResource(cardImageIds[tableCardIds[userPickIndex]]);

                    // play sound
                    if (soundEnabled) {
                        streamId = soundPool.play(soundId, 1f, 1f, 0, 0, 1);
                    }
                }
            });

            TA.setDuration(animDuration);
            // Fill-after holds the card at the hand position until userDrawFromComp1Task clears the
            // animation and draws it in the hand view.
            TA.setFillAfter(true);
            AnimationSet AS = new AnimationSet(false);
            AS.addAnimation(SA);
            AS.addAnimation(TA);
            comToUserViews[userPickIndex].startAnimation(AS);


        }
    };
    /**
     * Moves the card's data from the table slot into the chosen hand slot, then continues the
     * turn.
     */
    private final Runnable userDrawFromComp1Task = new Runnable() {
        public void run() {
            comToUserViews[userPickIndex].clearAnimation();
            // The stored card comes from comp1CardIds and comp1CardValues rather than tableCardIds, so this
            // matches only after the comp1CardIds deal.
            userCardIds[targetSlotIndex] = comp1CardIds[userPickIndex];
            userCardValues[targetSlotIndex] = comp1CardValues[userPickIndex];
            // Marking the table slot 99 makes later slides and image lookups treat it as empty.
            tableCardIds[userPickIndex] = 99;
            tableCardValues[userPickIndex] = 99;
            comToUserViews[userPickIndex].setImageResource(0);
            userCardViews[targetSlotIndex].setImageResource(cardImageIds[userCardIds[targetSlotIndex]]);
            // Runs only after the new hand slot has been written and drawn, so compactBottomHand
            // sees the card in the hand. The turn then goes on to animateToLeftPile.
            compactBottomHand();

            animateToLeftPile();
        }
    };


    /**
     * Same slide as slideFromComp1Task. Its finish step takes the card from comp2CardIds and
     * comp2CardValues and continues with animateToMiddlePile.
     */
    private final Runnable slideFromComp2Task = new Runnable() {
        public void run() {
            Log.i("TransCom2ToUserAnim()", "TEST");
            ScaleAnimation SA = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            SA.setDuration(animDuration);

            // Same target rule as the COM1 slide: the last empty slot that directly precedes an
            // occupied slot, or slot 13 if none matches.
            targetSlotIndex = 13;
            for (int i = 0; i < userCardIds.length; i++) {
                if ((i < userCardIds.length - 1) && userCardIds[i] == 99 && userCardIds[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }
            comToUserViews[userPickIndex].bringToFront();
            TranslateAnimation TA = new TranslateAnimation(
                    0,
                    userCardViews[targetSlotIndex].getLeft() - comToUserViews[userPickIndex].getLeft(),
                    0,
                    userCardViews[targetSlotIndex].getTop() - comToUserViews[userPickIndex].getTop()
            );
            TA.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    handler.postDelayed(userDrawFromComp2Task, 0);
                }
                public void onAnimationRepeat(Animation animation) {
                }
                public void onAnimationStart(Animation animation) {
                    comToUserViews[userPickIndex].setImageResource(cardImageIds[tableCardIds[userPickIndex]]);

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
            comToUserViews[userPickIndex].startAnimation(AS);
        }
    };
    /**
     * Moves the card's data from the table into the hand. It pairs with the comp2CardIds deal, whose
     * ids tableCardIds holds while the card animates.
     */
    private final Runnable userDrawFromComp2Task = new Runnable() {
        public void run() {
            comToUserViews[userPickIndex].clearAnimation();
            // Uses the COM2 card arrays, so the image drawn in the hand matches the face shown during
            // the slide only when comp2CardIds was the array dealt.
            userCardIds[targetSlotIndex] = comp2CardIds[userPickIndex];
            userCardValues[targetSlotIndex] = comp2CardValues[userPickIndex];
            tableCardIds[userPickIndex] = 99;
            tableCardValues[userPickIndex] = 99;
            comToUserViews[userPickIndex].setImageResource(0);
            userCardViews[targetSlotIndex].setImageResource(cardImageIds[userCardIds[targetSlotIndex]]);
            compactBottomHand();

            // Compacts the hand before handing off to the middle-pile animation, just as the A
            // slide does before the left pile.
            animateToMiddlePile();
        }
    };




    /**
     * Third slide variant. Its finish step stores the card from comp3CardIds and comp3CardValues and
     * continues with animateToRightPile.
     */
    private final Runnable slideFromComp3Task = new Runnable() {
        public void run() {
            ScaleAnimation SA = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            SA.setDuration(animDuration);

            // Same target rule as the other slides: slot 13 when no empty slot comes before an
            // occupied one.
            targetSlotIndex = 13;
            for (int i = 0; i < userCardIds.length; i++) {
                if ((i < userCardIds.length - 1) && userCardIds[i] == 99 && userCardIds[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }
            comToUserViews[userPickIndex].bringToFront();
            TranslateAnimation TA = new TranslateAnimation(
                    0,
                    userCardViews[targetSlotIndex].getLeft() - comToUserViews[userPickIndex].getLeft(),
                    0,
                    userCardViews[targetSlotIndex].getTop() - comToUserViews[userPickIndex].getTop()
            );
            TA.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    handler.postDelayed(userDrawFromComp3Task, 0);
                }
                public void onAnimationRepeat(Animation animation) {
                }
                public void onAnimationStart(Animation animation) {
                    comToUserViews[userPickIndex].setImageResource(cardImageIds[tableCardIds[userPickIndex]]);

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
            comToUserViews[userPickIndex].startAnimation(AS);
        }
    };
    /**
     * Moves the card's data into the hand from comp3CardIds and comp3CardValues, clears the table
     * slot, and draws the card in the hand view.
     */
    private final Runnable userDrawFromComp3Task = new Runnable() {
        public void run() {
            comToUserViews[userPickIndex].clearAnimation();
            // The face shown during the slide came from tableCardIds, so the two agree only when
            // tableCardIds holds the same ids as comp3CardIds.
            userCardIds[targetSlotIndex] = comp3CardIds[userPickIndex];
            userCardValues[targetSlotIndex] = comp3CardValues[userPickIndex];
            tableCardIds[userPickIndex] = 99;
            tableCardValues[userPickIndex] = 99;
            comToUserViews[userPickIndex].setImageResource(0);
            userCardViews[targetSlotIndex].setImageResource(cardImageIds[userCardIds[targetSlotIndex]]);
            compactBottomHand();
            // Called last, after the hand is compacted, just as the other two slides end with
            // their own pile animation.
            animateToRightPile();
        }
    };

    /*
     * Runs the card moves of an Old Maid table. It keeps four 14-slot hands as parallel int arrays,
     * where 99 marks an empty slot. Each step is a Runnable run through the handler: refresh steps
     * load a hand from tableCardIds/tableCardValues, remove steps discard a pair and show it in pairViews,
     * move steps transfer one card to targetSlotIndex, and animate/finish pairs fly a random card out
     * of the player's own hand and then commit it. The steps share index fields, so those must be set
     * before the step that reads them, and one move must finish before the next starts. Each step ends
     * by compacting the hands it touched and calling a findPair method, which chains the next turn.
     */

    /**
     * Made visible only while shuffleEnabled is set and hand0Cleared is false; otherwise it is set to
     * GONE.
     */
    ImageView shuffleButton;

    ImageView newGameButton;

    // tableCardIds/tableCardValues の内容を comp1CardIds/comp1CardValues に移して表示を更新
    private final Runnable refreshComp1HandTask = new Runnable() {
        // Each slot in comToUserViews is cleared first, then the data is copied, and a card back is
        // drawn only where a card is present. Empty slots keep whatever image comp1CardViews already
        // had. Compacting runs before checkHandsCleared and findUserPair, so the pair search sees the
        // packed hand.
        @Override
        public void run() {
            for (int i = 0; i < comp1CardIds.length; i++) {
                comToUserViews[i].clearAnimation();
                comToUserViews[i].setImageResource(0);
                comp1CardIds[i] = tableCardIds[i];
                comp1CardValues[i] = tableCardValues[i];
                if (comp1CardIds[i] != 99) {
                    comp1CardViews[i].bringToFront();
                    comp1CardViews[i].setImageResource(R.drawable.ura);
                }
            }
            compactLeftHand();
            checkHandsCleared();
            findUserPair();
        }
    };

    // tableCardIds/tableCardValues の内容を comp2CardIds/comp2CardValues に移して表示を更新
    private final Runnable refreshComp2HandTask = new Runnable() {
        // Same sequence as refreshComp1HandTask, but this hand is drawn through comp2CardViews and is packed by
        // compactTopHand. No view is brought to front here.
        @Override
        public void run() {
            for (int i = 0; i < comp2CardIds.length; i++) {
                comToUserViews[i].clearAnimation();
                comToUserViews[i].setImageResource(0);
                comp2CardIds[i] = tableCardIds[i];
                comp2CardValues[i] = tableCardValues[i];
                if (comp2CardIds[i] != 99) {
                    comp2CardViews[i].setImageResource(R.drawable.ura);
                }
            }
            compactTopHand();
            checkHandsCleared();
            findUserPair();
        }
    };

    // tableCardIds/tableCardValues の内容を comp3CardIds/comp3CardValues に移して表示を更新
    private final Runnable refreshComp3HandTask = new Runnable() {
        // Same sequence for comp3CardIds, drawn through comp3CardViews and packed by compactRightHand.
        @Override
        public void run() {
            for (int i = 0; i < comp3CardIds.length; i++) {
                comToUserViews[i].clearAnimation();
                comToUserViews[i].setImageResource(0);
                comp3CardIds[i] = tableCardIds[i];
                comp3CardValues[i] = tableCardValues[i];
                if (comp3CardIds[i] != 99) {
                    comp3CardViews[i].setImageResource(R.drawable.ura);
                }
            }
            compactRightHand();
            checkHandsCleared();
            findUserPair();
        }
    };

    // 自分の手札でペアが出来たカードを2枚まとめて捨てる
    private final Runnable removeUserPairTask = new Runnable() {
        // Both card ids are read for pairViews before the slots are overwritten with 99; after
        // that the ids are gone. userPickIndex and userMatchIndex must be two distinct occupied slots,
        // or the same card would be shown twice.
        @Override
        public void run() {
            userCardViews[userPickIndex].clearAnimation();
            userCardViews[userMatchIndex].clearAnimation();

            // 捨てた2枚を表示
            pairViews[0].setImageResource(cardImageIds[userCardIds[userPickIndex]]);
            pairViews[1].setImageResource(cardImageIds[userCardIds[userMatchIndex]]);

            userCardViews[userPickIndex].setImageResource(0);
            userCardViews[userMatchIndex].setImageResource(0);

            userCardIds[userPickIndex] = 99;
            userCardValues[userPickIndex] = 99;
            userCardIds[userMatchIndex] = 99;
            userCardValues[userMatchIndex] = 99;

            compactBottomHand();
            checkHandsCleared();
            findUserPair();
        }
    };

    // comp1CardIds の手札でペアを捨てる
    private final Runnable removeComp1PairTask = new Runnable() {
        // Same order as removeUserPairTask, applied to comp1CardIds through comp1CardViews. Each remove step
        // chains its own search: this one calls findComp1Pair, COM2's calls findComp2Pair,
        // COM3's calls findComp3Pair and the player's hand calls findUserPair.
        public void run() {
            comp1CardViews[comp1PickIndex].clearAnimation();
            comp1CardViews[comp1MatchIndex].clearAnimation();

            pairViews[0].setImageResource(cardImageIds[comp1CardIds[comp1PickIndex]]);
            pairViews[1].setImageResource(cardImageIds[comp1CardIds[comp1MatchIndex]]);

            comp1CardViews[comp1PickIndex].setImageResource(0);
            comp1CardViews[comp1MatchIndex].setImageResource(0);

            comp1CardIds[comp1PickIndex] = 99;
            comp1CardValues[comp1PickIndex] = 99;
            comp1CardIds[comp1MatchIndex] = 99;
            comp1CardValues[comp1MatchIndex] = 99;

            compactLeftHand();
            checkHandsCleared();
            findComp1Pair();
        }
    };

    // comp2CardIds の手札でペアを捨てる
    private final Runnable removeComp2PairTask = new Runnable() {
        public void run() {
            comp2CardViews[comp2PickIndex].clearAnimation();
            comp2CardViews[comp2MatchIndex].clearAnimation();

            pairViews[0].setImageResource(cardImageIds[comp2CardIds[comp2PickIndex]]);
            pairViews[1].setImageResource(cardImageIds[comp2CardIds[comp2MatchIndex]]);

            comp2CardViews[comp2PickIndex].setImageResource(0);
            comp2CardViews[comp2MatchIndex].setImageResource(0);

            comp2CardIds[comp2PickIndex] = 99;
            comp2CardValues[comp2PickIndex] = 99;
            comp2CardIds[comp2MatchIndex] = 99;
            comp2CardValues[comp2MatchIndex] = 99;

            compactTopHand();
            checkHandsCleared();
            findComp2Pair();
        }
    };

    // comp3CardIds の手札でペアを捨てる
    private final Runnable removeComp3PairTask = new Runnable() {
        public void run() {
            comp3CardViews[comp3PickIndex].clearAnimation();
            comp3CardViews[comp3MatchIndex].clearAnimation();

            pairViews[0].setImageResource(cardImageIds[comp3CardIds[comp3PickIndex]]);
            pairViews[1].setImageResource(cardImageIds[comp3CardIds[comp3MatchIndex]]);

            comp3CardViews[comp3PickIndex].setImageResource(0);
            comp3CardViews[comp3MatchIndex].setImageResource(0);

            comp3CardIds[comp3PickIndex] = 99;
            comp3CardValues[comp3PickIndex] = 99;
            comp3CardIds[comp3MatchIndex] = 99;
            comp3CardValues[comp3MatchIndex] = 99;

            compactRightHand();
            checkHandsCleared();
            findComp3Pair();
        }
    };

    // comp2CardIds → comp1CardIds へカードを移す
    private final Runnable afterComp1DrawFromComp2Task = new Runnable() {
        // Commits a transfer animated on comp2CardViews[comp1PickIndex]. The card is copied before its
        // source slot is set to 99, and the target is drawn face down. targetSlotIndex must name
        // an empty slot of comp1CardIds, or the card already there is overwritten. Both hands changed,
        // so both are compacted.
        public void run() {
            comp2CardViews[comp1PickIndex].clearAnimation();

            comp1CardIds[targetSlotIndex] = comp2CardIds[comp1PickIndex];
            comp1CardValues[targetSlotIndex] = comp2CardValues[comp1PickIndex];

            comp2CardIds[comp1PickIndex] = 99;
            comp2CardValues[comp1PickIndex] = 99;

            comp2CardViews[comp1PickIndex].setImageResource(0);
            comp1CardViews[targetSlotIndex].setImageResource(R.drawable.ura);

            compactLeftHand();
            compactTopHand();
            findComp1Pair();
        }
    };

    // comp3CardIds → comp1CardIds へカードを移す
    private final Runnable afterComp1DrawFromComp3Task = new Runnable() {
        // Same commit, but the source is comp3CardIds and the source view cleared is in
        // comp3CardViews.
        public void run() {
            comp3CardViews[comp1PickIndex].clearAnimation();

            comp1CardIds[targetSlotIndex] = comp3CardIds[comp1PickIndex];
            comp1CardValues[targetSlotIndex] = comp3CardValues[comp1PickIndex];

            comp3CardIds[comp1PickIndex] = 99;
            comp3CardValues[comp1PickIndex] = 99;

            comp3CardViews[comp1PickIndex].setImageResource(0);
            comp1CardViews[targetSlotIndex].setImageResource(R.drawable.ura);

            compactLeftHand();
            compactRightHand();
            findComp1Pair();
        }
    };

    // 自分の手札 → comp1CardIds へ飛ばすアニメを開始
    private final Runnable comp1DrawFromUserTask = new Runnable() {
        @Override
        public void run() {
            // Scales the card from full size to the destination card size over the same duration
            // as the move.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f, comCardWidth / cardWidth,
                    1.0f, comCardHeight / cardHeight
            );
            scaleAnimation.setDuration(animDuration);

            // 空きの直後にカードがある最後の位置を移動先にする
            targetSlotIndex = 13;
            for (int i = 0; i < comp1CardIds.length; i++) {
                // Keeps the last empty slot that is directly followed by a card. For example, with
                // slots 0–9 empty and 10–13 full, the target is 9. If no empty slot is followed by
                // a card, the cards run from slot 0 and the target stays at slot 13.
                if ((i < (comp1CardIds.length - 1)) && comp1CardIds[i] == 99 && comp1CardIds[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }

            // 自分の手札から空きでないカードをランダムに選ぶ
            comp1PickIndex = random.nextInt(14);
            // Retries random slots until it hits a card, so the player's hand must hold at least
            // one card when this runs.
            while (userCardIds[comp1PickIndex] == 99) {
                comp1PickIndex = random.nextInt(14);
            }

            // Raises the flying card so it draws above the other card views on its way across.
            userCardViews[comp1PickIndex].bringToFront();

            // Offsets are the gap between the two views' positions in their parents. For example,
            // a target left of 400 and a source left of 100 move the card 300 px right. Layout
            // must have happened, or getLeft and getTop return 0.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0,
                    comp1CardViews[targetSlotIndex].getLeft() - userCardViews[comp1PickIndex].getLeft(),
                    0,
                    comp1CardViews[targetSlotIndex].getTop() - userCardViews[comp1PickIndex].getTop()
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
                    // Posting with no delay runs afterComp1DrawFromUserTask as a later handler message
                    // instead of inside the animation callback. That step then clears the
                    // animation and commits the data.
                    handler.postDelayed(afterComp1DrawFromUserTask, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            translateAnimation.setDuration(animDuration);
            // Keeps the card drawn at its destination until afterComp1DrawFromUserTask clears the animation
            // and blanks the view; without this it would jump back to its slot first.
            translateAnimation.setFillAfter(true);
            // false lets each child keep its own interpolator. Both children share animDuration,
            // so they end together, and only the translate carries the listener.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(scaleAnimation);
            set.addAnimation(translateAnimation);

            userCardViews[comp1PickIndex].startAnimation(set);
        }
    };

    private final Runnable afterComp1DrawFromUserTask = new Runnable() {
        @Override
        public void run() {
            // The card is copied into targetSlotIndex before its source slot is emptied. The
            // source view is blanked while the target shows a card back.
            userCardViews[comp1PickIndex].clearAnimation();

            comp1CardIds[targetSlotIndex] = userCardIds[comp1PickIndex];
            comp1CardValues[targetSlotIndex] = userCardValues[comp1PickIndex];

            userCardIds[comp1PickIndex] = 99;
            userCardValues[comp1PickIndex] = 99;

            userCardViews[comp1PickIndex].setImageResource(0);
            comp1CardViews[targetSlotIndex].setImageResource(R.drawable.ura);

            compactBottomHand();
            compactLeftHand();
            findComp1Pair();

            // Because this is set just before the test, only hand0Cleared decides whether
            // shuffleButton is shown and raised or hidden with GONE.
            shuffleEnabled = true;

            if (shuffleEnabled && !hand0Cleared) {
                shuffleButton.setVisibility(View.VISIBLE);
                shuffleButton.bringToFront();
            } else {
                shuffleButton.setVisibility(View.GONE);
            }
        }
    };

    // comp1CardIds → comp2CardIds へカードを移す
    private final Runnable afterComp2DrawFromComp1Task = new Runnable() {
        // Commits a transfer from comp1CardIds, drawn by comp1CardViews, into comp2CardIds, drawn by
        // comp2CardViews, with comp2PickIndex as the source slot. targetSlotIndex must name an empty slot
        // of comp2CardIds.
        public void run() {
            comp1CardViews[comp2PickIndex].clearAnimation();

            comp2CardIds[targetSlotIndex] = comp1CardIds[comp2PickIndex];
            comp2CardValues[targetSlotIndex] = comp1CardValues[comp2PickIndex];

            comp1CardIds[comp2PickIndex] = 99;
            comp1CardValues[comp2PickIndex] = 99;

            comp1CardViews[comp2PickIndex].setImageResource(0);
            comp2CardViews[targetSlotIndex].setImageResource(R.drawable.ura);

            compactLeftHand();
            compactTopHand();
            findComp2Pair();
        }
    };

    // comp3CardIds → comp2CardIds へカードを移す
    private final Runnable afterComp2DrawFromComp3Task = new Runnable() {
        // Same commit, but the source is comp3CardIds and its view in comp3CardViews is cleared.
        public void run() {
            comp3CardViews[comp2PickIndex].clearAnimation();

            comp2CardIds[targetSlotIndex] = comp3CardIds[comp2PickIndex];
            comp2CardValues[targetSlotIndex] = comp3CardValues[comp2PickIndex];

            comp3CardIds[comp2PickIndex] = 99;
            comp3CardValues[comp2PickIndex] = 99;

            comp3CardViews[comp2PickIndex].setImageResource(0);
            comp2CardViews[targetSlotIndex].setImageResource(R.drawable.ura);

            compactRightHand();
            compactTopHand();
            findComp2Pair();
        }
    };

    // 自分の手札 → comp2CardIds へ飛ばすアニメを開始
    private final Runnable comp2DrawFromUserTask = new Runnable() {
        @Override
        public void run() {
            // Mirrors comp1DrawFromUserTask, but the destination hand is comp2CardIds, drawn through
            // comp2CardViews, and the source slot is stored in comp2PickIndex.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f, comCardWidth / cardWidth,
                    1.0f, comCardHeight / cardHeight
            );
            scaleAnimation.setDuration(animDuration);
            // 空きの直後にカードがある最後の位置を移動先にする
            targetSlotIndex = 13;
            for (int i = 0; i < comp2CardIds.length; i++) {
                // The target rule is the same as in comp1DrawFromUserTask: the last empty slot directly
                // before a card, and slot 13 when there is none.
                if ((i < (comp2CardIds.length - 1)) && comp2CardIds[i] == 99 && comp2CardIds[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }

            // 自分の手札から空きでないカードをランダムに選ぶ
            comp2PickIndex = random.nextInt(14);
            // Retries until an occupied slot is found, so the player's hand must not be empty.
            while (userCardIds[comp2PickIndex] == 99) {
                comp2PickIndex = random.nextInt(14);
            }

            userCardViews[comp2PickIndex].bringToFront();

            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0,
                    comp2CardViews[targetSlotIndex].getLeft() - userCardViews[comp2PickIndex].getLeft(),
                    0,
                    comp2CardViews[targetSlotIndex].getTop() - userCardViews[comp2PickIndex].getTop()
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
                    // Defers the commit to afterComp2DrawFromUserTask as a separate handler message, for the
                    // same reason as in comp1DrawFromUserTask.
                    handler.postDelayed(afterComp2DrawFromUserTask, 0);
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

            userCardViews[comp2PickIndex].startAnimation(set);
        }
    };

    private final Runnable afterComp2DrawFromUserTask = new Runnable() {
        @Override
        public void run() {
            // Clears the fill-after animation first so that blanking the view removes the flown
            // card from its destination position.
            userCardViews[comp2PickIndex].clearAnimation();

            // The card is copied before the source slot is set to 99; reversing these two steps
            // would copy an empty slot.
            comp2CardIds[targetSlotIndex] = userCardIds[comp2PickIndex];
            comp2CardValues[targetSlotIndex] = userCardValues[comp2PickIndex];

            userCardIds[comp2PickIndex] = 99;
            userCardValues[comp2PickIndex] = 99;

            userCardViews[comp2PickIndex].setImageResource(0);
            comp2CardViews[targetSlotIndex].setImageResource(R.drawable.ura);

            compactTopHand();
            compactBottomHand();
            findComp2Pair();

            // As in afterComp1DrawFromUserTask, only hand0Cleared decides the visibility of shuffleButton
            // here.
            shuffleEnabled = true;

            if (shuffleEnabled && !hand0Cleared) {
                shuffleButton.setVisibility(View.VISIBLE);
                shuffleButton.bringToFront();
            } else {
                shuffleButton.setVisibility(View.GONE);
            }
        }
    };

    // 自分の手札 → comp3CardIds へ飛ばすアニメを開始
    private final Runnable comp3DrawFromUserTask = new Runnable() {
        @Override
        public void run() {
            // Writes an info line to logcat each time this runs; the loop below logs once per
            // random try.
            Log.i("TransUserToCom3Anim()", "TEST");
            // Same scale as the other fly animations, from full size to the comCardWidth/comCardHeight
            // size.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f, comCardWidth / cardWidth,
                    1.0f, comCardHeight / cardHeight
            );
            scaleAnimation.setDuration(animDuration);
            // 空きの直後にカードがある最後の位置を移動先にする
            targetSlotIndex = 13;
            for (int i = 0; i < comp3CardIds.length; i++) {
                // The target is chosen in comp3CardIds, drawn by comp3CardViews, with the same
                // last-empty-before-a-card rule.
                if ((i < (comp3CardIds.length - 1)) && comp3CardIds[i] == 99 && comp3CardIds[i + 1] != 99) {
                    targetSlotIndex = i;
                }
            }

            // 自分の手札から空きでないカードをランダムに選ぶ
            comp3PickIndex = random.nextInt(14);
            // Exits on the first occupied slot of userCardIds, so at least one card must
            // remain in the player's hand.
            while (true) {
                Log.i("TransUserToCom3Anim()", "TEST111");
                if (!(userCardIds[comp3PickIndex] == 99)) {
                    break;
                } else {
                    comp3PickIndex = random.nextInt(14);
                }
            }

            userCardViews[comp3PickIndex].bringToFront();

            // The offset is measured to the comp3CardViews view at the target slot, so both views
            // need their layout done.
            TranslateAnimation translateAnimation1 = new TranslateAnimation(
                    0,
                    comp3CardViews[targetSlotIndex].getLeft() - userCardViews[comp3PickIndex].getLeft(),
                    0,
                    comp3CardViews[targetSlotIndex].getTop() - userCardViews[comp3PickIndex].getTop()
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
                    // Hands the commit to afterComp3DrawFromUserTask as the next handler message once the
                    // flight ends.
                    handler.postDelayed(afterComp3DrawFromUserTask, 0);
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
            userCardViews[comp3PickIndex].startAnimation(set);
        }
    };

    /*
     * Runs the pair-discarding and card-passing steps of a four-hand card game, with each hand held as
     * parallel id and rank arrays of 14 slots. Each find method scans one hand for two cards of equal
     * rank. It stores their slots in shared index fields and starts an animation that flies both cards
     * to pairViews; the animation's end posts the matching removal task. When no pair is found, it
     * reads the cleared flags and posts the next hand's turn task after delayDuration, skipping hands
     * that are cleared. Slot fields such as comp3PickIndex and targetSlotIndex are written by one step
     * and read by runnables posted later, so nothing may overwrite them in between.
     */

    /**
     * Moves the player's card at comp3PickIndex into the comp3CardViews hand at targetSlotIndex, shown
     * with the ura image. Then it compacts both hands and searches the receiving hand for a new
     * pair. clearAnimation comes first so the kept end position of the slide is dropped before the
     * view is blanked.
     */
    private final Runnable afterComp3DrawFromUserTask = new Runnable() {
        @Override
        public void run() {
            userCardViews[comp3PickIndex].clearAnimation();
            comp3CardIds[targetSlotIndex] = userCardIds[comp3PickIndex];
            comp3CardValues[targetSlotIndex] = userCardValues[comp3PickIndex];
            // Both arrays are set to 99 so the slot reads as empty to every later scan.
            userCardIds[comp3PickIndex] = 99;
            userCardValues[comp3PickIndex] = 99;
            userCardViews[comp3PickIndex].setImageResource(0);
            comp3CardViews[targetSlotIndex].setImageResource(R.drawable.ura);
            // Compacting runs before findComp3Pair because the search overwrites comp3PickIndex
            // when it finds a pair.
            compactRightHand();
            compactBottomHand();
            findComp3Pair();
            // shuffleEnabled is always set true here, so the else branch runs only when hand0Cleared
            // is true.
            shuffleEnabled = true;
            if (shuffleEnabled && !hand0Cleared) {
                shuffleButton.setVisibility(View.VISIBLE);
                shuffleButton.bringToFront();
            } else {
                shuffleButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same transfer as afterComp3DrawFromUserTask, but the source is comp1CardIds/comp1CardValues shown in comp1CardViews,
     * and compactLeftHand compacts that hand; shuffleButton is left untouched.
     */
    private final Runnable afterComp3DrawFromComp1Task = new Runnable() {
        @Override
        public void run() {
            comp1CardViews[comp3PickIndex].clearAnimation();
            comp3CardIds[targetSlotIndex] = comp1CardIds[comp3PickIndex];
            comp3CardValues[targetSlotIndex] = comp1CardValues[comp3PickIndex];
            comp1CardIds[comp3PickIndex] = 99;
            comp1CardValues[comp3PickIndex] = 99;
            comp1CardViews[comp3PickIndex].setImageResource(0);
            comp3CardViews[targetSlotIndex].setImageResource(R.drawable.ura);
            compactRightHand();
            compactLeftHand();
            findComp3Pair();
        }
    };

    /**
     * Same transfer again, with source comp2CardIds/comp2CardValues shown in comp2CardViews, compacted by
     * compactTopHand.
     */
    private final Runnable afterComp3DrawFromComp2Task = new Runnable() {
        @Override
        public void run() {
            comp2CardViews[comp3PickIndex].clearAnimation();
            comp3CardIds[targetSlotIndex] = comp2CardIds[comp3PickIndex];
            comp3CardValues[targetSlotIndex] = comp2CardValues[comp3PickIndex];
            comp2CardIds[comp3PickIndex] = 99;
            comp2CardValues[comp3PickIndex] = 99;
            comp2CardViews[comp3PickIndex].setImageResource(0);
            comp3CardViews[targetSlotIndex].setImageResource(R.drawable.ura);
            compactRightHand();
            compactTopHand();
            findComp3Pair();
        }
    };

    /**
     * Puts the player card at movingTargetIndex back at the left and top of userSlotViews[lastSlot],
     * sized cardWidth by cardHeight. It then raises each occupied player card in index order, so
     * higher slots end up drawn on top. Finally it resets cardHeld.
     */
    private final Runnable returnPlayerCard = new Runnable() {
        @Override
        public void run() {
            userCardViews[movingTargetIndex].clearAnimation();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
            params.leftMargin = userSlotViews[lastSlot].getLeft();
            params.topMargin = userSlotViews[lastSlot].getTop();
            userCardViews[movingTargetIndex].setLayoutParams(params);
            for (int i = 0; i < userCardIds.length; i++) {
                if (userCardIds[i] != 99) {
                    userCardViews[i].bringToFront();
                }
            }
            cardHeld = false;
        }
    };

    /**
     * Set by moveCardHome to the bottom slot and pile index of the card being moved; only the
     * latest move is kept.
     */
    /**
     * Must hold the destination slot and the player card index before returnPlayerCard is posted,
     * since that runnable reads them only when it runs.
     */
    int lastSlot;
    int movingTargetIndex;

    /**
     * Scans every ordered pair i != j of the comp3CardViews hand and takes the first with equal
     * comp3CardValues. Because j restarts at 0, the first hit always has i < j: for ranks 4, 99, 7,
     * 4 it stops at i=0, j=3. Finding a pair starts animateComp3Pair, whose end posts
     * removeComp3PairTask. With no pair, the turn passes to userTurnTask, then checkOneTask,
     * then checkTwoTask, taking the first whose hand is not cleared.
     */
    public void findComp3Pair() {
        boolean pairFound = false;
        search:
        for (int i = 0; i < comp3CardIds.length; i++) {
            for (int j = 0; j < comp3CardIds.length; j++) {
                if (i != j &&
                        comp3CardIds[i] != 99 && comp3CardIds[j] != 99 &&
                        comp3CardValues[i] != 99 && comp3CardValues[j] != 99) {
                    if (comp3CardValues[i] == comp3CardValues[j]) {
                        comp3PickIndex = i;
                        comp3MatchIndex = j;
                        pairFound = true;
                        // The animation starts before the loop breaks, and it uses the slots just
                        // stored in comp3PickIndex and comp3MatchIndex.
                        animateComp3Pair();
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
                handler.postDelayed(userTurnTask, delayDuration);
            } else if (!hand1Cleared) {
                handler.postDelayed(checkOneTask, delayDuration);
            } else if (!hand2Cleared) {
                handler.postDelayed(checkTwoTask, delayDuration);
            }
        }
    }

    /**
     * Same search over comp2CardIds/comp2CardValues, storing the pair in comp2PickIndex and comp2MatchIndex for
     * animateComp2Pair. With no pair, the fallback order is checkThreeTask, then userTurnTask,
     * then checkOneTask.
     */
    public void findComp2Pair() {
        boolean pairFound = false;
        outer:
        for (int i = 0; i < comp2CardIds.length; i++) {
            for (int j = 0; j < comp2CardIds.length; j++) {
                if (i == j) continue;
                if (comp2CardIds[i] == 99 || comp2CardIds[j] == 99) continue;
                if (comp2CardValues[i] == 99 || comp2CardValues[j] == 99) continue;
                if (comp2CardValues[i] == comp2CardValues[j]) {
                    comp2PickIndex = i;
                    comp2MatchIndex = j;
                    pairFound = true;
                    animateComp2Pair();
                    break outer;
                }
            }
        }
        checkHandsCleared();
        if (!pairFound) {
            if (!hand3Cleared) {
                handler.postDelayed(checkThreeTask, delayDuration);
            } else if (!hand0Cleared) {
                handler.postDelayed(userTurnTask, delayDuration);
            } else if (!hand1Cleared) {
                handler.postDelayed(checkOneTask, delayDuration);
            }
        }
    }

    /**
     * Same search over comp1CardIds/comp1CardValues, storing the pair in comp1PickIndex and comp1MatchIndex for
     * animateComp1Pair. With no pair, the fallback order is checkTwoTask, then checkThreeTask, then
     * userTurnTask.
     */
    public void findComp1Pair() {
        boolean pairFound = false;
        search:
        for (int i = 0; i < comp1CardIds.length; i++) {
            for (int j = 0; j < comp1CardIds.length; j++) {
                if (i != j && comp1CardIds[i] != 99 && comp1CardIds[j] != 99 && comp1CardValues[i] != 99 && comp1CardValues[j] != 99) {
                    if (comp1CardValues[i] == comp1CardValues[j]) {
                        comp1PickIndex = i;
                        comp1MatchIndex = j;
                        pairFound = true;
                        animateComp1Pair();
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
                handler.postDelayed(userTurnTask, delayDuration);
            }
        }
    }

    /**
     * Same search over the player's hand, storing the pair in userPickIndex and userMatchIndex. When
     * nothing matches, it first updates shuffleButton, then passes the turn to checkOneTask,
     * checkTwoTask or checkThreeTask, whichever hand is first not cleared.
     */
    public void findUserPair() {
        boolean pairFound = false;
        outer:
        for (int i = 0; i < userCardIds.length; i++) {
            for (int j = 0; j < userCardIds.length; j++) {
                if (i == j) continue;
                if (userCardIds[i] == 99 || userCardIds[j] == 99) continue;
                if (userCardValues[i] == 99 || userCardValues[j] == 99) continue;
                if (userCardValues[i] == userCardValues[j]) {
                    userPickIndex = i;
                    userMatchIndex = j;
                    // pairFound is set after the call, which is harmless because the animation
                    // only starts here and finishes later on the Handler's thread.
                    animateUserPair();
                    pairFound = true;
                    break outer;
                }
            }
        }
        // Flags are refreshed before the no-pair branch reads hand0Cleared for the indicator and
        // the other flags for the next turn.
        checkHandsCleared();
        if (!pairFound) {
            shuffleEnabled = true;
            if (shuffleEnabled && !hand0Cleared) {
                shuffleButton.setVisibility(View.VISIBLE);
                shuffleButton.bringToFront();
            } else {
                shuffleButton.setVisibility(View.GONE);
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
     * Flies the two matched player cards to pairViews[0] and pairViews[1], shrinking them at
     * the same time. The translate distance is the reveal view's left/top minus the card's: a card
     * at left 300 going to a reveal at left 100 moves by -200. ScaleAnimation built without pivots
     * scales about the top-left corner, so that corner lands exactly where the translate puts it.
     */
    public void animateUserPair() {
        ScaleAnimation[] scaleAnimations = new ScaleAnimation[]{null, null};
        TranslateAnimation[] translateAnimations = new TranslateAnimation[]{null, null};
        // Scale ratio example: targetWidth 120 over cardWidth 160 gives 0.75 of the width.
        scaleAnimations[0] = new ScaleAnimation(1.0f, targetWidth /cardWidth , 1.0f, targetHeight/cardHeight);
        scaleAnimations[1] = new ScaleAnimation(1.0f, targetWidth /cardWidth, 1.0f, targetHeight/cardHeight);
        scaleAnimations[0].setDuration(animDuration);
        scaleAnimations[1].setDuration(animDuration);
        // Raised before it moves so it is drawn above the other cards in flight; getLeft and
        // getTop are read afterwards and still give the resting position.
        userCardViews[userPickIndex].bringToFront();
        translateAnimations[0] = new TranslateAnimation(
                0f, pairViews[0].getLeft() - userCardViews[userPickIndex].getLeft(),
                0f, pairViews[0].getTop() - userCardViews[userPickIndex].getTop());
        userCardViews[userMatchIndex].bringToFront();
        translateAnimations[1] = new TranslateAnimation(
                0f, pairViews[1].getLeft() - userCardViews[userMatchIndex].getLeft(),
                0f, pairViews[1].getTop() - userCardViews[userMatchIndex].getTop());
        // The listener sits only on the first card's translate. Both cards share animDuration, so
        // its end stands for the pair, and removeUserPairTask is posted once.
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
                handler.postDelayed(removeUserPairTask, 0L);
            }
        });
        translateAnimations[0].setDuration(animDuration);
        translateAnimations[0].setFillAfter(true);
        translateAnimations[1].setDuration(animDuration);
        translateAnimations[1].setFillAfter(true);
        // AnimationSet(false) lets each child keep its own interpolator while scale and translate
        // run together on one view.
        AnimationSet animationSetA = new AnimationSet(false);
        animationSetA.addAnimation(scaleAnimations[0]);
        animationSetA.addAnimation(translateAnimations[0]);
        userCardViews[userPickIndex].startAnimation(animationSetA);
        AnimationSet animationSetB = new AnimationSet(false);
        animationSetB.addAnimation(scaleAnimations[1]);
        animationSetB.addAnimation(translateAnimations[1]);
        userCardViews[userMatchIndex].startAnimation(animationSetB);

    }

    /**
     * Same flight for the pair in comp1CardViews, scaled from comCardWidth by comCardHeight. At start it
     * swaps both cards to their face images through cardImageIds[comp1CardIds[...]], which needs those
     * ids to be valid indexes; findComp1Pair only picks slots whose id is not 99. Its end posts
     * removeComp1PairTask.
     */
    public void animateComp1Pair() {
        ScaleAnimation[] scaleAnimations = new ScaleAnimation[]{null, null};
        TranslateAnimation[] translateAnimations = new TranslateAnimation[]{null, null};
        scaleAnimations[0] = new ScaleAnimation(1.0f, targetWidth /comCardWidth , 1.0f, targetHeight/comCardHeight);
        scaleAnimations[1] = new ScaleAnimation(1.0f, targetWidth /comCardWidth, 1.0f, targetHeight/comCardHeight);
        scaleAnimations[0].setDuration(animDuration);
        scaleAnimations[1].setDuration(animDuration);
        comp1CardViews[comp1PickIndex].bringToFront();
        translateAnimations[0] = new TranslateAnimation(
                0f, pairViews[0].getLeft() - comp1CardViews[comp1PickIndex].getLeft(),
                0f, pairViews[0].getTop() - comp1CardViews[comp1PickIndex].getTop());
        comp1CardViews[comp1MatchIndex].bringToFront();
        translateAnimations[1] = new TranslateAnimation(
                0f, pairViews[1].getLeft() - comp1CardViews[comp1MatchIndex].getLeft(),
                0f, pairViews[1].getTop() - comp1CardViews[comp1MatchIndex].getTop());
        translateAnimations[0].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                comp1CardViews[comp1PickIndex].setImageResource(cardImageIds[comp1CardIds[comp1PickIndex]]);
                comp1CardViews[comp1MatchIndex].setImageResource(cardImageIds[comp1CardIds[comp1MatchIndex]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(removeComp1PairTask, 0L);
            }
        });
        translateAnimations[0].setDuration(animDuration);
        translateAnimations[0].setFillAfter(true);
        translateAnimations[1].setDuration(animDuration);
        translateAnimations[1].setFillAfter(true);
        AnimationSet animationSetA = new AnimationSet(false);
        animationSetA.addAnimation(scaleAnimations[0]);
        animationSetA.addAnimation(translateAnimations[0]);
        comp1CardViews[comp1PickIndex].startAnimation(animationSetA);
        AnimationSet animationSetB = new AnimationSet(false);
        animationSetB.addAnimation(scaleAnimations[1]);
        animationSetB.addAnimation(translateAnimations[1]);
        comp1CardViews[comp1MatchIndex].startAnimation(animationSetB);
    }

    /**
     * Same flight for the pair in comp2CardViews, face images from comp2CardIds; its end posts
     * removeComp2PairTask.
     */
    public void animateComp2Pair() {
        ScaleAnimation[] scaleAnimations = new ScaleAnimation[]{null, null};
        TranslateAnimation[] translateAnimations = new TranslateAnimation[]{null, null};
        scaleAnimations[0] = new ScaleAnimation(1.0f, targetWidth /comCardWidth , 1.0f, targetHeight/comCardHeight);
        scaleAnimations[1] = new ScaleAnimation(1.0f, targetWidth /comCardWidth, 1.0f, targetHeight/comCardHeight);
        scaleAnimations[0].setDuration(animDuration);
        scaleAnimations[1].setDuration(animDuration);
        comp2CardViews[comp2PickIndex].bringToFront();
        translateAnimations[0] = new TranslateAnimation(
                0f, pairViews[0].getLeft() - comp2CardViews[comp2PickIndex].getLeft(),
                0f, pairViews[0].getTop() - comp2CardViews[comp2PickIndex].getTop());
        comp2CardViews[comp2MatchIndex].bringToFront();
        translateAnimations[1] = new TranslateAnimation(
                0f, pairViews[1].getLeft() - comp2CardViews[comp2MatchIndex].getLeft(),
                0f, pairViews[1].getTop() - comp2CardViews[comp2MatchIndex].getTop());
        translateAnimations[0].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                comp2CardViews[comp2PickIndex].setImageResource(cardImageIds[comp2CardIds[comp2PickIndex]]);
                comp2CardViews[comp2MatchIndex].setImageResource(cardImageIds[comp2CardIds[comp2MatchIndex]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(removeComp2PairTask, 0L);
            }
        });
        translateAnimations[0].setDuration(animDuration);
        translateAnimations[0].setFillAfter(true);
        translateAnimations[1].setDuration(animDuration);
        translateAnimations[1].setFillAfter(true);
        AnimationSet animationSetA = new AnimationSet(false);
        animationSetA.addAnimation(scaleAnimations[0]);
        animationSetA.addAnimation(translateAnimations[0]);
        comp2CardViews[comp2PickIndex].startAnimation(animationSetA);
        AnimationSet animationSetB = new AnimationSet(false);
        animationSetB.addAnimation(scaleAnimations[1]);
        animationSetB.addAnimation(translateAnimations[1]);
        comp2CardViews[comp2MatchIndex].startAnimation(animationSetB);
    }

    /**
     * Same flight for the pair in comp3CardViews, face images from comp3CardIds; its end posts
     * removeComp3PairTask.
     */
    public void animateComp3Pair() {
        ScaleAnimation[] scaleAnimations = new ScaleAnimation[]{null, null};
        TranslateAnimation[] translateAnimations = new TranslateAnimation[]{null, null};
        scaleAnimations[0] = new ScaleAnimation(1.0f, targetWidth /comCardWidth , 1.0f, targetHeight/comCardHeight);
        scaleAnimations[1] = new ScaleAnimation(1.0f, targetWidth /comCardWidth, 1.0f, targetHeight/comCardHeight);
        scaleAnimations[0].setDuration(animDuration);
        scaleAnimations[1].setDuration(animDuration);
        comp3CardViews[comp3PickIndex].bringToFront();
        translateAnimations[0] = new TranslateAnimation(
                0f, pairViews[0].getLeft() - comp3CardViews[comp3PickIndex].getLeft(),
                0f, pairViews[0].getTop() - comp3CardViews[comp3PickIndex].getTop());
        comp3CardViews[comp3MatchIndex].bringToFront();
        translateAnimations[1] = new TranslateAnimation(
                0f, pairViews[1].getLeft() - comp3CardViews[comp3MatchIndex].getLeft(),
                0f, pairViews[1].getTop() - comp3CardViews[comp3MatchIndex].getTop());
        translateAnimations[0].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                comp3CardViews[comp3PickIndex].setImageResource(cardImageIds[comp3CardIds[comp3PickIndex]]);
                comp3CardViews[comp3MatchIndex].setImageResource(cardImageIds[comp3CardIds[comp3MatchIndex]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(removeComp3PairTask, 0L);
            }
        });
        translateAnimations[0].setDuration(animDuration);
        translateAnimations[0].setFillAfter(true);
        translateAnimations[1].setDuration(animDuration);
        translateAnimations[1].setFillAfter(true);
        AnimationSet animationSetA = new AnimationSet(false);
        animationSetA.addAnimation(scaleAnimations[0]);
        animationSetA.addAnimation(translateAnimations[0]);
        comp3CardViews[comp3PickIndex].startAnimation(animationSetA);
        AnimationSet animationSetB = new AnimationSet(false);
        animationSetB.addAnimation(scaleAnimations[1]);
        animationSetB.addAnimation(translateAnimations[1]);
        comp3CardViews[comp3MatchIndex].startAnimation(animationSetB);
    }

    /**
     * Slides a random occupied card of the comp2CardViews hand onto a slot position in the comp1CardViews
     * hand; its end posts afterComp1DrawFromComp2Task. The scale runs from 1 to comCardWidth/comCardWidth, so the
     * card keeps its size.
     */
    public void comp1DrawFromComp2() {
        int cardSize = comp1CardIds.length;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, comCardWidth/comCardWidth, 1.0f, comCardHeight/comCardHeight);
        scaleAnimation.setDuration(animDuration);
        // targetSlotIndex ends as the last empty slot of comp1CardIds that has an occupied slot right
        // after it: for ids 5, 99, 99, 7, 99, 99 that is slot 2, and the trailing empties never
        // qualify. If no such gap exists, targetSlotIndex stays at slot 13.
        targetSlotIndex = 13;
        for (int i = 0; i < cardSize; i++) {
            if (i < cardSize - 1 && comp1CardIds[i] == 99 && comp1CardIds[i + 1] != 99) {
                targetSlotIndex = i;
            }
        }
        // Draws slots 0 to 13 until it hits an occupied one, so comp2CardIds must hold at least one
        // card or this loop never ends.
        comp1PickIndex = random.nextInt(14);
        while (comp2CardIds[comp1PickIndex] == 99) {
            comp1PickIndex = random.nextInt(14);
        }
        comp2CardViews[comp1PickIndex].bringToFront();
        // The destination is the resting position of comp1CardViews[targetSlotIndex], measured from
        // the chosen card's own position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0f, comp1CardViews[targetSlotIndex].getLeft() - comp2CardViews[comp1PickIndex].getLeft(),
                0f, comp1CardViews[targetSlotIndex].getTop() - comp2CardViews[comp1PickIndex].getTop());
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
                handler.postDelayed(afterComp1DrawFromComp2Task, 0L);
            }
        });
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        comp2CardViews[comp1PickIndex].startAnimation(animationSet);
    }

    /**
     * Same slide, but the random source is an occupied slot of comp3CardIds shown in comp3CardViews,
     * and its end posts afterComp1DrawFromComp3Task. The target gap is chosen from comp1CardIds exactly as in
     * comp1DrawFromComp2.
     */
    public void comp1DrawFromComp3() {
        int cardSize = comp1CardIds.length;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, comCardWidth/comCardWidth, 1.0f, comCardHeight/comCardHeight);
        scaleAnimation.setDuration(animDuration);
        targetSlotIndex = 13;
        for (int i = 0; i < cardSize; i++) {
            if (i < cardSize - 1 && comp1CardIds[i] == 99 && comp1CardIds[i + 1] != 99) {
                targetSlotIndex = i;
            }
        }
        comp1PickIndex = random.nextInt(14);
        // Requires at least one occupied slot in comp3CardIds, or the draw repeats forever.
        while (comp3CardIds[comp1PickIndex] == 99) {
            comp1PickIndex = random.nextInt(14);
        }
        comp3CardViews[comp1PickIndex].bringToFront();
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0f, comp1CardViews[targetSlotIndex].getLeft() - comp3CardViews[comp1PickIndex].getLeft(),
                0f, comp1CardViews[targetSlotIndex].getTop() - comp3CardViews[comp1PickIndex].getTop());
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
                handler.postDelayed(afterComp1DrawFromComp3Task, 0L);
            }
        });
        translateAnimation.setDuration(animDuration);
        translateAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        comp3CardViews[comp1PickIndex].startAnimation(animationSet);
    }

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
	/**
	 * All game state lives in instance fields shared by every step, and every step shown here runs
	 * through the handler or UI callbacks on the main thread, so none of it is locked.
	 */
	ImageView otherGameButton;
	ImageView continueButton;
	ImageView exitButton;
	RelativeLayout menuLayout;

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
	 * First computer draws from the user: update the hint, then continue
	 */
	public void prepareComp1DrawFromUser() {
		// Because shuffleEnabled is cleared first, the else branch runs and the hint card shuffleButton is
		// hidden before the computer draws from the user.
		shuffleEnabled = false;
		if (shuffleEnabled && !hand0Cleared) {
			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();
		} else {
			shuffleButton.setVisibility(View.GONE);
		}

		// The hint pair is rechecked only while a hint is on screen and an origin slot has been
		// recorded.
		if (cardHeld && dragIndex != 99) {
			moveCardHome(dragIndex, dropIndex);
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
		if (!hand1Cleared) {
			turnIndicators[1].setImageResource(R.drawable.player);
		}
		if (!hand0Cleared) {
			turnIndicators[0].setImageResource(0);
		}
		if (!hand2Cleared) {
			turnIndicators[2].setImageResource(0);
		}
		if (!hand3Cleared) {
			turnIndicators[3].setImageResource(0);
		}

		// Draw source follows seat order after COM1: COM2, then COM3, then the user, skipping
		// empty hands. If all three are empty no draw starts and nothing further is posted from
		// here, so the chain of steps stops.
		if (!hand2Cleared) {
			comp1DrawFromComp2();
		} else if (!hand3Cleared) {
			comp1DrawFromComp3();
		} else if (!hand0Cleared) {
			prepareComp1DrawFromUser();
		}
	}

	/**
	 * Second computer draws a random card from the first computer
	 */
	public void comp2DrawFromComp1() {
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f,
				comCardWidth / comCardWidth,
				1.0f,
				comCardHeight / comCardHeight
		);
		scaleAnimation.setDuration(animDuration);
		// Last empty slot that is followed by a card
		targetSlotIndex = 13;
		for (int i = 0; i < comp2CardIds.length; i++) {
			if (i < comp2CardIds.length - 1 && comp2CardIds[i] == 99 && comp2CardIds[i + 1] != 99) {
				targetSlotIndex = i;
			}
		}
		// Retries random indexes 0 to 13 until it hits an occupied slot of COM1's hand; it ends
		// only if that hand holds at least one card, and callers choose COM1 only while hand1Cleared
		// is false.
		comp2PickIndex = random.nextInt(14);
		while (comp1CardIds[comp2PickIndex] == 99) {
			comp2PickIndex = random.nextInt(14);
		}
		comp1CardViews[comp2PickIndex].bringToFront();
		// The deltas are the destination slot's position minus the picked card's position in the
		// parent. Example: slot left 300 and card left 100 give dx 200, moving the card 200 px
		// right.
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, comp2CardViews[targetSlotIndex].getLeft() - comp1CardViews[comp2PickIndex].getLeft(), 0f,
				comp2CardViews[targetSlotIndex].getTop() - comp1CardViews[comp2PickIndex].getTop());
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
		translateAnimation.setDuration(animDuration);
		// fillAfter keeps the card drawn at the destination once the animation ends; the view's
		// layout position itself does not change.
		translateAnimation.setFillAfter(true);
		// false lets each child keep its own interpolator; both children run together over
		// animDuration.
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
				comCardWidth / comCardWidth,
				1.0f,
				comCardHeight / comCardHeight
		);
		scaleAnimation.setDuration(animDuration);
		// Last empty slot that is followed by a card
		targetSlotIndex = 13;
		for (int i = 0; i < comp2CardIds.length; i++) {
			if (i < comp2CardIds.length - 1 && comp2CardIds[i] == 99 && comp2CardIds[i + 1] != 99) {
				targetSlotIndex = i;
			}
		}
		comp2PickIndex = random.nextInt(14);
		// Needs at least one card in COM3's hand; startComp2Turn chooses COM3 only while
		// hand3Cleared is false.
		while (comp3CardIds[comp2PickIndex] == 99) {
			comp2PickIndex = random.nextInt(14);
		}
		comp3CardViews[comp2PickIndex].bringToFront();
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, comp2CardViews[targetSlotIndex].getLeft() - comp3CardViews[comp2PickIndex].getLeft(), 0f,
				comp2CardViews[targetSlotIndex].getTop() - comp3CardViews[comp2PickIndex].getTop());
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
		translateAnimation.setDuration(animDuration);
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
		shuffleEnabled = false;
		if (shuffleEnabled && !hand0Cleared) {
			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();
		} else {
			shuffleButton.setVisibility(View.GONE);
		}

		// As for COM1, the hint is rechecked only when one is shown and dragIndex is set, and the
		// draw follows 200 ms later.
		if (cardHeld && dragIndex != 99) {
			moveCardHome(dragIndex, dropIndex);
		}

		handler.postDelayed(comp2DrawFromUserTask, 200);
	}

	/**
	 * Turn of the second computer player
	 */
	public void startComp2Turn() {
		// Lights only COM2's indicator, leaving indicators of seats with empty hands untouched.
		if (!hand2Cleared) {
			turnIndicators[2].setImageResource(R.drawable.player);
		}
		if (!hand0Cleared) {
			turnIndicators[0].setImageResource(0);
		}
		if (!hand1Cleared) {
			turnIndicators[1].setImageResource(0);
		}
		if (!hand3Cleared) {
			turnIndicators[3].setImageResource(0);
		}

		// Draw order after COM2 wraps around the table: COM3, then the user, then COM1. If all are
		// empty, nothing is posted.
		if (!hand3Cleared) {
			comp2DrawFromComp3();
		} else if (!hand0Cleared) {
			prepareComp2DrawFromUser();
		} else if (!hand1Cleared) {
			comp2DrawFromComp1();
		}
	}

	/**
	 * Third computer draws from the user: update the hint, then continue
	 */
	public void prepareComp3DrawFromUser() {
		shuffleEnabled = false;
		if (shuffleEnabled && !hand0Cleared) {
			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.bringToFront();
		} else {
			shuffleButton.setVisibility(View.GONE);
		}

		// Hint recheck and 200 ms hand-off to comp3DrawFromUserTask, as in the COM1 and COM2
		// versions.
		if (cardHeld && dragIndex != 99) {
			moveCardHome(dragIndex, dropIndex);
		}

		handler.postDelayed(comp3DrawFromUserTask, 200);
	}

	/**
	 * Third computer draws a random card from the first computer
	 */
	public void comp3DrawFromComp1() {
		// Mirrors comp2DrawFromComp1 with COM3 as the drawer: comp3PickIndex indexes COM1's hand
		// and targetSlotIndex indexes COM3's hand.
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f,
				comCardWidth / comCardWidth,
				1.0f,
				comCardHeight / comCardHeight
		);
		scaleAnimation.setDuration(animDuration);
		// Last empty slot that is followed by a card
		targetSlotIndex = 13;
		for (int i = 0; i < comp3CardIds.length; i++) {
			if (i < comp3CardIds.length - 1 && comp3CardIds[i] == 99 && comp3CardIds[i + 1] != 99) {
				targetSlotIndex = i;
			}
		}
		comp3PickIndex = random.nextInt(14);
		while (comp1CardIds[comp3PickIndex] == 99) {
			comp3PickIndex = random.nextInt(14);
		}
		comp1CardViews[comp3PickIndex].bringToFront();
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, comp3CardViews[targetSlotIndex].getLeft() - comp1CardViews[comp3PickIndex].getLeft(), 0f,
				comp3CardViews[targetSlotIndex].getTop() - comp1CardViews[comp3PickIndex].getTop());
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
		translateAnimation.setDuration(animDuration);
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
				comCardWidth / comCardWidth,
				1.0f,
				comCardHeight / comCardHeight
		);
		scaleAnimation.setDuration(animDuration);
		// Last empty slot that is followed by a card
		targetSlotIndex = 13;
		for (int i = 0; i < comp3CardIds.length; i++) {
			if (i < comp3CardIds.length - 1 && comp3CardIds[i] == 99 && comp3CardIds[i + 1] != 99) {
				targetSlotIndex = i;
			}
		}
		comp3PickIndex = random.nextInt(14);
		// Loops until an occupied index of COM2's hand is found; startComp3Turn reaches this
		// source only while hand2Cleared is false.
		while (comp2CardIds[comp3PickIndex] == 99) {
			comp3PickIndex = random.nextInt(14);
		}
		comp2CardViews[comp3PickIndex].bringToFront();
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, comp3CardViews[targetSlotIndex].getLeft() - comp2CardViews[comp3PickIndex].getLeft(), 0f,
				comp3CardViews[targetSlotIndex].getTop() - comp2CardViews[comp3PickIndex].getTop());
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
		translateAnimation.setDuration(animDuration);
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
		if (!hand3Cleared) {
			turnIndicators[3].setImageResource(R.drawable.player);
		}
		if (!hand0Cleared) {
			turnIndicators[0].setImageResource(0);
		}
		if (!hand1Cleared) {
			turnIndicators[1].setImageResource(0);
		}
		if (!hand2Cleared) {
			turnIndicators[2].setImageResource(0);
		}

		// After COM3 the user is next in seat order, then COM1, then COM2.
		if (!hand0Cleared) {
			prepareComp3DrawFromUser();
		} else if (!hand1Cleared) {
			comp3DrawFromComp1();
		} else if (!hand2Cleared) {
			comp3DrawFromComp2();
		}
	}

	/**
	 * Plays a single 50 ms grow from 1.0x to 1.2x around the centre of shuffleButton. The pivot uses
	 * integer division before widening to float, so a 101 px wide card pivots at 50.
	 */
	public void pulseShuffleButton() {
		// Scale-in and out animation for a quick pulse effect
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f, 1.2f,  // Scale X from 1 to 1.2
				1.0f, 1.2f,  // Scale Y from 1 to 1.2
				shuffleButton.getWidth() / 2,  // Pivot X (centered)
				shuffleButton.getHeight() / 2  // Pivot Y (centered)
		);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// fillAfter is not set, so clearing the animation leaves shuffleButton at its normal
				// size.
				shuffleButton.clearAnimation();  // Stop the animation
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
		shuffleButton.startAnimation(scaleAnimation);
	}

	/**
	 * Each call flips between the pause menu (with continueButton) and the game frame; the two
	 * branches show and hide the same views in opposite ways.
	 */
	public void toggleMenu() {
		if (!menuOpen) {
			menuLayout.setVisibility(View.VISIBLE);
			exitButton.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.VISIBLE);
			otherGameButton.setVisibility(View.VISIBLE);
			gameFrame.setVisibility(View.GONE);
			menuOpen = true;
		} else {
			menuLayout.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			otherGameButton.setVisibility(View.GONE);
			gameFrame.setVisibility(View.VISIBLE);
			menuOpen = false;
		}
	}

	/**
	 * Acts only after gameOver is set, and shows newGameButton instead of continueButton; while a
	 * game is running, calls do nothing.
	 */
	public void toggleMenuIfEnabled() {
		if (gameOver) {
			if (!menuOpen) {
				menuLayout.setVisibility(View.VISIBLE);
				exitButton.setVisibility(View.VISIBLE);
				newGameButton.setVisibility(View.VISIBLE);
				otherGameButton.setVisibility(View.VISIBLE);
				gameFrame.setVisibility(View.GONE);
				menuOpen = true;
			} else {
				menuLayout.setVisibility(View.GONE);
				exitButton.setVisibility(View.GONE);
				newGameButton.setVisibility(View.GONE);
				otherGameButton.setVisibility(View.GONE);
				gameFrame.setVisibility(View.VISIBLE);
				menuOpen = false;
			}
		}
	}

	public void showResults() {
		// The result sound is started only while sound is enabled; the scores shown are the four
		// counters as they stand when the dialog opens.
		if (soundEnabled) {
			resultSound.start();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("User score:" + userScore + "\nCOM1 score:" + com1Score + "\nCOM2 score:" + com2Score + "\nCOM3 score:" + com3Score);
		builder.setPositiveButton("NEW GAME", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Every game step that may still be queued on the handler is cancelled here, so no
				// late turn or animation follow-up can touch the board after a new deal starts.
				handler.removeCallbacks(comp1TurnTask);
				handler.removeCallbacks(checkOneTask);
				handler.removeCallbacks(afterSpreadComp1HandTask);
				handler.removeCallbacks(comp2TurnTask);
				handler.removeCallbacks(checkTwoTask);
				handler.removeCallbacks(afterSpreadComp2HandTask);
				handler.removeCallbacks(comp3TurnTask);
				handler.removeCallbacks(checkThreeTask);
				handler.removeCallbacks(afterSpreadComp3HandTask);
				handler.removeCallbacks(refreshComp1HandTask);
				handler.removeCallbacks(refreshComp2HandTask);
				handler.removeCallbacks(refreshComp3HandTask);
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
				handler.removeCallbacks(removeUserPairTask);
				handler.removeCallbacks(userTurnTask);
				handler.removeCallbacks(removeUserDealtPairTask);
				handler.removeCallbacks(removeComp1PairTask);
				handler.removeCallbacks(removeComp1DealtPairTask);
				handler.removeCallbacks(removeComp2PairTask);
				handler.removeCallbacks(removeComp2DealtPairTask);
				handler.removeCallbacks(removeComp3PairTask);
				handler.removeCallbacks(removeComp3DealtPairTask);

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
				handler.removeCallbacks(checkOneTask);
				handler.removeCallbacks(afterSpreadComp1HandTask);
				handler.removeCallbacks(comp2TurnTask);
				handler.removeCallbacks(checkTwoTask);
				handler.removeCallbacks(afterSpreadComp2HandTask);
				handler.removeCallbacks(comp3TurnTask);
				handler.removeCallbacks(checkThreeTask);
				handler.removeCallbacks(afterSpreadComp3HandTask);
				handler.removeCallbacks(refreshComp1HandTask);
				handler.removeCallbacks(refreshComp2HandTask);
				handler.removeCallbacks(refreshComp3HandTask);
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
				handler.removeCallbacks(removeUserPairTask);
				handler.removeCallbacks(userTurnTask);
				handler.removeCallbacks(removeUserDealtPairTask);
				handler.removeCallbacks(removeComp1PairTask);
				handler.removeCallbacks(removeComp1DealtPairTask);
				handler.removeCallbacks(removeComp2PairTask);
				handler.removeCallbacks(removeComp2DealtPairTask);
				handler.removeCallbacks(removeComp3PairTask);
				handler.removeCallbacks(removeComp3DealtPairTask);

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
			this.cardHeld = false;
			exitButton.setVisibility(View.GONE);
			newGameButton.setVisibility(View.GONE);
			otherGameButton.setVisibility(View.GONE);
			menuLayout.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			gameFrame.setVisibility(View.VISIBLE);
			// userCardIds.length (14) bounds every hand here, since all hand arrays share that
			// size.
			for (int i = 0; i < userCardIds.length; i++) {
				userCardViews[i].setImageResource(0);
				comToUserViews[i].setImageResource(0);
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
			animDuration = 350;
			delayDuration = 700;
			hand0Cleared = false;
			hand1Cleared = false;
			hand2Cleared = false;
			hand3Cleared = false;
			gameOver = false;
			animationDone = false;
			clearedCount = 0;
			// Refills cardImageIdsBackup from cardImageIds before dealing; cardImageIds must hold at least
			// cardImageIdsBackup.length entries.
			System.arraycopy(cardImageIds, 0, cardImageIdsBackup, 0, cardImageIdsBackup.length);
			pairViews[0].setImageResource(0);
			pairViews[1].setImageResource(0);
			turnIndicators[0].setImageResource(0);
			turnIndicators[1].setImageResource(0);
			turnIndicators[2].setImageResource(0);
			turnIndicators[3].setImageResource(0);
			shuffleButton.setVisibility(View.GONE);
			// Dealing runs last, after every hand, flag, indicator and hint has been cleared.
			dealCards();
		}
	}

	/*
	 * Runs a four-hand card game with a joker on one Android screen. Each hand (left, top, right and a
	 * face-up bottom hand) is a set of parallel 14-slot arrays of card ids, ranks and ImageViews, with
	 * 99 marking an empty slot. dealCards fills the hands from a shuffled 52-card list plus the joker.
	 * The compact methods shuffle a hand, close its gaps and centre the remaining cards, redrawing
	 * every view. Moves are shown with view animations whose end callbacks post Runnables to the
	 * shared Handler, so play continues after each animation finishes, and the back key toggles the ad
	 * view and the menu.
	 */
	/**
	 * The hand view arrays are static, so every instance of the activity shares them; the id and rank
	 * arrays and the other game state are per instance.
	 */
	// animate a bottom hand card onto a pile slot
	public void moveCardHome(int fromSlot, int toSlot) {
		// A view started with fill-after keeps its animation attached, so a card that is moving or
		// already moved is not started again.
		if (userCardViews[fromSlot].getAnimation() == null) {
			lastSlot = fromSlot;
			movingTargetIndex = toSlot;
			userCardViews[fromSlot].bringToFront();
			// The deltas are measured from the card's laid-out position; with a pile at left 300
			// and a card at left 120, the card slides 180 px right.
			TranslateAnimation anim = new TranslateAnimation(0, userSlotViews[toSlot].getLeft() - userCardViews[fromSlot].getLeft(), 0,
					userSlotViews[toSlot].getTop() - userCardViews[fromSlot].getTop());
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Posting with no delay runs returnPlayerCard on the next pass of the main
					// looper, after this callback has returned.
					handler.postDelayed(returnPlayerCard, 0);
				}
			});
			anim.setDuration(70);
			// The view's layout position never changes, so fill-after is what keeps the card drawn
			// on the pile once the 70 ms move ends.
			anim.setFillAfter(true);
			userCardViews[fromSlot].startAnimation(anim);
		}
	}

	public void dealCards() {
		// next free slot in each hand
		int bottomIndex = 0;
		int leftIndex = 0;
		int topIndex = 0;
		int rightIndex = 0;
		// starting deal hand sizes random
		int bottomToDeal = 0;
		int leftToDeal = 0;
		int topToDeal = 0;
		int rightToDeal = 0;
		// one random hand gets 14 cards, the others 13
		randomHand = random.nextInt(4);
		if (randomHand == 0) {
			bottomToDeal = 14;
			leftToDeal = 13;
			topToDeal = 13;
			rightToDeal = 13;
		} else if (randomHand == 1) {
			bottomToDeal = 13;
			leftToDeal = 14;
			topToDeal = 13;
			rightToDeal = 13;
		} else if (randomHand == 2) {
			bottomToDeal = 13;
			leftToDeal = 13;
			topToDeal = 14;
			rightToDeal = 13;
		} else if (randomHand == 3) {
			bottomToDeal = 13;
			leftToDeal = 13;
			topToDeal = 13;
			rightToDeal = 14;
		}
		// give the joker to a random hand and mark it as dealt
		randomHand = random.nextInt(4);

		if (randomHand == 0) {
			userCardIds[0] = 52; // joker value
			userCardValues[0] = userCardIds[0];
			userCardViews[0].bringToFront();
			// The joker's face is read from cardImageIdsBackup before its entry is overwritten
			// with 99; the other three hands show the ura image for every card.
			userCardViews[0].setImageResource(cardImageIdsBackup[userCardIds[0]]);
			bottomIndex = 1;
			cardImageIdsBackup[52] = 99;
			bottomToDeal--;
		} else if (randomHand == 1) {
			comp1CardIds[0] = 52;
			comp1CardValues[0] = comp1CardIds[0];
			comp1CardViews[0].bringToFront();
			comp1CardViews[0].setImageResource(R.drawable.ura);
			leftIndex = 1;
			cardImageIdsBackup[52] = 99;
			leftToDeal--;
		} else if (randomHand == 2) {
			comp2CardIds[0] = 52;
			comp2CardValues[0] = comp2CardIds[0];
			comp2CardViews[0].bringToFront();
			comp2CardViews[0].setImageResource(R.drawable.ura);
			topIndex = 1;
			cardImageIdsBackup[52] = 99;
			topToDeal--;
		} else if (randomHand == 3) {
			comp3CardIds[0] = 52;
			comp3CardValues[0] = comp3CardIds[0];
			comp3CardViews[0].bringToFront();
			comp3CardViews[0].setImageResource(R.drawable.ura);
			rightIndex = 1;
			cardImageIdsBackup[52] = 99;
			rightToDeal--;
		}
		// now deal the other cards randomly
		randomHand = random.nextInt(52);

		ArrayList<Integer> integerList = new ArrayList<Integer>();
		for (int i = 0; i < 52; i++) {
			integerList.add(i);
		}
		// The shuffle supplies all the randomness of the deal; the loop below only splits the
		// shuffled list among the hands.
		Collections.shuffle(integerList);
		// deal according to randomly sized hands
		for (int k = 0; k < 52; k++) {
			// Each card goes to the first hand that still has quota, in the order bottom, left,
			// top, right. For example, with quotas 14/13/13/13 and the joker on the left, the
			// first 14 cards go to the bottom hand, the next 12 to the left hand, and 13 each to
			// the top and right hands.
			if (cardImageIdsBackup[integerList.get(k)] != 99 && bottomToDeal != 0) {
				userCardIds[bottomIndex] = integerList.get(k);
				// For example, id 40 falls in the 39..51 block and gets rank 1, the same rank as
				// ids 1, 14 and 27.
				if (userCardIds[bottomIndex] < 13) {
					userCardValues[bottomIndex] = userCardIds[bottomIndex];
				} else if (userCardIds[bottomIndex] > 12 && userCardIds[bottomIndex] < 26) {
					userCardValues[bottomIndex] = userCardIds[bottomIndex] - 13;
				} else if (userCardIds[bottomIndex] > 25 && userCardIds[bottomIndex] < 39) {
					userCardValues[bottomIndex] = userCardIds[bottomIndex] - 26;
				} else if (userCardIds[bottomIndex] > 38 && userCardIds[bottomIndex] < 52) {
					userCardValues[bottomIndex] = userCardIds[bottomIndex] - 39;
				}
				userCardViews[bottomIndex].bringToFront();
				userCardViews[bottomIndex].setImageResource(cardImageIdsBackup[integerList.get(k)]);
				bottomIndex++;
				// Setting the entry to 99 marks the card as dealt; compactBottomHand therefore
				// reads faces from cardImageIds, not from this array.
				cardImageIdsBackup[integerList.get(k)] = 99;
				bottomToDeal--;
			} else if (cardImageIdsBackup[integerList.get(k)] != 99 && leftToDeal != 0) {
				comp1CardIds[leftIndex] = integerList.get(k);
				if (comp1CardIds[leftIndex] < 13) {
					comp1CardValues[leftIndex] = comp1CardIds[leftIndex];
				} else if (comp1CardIds[leftIndex] > 12 && comp1CardIds[leftIndex] < 26) {
					comp1CardValues[leftIndex] = comp1CardIds[leftIndex] - 13;
				} else if (comp1CardIds[leftIndex] > 25 && comp1CardIds[leftIndex] < 39) {
					comp1CardValues[leftIndex] = comp1CardIds[leftIndex] - 26;
				} else if (comp1CardIds[leftIndex] > 38 && comp1CardIds[leftIndex] < 52) {
					comp1CardValues[leftIndex] = comp1CardIds[leftIndex] - 39;
				}
				comp1CardViews[leftIndex].bringToFront();
				comp1CardViews[leftIndex].setImageResource(R.drawable.ura);
				leftIndex++;
				cardImageIdsBackup[integerList.get(k)] = 99;
				leftToDeal--;
			} else if (cardImageIdsBackup[integerList.get(k)] != 99 && topToDeal != 0) {
				comp2CardIds[topIndex] = integerList.get(k);
				if (comp2CardIds[topIndex] < 13) {
					comp2CardValues[topIndex] = comp2CardIds[topIndex];
				} else if (comp2CardIds[topIndex] > 12 && comp2CardIds[topIndex] < 26) {
					comp2CardValues[topIndex] = comp2CardIds[topIndex] - 13;
				} else if (comp2CardIds[topIndex] > 25 && comp2CardIds[topIndex] < 39) {
					comp2CardValues[topIndex] = comp2CardIds[topIndex] - 26;
				} else if (comp2CardIds[topIndex] > 38 && comp2CardIds[topIndex] < 52) {
					comp2CardValues[topIndex] = comp2CardIds[topIndex] - 39;
				}
				comp2CardViews[topIndex].bringToFront();
				comp2CardViews[topIndex].setImageResource(R.drawable.ura);
				topIndex++;
				cardImageIdsBackup[integerList.get(k)] = 99;
				topToDeal--;
			} else if (cardImageIdsBackup[integerList.get(k)] != 99 && rightToDeal != 0) {
				comp3CardIds[rightIndex] = integerList.get(k);
				if (comp3CardIds[rightIndex] < 13) {
					comp3CardValues[rightIndex] = comp3CardIds[rightIndex];
				} else if (comp3CardIds[rightIndex] > 12 && comp3CardIds[rightIndex] < 26) {
					comp3CardValues[rightIndex] = comp3CardIds[rightIndex] - 13;
				} else if (comp3CardIds[rightIndex] > 25 && comp3CardIds[rightIndex] < 39) {
					comp3CardValues[rightIndex] = comp3CardIds[rightIndex] - 26;
				} else if (comp3CardIds[rightIndex] > 38 && comp3CardIds[rightIndex] < 52) {
					comp3CardValues[rightIndex] = comp3CardIds[rightIndex] - 39;
				}
				comp3CardViews[rightIndex].bringToFront();
				comp3CardViews[rightIndex].setImageResource(R.drawable.ura);
				rightIndex++;
				cardImageIdsBackup[integerList.get(k)] = 99;
				rightToDeal--;
			}
		}
		// A third 0..3 draw picks which of the four find*DealtPair methods runs after the deal.
		randomHand = random.nextInt(4);

		if (randomHand == 0) {
			findUserDealtPair();
		} else if (randomHand == 1) {
			findComp1DealtPair();
		} else if (randomHand == 2) {
			findComp2DealtPair();
		} else if (randomHand == 3) {
			findComp3DealtPair();
		}
	}

	public void shuffleBottomHand() {
		// shuffle hand array cards belonging to hand
		ArrayList<Integer> integerList = new ArrayList<Integer>();
		// The 99 empties and the joker are shuffled along with the cards, so gaps end up at random
		// positions until compactBottomHand closes them.
		for (int i = 0; i < userCardIds.length; i++) {
			integerList.add(userCardIds[i]);
			userCardIds[i] = 99;
			userCardValues[i] = 99;
			userCardViews[i].setImageResource(0);
		}
		Collections.shuffle(integerList);
		// refill
		for (int k = 0; k < userCardIds.length; k++) {
			userCardIds[k] = integerList.get(k);
			if (userCardIds[k] < 13) {
				userCardValues[k] = userCardIds[k];
			} else if (userCardIds[k] > 12 && userCardIds[k] < 26) {
				userCardValues[k] = userCardIds[k] - 13;
			} else if (userCardIds[k] > 25 && userCardIds[k] < 39) {
				userCardValues[k] = userCardIds[k] - 26;
			} else if (userCardIds[k] > 38 && userCardIds[k] < 52) {
				userCardValues[k] = userCardIds[k] - 39;
			} else {
				userCardValues[k] = userCardIds[k];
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
			if (userCardIds[i] != 99) {
				handIds[currentIndex] = userCardIds[i];
				handRanks[currentIndex] = userCardValues[i];
				currentIndex++;
			}
		}
		for (int emptyCard : userCardIds) {
			if (emptyCard == 99) {
				emptyBottomCount++;
			}
		}
		// remove views
		for (int k = 0; k < userCardIds.length; k++) {
			userCardViews[k].setImageResource(0);
		}
		// clear arrays
		for (int k = 0; k < userCardIds.length; k++) {
			userCardIds[k] = 99;
			userCardValues[k] = 99;
			userCardViews[k].setImageResource(0);
		}
		// rearrange tracking card arrays AND update card images, centred in the hand
		for (int k = (emptyBottomCount / 2); k < userCardIds.length; k++) {
			userCardIds[k] = handIds[readIndex];
			userCardValues[k] = handRanks[readIndex];
			if (userCardIds[k] != 99) {
				userCardViews[k].bringToFront();
				// Faces come from cardImageIds because dealCards has overwritten the dealt entries
				// of cardImageIdsBackup with 99.
				userCardViews[k].setImageResource(cardImageIds[userCardIds[k]]);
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
				// visible, based on menuOpen, which is not changed here. gameOver only selects
				// which menu toggle runs.
				if (gameOver == true) {
					if (menuOpen == false) {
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
					if (menuOpen == false) {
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
		for (int i = 0; i < comp1CardIds.length; i++) {
			integerList.add(comp1CardIds[i]);
			comp1CardIds[i] = 99;
			comp1CardValues[i] = 99;
			comp1CardViews[i].setImageResource(0);
		}
		Collections.shuffle(integerList);
		// refill
		for (int k = 0; k < comp1CardIds.length; k++) {
			comp1CardIds[k] = integerList.get(k);
			if (comp1CardIds[k] < 13) {
				comp1CardValues[k] = comp1CardIds[k];
			} else if (comp1CardIds[k] > 12 && comp1CardIds[k] < 26) {
				comp1CardValues[k] = comp1CardIds[k] - 13;
			} else if (comp1CardIds[k] > 25 && comp1CardIds[k] < 39) {
				comp1CardValues[k] = comp1CardIds[k] - 26;
			} else if (comp1CardIds[k] > 38 && comp1CardIds[k] < 52) {
				comp1CardValues[k] = comp1CardIds[k] - 39;
			} else {
				comp1CardValues[k] = comp1CardIds[k];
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
			if (comp1CardIds[i] != 99) {
				handIds[currentIndex] = comp1CardIds[i];
				handRanks[currentIndex] = comp1CardValues[i];
				currentIndex--;
			}
		}
		for (int emptyCard : comp1CardIds) {
			if (emptyCard == 99) {
				emptyLeftCount++;
			}
		}
		// remove views
		for (int k = 0; k < comp1CardIds.length; k++) {
			comp1CardViews[k].setImageResource(0);
		}
		// clear arrays
		for (int k = 0; k < comp1CardIds.length; k++) {
			comp1CardIds[k] = 99;
			comp1CardValues[k] = 99;
			comp1CardViews[k].setImageResource(0);
		}
		// rearrange tracking card arrays AND update card images, centred in the hand
		for (int k = (emptyLeftCount / 2); k < comp1CardIds.length; k++) {
			comp1CardIds[k] = handIds[readIndex];
			comp1CardValues[k] = handRanks[readIndex];
			if (comp1CardIds[k] != 99) {
				comp1CardViews[k].bringToFront();
				// Only occupied slots are redrawn, always with the ura image, so this hand stays
				// face down.
				comp1CardViews[k].setImageResource(R.drawable.ura);
			}
			readIndex--;
		}
	}

	/**
	 * Performs the same shuffle, pack-from-index-13 and centring steps as compactLeftHand, on
	 * comp2CardIds, comp2CardValues and the comp2CardViews views, leaving the count in emptyTopCount.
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
		for (int i = 0; i < comp2CardIds.length; i++) {
			integerList.add(comp2CardIds[i]);
			comp2CardIds[i] = 99;
			comp2CardValues[i] = 99;
			comp2CardViews[i].setImageResource(0);
		}
		Collections.shuffle(integerList);
		// refill
		for (int k = 0; k < comp2CardIds.length; k++) {
			comp2CardIds[k] = integerList.get(k);
			if (comp2CardIds[k] < 13) {
				comp2CardValues[k] = comp2CardIds[k];
			} else if (comp2CardIds[k] > 12 && comp2CardIds[k] < 26) {
				comp2CardValues[k] = comp2CardIds[k] - 13;
			} else if (comp2CardIds[k] > 25 && comp2CardIds[k] < 39) {
				comp2CardValues[k] = comp2CardIds[k] - 26;
			} else if (comp2CardIds[k] > 38 && comp2CardIds[k] < 52) {
				comp2CardValues[k] = comp2CardIds[k] - 39;
			} else {
				comp2CardValues[k] = comp2CardIds[k];
			}
		}
		for (int i = 0; i < handIds.length; i++) {
			handIds[i] = 99;
			handRanks[i] = 99;
		}
		int currentIndex = 13;

		// shift temp arrays for empty gaps
		for (int i = 0; i < handIds.length; i++) {
			if (comp2CardIds[i] != 99) {
				handIds[currentIndex] = comp2CardIds[i];
				handRanks[currentIndex] = comp2CardValues[i];
				currentIndex--;
			}
		}
		for (int emptyCard : comp2CardIds) {
			if (emptyCard == 99) {
				emptyTopCount++;
			}
		}
		// remove views
		for (int k = 0; k < comp2CardIds.length; k++) {
			comp2CardViews[k].setImageResource(0);
		}
		// clear arrays
		for (int k = 0; k < comp2CardIds.length; k++) {
			comp2CardIds[k] = 99;
			comp2CardValues[k] = 99;
			comp2CardViews[k].setImageResource(0);
		}
		// rearrange tracking card arrays AND update card images, centred in the hand
		for (int k = (emptyTopCount / 2); k < comp2CardIds.length; k++) {
			comp2CardIds[k] = handIds[readIndex];
			comp2CardValues[k] = handRanks[readIndex];
			if (comp2CardIds[k] != 99) {
				comp2CardViews[k].bringToFront();
				comp2CardViews[k].setImageResource(R.drawable.ura);
			}
			readIndex--;
		}
	}

	/**
	 * Performs the same steps as compactLeftHand on comp3CardIds, comp3CardValues and the comp3CardViews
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
		for (int i = 0; i < comp3CardIds.length; i++) {
			integerList.add(comp3CardIds[i]);
			comp3CardIds[i] = 99;
			comp3CardValues[i] = 99;
			comp3CardViews[i].setImageResource(0);
		}
		Collections.shuffle(integerList);
		// refill
		for (int k = 0; k < comp3CardIds.length; k++) {
			comp3CardIds[k] = integerList.get(k);
			if (comp3CardIds[k] < 13) {
				comp3CardValues[k] = comp3CardIds[k];
			} else if (comp3CardIds[k] > 12 && comp3CardIds[k] < 26) {
				comp3CardValues[k] = comp3CardIds[k] - 13;
			} else if (comp3CardIds[k] > 25 && comp3CardIds[k] < 39) {
				comp3CardValues[k] = comp3CardIds[k] - 26;
			} else if (comp3CardIds[k] > 38 && comp3CardIds[k] < 52) {
				comp3CardValues[k] = comp3CardIds[k] - 39;
			} else {
				comp3CardValues[k] = comp3CardIds[k];
			}
		}
		for (int i = 0; i < handIds.length; i++) {
			handIds[i] = 99;
			handRanks[i] = 99;
		}
		int currentIndex = 13;
		// shift temp arrays for empty gaps
		for (int i = 0; i < handIds.length; i++) {
			if (comp3CardIds[i] != 99) {
				handIds[currentIndex] = comp3CardIds[i];
				handRanks[currentIndex] = comp3CardValues[i];
				currentIndex--;
			}
		}
		// track empty card count
		for (int emptyCard : comp3CardIds) {
			if (emptyCard == 99) {
				emptyRightCount++;
			}
		}
		// remove views
		for (int k = 0; k < comp3CardIds.length; k++) {
			comp3CardViews[k].setImageResource(0);
		}
		// clear arrays
		for (int k = 0; k < comp3CardIds.length; k++) {
			comp3CardIds[k] = 99;
			comp3CardValues[k] = 99;
			comp3CardViews[k].setImageResource(0);
		}
		// rearrange tracking card arrays AND update card images, centred in the hand
		for (int k = (emptyRightCount / 2); k < comp3CardIds.length; k++) {
			comp3CardIds[k] = handIds[readIndex];
			comp3CardValues[k] = handRanks[readIndex];
			if (comp3CardIds[k] != 99) {
				comp3CardViews[k].bringToFront();
				comp3CardViews[k].setImageResource(R.drawable.ura);
			}
			readIndex--;
		}
	}

	// move and scale the matched pair from the bottom hand onto the reveal views
	public void animateUserDealtPair() {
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
		userCardViews[userPickIndex].bringToFront();
		transAnim[0] = new TranslateAnimation(0, pairViews[0].getLeft() - userCardViews[userPickIndex].getLeft(), 0,
				pairViews[0].getTop() - userCardViews[userPickIndex].getTop());
		userCardViews[userMatchIndex].bringToFront();
		transAnim[1] = new TranslateAnimation(0, pairViews[1].getLeft() - userCardViews[userMatchIndex].getLeft(), 0,
				pairViews[1].getTop() - userCardViews[userMatchIndex].getTop());
		// play the sound on start, continue with the pair removal on end
		transAnim[0].setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				handler.postDelayed(removeUserDealtPairTask, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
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
		userCardViews[userPickIndex].startAnimation(animDrawSet);

		AnimationSet animDrawSet2 = new AnimationSet(false);
		animDrawSet2.addAnimation(anim[1]);
		animDrawSet2.addAnimation(transAnim[1]);
		userCardViews[userMatchIndex].startAnimation(animDrawSet2);
	}

    /*
     * Runs an Old Maid table: pair scans over four hands, the animations that carry a matched pair to
     * two reveal spots, and the click handler for picking a card and for the menu buttons. Each hand
     * is a set of parallel 14-slot arrays, and 99 in a hand's card id array marks an empty slot. The
     * scans form a ring user, COM1, COM2, COM3 and back to the user. A scan that finds a pair starts that pair's move
     * animation and the ring stops there; a scan with no pair either passes to the next scan or, when
     * randomHand names that step, posts a delayed turn task. Everything runs on the main thread
     * through view animations, their listeners and Handler posts, so chosen slot indices are kept in
     * fields between calls.
     */
    /**
     * Registers itself as the click listener, so every card and menu view arrives at onClick; slot k
     * in one hand's id, rank and view arrays describes the same card.
     */
    ImageView soundButton;
    RelativeLayout boardLayout2;

    /**
     * Animates the pair found by findComp1DealtPair and reads comp1PickIndex and comp1MatchIndex, which must
     * already be set; the views come from comp1CardViews, while the faces come from comp1CardIds at the
     * same indices.
     */
    public void animateComp1DealtPair() {

        // Scales from full size toward the reveal size about the view's top-left corner. For
        // example, a target width of 60 over a card width of 120 gives 0.5, so the card ends at
        // half width.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, (targetWidth / comCardWidth), 1, (targetHeight / comCardHeight));
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, (targetWidth / comCardWidth), 1, (targetHeight / comCardHeight));
        scaleAnimation1.setDuration(animDuration);
        scaleAnimation2.setDuration(animDuration);

        TranslateAnimation translateAnimation1;
        TranslateAnimation translateAnimation2;
        // Raising each card before it moves keeps it drawn above its neighbours along the way.
        comp1CardViews[comp1PickIndex].bringToFront();
        // Offsets are absolute pixels, target minus current position: a card at left 100 heading
        // to a reveal spot at left 300 shifts by 200.
        translateAnimation1 = new TranslateAnimation(0, pairViews[0].getLeft() - comp1CardViews[comp1PickIndex].getLeft(), 0, pairViews[0].getTop() - comp1CardViews[comp1PickIndex].getTop());
        comp1CardViews[comp1MatchIndex].bringToFront();
        translateAnimation2 = new TranslateAnimation(0, pairViews[1].getLeft() - comp1CardViews[comp1MatchIndex].getLeft(), 0, pairViews[1].getTop() - comp1CardViews[comp1MatchIndex].getTop());
        // Only the first card's move carries a listener; because both moves share animDuration,
        // its start and end stand for the whole pair.
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // Both faces are set at the start, so the pair turns face up before it travels.
                comp1CardViews[comp1PickIndex].setImageResource(cardImageIds[comp1CardIds[comp1PickIndex]]);
                comp1CardViews[comp1MatchIndex].setImageResource(cardImageIds[comp1CardIds[comp1MatchIndex]]);
                if (soundEnabled) {
                    // Plays at full volume on both channels, priority 0, no loop and normal rate;
                    // the returned stream id is kept in streamId.
                    streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // A zero delay still defers removeComp1DealtPairTask to a later message on the main
                // thread, so it runs after this callback returns.
                handler.postDelayed(removeComp1DealtPairTask, 0);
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
        comp1CardViews[comp1PickIndex].startAnimation(animSet1);
        AnimationSet animSet2 = new AnimationSet(false);
        animSet2.addAnimation(scaleAnimation2);
        animSet2.addAnimation(translateAnimation2);
        comp1CardViews[comp1MatchIndex].startAnimation(animSet2);
    }

    /**
     * Follows the same flow for the pair from findComp2DealtPair: views come from comp2CardViews at
     * comp2PickIndex and comp2MatchIndex, faces come from comp2CardIds, and removeComp2DealtPairTask is posted
     * when the move ends.
     */
    public void animateComp2DealtPair() {

        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, (targetWidth / comCardWidth), 1, (targetHeight / comCardHeight));
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, (targetWidth / comCardWidth), 1, (targetHeight / comCardHeight));
        scaleAnimation1.setDuration(animDuration);
        scaleAnimation2.setDuration(animDuration);

        TranslateAnimation translateAnimation1;
        TranslateAnimation translateAnimation2;
        comp2CardViews[comp2PickIndex].bringToFront();
        translateAnimation1 = new TranslateAnimation(0, pairViews[0].getLeft() - comp2CardViews[comp2PickIndex].getLeft(), 0, pairViews[0].getTop() - comp2CardViews[comp2PickIndex].getTop());
        comp2CardViews[comp2MatchIndex].bringToFront();
        translateAnimation2 = new TranslateAnimation(0, pairViews[1].getLeft() - comp2CardViews[comp2MatchIndex].getLeft(), 0, pairViews[1].getTop() - comp2CardViews[comp2MatchIndex].getTop());
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                comp2CardViews[comp2PickIndex].setImageResource(cardImageIds[comp2CardIds[comp2PickIndex]]);
                comp2CardViews[comp2MatchIndex].setImageResource(cardImageIds[comp2CardIds[comp2MatchIndex]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(removeComp2DealtPairTask, 0);
            }
        });
        translateAnimation1.setDuration(animDuration);
        translateAnimation1.setFillAfter(true);
        translateAnimation2.setDuration(animDuration);
        translateAnimation2.setFillAfter(true);
        AnimationSet animSet1 = new AnimationSet(false);
        animSet1.addAnimation(scaleAnimation1);
        animSet1.addAnimation(translateAnimation1);
        comp2CardViews[comp2PickIndex].startAnimation(animSet1);
        AnimationSet animSet2 = new AnimationSet(false);
        animSet2.addAnimation(scaleAnimation2);
        animSet2.addAnimation(translateAnimation2);
        comp2CardViews[comp2MatchIndex].startAnimation(animSet2);
    }

    /**
     * Follows the same flow for the pair from findComp3DealtPair: views come from comp3CardViews at
     * comp3PickIndex and comp3MatchIndex, faces come from comp3CardIds, and removeComp3DealtPairTask is
     * posted at the end.
     */
    public void animateComp3DealtPair() {

        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, (targetWidth / comCardWidth), 1, (targetHeight / comCardHeight));
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, (targetWidth / comCardWidth), 1, (targetHeight / comCardHeight));
        scaleAnimation1.setDuration(animDuration);
        scaleAnimation2.setDuration(animDuration);

        TranslateAnimation translateAnimation1;
        TranslateAnimation translateAnimation2;
        comp3CardViews[comp3PickIndex].bringToFront();
        translateAnimation1 = new TranslateAnimation(0, pairViews[0].getLeft() - comp3CardViews[comp3PickIndex].getLeft(), 0, pairViews[0].getTop() - comp3CardViews[comp3PickIndex].getTop());
        comp3CardViews[comp3MatchIndex].bringToFront();
        translateAnimation2 = new TranslateAnimation(0, pairViews[1].getLeft() - comp3CardViews[comp3MatchIndex].getLeft(), 0, pairViews[1].getTop() - comp3CardViews[comp3MatchIndex].getTop());
        translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // Faces for the COM3 slots come from comp3CardIds, the array the COM3 scan checks
                // for 99.
                comp3CardViews[comp3PickIndex].setImageResource(cardImageIds[comp3CardIds[comp3PickIndex]]);
                comp3CardViews[comp3MatchIndex].setImageResource(cardImageIds[comp3CardIds[comp3MatchIndex]]);
                if (soundEnabled) {
                    streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                handler.postDelayed(removeComp3DealtPairTask, 0);
            }
        });
        translateAnimation1.setDuration(animDuration);
        translateAnimation1.setFillAfter(true);
        translateAnimation2.setDuration(animDuration);
        translateAnimation2.setFillAfter(true);
        AnimationSet animSet1 = new AnimationSet(false);
        animSet1.addAnimation(scaleAnimation1);
        animSet1.addAnimation(translateAnimation1);
        comp3CardViews[comp3PickIndex].startAnimation(animSet1);
        AnimationSet animSet2 = new AnimationSet(false);
        animSet2.addAnimation(scaleAnimation2);
        animSet2.addAnimation(translateAnimation2);
        comp3CardViews[comp3MatchIndex].startAnimation(animSet2);
    }

    // 99 marks an empty slot in a hand
    public void findUserDealtPair() {
        // Looks for a pair in the bottom hand by equal userCardValues. On a hit it stores the two
        // slots in userPickIndex and userMatchIndex and calls animateUserDealtPair, and the scan ring stops
        // here.
        boolean matchFound = false;
        // Every ordered pair is tried, but the first hit always has i below j, because a pair with
        // j below i would already have been found when the outer loop was at j. With ranks 5, 3, 5
        // in slots 0 to 2, the hit is i = 0, j = 2.
        for (int i = 0; i < userCardIds.length; i++) {
            for (int j = 0; j < userCardIds.length; j++) {
                if (i != j && userCardIds[i] != 99 && userCardIds[j] != 99) {
                    if (userCardValues[i] == userCardValues[j]) {
                        matchFound = true;
                        userPickIndex = i;
                        userMatchIndex = j;
                        animateUserDealtPair();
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
            // At randomHand 1 the ring stops here and hands over to scheduleCom1Turn after
            // delayDuration; at any other value the COM1 scan starts at once.
            if (randomHand == 1) {
                handler.postDelayed(checkOneTask, delayDuration);
                // shuffleEnabled is always true when it is tested, so the right card's visibility
                // depends only on hand0Cleared.
                shuffleEnabled = true;
                if (shuffleEnabled & !hand0Cleared) {
                    shuffleButton.setVisibility(View.VISIBLE);
                    shuffleButton.bringToFront();
                } else {
                    shuffleButton.setVisibility(View.GONE);
                }
            } else {
                shuffleEnabled = true;
                if (shuffleEnabled & !hand0Cleared) {
                    shuffleButton.setVisibility(View.VISIBLE);
                    shuffleButton.bringToFront();
                } else {
                    shuffleButton.setVisibility(View.GONE);
                }
                // randomHand must be 0 to 3 for the ring D, A, B, C to end. Each value stops
                // exactly one step, so a table with no pairs ends within one lap.
                findComp1DealtPair();
            }
        }
    }

    /**
     * Pairs slots in comp1CardIds that have equal comp1CardValues, records them in comp1PickIndex and
     * comp1MatchIndex, then starts animateComp1DealtPair.
     */
    public void findComp1DealtPair() {
        boolean matchFound = false;
        for (int i = 0; i < comp1CardIds.length; i++) {
            for (int j = 0; j < comp1CardIds.length; j++) {
                if (i != j && comp1CardIds[i] != 99 && comp1CardIds[j] != 99) {
                    if (comp1CardValues[i] == comp1CardValues[j]) {
                        matchFound = true;
                        comp1PickIndex = i;
                        comp1MatchIndex = j;
                        animateComp1DealtPair();
                        break;
                    }
                }
            }
            if (matchFound) {
                break;
            }
        }
        if (!matchFound) {
            // At randomHand 2 the ring stops after this scan with scheduleCom2Turn; otherwise the COM2 scan
            // follows.
            if (randomHand == 2) {
                handler.postDelayed(checkTwoTask, delayDuration);
            } else {
                findComp2DealtPair();
            }
        }
    }

    /**
     * Pairs slots in comp2CardIds that have equal comp2CardValues, stores them in comp2PickIndex and
     * comp2MatchIndex, then starts animateComp2DealtPair.
     */
    public void findComp2DealtPair() {
        boolean matchFound = false;
        for (int i = 0; i < comp2CardIds.length; i++) {
            for (int j = 0; j < comp2CardIds.length; j++) {
                if (i != j && comp2CardIds[i] != 99 && comp2CardIds[j] != 99) {
                    if (comp2CardValues[i] == comp2CardValues[j]) {
                        matchFound = true;
                        comp2PickIndex = i;
                        comp2MatchIndex = j;
                        animateComp2DealtPair();
                        break;
                    }
                }
            }
            if (matchFound) {
                break;
            }
        }
        if (!matchFound) {
            // At randomHand 3 the ring stops here with scheduleCom3Turn; otherwise the COM3 scan follows.
            if (randomHand == 3) {
                handler.postDelayed(checkThreeTask, delayDuration);
            } else {
                findComp3DealtPair();
            }
        }
    }

    /**
     * Pairs non-empty slots of comp3CardIds whose comp3CardValues values are equal, stores them in
     * comp3PickIndex and comp3MatchIndex, then starts animateComp3DealtPair.
     */
    public void findComp3DealtPair() {
        boolean matchFound = false;
        for (int i = 0; i < comp3CardIds.length; i++) {
            for (int j = 0; j < comp3CardIds.length; j++) {
                if (i != j && comp3CardIds[i] != 99 && comp3CardIds[j] != 99) {
                    if (comp3CardValues[i] == comp3CardValues[j]) {
                        matchFound = true;
                        comp3PickIndex = i;
                        comp3MatchIndex = j;
                        animateComp3DealtPair();
                        break;
                    }
                }
            }
            if (matchFound) {
                break;
            }
        }
        if (!matchFound) {
            // At randomHand 0 the ring stops here and startUserTurn runs after the delay; otherwise the ring
            // wraps round to the user's scan.
            if (randomHand == 0) {
                handler.postDelayed(userTurnTask, delayDuration);
            } else {
                findUserDealtPair();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // ImageViewComToUser01 to ImageViewComToUser14 map to slots 0 to 13, and every card tap
        // follows the same pattern.
        switch (view.getId()) {
            // A tap counts only when animationDone is true and the slot's tableCardIds entry is not
            // 99. The card goes to the first hand not yet cleared, checked in the order hand1,
            // hand2, hand3, and if all three are cleared the tap is ignored. Clearing
            // animationDone before the take call blocks further taps until it is set true again.
            case R.id.ImageViewComToUser01:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[0] != 99) {
                            userPickIndex = 0;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[0] != 99) {
                            userPickIndex = 0;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[0] != 99) {
                            userPickIndex = 0;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser02:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[1] != 99) {
                            userPickIndex = 1;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[1] != 99) {
                            userPickIndex = 1;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[1] != 99) {
                            userPickIndex = 1;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser03:
                if (animationDone) {

                    if (!hand1Cleared) {
                        if (tableCardIds[2] != 99) {
                            userPickIndex = 2;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[2] != 99) {
                            userPickIndex = 2;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[2] != 99) {
                            userPickIndex = 2;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser04:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[3] != 99) {
                            userPickIndex = 3;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[3] != 99) {
                            userPickIndex = 3;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[3] != 99) {
                            userPickIndex = 3;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser05:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[4] != 99) {
                            userPickIndex = 4;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[4] != 99) {
                            userPickIndex = 4;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[4] != 99) {
                            userPickIndex = 4;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser06:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[5] != 99) {
                            userPickIndex = 5;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[5] != 99) {
                            userPickIndex = 5;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[5] != 99) {
                            userPickIndex = 5;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser07:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[6] != 99) {
                            userPickIndex = 6;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[6] != 99) {
                            userPickIndex = 6;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[6] != 99) {
                            userPickIndex = 6;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser08:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[7] != 99) {
                            userPickIndex = 7;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[7] != 99) {
                            userPickIndex = 7;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[7] != 99) {
                            userPickIndex = 7;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser09:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[8] != 99) {
                            userPickIndex = 8;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[8] != 99) {
                            userPickIndex = 8;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[8] != 99) {
                            userPickIndex = 8;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser10:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[9] != 99) {
                            userPickIndex = 9;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[9] != 99) {
                            userPickIndex = 9;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[9] != 99) {
                            userPickIndex = 9;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser11:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[10] != 99) {
                            userPickIndex = 10;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[10] != 99) {
                            userPickIndex = 10;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[10] != 99) {
                            userPickIndex = 10;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser12:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[11] != 99) {
                            userPickIndex = 11;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[11] != 99) {
                            userPickIndex = 11;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[11] != 99) {
                            userPickIndex = 11;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            case R.id.ImageViewComToUser13:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[12] != 99) {
                            userPickIndex = 12;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[12] != 99) {
                            userPickIndex = 12;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[12] != 99) {
                            userPickIndex = 12;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            // Slot 13 is the last index of the 14-entry arrays, so no tap can set a higher
            // userPickIndex.
            case R.id.ImageViewComToUser14:
                if (animationDone) {
                    if (!hand1Cleared) {
                        if (tableCardIds[13] != 99) {
                            userPickIndex = 13;
                            animationDone = false;
                            takeCardFromComputer1();
                        }
                    } else if (!hand2Cleared) {
                        if (tableCardIds[13] != 99) {
                            userPickIndex = 13;
                            animationDone = false;
                            takeCardFromComputer2();
                        }
                    } else if (!hand3Cleared) {
                        if (tableCardIds[13] != 99) {
                            userPickIndex = 13;
                            animationDone = false;
                            takeCardFromComputer3();
                        }
                    }
                }
                break;
            // Only while menuOpen is true: resumes the ad view, shows it, then calls toggleMenu.
            case R.id.ImageViewContinue:
                if (menuOpen) {
                    adView.resume();
                    adView.setVisibility(View.VISIBLE);
                    toggleMenu();
                }
                break;
            // Does the same resume and show, then calls toggleMenuIfEnabled before showAdAndReset,
            // in that order.
            case R.id.ImageViewNewGame:
                if (menuOpen) {
                    adView.resume();
                    adView.setVisibility(View.VISIBLE);
                    toggleMenuIfEnabled();
                    showAdAndReset();
                }
                break;
            // Finishes the activity only while menuOpen is true.
            case R.id.ImageViewExit:
                if (menuOpen) {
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
                SharedPreferences settings = getSharedPreferences("prefSound",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("prefSound", soundEnabled);
                editor.apply();
                break;
            case R.id.ImageViewShuffle:
                pulseShuffleButton();
                shuffleBottomHand();
                break;
            default:
                break;
        }

    }

    /**
     * The user takes the tapped table card; userPickIndex names its slot. Each starts the slide from
     * the table row that matches the hand laid out there.
     */
    public void takeCardFromComputer1() {
        handler.postDelayed(slideFromComp1Task, 0);
    }

    public void takeCardFromComputer2() {
        handler.postDelayed(slideFromComp2Task, 0);
    }

    public void takeCardFromComputer3() {
        handler.postDelayed(slideFromComp3Task, 0);
    }

    /*
     * Runs the card table: it inflates the board, looks up fixed 14-slot arrays of card images for the
     * player's hand, the cards the player may pick from, and three computer hands, plus two center
     * cards and four turn indicators, and routes their clicks to this activity's onClick. It also sets
     * up a banner ad and an interstitial ad, restores the sound setting, and loads two sound effects
     * and the result sound. It then posts firstDealTask, which calls showAdAndReset after delayDuration
     * milliseconds. Game steps run as Runnables posted on one Handler, and onStop removes most of them.
     * The three prepareUserDrawFromComp* methods share dragIndex, dropIndex, cardHeld and shuffleEnabled, and each
     * queues the next step 200 ms later.
     */
    /**
     * Runs once from onCreate after delayDuration; the interstitial's onAdClosed also calls
     * showAdAndReset directly, without going through this Runnable.
     */
    private final Runnable firstDealTask = new Runnable() {
        @Override
        public void run() {MainActivity.this.showAdAndReset();}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Counters and flags are reset before any work is posted to the handler.
        this.adCount = 0;
        this.menuOpen = false;
        this.gameOver = false;
        //Load Main Layout
        boardLayout = findViewById(R.id.layout);
        //Create and Setup Ad
        adView = new AdView(this);
        // SMART_BANNER sizes the banner to the screen width, and the ad is loaded right away.
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the banner to the bottom of the board layout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        boardLayout.addView(adView,params);
        // Initiate a generic request to load it with an ad.
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // Start Interstitial Ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Reload the interstitial once it is closed
        interstitialAd.setAdListener(new AdListener() {
        	// The reload is started before showAdAndReset, so a new ad is fetched while the next
        	// round is set up.
        	public void onAdClosed() {
                Log.d("TEST", "onAdClosed");
                interstitialAd.loadAd(adRequest);
        		showAdAndReset();
            }
            @Override
            public void onAdLeftApplication() {
                Log.d("TEST", "onAdLeftApplication");
            }
            @Override
            public void onAdLoaded() {
                Log.d("TEST", "onAdLoaded");
            }
        });
        // The exit, overlay, continue, new game and other game views all start hidden (GONE, so
        // they take no space), and most of them send clicks to this activity.
        gameFrame = findViewById(R.id.frame);
        exitButton = findViewById(R.id.ImageViewExit);
        exitButton.setOnClickListener(this);
        exitButton.setVisibility(View.GONE);
        menuLayout = findViewById(R.id.RelativeOverBack);
        menuLayout.setVisibility(View.GONE);
        continueButton = findViewById(R.id.ImageViewContinue);
        continueButton.setOnClickListener(this);
        continueButton.setVisibility(View.GONE);
        newGameButton = findViewById(R.id.ImageViewNewGame);
        newGameButton.setOnClickListener(this);
        newGameButton.setVisibility(View.GONE);
        otherGameButton = findViewById(R.id.ImageViewOtherGame);
        otherGameButton.setOnClickListener(this);
        otherGameButton.setVisibility(View.GONE);
		// Element j is bound to the ImageViewUser id numbered j+1, so array order follows screen
		// order; the player's hand views get no click listener.
		userCardViews[0] = findViewById(R.id.ImageViewUser01);
        userCardViews[1]  = findViewById(R.id.ImageViewUser02);
        userCardViews[2]  = findViewById(R.id.ImageViewUser03);
        userCardViews[3] = findViewById(R.id.ImageViewUser04);
        userCardViews[4] = findViewById(R.id.ImageViewUser05);
        userCardViews[5] = findViewById(R.id.ImageViewUser06);
        userCardViews[6] = findViewById(R.id.ImageViewUser07);
        userCardViews[7] = findViewById(R.id.ImageViewUser08);
        userCardViews[8] = findViewById(R.id.ImageViewUser09);
        userCardViews[9] = findViewById(R.id.ImageViewUser10);
        userCardViews[10]  = findViewById(R.id.ImageViewUser11);
        userCardViews[11] = findViewById(R.id.ImageViewUser12);
        userCardViews[12] = findViewById(R.id.ImageViewUser13);
        userCardViews[13]  = findViewById(R.id.ImageViewUser14);
        // A second row of 14 player card views, bound in the same j-to-id order and given no click
        // listener.
        userSlotViews[0] = findViewById(R.id.ImageViewUser2_01);
        userSlotViews[1]  = findViewById(R.id.ImageViewUser2_02);
        userSlotViews[2]  = findViewById(R.id.ImageViewUser2_03);
        userSlotViews[3] = findViewById(R.id.ImageViewUser2_04);
        userSlotViews[4] = findViewById(R.id.ImageViewUser2_05);
        userSlotViews[5] = findViewById(R.id.ImageViewUser2_06);
        userSlotViews[6] = findViewById(R.id.ImageViewUser2_07);
        userSlotViews[7] = findViewById(R.id.ImageViewUser2_08);
        userSlotViews[8] = findViewById(R.id.ImageViewUser2_09);
        userSlotViews[9] = findViewById(R.id.ImageViewUser2_10);
        userSlotViews[10]  = findViewById(R.id.ImageViewUser2_11);
        userSlotViews[11] = findViewById(R.id.ImageViewUser2_12);
        userSlotViews[12] = findViewById(R.id.ImageViewUser2_13);
        userSlotViews[13]  = findViewById(R.id.ImageViewUser2_14);
        // Cards the player can pick, with click listener
		comToUserViews[0] = findViewById(R.id.ImageViewComToUser01);
        comToUserViews[0].setOnClickListener(this);
        // Each pickable card gets this activity as its listener, so onClick must work out which
        // slot was tapped by comparing the view.
        comToUserViews[1]  = findViewById(R.id.ImageViewComToUser02);
        comToUserViews[1].setOnClickListener(this);
        comToUserViews[2]  = findViewById(R.id.ImageViewComToUser03);
        comToUserViews[2].setOnClickListener(this);
        comToUserViews[3] = findViewById(R.id.ImageViewComToUser04);
        comToUserViews[3].setOnClickListener(this);
        comToUserViews[4] = findViewById(R.id.ImageViewComToUser05);
        comToUserViews[4].setOnClickListener(this);
        comToUserViews[5] = findViewById(R.id.ImageViewComToUser06);
        comToUserViews[5].setOnClickListener(this);
        comToUserViews[6] = findViewById(R.id.ImageViewComToUser07);
        comToUserViews[6].setOnClickListener(this);
        comToUserViews[7] = findViewById(R.id.ImageViewComToUser08);
        comToUserViews[7].setOnClickListener(this);
        comToUserViews[8] = findViewById(R.id.ImageViewComToUser09);
        comToUserViews[8].setOnClickListener(this);
        comToUserViews[9] = findViewById(R.id.ImageViewComToUser10);
        comToUserViews[9].setOnClickListener(this);
        comToUserViews[10]  = findViewById(R.id.ImageViewComToUser11);
        comToUserViews[10].setOnClickListener(this);
        comToUserViews[11] = findViewById(R.id.ImageViewComToUser12);
        comToUserViews[11].setOnClickListener(this);
        comToUserViews[12] = findViewById(R.id.ImageViewComToUser13);
        comToUserViews[12].setOnClickListener(this);
        comToUserViews[13]  = findViewById(R.id.ImageViewComToUser14);
        comToUserViews[13].setOnClickListener(this);
        //COM1 hand
        comp1CardViews[0] = findViewById(R.id.imageViewCOM1Card1);
        comp1CardViews[1]  = findViewById(R.id.ImageViewCOM1Card2);
        comp1CardViews[2]  = findViewById(R.id.ImageViewCOM1Card3);
        comp1CardViews[3] = findViewById(R.id.ImageViewCOM1Card4);
        comp1CardViews[4] = findViewById(R.id.ImageViewCOM1Card5);
        comp1CardViews[5] = findViewById(R.id.ImageViewCOM1Card6);
        comp1CardViews[6] = findViewById(R.id.ImageViewCOM1Card7);
        comp1CardViews[7] = findViewById(R.id.ImageViewCOM1Card8);
        comp1CardViews[8] = findViewById(R.id.ImageViewCOM1Card9);
        comp1CardViews[9] = findViewById(R.id.ImageViewCOM1Card10);
        comp1CardViews[10]  = findViewById(R.id.ImageViewCOM1Card11);
        comp1CardViews[11] = findViewById(R.id.ImageViewCOM1Card12);
        comp1CardViews[12] = findViewById(R.id.ImageViewCOM1Card13);
        comp1CardViews[13] = findViewById(R.id.ImageViewCOM1Card14);
        //COM2 hand
        comp2CardViews[0] = findViewById(R.id.imageViewCOM2Card1);
        comp2CardViews[1] = findViewById(R.id.ImageViewCOM2Card2);
        comp2CardViews[2] = findViewById(R.id.ImageViewCOM2Card3);
        comp2CardViews[3] = findViewById(R.id.ImageViewCOM2Card4);
        comp2CardViews[4] = findViewById(R.id.ImageViewCOM2Card5);
        comp2CardViews[5] = findViewById(R.id.ImageViewCOM2Card6);
        comp2CardViews[6] = findViewById(R.id.ImageViewCOM2Card7);
        comp2CardViews[7] = findViewById(R.id.ImageViewCOM2Card8);
        comp2CardViews[8] = findViewById(R.id.ImageViewCOM2Card9);
        comp2CardViews[9] = findViewById(R.id.ImageViewCOM2Card10);
        comp2CardViews[10] = findViewById(R.id.ImageViewCOM2Card11);
        comp2CardViews[11] = findViewById(R.id.ImageViewCOM2Card12);
        comp2CardViews[12] = findViewById(R.id.ImageViewCOM2Card13);
        comp2CardViews[13] = findViewById(R.id.ImageViewCOM2Card14);
        //COM3 hand
        comp3CardViews[0] = findViewById(R.id.imageViewCOM3Card1);
        comp3CardViews[1] = findViewById(R.id.ImageViewCOM3Card2);
        comp3CardViews[2] = findViewById(R.id.ImageViewCOM3Card3);
        comp3CardViews[3] = findViewById(R.id.ImageViewCOM3Card4);
        comp3CardViews[4] = findViewById(R.id.ImageViewCOM3Card5);
        comp3CardViews[5] = findViewById(R.id.ImageViewCOM3Card6);
        comp3CardViews[6] = findViewById(R.id.ImageViewCOM3Card7);
        comp3CardViews[7] = findViewById(R.id.ImageViewCOM3Card8);
        comp3CardViews[8] = findViewById(R.id.ImageViewCOM3Card9);
        comp3CardViews[9] = findViewById(R.id.ImageViewCOM3Card10);
        comp3CardViews[10] = findViewById(R.id.ImageViewCOM3Card11);
        comp3CardViews[11] = findViewById(R.id.ImageViewCOM3Card12);
        comp3CardViews[12] = findViewById(R.id.ImageViewCOM3Card13);
        comp3CardViews[13] = findViewById(R.id.ImageViewCOM3Card14);
        //two center cards
        pairViews[0] = findViewById(R.id.ImageViewCenter01);
        pairViews[1] = findViewById(R.id.ImageViewCenter02);
        //player indicator images
        turnIndicators[0] = findViewById(R.id.ImageViewUserPlayer);
        turnIndicators[1] = findViewById(R.id.imageViewCOM1Player);
        turnIndicators[2] = findViewById(R.id.ImageViewCOM2Player);
        turnIndicators[3] = findViewById(R.id.ImageViewCOM3Player);
        //Set sound system
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The shuffle image starts hidden; only the prepareUserDrawFromComp* methods change its visibility
        // after this.
        shuffleButton = findViewById(R.id.ImageViewShuffle);
        shuffleButton.setOnClickListener(this);
        shuffleButton.setVisibility(View.GONE);
        soundButton = findViewById(R.id.ImageViewSound);
        soundButton.setOnClickListener(this);
        // The preference file and the key are both named "prefSound"; the button image is set to
        // match the loaded value.
        SharedPreferences sharedPref = this.getSharedPreferences("prefSound",Context.MODE_PRIVATE);
        soundEnabled = sharedPref.getBoolean("prefSound", soundEnabled);
        if(soundEnabled){
        	soundButton.setImageResource(R.drawable.soundon);
        }else{
        	soundButton.setImageResource(R.drawable.soundoff);
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // SoundPool.load returns a sound ID straight away while decoding goes on in the
        // background, so a play right after startup may produce no sound.
        soundId = soundPool.load(this, R.raw.tramp, 1);
        effectsPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        matchSoundId = effectsPool.load(this, R.raw.pass, 1);
        resultSound = MediaPlayer.create(this, R.raw.draw);
        // Keep the player's cards on top
        for(int j=0;j<userCardIds.length;j++){
        	userCardViews[j].bringToFront();
        }
        // The first round begins delayDuration (700) ms after setup, through firstDealTask and
        // showAdAndReset.
        handler.postDelayed(firstDealTask, delayDuration);
        // boardLayout2 uses the same layout id as boardLayout, so the touch listener covers the
        // whole board.
        boardLayout2 = findViewById(R.id.layout);
        boardLayout2.setOnTouchListener(new BoardTouchListener());
    }
    
    @Override
    public void onDestroy() {
        // The banner is detached and destroyed before super.onDestroy, and only if it was created.
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        // Steps that onStop leaves queued, such as a turn's deal onto the table, end with the
        // activity, and so do its sounds.
        handler.removeCallbacksAndMessages(null);
        soundPool.release();
        effectsPool.release();
        resultSound.release();
        super.onDestroy();
    }

 	/**
 	 * Only the banner is paused here; queued game Runnables keep running until onStop removes
 	 * them.
 	 */
 	public void onPause() {
 		Log.i("TEST", "onPause");
 		if (adView != null) {adView.pause();}
 		super.onPause();
 	}

 	public void onResume() {
 		super.onResume();
 		if (adView != null) {adView.resume();}
 		Log.i("onResume", "onResume");
 	}
 	
 	/**
 	 * Removes the Runnables in this list, so no game step they hold runs and changes views after
 	 * the activity stops (onDestroy removes the rest); any new Runnable field posted to the
 	 * handler has to be added to this list. It ends with a request for garbage collection.
 	 */
 	public void onStop(){
        Log.i("TEST", "onStop");
        handler.removeCallbacks(checkOneTask);
        handler.removeCallbacks(afterSpreadComp1HandTask);
        handler.removeCallbacks(checkTwoTask);
        handler.removeCallbacks(afterSpreadComp2HandTask);
        handler.removeCallbacks(checkThreeTask);
        handler.removeCallbacks(afterSpreadComp3HandTask);
        handler.removeCallbacks(refreshComp1HandTask);
        handler.removeCallbacks(refreshComp2HandTask);
        handler.removeCallbacks(refreshComp3HandTask);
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
        handler.removeCallbacks(removeUserPairTask);
        handler.removeCallbacks(userTurnTask);
        handler.removeCallbacks(removeUserDealtPairTask);
        handler.removeCallbacks(removeComp1PairTask);
        handler.removeCallbacks(removeComp1DealtPairTask);
        handler.removeCallbacks(removeComp2PairTask);
        handler.removeCallbacks(removeComp2DealtPairTask);
        handler.removeCallbacks(removeComp3PairTask);
        handler.removeCallbacks(removeComp3DealtPairTask);
        handler.removeCallbacks(firstDealTask);
        super.onStop();
        System.gc();
 	    }

    /**
     * Measures the layout and card sizes once the views are laid out.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain or loss; views that have not been laid out yet report 0 for
        // width and height, so these values are only meaningful once the window is shown.
        super.onWindowFocusChanged(hasFocus);
        // The board width, then the widths and heights of the first player card, the first center
        // card and the first COM1 card, which stand for each group of cards.
        layoutWidth = findViewById(R.id.layout).getWidth();
        cardWidth = findViewById(R.id.ImageViewUser01).getWidth();
        targetWidth = findViewById(R.id.ImageViewCenter01).getWidth();
        comCardWidth = findViewById(R.id.imageViewCOM1Card1).getWidth();

        cardHeight = findViewById(R.id.ImageViewUser01).getHeight();
        targetHeight = findViewById(R.id.ImageViewCenter01).getHeight();
        comCardHeight = findViewById(R.id.imageViewCOM1Card1).getHeight();
    }

    /**
     * Clears shuffleEnabled, sets shuffleButton's visibility, compares a pending pick if there is
     * one, and then queues spreadComp3HandTask 200 ms later; the two methods below do the same but
     * queue spreadComp2HandTask and spreadComp1HandTask instead.
     */
    public void prepareUserDrawFromComp3() {
        shuffleEnabled = false;
        if (shuffleEnabled && !hand0Cleared) {
            shuffleButton.setVisibility(View.VISIBLE);
            shuffleButton.bringToFront();
        } else {
        	shuffleButton.setVisibility(View.GONE);
        }
        // moveCardHome runs only when cardHeld is true and dragIndex holds a real slot instead of
        // the 99 sentinel; dropIndex is passed as it is.
        if (cardHeld && dragIndex != 99) {
            moveCardHome(dragIndex, dropIndex);
        }
        handler.postDelayed(spreadComp3HandTask, 200);
    }

    /**
     * Same steps as prepareUserDrawFromComp3, but the follow-up queued after 200 ms is spreadComp2HandTask.
     */
    public void prepareUserDrawFromComp2() {
        shuffleEnabled = false;
        if (shuffleEnabled && !hand0Cleared) {
            shuffleButton.setVisibility(View.VISIBLE);
            shuffleButton.bringToFront();
        } else {
        	shuffleButton.setVisibility(View.GONE);
        }
        if (cardHeld && dragIndex != 99) {
            moveCardHome(dragIndex, dropIndex);
        }
        handler.postDelayed(spreadComp2HandTask, 200);
    }

    /**
     * Same steps as prepareUserDrawFromComp3, but the follow-up queued after 200 ms is spreadComp1HandTask.
     */
    public void prepareUserDrawFromComp1() {
        shuffleEnabled = false;
        if (shuffleEnabled && !hand0Cleared) {
            shuffleButton.setVisibility(View.VISIBLE);
            shuffleButton.bringToFront();
        } else {
        	shuffleButton.setVisibility(View.GONE);
        }
        if (cardHeld && dragIndex != 99) {
            moveCardHome(dragIndex, dropIndex);
        }
        handler.postDelayed(spreadComp1HandTask, 200);
    }

    /*
     * Keeps the state of a four-hand card game in one Activity and drives its turns and card
     * animations. Each hand is an int array of 14 card ids, in which 99 marks an empty slot.
     * checkHandsCleared ranks the hands in the order they empty, adds 30, 20 or 10 points, sets a
     * badge, and shows results once three hands are out. startUserTurn resets the badges and starts
     * the first of hands 1 to 3 that still holds cards. The scheduleCom*Turn methods replay any
     * pending move and then post a turn task to the shared handler, and the three animate methods move
     * all 14 slot views onto one hand's views and post a refresh task when slot 0's move ends.
     */
    RelativeLayout rootLayout;

    /**
     * Starts the next round. Badges of hands still playing are reset, and hand 0 is never started
     * here. If hands 1, 2 and 3 are all cleared, no turn is started.
     */
    public void startUserTurn ()
    {
        // Only uncleared hands are reset, so a clear1, clear2 or clear3 badge stays on a hand that
        // has finished. Resource 0 clears the image of hands 1 to 3.
        if ( !hand0Cleared ) {
            turnIndicators[0].setImageResource(R.drawable.player);
        }
        if ( !hand1Cleared ) {
            turnIndicators[1].setImageResource(0);
        }
        if ( !hand2Cleared ) {
            turnIndicators[2].setImageResource(0);
        }
        if ( !hand3Cleared ) {
            turnIndicators[3].setImageResource(0);
        }

        // The first hand that still holds cards takes the next turn
        if ( !hand1Cleared ) {
            prepareUserDrawFromComp1();
        } else if ( !hand2Cleared ) {
            prepareUserDrawFromComp2();
        } else if ( !hand3Cleared ) {
            prepareUserDrawFromComp3();
        }
    }

    /**
     * Hands are checked in the fixed order 0, 1, 2, 3. If two hands empty before the same call,
     * the lower index ranks higher: with clearedCount at 0, hand 1 and hand 3 emptying together
     * get 30 and 20 points. Each score has its own field, and the points are shown through that
     * hand's Holder.
     */
    public void checkHandsCleared ()
    {
        if ( !hand0Cleared ) {
            // The flag ends up true only if all 14 entries are 99. A 99 sets it true and the loop
            // goes on, while any other id resets it to false and breaks. For example, {99, 5, 99,
            // ...} sets true, then false, and stops.
            for ( int card : userCardIds ) {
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
                    turnIndicators[0].setImageResource(R.drawable.clear1);
                    userScore += 30;
                    userPoints.showPoints(userCardViews[7], 30);
                } else if ( clearedCount == 2 ) {
                    turnIndicators[0].setImageResource(R.drawable.clear2);
                    userScore += 20;
                    userPoints.showPoints(userCardViews[7], 20);
                } else if ( clearedCount == 3 ) {
                    turnIndicators[0].setImageResource(R.drawable.clear3);
                    userScore += 10;
                    userPoints.showPoints(userCardViews[7], 10);
                }
            }
        }
        if ( !hand1Cleared ) {
            // Same scan and ranking as hand 0, but it leaves the animation timings alone.
            for ( int card : comp1CardIds ) {
                if ( card != 99 ) {
                    hand1Cleared = false;
                    break;
                }
                hand1Cleared = true;
            }
            if ( hand1Cleared ) {
                clearedCount++;
                if ( clearedCount == 1 ) {
                    turnIndicators[1].setImageResource(R.drawable.clear1);
                    com1Score += 30;
                    comp1Points.showPoints(comp1CardViews[7], 30);
                } else if ( clearedCount == 2 ) {
                    turnIndicators[1].setImageResource(R.drawable.clear2);
                    com1Score += 20;
                    comp1Points.showPoints(comp1CardViews[7], 20);
                } else if ( clearedCount == 3 ) {
                    turnIndicators[1].setImageResource(R.drawable.clear3);
                    com1Score += 10;
                    comp1Points.showPoints(comp1CardViews[7], 10);
                }
            }
        }
        if ( !hand2Cleared ) {
            // Same scan and ranking, applied to hand 2.
            for ( int card : comp2CardIds ) {
                if ( card != 99 ) {
                    hand2Cleared = false;
                    break;
                }
                hand2Cleared = true;
            }
            if ( hand2Cleared ) {
                clearedCount++;
                if ( clearedCount == 1 ) {
                    turnIndicators[2].setImageResource(R.drawable.clear1);
                    com2Score += 30;
                    comp2Points.showPoints(comp2CardViews[7], 30);
                } else if ( clearedCount == 2 ) {
                    turnIndicators[2].setImageResource(R.drawable.clear2);
                    com2Score += 20;
                    comp2Points.showPoints(comp2CardViews[7], 20);
                } else if ( clearedCount == 3 ) {
                    turnIndicators[2].setImageResource(R.drawable.clear3);
                    com2Score += 10;
                    comp2Points.showPoints(comp2CardViews[7], 10);
                }
            }
        }
        if ( !hand3Cleared ) {
            // Same scan and ranking, applied to hand 3.
            for ( int card : comp3CardIds ) {
                if ( card != 99 ) {
                    hand3Cleared = false;
                    break;
                }
                hand3Cleared = true;
            }
            if ( hand3Cleared ) {
                clearedCount++;
                if ( clearedCount == 1 ) {
                    turnIndicators[3].setImageResource(R.drawable.clear1);
                    com3Score += 30;
                    comp3Points.showPoints(comp3CardViews[7], 30);
                } else if ( clearedCount == 2 ) {
                    turnIndicators[3].setImageResource(R.drawable.clear2);
                    com3Score += 20;
                    comp3Points.showPoints(comp3CardViews[7], 20);
                } else if ( clearedCount == 3 ) {
                    turnIndicators[3].setImageResource(R.drawable.clear3);
                    com3Score += 10;
                    comp3Points.showPoints(comp3CardViews[7], 10);
                }
            }
        }

        // The game ends once three hands are cleared
        if ( !gameOver && clearedCount == 3 ) {
            // showResults runs before gameOver is set. Any later call that still sees clearedCount
            // at 3 skips it.
            showResults();
            gameOver = true;
        }
    }

    /**
     * Prepares hand 1's turn: the hint is hidden, any pending move is replayed, and comp1TurnTask
     * is queued.
     */
    public void scheduleCom1Turn ()
    {
        shuffleEnabled = false;
        if ( shuffleEnabled && !hand0Cleared ) {
            shuffleButton.setVisibility(View.VISIBLE);
            shuffleButton.bringToFront();
        } else {
            shuffleButton.setVisibility(View.GONE);
        }
        // The replayed move happens synchronously, before the turn task is posted, so the turn
        // sees the board after that move.
        if ( cardHeld && dragIndex != 99 ) {
            moveCardHome(dragIndex, dropIndex);
        }
        // The task is posted rather than called, so this method returns at once. The turn runs on
        // the handler's thread no sooner than 200 ms later.
        handler.postDelayed(comp1TurnTask, 200L);
    }

    /**
     * Same steps as scheduleCom1Turn, but it queues comp2TurnTask.
     */
    public void scheduleCom2Turn ()
    {
        shuffleEnabled = false;
        if ( shuffleEnabled && !hand0Cleared ) {
            shuffleButton.setVisibility(View.VISIBLE);
            shuffleButton.bringToFront();
        } else {
            shuffleButton.setVisibility(View.GONE);
        }
        if ( cardHeld && dragIndex != 99 ) {
            moveCardHome(dragIndex, dropIndex);
        }
        handler.postDelayed(comp2TurnTask, 200L);
    }

    /**
     * Same steps as scheduleCom1Turn, but it queues comp3TurnTask.
     */
    public void scheduleCom3Turn ()
    {
        shuffleEnabled = false;
        if ( shuffleEnabled && !hand0Cleared ) {
            shuffleButton.setVisibility(View.VISIBLE);
            shuffleButton.bringToFront();
        } else {
            shuffleButton.setVisibility(View.GONE);
        }
        if ( cardHeld && dragIndex != 99 ) {
            moveCardHome(dragIndex, dropIndex);
        }
        handler.postDelayed(comp3TurnTask, 200L);
    }

    // ---- Animations for pickups ----

    public void animateToLeftPile ()
    {
        // comp1CardIds.length only sets the count of 14. Every slot animates whatever card it holds.
        // All 14 scales get the same ratio and duration, so the slots shrink in step.
        ScaleAnimation[] sa = new ScaleAnimation[14];
        for ( int i = 0; i < comp1CardIds.length; i++ ) {
            sa[i] = new ScaleAnimation(1.0f, comCardWidth / targetWidth, 1.0f, comCardHeight / targetHeight);
            sa[i].setDuration(animDuration);
        }

        TranslateAnimation[] ta = new TranslateAnimation[14];
        for ( int i = 0; i < comp1CardIds.length; i++ ) {
            // The deltas come from getLeft and getTop, which are layout positions inside the
            // parent. Before layout they are all 0, and then the slots do not move.
            comToUserViews[i].bringToFront();
            ta[i] = new TranslateAnimation(0, comp1CardViews[i].getLeft() - comToUserViews[i].getLeft(),
                    0, comp1CardViews[i].getTop() - comToUserViews[i].getTop());

            // Raising the target first and the slot second leaves the slot drawn above the target
            // while it moves.
            if ( tableCardIds[i] != 99 ) {
                comp1CardViews[i].bringToFront();
                comToUserViews[i].bringToFront();
                comToUserViews[i].setImageResource(R.drawable.ura);
            }
        }

        // ------ Detect the end of an animation -------
        ta[0].setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation animation) {
                // With a delay of 0, refreshComp1HandTask is queued to run after this callback returns,
                // rather than inside the animation callback.
                handler.postDelayed(refreshComp1HandTask, 0);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        for ( int i = 0; i < comp1CardIds.length; i++ ) {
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

        comToUserViews[0].startAnimation(as);

        as1.addAnimation(sa[1]);
        as1.addAnimation(ta[1]);

        comToUserViews[1].startAnimation(as1);

        as2.addAnimation(sa[2]);
        as2.addAnimation(ta[2]);

        comToUserViews[2].startAnimation(as2);

        as3.addAnimation(sa[3]);
        as3.addAnimation(ta[3]);

        comToUserViews[3].startAnimation(as3);

        as4.addAnimation(sa[4]);
        as4.addAnimation(ta[4]);

        comToUserViews[4].startAnimation(as4);

        as5.addAnimation(sa[5]);
        as5.addAnimation(ta[5]);

        comToUserViews[5].startAnimation(as5);

        as6.addAnimation(sa[6]);
        as6.addAnimation(ta[6]);

        comToUserViews[6].startAnimation(as6);

        as7.addAnimation(sa[7]);
        as7.addAnimation(ta[7]);

        comToUserViews[7].startAnimation(as7);

        as8.addAnimation(sa[8]);
        as8.addAnimation(ta[8]);

        comToUserViews[8].startAnimation(as8);

        as9.addAnimation(sa[9]);
        as9.addAnimation(ta[9]);

        comToUserViews[9].startAnimation(as9);

        as10.addAnimation(sa[10]);
        as10.addAnimation(ta[10]);

        comToUserViews[10].startAnimation(as10);

        as11.addAnimation(sa[11]);
        as11.addAnimation(ta[11]);

        comToUserViews[11].startAnimation(as11);

        as12.addAnimation(sa[12]);
        as12.addAnimation(ta[12]);

        comToUserViews[12].startAnimation(as12);

        as13.addAnimation(sa[13]);
        as13.addAnimation(ta[13]);

        // Slot 13 is started last, but all 14 start within this one call, so they run together.
        comToUserViews[13].startAnimation(as13);
    }

    /**
     * Works like animateToLeftPile, but the slots fly to comp2CardViews and refreshComp2HandTask is posted when
     * slot 0's translation ends.
     */
    public void animateToMiddlePile ()
    {
        ScaleAnimation[] sa = new ScaleAnimation[14];
        for ( int i = 0; i < comp2CardIds.length; i++ ) {
            sa[i] = new ScaleAnimation(1.0f, comCardWidth / targetWidth, 1.0f, comCardHeight / targetHeight);
            sa[i].setDuration(animDuration);
        }

        TranslateAnimation[] ta = new TranslateAnimation[14];
        for ( int i = 0; i < comp2CardIds.length; i++ ) {
            comToUserViews[i].bringToFront();
            // The target is comp2CardViews[i], the view array whose slot 7 shows hand 2's points.
            ta[i] = new TranslateAnimation(0, comp2CardViews[i].getLeft() - comToUserViews[i].getLeft(),
                    0, comp2CardViews[i].getTop() - comToUserViews[i].getTop());

            if ( tableCardIds[i] != 99 ) {
                comp2CardViews[i].bringToFront();
                comToUserViews[i].bringToFront();
                comToUserViews[i].setImageResource(R.drawable.ura);
            }
        }

        // ------ Detect the end of an animation -------
        ta[0].setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation animation) {
                // refreshComp2HandTask is queued on the handler, not run inside the callback.
                handler.postDelayed(refreshComp2HandTask, 0);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        for ( int i = 0; i < comp2CardIds.length; i++ ) {
            ta[i].setDuration(animDuration);

            // The slots stay drawn over comp2CardViews after the move while their layout position is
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

        comToUserViews[0].startAnimation(as);

        as1.addAnimation(sa[1]);
        as1.addAnimation(ta[1]);

        comToUserViews[1].startAnimation(as1);

        as2.addAnimation(sa[2]);
        as2.addAnimation(ta[2]);

        comToUserViews[2].startAnimation(as2);

        as3.addAnimation(sa[3]);
        as3.addAnimation(ta[3]);

        comToUserViews[3].startAnimation(as3);

        as4.addAnimation(sa[4]);
        as4.addAnimation(ta[4]);

        comToUserViews[4].startAnimation(as4);

        as5.addAnimation(sa[5]);
        as5.addAnimation(ta[5]);

        comToUserViews[5].startAnimation(as5);

        as6.addAnimation(sa[6]);
        as6.addAnimation(ta[6]);

        comToUserViews[6].startAnimation(as6);

        as7.addAnimation(sa[7]);
        as7.addAnimation(ta[7]);

        comToUserViews[7].startAnimation(as7);

        as8.addAnimation(sa[8]);
        as8.addAnimation(ta[8]);

        comToUserViews[8].startAnimation(as8);

        as9.addAnimation(sa[9]);
        as9.addAnimation(ta[9]);

        comToUserViews[9].startAnimation(as9);

        as10.addAnimation(sa[10]);
        as10.addAnimation(ta[10]);

        comToUserViews[10].startAnimation(as10);

        as11.addAnimation(sa[11]);
        as11.addAnimation(ta[11]);

        comToUserViews[11].startAnimation(as11);

        as12.addAnimation(sa[12]);
        as12.addAnimation(ta[12]);

        comToUserViews[12].startAnimation(as12);

        as13.addAnimation(sa[13]);
        as13.addAnimation(ta[13]);

        comToUserViews[13].startAnimation(as13);
    }

    /**
     * Works like animateToLeftPile, but the slots fly to comp3CardViews and refreshComp3HandTask is posted
     * when slot 0's translation ends.
     */
    public void animateToRightPile ()
    {
        ScaleAnimation[] sa = new ScaleAnimation[14];
        for ( int i = 0; i < comp3CardIds.length; i++ ) {
            sa[i] = new ScaleAnimation(1.0f, comCardWidth / targetWidth, 1.0f, comCardHeight / targetHeight);
            sa[i].setDuration(animDuration);
        }

        TranslateAnimation[] ta = new TranslateAnimation[14];
        for ( int i = 0; i < comp3CardIds.length; i++ ) {
            comToUserViews[i].bringToFront();
            // The target is comp3CardViews[i], the static array whose slot 7 shows hand 3's points.
            ta[i] = new TranslateAnimation(0, comp3CardViews[i].getLeft() - comToUserViews[i].getLeft(),
                    0, comp3CardViews[i].getTop() - comToUserViews[i].getTop());

            if ( tableCardIds[i] != 99 ) {
                comp3CardViews[i].bringToFront();
                comToUserViews[i].bringToFront();
                comToUserViews[i].setImageResource(R.drawable.ura);
            }
        }

        // ------ Detect the end of an animation -------
        ta[0].setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation animation) {
                // refreshComp3HandTask is queued on the handler, not run inside the callback.
                handler.postDelayed(refreshComp3HandTask, 0);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        for ( int i = 0; i < comp3CardIds.length; i++ ) {
            ta[i].setDuration(animDuration);

            // The slots stay drawn over comp3CardViews after the move while their layout position is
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

        comToUserViews[0].startAnimation(as);

        as1.addAnimation(sa[1]);
        as1.addAnimation(ta[1]);

        comToUserViews[1].startAnimation(as1);

        as2.addAnimation(sa[2]);
        as2.addAnimation(ta[2]);

        comToUserViews[2].startAnimation(as2);

        as3.addAnimation(sa[3]);
        as3.addAnimation(ta[3]);

        comToUserViews[3].startAnimation(as3);

        as4.addAnimation(sa[4]);
        as4.addAnimation(ta[4]);

        comToUserViews[4].startAnimation(as4);

        as5.addAnimation(sa[5]);
        as5.addAnimation(ta[5]);

        comToUserViews[5].startAnimation(as5);

        as6.addAnimation(sa[6]);
        as6.addAnimation(ta[6]);

        comToUserViews[6].startAnimation(as6);

        as7.addAnimation(sa[7]);
        as7.addAnimation(ta[7]);

        comToUserViews[7].startAnimation(as7);

        as8.addAnimation(sa[8]);
        as8.addAnimation(ta[8]);

        comToUserViews[8].startAnimation(as8);

        as9.addAnimation(sa[9]);
        as9.addAnimation(ta[9]);

        comToUserViews[9].startAnimation(as9);

        as10.addAnimation(sa[10]);
        as10.addAnimation(ta[10]);

        comToUserViews[10].startAnimation(as10);

        as11.addAnimation(sa[11]);
        as11.addAnimation(ta[11]);

        comToUserViews[11].startAnimation(as11);

        as12.addAnimation(sa[12]);
        as12.addAnimation(ta[12]);

        comToUserViews[12].startAnimation(as12);

        // Slot 13 is the last of the 14 to start, all in this one call.
        as13.addAnimation(sa[13]);
        as13.addAnimation(ta[13]);

        comToUserViews[13].startAnimation(as13);
    }

    /*
     * Lets the user reorder a bottom hand of up to 14 card views by dragging them. The inner touch
     * listener snapshots every hand view's bounds on press and picks the touched slot. On each move it
     * recentres the dragged view under the finger and swaps card and rank entries with any slot the
     * finger crosses, then redraws all views. The arrays userCardIds and userCardValues stay
     * parallel to userCardViews, and 99 marks an empty slot or no active drag. On release the final
     * indices go to moveCardHome and the drag state resets, and nothing reacts while shuffleEnabled is
     * false.
     */

    /**
     * Turns press, move and release into pick, drag-and-swap and compare over the shared slot
     * arrays.
     */
    private class BoardTouchListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private float upX;
        private float upY;
        private float moveX;
        private float moveY;

        private float touchOffset = 0;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int i;
            int dragId, dragValue, dropId, dropValue;
            Log.v("Y", "" + motionEvent.getY());
            Log.v("X", "" + motionEvent.getX());
            Log.v("TouchTouchTouch", "Touch");
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Without the hint showing, a press does not even clear cardHeld, so state from
                    // an earlier gesture stays.
                    if (!shuffleEnabled) {
                        break;
                    }
                    cardHeld = false;
                    // Bounds are captured once per press. Move hit-tests use this snapshot, so the
                    // dragged view's own motion doesn't shift the other slots' targets.
                    for (i = 0; i < userCardViews.length; i++) {
                        cardRights[i] = userCardViews[i].getRight();
                        cardLefts[i] = userCardViews[i].getLeft();
                        cardTops[i] = userCardViews[i].getTop();
                        cardBottoms[i] = userCardViews[i].getBottom();
                    }

                    Log.v("motionEvent", "--ACTION_DOWN");
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();

                    for (i = 0; i < userCardViews.length; i++) {

                        // A press counts only inside a nonempty slot's rectangle. The loop keeps
                        // going after a hit, so a later matching slot overrides an earlier one.
                        if (downX <= cardRights[i] && downX >= cardLefts[i] && downY >= cardTops[i] && downY <= cardBottoms[i]
                                && userCardIds[i] != 99)

                        {

                            cardHeld = true;
                            touchOffset = 0;

                            // Cards overlap, so up to two following slots that also contain the
                            // point win over this one. For example, a touch inside slots 3 and 4
                            // picks 4.
                            if (i < userCardViews.length - 1) {

                                if (motionEvent.getX() <= cardRights[i + 1] && motionEvent.getX() >= cardLefts[i + 1]
                                        && motionEvent.getY() >= bottomScores[i + 1] && motionEvent.getY() <= cardBottoms[i + 1] &&
                                        userCardIds[i + 1] != 99) {
                                    cardHeld = true;
                                    Log.v("motionEvent", "--ACTION_DOWN1111");
                                    if (userCardIds[i] != 99) {
                                        // Redraws the card being passed over with its own image
                                        // before the index moves on.
                                        userCardViews[i].setImageResource(cardImageIds[userCardIds[i]]);
                                    }
                                    // Raising i also makes the outer loop resume after the chosen
                                    // slot.
                                    i++;
                                }
                            }

                            if (i < userCardViews.length - 1) {

                                if (motionEvent.getX() <= cardRights[i + 1] && motionEvent.getX() >= cardLefts[i + 1]
                                        && motionEvent.getY() >= bottomScores[i + 1] && motionEvent.getY() <= cardBottoms[i + 1] &&
                                        userCardIds[i + 1] != 99) {
                                    cardHeld = true;
                                    Log.v("motionEvent", "--ACTION_DOWN22222");
                                    if (userCardIds[i] != 99) {
                                        userCardViews[i].setImageResource(cardImageIds[userCardIds[i]]);
                                    }
                                    i++;
                                }

                            }

                            Log.v("DOWNDOWN", "--ACTION_DOWN");
                            // Drag and drop start on the same slot, so a release without any move
                            // passes equal indices.
                            dragIndex = i;
                            dropIndex = i;

                        }
                    }
                }
                break;

                case MotionEvent.ACTION_POINTER_DOWN: {
                    Log.v("motionEvent", "--ACTION_POINTER_DOWN");
                }
                break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (!shuffleEnabled) {
                        break;
                    }
                    if (cardHeld) {
                        // Both checks are needed, because cardHeld can stay true from a press made
                        // while the hint was hidden.
                        if (dragIndex != 99) {
                            Log.v("motionEvent", "--ACTION_UP");
                            Log.d("CardNumber1", "CardNumber1=" + dragIndex);
                            upX = motionEvent.getX();
                            upY = motionEvent.getY();
                            // Usually both arguments are the same slot here, since every swap sets
                            // dragIndex to dropIndex.
                            moveCardHome(dragIndex, dropIndex);

                            // Resetting to 99 stops later move events from dragging until a new
                            // press picks a card.
                            dragIndex = 99;
                            dropIndex = 99;
                        }
                    }
                }
                break;

                case MotionEvent.ACTION_MOVE: {

                    if (!shuffleEnabled) {
                        break;
                    }
                    if (cardHeld) {
                        if (dragIndex != 99)
                        {

                            Log.v("motionEvent", "--ACTION_MOVE");

                            moveX = motionEvent.getX();
                            moveY = motionEvent.getY();

                            // this drag and drop works for up to two steps jumps

                            //try to find which index that we are sliding across
                            for (i = 0; i < userCardViews.length; i++) {
                                // Only X is tested, so any nonempty slot whose horizontal span
                                // holds the finger matches, whatever the finger's height.
                                if (motionEvent.getX() <= cardRights[i] && motionEvent.getX() >= cardLefts[i] &&
                                        userCardIds[i] != 99
                                        ) {

                                    Log.v("DOWNDOWN", "--ACTION_MOVE");

                                    //Hack for allowing 3 cards slide across but not less
                                    if (i < userCardViews.length - 1) {

                                        // Same preference as on press: of up to three overlapping
                                        // cards under the finger, the rightmost becomes the drop
                                        // slot.
                                        if (motionEvent.getX() <= cardRights[i + 1] && motionEvent.getX() >= cardLefts[i + 1] &&
                                                userCardIds[i + 1] != 99) {
                                            i++;

                                        }
                                    }

                                    if (i < userCardViews.length - 1) {

                                        if (motionEvent.getX() <= cardRights[i + 1] && motionEvent.getX() >= cardLefts[i + 1] &&
                                                userCardIds[i + 1] != 99) {
                                            i++;
                                        }
                                    }

                                    // Hacks over
                                    dropIndex = i;
                                    // Raised so the dragged card draws over the cards it crosses.
                                    userCardViews[dragIndex].bringToFront();

                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);

                                    // Centres the card on the finger. For example, cardWidth 100
                                    // and moveX 300 give a left margin of 250.
                                    params.leftMargin = ((int) (moveX) - ((int) cardWidth) / 2);
                                    params.topMargin = ((int) (moveY) - (int) (cardHeight) / 2);

                                    userCardViews[dragIndex].setLayoutParams(params);

                                    // We will swap the cards if dragIndex != dropIndex
                                    if (dragIndex - dropIndex > 0) // swap cards 
                                    {
                                        // Moving left swaps the two slots' card and rank entries.
                                        // For example, dragging from 5 over slot 4 exchanges slots
                                        // 4 and 5, and dragIndex becomes 4.
                                        dragId = userCardIds[dragIndex];
                                        dragValue = userCardValues[dragIndex];
                                        dropId = userCardIds[dropIndex];
                                        dropValue = userCardValues[dropIndex];
                                        userCardIds[dropIndex] = dragId;
                                        userCardValues[dropIndex] = dragValue;
                                        userCardIds[dragIndex] = dropId;
                                        userCardValues[dragIndex] = dropValue;
                                        // All views are redrawn because swapping data changes
                                        // which image each view must show. Empty slots get
                                        // resource 0.
                                        for (int k = 0; k < userCardIds.length; k++) {
                                            if (userCardIds[k] != 99) {
                                                userCardViews[k].setImageResource(cardImageIds[userCardIds[k]]);
                                                userCardViews[k].bringToFront();
                                            } else {
                                                userCardViews[k].setImageResource(0);
                                            }
                                        }

                                        FrameLayout.LayoutParams dropParams = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                                        // The drop slot's view takes the spot where the dragged
                                        // view was last laid out.
                                        dropParams.leftMargin = userCardViews[dragIndex].getLeft();
                                        dropParams.topMargin = userCardViews[dragIndex].getTop();
                                        userCardViews[dropIndex].setLayoutParams(dropParams);
                                        userCardViews[dropIndex].bringToFront();

                                        FrameLayout.LayoutParams dragParams = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                                        // The old slot's view returns to its home position, so the
                                        // hand keeps its shape.
                                        dragParams.leftMargin = userSlotViews[dragIndex].getLeft();
                                        dragParams.topMargin = userSlotViews[dragIndex].getTop();
                                        userCardViews[dragIndex].setLayoutParams(dragParams);
                                        // From here on the drag follows the card into its new
                                        // slot.
                                        dragIndex = dropIndex;

                                    }

                                    // Moving right swaps the same way. After the block above sets
                                    // dragIndex to dropIndex the difference is zero, so at most
                                    // one swap block runs per matching slot.
                                    if (dragIndex - dropIndex < 0) // swap cards 
                                    {
                                        dragId = userCardIds[dragIndex];
                                        dragValue = userCardValues[dragIndex];
                                        dropId = userCardIds[dropIndex];
                                        dropValue = userCardValues[dropIndex];
                                        userCardIds[dropIndex] = dragId;
                                        userCardValues[dropIndex] = dragValue;
                                        userCardIds[dragIndex] = dropId;
                                        userCardValues[dragIndex] = dropValue;
                                        for (int k = 0; k < userCardIds.length; k++) {
                                            if (userCardIds[k] != 99) {
                                                userCardViews[k].setImageResource(cardImageIds[userCardIds[k]]);
                                                userCardViews[k].bringToFront();
                                            } else {
                                                userCardViews[k].setImageResource(0);
                                            }
                                        }

                                        FrameLayout.LayoutParams dropParams = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                                        dropParams.leftMargin = userCardViews[dragIndex].getLeft();
                                        dropParams.topMargin = userCardViews[dragIndex].getTop();
                                        userCardViews[dropIndex].setLayoutParams(dropParams);
                                        userCardViews[dropIndex].bringToFront();

                                        FrameLayout.LayoutParams dragParams = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                                        dragParams.leftMargin = userSlotViews[dragIndex].getLeft();
                                        dragParams.topMargin = userSlotViews[dragIndex].getTop();
                                        userCardViews[dragIndex].setLayoutParams(dragParams);
                                        dragIndex = dropIndex;
                                    }

                                }

                                // Pop out the card being dragged
                                userCardViews[dragIndex].bringToFront();
                                // This runs on every pass of the slot loop. After a swap dragIndex
                                // is the drop slot, so this moves that view, just placed by
                                // dropParams, back under the finger.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);

                                params.leftMargin = ((int) (moveX) - ((int) cardWidth) / 2);
                                params.topMargin = ((int) (moveY) - (int) (cardHeight) / 2);

                                userCardViews[dragIndex].setLayoutParams(params);
                            }
                        }
                    }
                }
                break;

                default:
                    break;
            }
            // Returning true on every event, even ignored ones, keeps the later move and up events
            // of the gesture coming to this listener.
            return true;
        }
    }
}
