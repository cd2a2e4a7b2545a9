/*
 * Runs the card table: it inflates the board, looks up fixed 14-slot arrays of card images for the
 * player's hand, the cards the player may pick from, and three computer hands, plus two center
 * cards and four turn indicators, and routes their clicks to this activity's onClick. It also sets
 * up a banner ad and an interstitial ad, restores the sound setting, and loads two sound effects
 * and background music. It then posts aRunnable, which calls showAdAndReset after delayDuration
 * milliseconds. Game steps run as Runnables posted on one Handler, and onStop removes all of them.
 * The three pollPendingPick methods share dragIndex, dropIndex, adShown and hintVisible, and each
 * queues the next step 200 ms later.
 */
package com.cyrerel.oldmaid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements android.view.View.OnClickListener{

    /**
     * These view arrays are static, so they belong to the class rather than to one activity; each
     * onCreate overwrites all 14 entries with the views of the newly inflated layout.
     */
    static ImageView[] cardViewsB = new ImageView[14];
    static ImageView[] cardViewsA = new ImageView[14];
    static ImageView[] bottomSlots = new ImageView[14];
    static ImageView[] bottomHandViews = new ImageView[14];
    static ImageView[]  userCardViews2 = new ImageView[14];
    RelativeLayout boardLayout;
	FrameLayout frameLayout;
    ImageView cursorView;
    ImageView continueButton;
    ImageView backImage;
    RelativeLayout boardLayout2;
    RelativeLayout boardLayout3;
    ImageView cardViewLeft;
    ImageView cardViewRight;
    private AdView adView;
    MediaPlayer backgroundMusic;
    /**
     * dragIndex and dropIndex start at 99, outside the 0..13 slot range; the pollPendingPick
     * methods treat dragIndex 99 as "no pending pick" and call comparePicks only for a real index.
     */
    int dragIndex = 99;
    int dropIndex = 99;

    /**
     * Defaults to true, and onCreate replaces it with the saved preference; the default also
     * serves as the fallback when nothing has been saved yet.
     */
    boolean soundEnabled = true;
    ImageView soundButton;
    /**
     * soundPool plays soundId and effectsPool plays matchSoundId; each pool allows one stream, so
     * keeping the two samples in separate pools stops one from cutting off the other.
     */
    SoundPool soundPool;
    int soundId;
    SoundPool effectsPool;
    int matchSoundId;
    /**
     * Delay in milliseconds before onCreate's first scheduled call to showAdAndReset.
     */
    int delayDuration = 700;

    /**
     * These int arrays have the same 14 slots as the card view arrays; the loop in onCreate uses
     * bottomHandCards.length as the bound for bottomHandViews, so the two lengths must stay equal.
     */
    int[] cardValues =    new int[14];
    int[] cardStates =    new int[14];
    ImageView[] allSlots = new ImageView[14];
    /**
     * Index 0 and 1 are the two center card images.
     */
    ImageView[] revealViews = new ImageView[2];
    int[] bottomHandCards =   new int[14];
    /**
     * Index 0 is the player's indicator and indexes 1 to 3 are the indicators for COM1 to COM3, in
     * that order.
     */
    ImageView[] pickedViews = new ImageView[4];
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; every
     * delayed game step goes through this one Handler.
     */
    private final Handler handler = new Handler();

    int adCount = 0;
    protected InterstitialAd interstitialAd;
    protected AdRequest adRequest;
    boolean adShown = false;
    boolean hintVisible = false;
    /**
     * Each Runnable is kept in a final field so that onStop can pass the same instance to
     * removeCallbacks; a fresh anonymous Runnable at each post could never be cancelled that way.
     */
    private final Runnable returnToBoardTask = new Runnable() {
        @Override
        public void run() {MainActivity.this.endRound();}};
    private final Runnable checkOneTask = new Runnable() {
        @Override
        public void run() {MainActivity.this.continueTurnOne();}};
    private final Runnable checkTwoTask = new Runnable() {
        @Override
        public void run() {MainActivity.this.computerTurn();}};
    private final Runnable checkThreeTask = new Runnable() {
        @Override
        public void run() {MainActivity.this.advanceComputerTurn();}};
    /**
     * Runs once from onCreate after delayDuration; the interstitial's onAdClosed also calls
     * showAdAndReset directly, without going through this Runnable.
     */
    private final Runnable aRunnable = new Runnable() {
        @Override
        public void run() {MainActivity.this.showAdAndReset();}};

    /**
     * While true, the pollPendingPick methods keep cardViewRight hidden.
     */
    boolean hand0Cleared=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Counters and flags are reset before any work is posted to the handler.
        this.adCount = 0;
        this.adPaused = false;
        this.gameWon = false;
        //Load Main Layout
        boardLayout = (RelativeLayout)findViewById(R.id.layout);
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
        frameLayout = (FrameLayout)findViewById(R.id.frame);
        backImage = (ImageView)findViewById(R.id.ImageViewExit);
        backImage.setOnClickListener(this);
        backImage.setVisibility(View.GONE);
        boardLayout3 = (RelativeLayout)findViewById(R.id.RelativeOverBack);
        boardLayout3.setVisibility(View.GONE);
        continueButton = (ImageView)findViewById(R.id.ImageViewContinue);
        continueButton.setOnClickListener(this);
        continueButton.setVisibility(View.GONE);
        cursorView = (ImageView)findViewById(R.id.ImageViewNewGame);
        cursorView.setOnClickListener(this);
        cursorView.setVisibility(View.GONE);
        cardViewLeft = (ImageView)findViewById(R.id.ImageViewOtherGame);
        cardViewLeft.setOnClickListener(this);
        cardViewLeft.setVisibility(View.GONE);
		// Element j is bound to the ImageViewUser id numbered j+1, so array order follows screen
		// order; the player's hand views get no click listener.
		bottomHandViews[0] = (ImageView)findViewById(R.id.ImageViewUser01);
        bottomHandViews[1]  = (ImageView)findViewById(R.id.ImageViewUser02);
        bottomHandViews[2]  = (ImageView)findViewById(R.id.ImageViewUser03);
        bottomHandViews[3] = (ImageView)findViewById(R.id.ImageViewUser04);
        bottomHandViews[4] = (ImageView)findViewById(R.id.ImageViewUser05);
        bottomHandViews[5] = (ImageView)findViewById(R.id.ImageViewUser06);
        bottomHandViews[6] = (ImageView)findViewById(R.id.ImageViewUser07);
        bottomHandViews[7] = (ImageView)findViewById(R.id.ImageViewUser08);
        bottomHandViews[8] = (ImageView)findViewById(R.id.ImageViewUser09);
        bottomHandViews[9] = (ImageView)findViewById(R.id.ImageViewUser10);
        bottomHandViews[10]  = (ImageView)findViewById(R.id.ImageViewUser11);
        bottomHandViews[11] = (ImageView)findViewById(R.id.ImageViewUser12);
        bottomHandViews[12] = (ImageView)findViewById(R.id.ImageViewUser13);
        bottomHandViews[13]  = (ImageView)findViewById(R.id.ImageViewUser14);
        // A second row of 14 player card views, bound in the same j-to-id order and given no click
        // listener.
        userCardViews2[0] = (ImageView)findViewById(R.id.ImageViewUser2_01);
        userCardViews2[1]  = (ImageView)findViewById(R.id.ImageViewUser2_02);
        userCardViews2[2]  = (ImageView)findViewById(R.id.ImageViewUser2_03);
        userCardViews2[3] = (ImageView)findViewById(R.id.ImageViewUser2_04);
        userCardViews2[4] = (ImageView)findViewById(R.id.ImageViewUser2_05);
        userCardViews2[5] = (ImageView)findViewById(R.id.ImageViewUser2_06);
        userCardViews2[6] = (ImageView)findViewById(R.id.ImageViewUser2_07);
        userCardViews2[7] = (ImageView)findViewById(R.id.ImageViewUser2_08);
        userCardViews2[8] = (ImageView)findViewById(R.id.ImageViewUser2_09);
        userCardViews2[9] = (ImageView)findViewById(R.id.ImageViewUser2_10);
        userCardViews2[10]  = (ImageView)findViewById(R.id.ImageViewUser2_11);
        userCardViews2[11] = (ImageView)findViewById(R.id.ImageViewUser2_12);
        userCardViews2[12] = (ImageView)findViewById(R.id.ImageViewUser2_13);
        userCardViews2[13]  = (ImageView)findViewById(R.id.ImageViewUser2_14);
        // Cards the player can pick, with click listener
		allSlots[0] = (ImageView)findViewById(R.id.ImageViewComToUser01);
        allSlots[0].setOnClickListener(this);
        // Each pickable card gets this activity as its listener, so onClick must work out which
        // slot was tapped by comparing the view.
        allSlots[1]  = (ImageView)findViewById(R.id.ImageViewComToUser02);
        allSlots[1].setOnClickListener(this);
        allSlots[2]  = (ImageView)findViewById(R.id.ImageViewComToUser03);
        allSlots[2].setOnClickListener(this);
        allSlots[3] = (ImageView)findViewById(R.id.ImageViewComToUser04);
        allSlots[3].setOnClickListener(this);
        allSlots[4] = (ImageView)findViewById(R.id.ImageViewComToUser05);
        allSlots[4].setOnClickListener(this);
        allSlots[5] = (ImageView)findViewById(R.id.ImageViewComToUser06);
        allSlots[5].setOnClickListener(this);
        allSlots[6] = (ImageView)findViewById(R.id.ImageViewComToUser07);
        allSlots[6].setOnClickListener(this);
        allSlots[7] = (ImageView)findViewById(R.id.ImageViewComToUser08);
        allSlots[7].setOnClickListener(this);
        allSlots[8] = (ImageView)findViewById(R.id.ImageViewComToUser09);
        allSlots[8].setOnClickListener(this);
        allSlots[9] = (ImageView)findViewById(R.id.ImageViewComToUser10);
        allSlots[9].setOnClickListener(this);
        allSlots[10]  = (ImageView)findViewById(R.id.ImageViewComToUser11);
        allSlots[10].setOnClickListener(this);
        allSlots[11] = (ImageView)findViewById(R.id.ImageViewComToUser12);
        allSlots[11].setOnClickListener(this);
        allSlots[12] = (ImageView)findViewById(R.id.ImageViewComToUser13);
        allSlots[12].setOnClickListener(this);
        allSlots[13]  = (ImageView)findViewById(R.id.ImageViewComToUser14);
        allSlots[13].setOnClickListener(this);
        //COM1 hand
        cardViewsB[0] = (ImageView)findViewById(R.id.imageViewCOM1Card1);
        cardViewsB[1]  = (ImageView)findViewById(R.id.ImageViewCOM1Card2);
        cardViewsB[2]  = (ImageView)findViewById(R.id.ImageViewCOM1Card3);
        cardViewsB[3] = (ImageView)findViewById(R.id.ImageViewCOM1Card4);
        cardViewsB[4] = (ImageView)findViewById(R.id.ImageViewCOM1Card5);
        cardViewsB[5] = (ImageView)findViewById(R.id.ImageViewCOM1Card6);
        cardViewsB[6] = (ImageView)findViewById(R.id.ImageViewCOM1Card7);
        cardViewsB[7] = (ImageView)findViewById(R.id.ImageViewCOM1Card8);
        cardViewsB[8] = (ImageView)findViewById(R.id.ImageViewCOM1Card9);
        cardViewsB[9] = (ImageView)findViewById(R.id.ImageViewCOM1Card10);
        cardViewsB[10]  = (ImageView)findViewById(R.id.ImageViewCOM1Card11);
        cardViewsB[11] = (ImageView)findViewById(R.id.ImageViewCOM1Card12);
        cardViewsB[12] = (ImageView)findViewById(R.id.ImageViewCOM1Card13);
        cardViewsB[13] = (ImageView)findViewById(R.id.ImageViewCOM1Card14);
        //COM2 hand
        cardViewsA[0] = (ImageView)findViewById(R.id.imageViewCOM2Card1);
        cardViewsA[1] = (ImageView)findViewById(R.id.ImageViewCOM2Card2);
        cardViewsA[2] = (ImageView)findViewById(R.id.ImageViewCOM2Card3);
        cardViewsA[3] = (ImageView)findViewById(R.id.ImageViewCOM2Card4);
        cardViewsA[4] = (ImageView)findViewById(R.id.ImageViewCOM2Card5);
        cardViewsA[5] = (ImageView)findViewById(R.id.ImageViewCOM2Card6);
        cardViewsA[6] = (ImageView)findViewById(R.id.ImageViewCOM2Card7);
        cardViewsA[7] = (ImageView)findViewById(R.id.ImageViewCOM2Card8);
        cardViewsA[8] = (ImageView)findViewById(R.id.ImageViewCOM2Card9);
        cardViewsA[9] = (ImageView)findViewById(R.id.ImageViewCOM2Card10);
        cardViewsA[10] = (ImageView)findViewById(R.id.ImageViewCOM2Card11);
        cardViewsA[11] = (ImageView)findViewById(R.id.ImageViewCOM2Card12);
        cardViewsA[12] = (ImageView)findViewById(R.id.ImageViewCOM2Card13);
        cardViewsA[13] = (ImageView)findViewById(R.id.ImageViewCOM2Card14);
        //COM3 hand
        bottomSlots[0] = (ImageView)findViewById(R.id.imageViewCOM3Card1);
        bottomSlots[1] = (ImageView)findViewById(R.id.ImageViewCOM3Card2);
        bottomSlots[2] = (ImageView)findViewById(R.id.ImageViewCOM3Card3);
        bottomSlots[3] = (ImageView)findViewById(R.id.ImageViewCOM3Card4);
        bottomSlots[4] = (ImageView)findViewById(R.id.ImageViewCOM3Card5);
        bottomSlots[5] = (ImageView)findViewById(R.id.ImageViewCOM3Card6);
        bottomSlots[6] = (ImageView)findViewById(R.id.ImageViewCOM3Card7);
        bottomSlots[7] = (ImageView)findViewById(R.id.ImageViewCOM3Card8);
        bottomSlots[8] = (ImageView)findViewById(R.id.ImageViewCOM3Card9);
        bottomSlots[9] = (ImageView)findViewById(R.id.ImageViewCOM3Card10);
        bottomSlots[10] = (ImageView)findViewById(R.id.ImageViewCOM3Card11);
        bottomSlots[11] = (ImageView)findViewById(R.id.ImageViewCOM3Card12);
        bottomSlots[12] = (ImageView)findViewById(R.id.ImageViewCOM3Card13);
        bottomSlots[13] = (ImageView)findViewById(R.id.ImageViewCOM3Card14);
        //two center cards
        revealViews[0] = (ImageView)findViewById(R.id.ImageViewCenter01);
        revealViews[1] = (ImageView)findViewById(R.id.ImageViewCenter02);
        //player indicator images
        pickedViews[0] = (ImageView)findViewById(R.id.ImageViewUserPlayer);
        pickedViews[1] = (ImageView)findViewById(R.id.imageViewCOM1Player);
        pickedViews[2] = (ImageView)findViewById(R.id.ImageViewCOM2Player);
        pickedViews[3] = (ImageView)findViewById(R.id.ImageViewCOM3Player);
        //Set sound system
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The shuffle image starts hidden; only the pollPendingPick methods change its visibility
        // after this.
        cardViewRight = (ImageView)findViewById(R.id.ImageViewShuffle);
        cardViewRight.setOnClickListener(this);
        cardViewRight.setVisibility(View.GONE);
        soundButton = (ImageView)findViewById(R.id.ImageViewSound);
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
        backgroundMusic = MediaPlayer.create(this, R.raw.draw);
        // Keep the player's cards on top
        for(int j=0;j<bottomHandCards.length;j++){
        	bottomHandViews[j].bringToFront();
        }
        // The first round begins delayDuration (700) ms after setup, through aRunnable and
        // showAdAndReset.
        handler.postDelayed(aRunnable, delayDuration);
        // boardLayout2 uses the same layout id as boardLayout, so the touch listener covers the
        // whole board.
        boardLayout2 = (RelativeLayout)findViewById(R.id.layout);
        boardLayout2.setOnTouchListener(new BoardTouchListener());
    }
    
    @Override
    public void onDestroy() {
        // The banner is detached and destroyed before super.onDestroy, and only if it was created.
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Set to false again in onCreate.
     */
    boolean adPaused = false;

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
 	 * Removes every Runnable the activity may have queued, so no game step runs and changes views
 	 * after the activity stops; any new Runnable field posted to the handler has to be added to
 	 * this list. It ends with a request for garbage collection.
 	 */
 	public void onStop(){
        Log.i("TEST", "onStop");
        handler.removeCallbacks(checkOneTask);
        handler.removeCallbacks(finishDealUpRunnable);
        handler.removeCallbacks(checkTwoTask);
        handler.removeCallbacks(finishDealDownRunnable);
        handler.removeCallbacks(checkThreeTask);
        handler.removeCallbacks(finishFlipTask);
        handler.removeCallbacks(refreshTop);
        handler.removeCallbacks(refreshMid);
        handler.removeCallbacks(refreshBottom);
        handler.removeCallbacks(moveTopToMid);
        handler.removeCallbacks(finishCToE);
        handler.removeCallbacks(finishSlideARunnable);
        handler.removeCallbacks(moveMidToTop);
        handler.removeCallbacks(finishDToE);
        handler.removeCallbacks(finishSlideBRunnable);
        handler.removeCallbacks(moveBottomToTop);
        handler.removeCallbacks(moveBottomToMid);
        handler.removeCallbacks(finishSlideCRunnable);
        handler.removeCallbacks(finishPickToTop);
        handler.removeCallbacks(finishPickToMid);
        handler.removeCallbacks(finishQToE);
        handler.removeCallbacks(removePickPair);
        handler.removeCallbacks(returnToBoardTask);
        handler.removeCallbacks(removeTopPairTask);
        handler.removeCallbacks(removeTopPair);
        handler.removeCallbacks(removeLeftPairTask);
        handler.removeCallbacks(removeMidPair);
        handler.removeCallbacks(removeMiddlePairTask);
        handler.removeCallbacks(removeBottomPair);
        handler.removeCallbacks(removeRightPairTask);
        handler.removeCallbacks(aRunnable);
        super.onStop();
        System.gc();
 	    }

    /**
     * These fields stay 0 until the first window focus change; flipProgress holds the board
     * layout's width in pixels.
     */
    float flipProgress = 0;
    float cardWidth = 0;
    float targetWidth = 0;
    float cardWidth2 = 0;

    float cardHeight = 0;
    float targetHeight = 0;
    float cardHeight2 = 0;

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
        flipProgress = findViewById(R.id.layout).getWidth();
        cardWidth = findViewById(R.id.ImageViewUser01).getWidth();
        targetWidth = findViewById(R.id.ImageViewCenter01).getWidth();
        cardWidth2 = findViewById(R.id.imageViewCOM1Card1).getWidth();

        cardHeight = findViewById(R.id.ImageViewUser01).getHeight();
        targetHeight = findViewById(R.id.ImageViewCenter01).getHeight();
        cardHeight2 = findViewById(R.id.imageViewCOM1Card1).getHeight();
    }

    boolean gameWon = false;

    /**
     * Clears hintVisible, sets cardViewRight's visibility, compares a pending pick if there is
     * one, and then queues flipAnimationTask 200 ms later; the two methods below do the same but
     * queue dealDownRunnable and dealUpRunnable instead.
     */
    public void pollPendingPick() {
        hintVisible = false;
        if (hintVisible && !hand0Cleared) {
            cardViewRight.setVisibility(View.VISIBLE);
            cardViewRight.bringToFront();
        } else {
        	cardViewRight.setVisibility(View.GONE);
        }
        // comparePicks runs only when adShown is true and dragIndex holds a real slot instead of
        // the 99 sentinel; dropIndex is passed as it is.
        if (adShown && dragIndex != 99) {
            comparePicks(dragIndex, dropIndex);
        }
        handler.postDelayed(flipAnimationTask, 200);
    }

    /**
     * Same steps as pollPendingPick, but the follow-up queued after 200 ms is dealDownRunnable.
     */
    public void pollPendingPickSecond() {
        hintVisible = false;
        if (hintVisible && !hand0Cleared) {
            cardViewRight.setVisibility(View.VISIBLE);
            cardViewRight.bringToFront();
        } else {
        	cardViewRight.setVisibility(View.GONE);
        }
        if (adShown && dragIndex != 99) {
            comparePicks(dragIndex, dropIndex);
        }
        handler.postDelayed(dealDownRunnable, 200);
    }

    /**
     * Same steps as pollPendingPick, but the follow-up queued after 200 ms is dealUpRunnable.
     */
    public void pollPendingPickThird() {
        hintVisible = false;
        if (hintVisible && !hand0Cleared) {
            cardViewRight.setVisibility(View.VISIBLE);
            cardViewRight.bringToFront();
        } else {
        	cardViewRight.setVisibility(View.GONE);
        }
        if (adShown && dragIndex != 99) {
            comparePicks(dragIndex, dropIndex);
        }
        handler.postDelayed(dealUpRunnable, 200);
    }

}
