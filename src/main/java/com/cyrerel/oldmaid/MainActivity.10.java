/*
 * Lets the user reorder a bottom hand of up to 14 card views by dragging them. The inner touch
 * listener snapshots every hand view's bounds on press and picks the touched slot. On each move it
 * recentres the dragged view under the finger and swaps card and rank entries with any slot the
 * finger crosses, then redraws all views. The arrays bottomHandCards and bottomHandRanks stay
 * parallel to bottomHandViews, and 99 marks an empty slot or no active drag. On release the final
 * indices go to comparePicks and the drag state resets, and nothing reacts while hintVisible is
 * false.
 */
package com.cyrerel.oldmaid;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MainActivity extends Activity implements View.OnClickListener {
    ImageView backImage;
    /**
     * Every array below is indexed by the same slot number as these views. Each touch loop walks
     * all 14 entries and calls methods on every view, so all 14 must be set before the first touch
     * arrives.
     */
    static ImageView[] bottomHandViews = new ImageView[14];
    /**
     * Fixed per-slot positions: after a swap, the dragged view snaps back to the left and top of
     * homeViews at its old index.
     */
    static ImageView[] homeViews = new ImageView[14];
    /**
     * 99 means no card is being dragged, and while it holds, move and release do nothing.
     */
    int dragIndex = 99;
    /**
     * Slot the finger is over. It equals dragIndex after a press and again after every swap.
     */
    int dropIndex = 99;
    /**
     * Set on press only when the touch lands on a nonempty card. Move and release are ignored
     * unless it is true.
     */
    boolean adShown = false;
    /**
     * Gates all three touch phases: when false, press, move and release return without touching
     * any state.
     */
    boolean hintVisible = false;
    /**
     * Holds each hand view's right edge as read on press. cardLefts, cardSlotIds and cardBottoms
     * hold the left, top and bottom edges the same way.
     */
    int[] cardValues = new int[14];
    int[] cardLefts = new int[14];
    int[] cardSlotIds = new int[14];
    int[] cardBottoms = new int[14];
    /**
     * Only read as the lower Y bound in the press-time overlap checks against the next slot.
     */
    int[] bottomScores = new int[14];
    /**
     * Card in each slot, used as an index into cardImageIds, with 99 meaning empty.
     * bottomHandRanks is always swapped in step with it.
     */
    int[] bottomHandCards = new int[14];
    int[] bottomHandRanks = new int[14];
    float cardWidth = 0;
    float cardHeight = 0;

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
            int a1, a2, b1, b2;
            Log.v("Y", "" + motionEvent.getY());
            Log.v("X", "" + motionEvent.getX());
            Log.v("TouchTouchTouch", "Touch");
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Without the hint showing, a press does not even clear adShown, so state from
                    // an earlier gesture stays.
                    if (!hintVisible) {
                        break;
                    }
                    adShown = false;
                    // Bounds are captured once per press. Move hit-tests use this snapshot, so the
                    // dragged view's own motion doesn't shift the other slots' targets.
                    for (i = 0; i < bottomHandViews.length; i++) {
                        cardValues[i] = bottomHandViews[i].getRight();
                        cardLefts[i] = bottomHandViews[i].getLeft();
                        cardSlotIds[i] = bottomHandViews[i].getTop();
                        cardBottoms[i] = bottomHandViews[i].getBottom();
                    }

                    Log.v("motionEvent", "--ACTION_DOWN");
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();

                    for (i = 0; i < bottomHandViews.length; i++) {

                        // A press counts only inside a nonempty slot's rectangle. The loop keeps
                        // going after a hit, so a later matching slot overrides an earlier one.
                        if (downX <= cardValues[i] && downX >= cardLefts[i] && downY >= cardSlotIds[i] && downY <= cardBottoms[i]
                                && bottomHandCards[i] != 99)

                        {

                            adShown = true;
                            touchOffset = 0;

                            // Cards overlap, so up to two following slots that also contain the
                            // point win over this one. For example, a touch inside slots 3 and 4
                            // picks 4.
                            if (i < bottomHandViews.length - 1) {

                                if (motionEvent.getX() <= cardValues[i + 1] && motionEvent.getX() >= cardLefts[i + 1]
                                        && motionEvent.getY() >= bottomScores[i + 1] && motionEvent.getY() <= cardBottoms[i + 1] &&
                                        bottomHandCards[i + 1] != 99) {
                                    adShown = true;
                                    Log.v("motionEvent", "--ACTION_DOWN1111");
                                    if (bottomHandCards[i] != 99) {
                                        // Redraws the card being passed over with its own image
                                        // before the index moves on.
                                        bottomHandViews[i].setImageResource(cardImageIds[bottomHandCards[i]]);
                                    }
                                    // Raising i also makes the outer loop resume after the chosen
                                    // slot.
                                    i++;
                                }
                            }

                            if (i < bottomHandViews.length - 1) {

                                if (motionEvent.getX() <= cardValues[i + 1] && motionEvent.getX() >= cardLefts[i + 1]
                                        && motionEvent.getY() >= bottomScores[i + 1] && motionEvent.getY() <= cardBottoms[i + 1] &&
                                        bottomHandCards[i + 1] != 99) {
                                    adShown = true;
                                    Log.v("motionEvent", "--ACTION_DOWN22222");
                                    if (bottomHandCards[i] != 99) {
                                        bottomHandViews[i].setImageResource(cardImageIds[bottomHandCards[i]]);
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

                case MotionEvent.ACTION_UP: {
                    if (!hintVisible) {
                        break;
                    }
                    if (adShown) {
                        // Both checks are needed, because adShown can stay true from a press made
                        // while the hint was hidden.
                        if (dragIndex != 99) {
                            Log.v("motionEvent", "--ACTION_UP");
                            Log.d("CardNumber1", "CardNumber1=" + dragIndex);
                            upX = motionEvent.getX();
                            upY = motionEvent.getY();
                            // Usually both arguments are the same slot here, since every swap sets
                            // dragIndex to dropIndex.
                            comparePicks(dragIndex, dropIndex);

                            // Resetting to 99 stops later move events from dragging until a new
                            // press picks a card.
                            dragIndex = 99;
                            dropIndex = 99;
                        }
                    }
                }
                break;

                case MotionEvent.ACTION_MOVE: {

                    if (!hintVisible) {
                        break;
                    }
                    if (adShown) {
                        if (dragIndex != 99)
                        {

                            Log.v("motionEvent", "--ACTION_MOVE");

                            moveX = motionEvent.getX();
                            moveY = motionEvent.getY();

                            // this drag and drop works for up to two steps jumps

                            //try to find which index that we are sliding across
                            for (i = 0; i < bottomHandViews.length; i++) {
                                // Only X is tested, so any nonempty slot whose horizontal span
                                // holds the finger matches, whatever the finger's height.
                                if (motionEvent.getX() <= cardValues[i] && motionEvent.getX() >= cardLefts[i] &&
                                        bottomHandCards[i] != 99
                                        ) {

                                    Log.v("DOWNDOWN", "--ACTION_MOVE");

                                    //Hack for allowing 3 cards slide across but not less
                                    if (i < bottomHandViews.length - 1) {

                                        // Same preference as on press: of up to three overlapping
                                        // cards under the finger, the rightmost becomes the drop
                                        // slot.
                                        if (motionEvent.getX() <= cardValues[i + 1] && motionEvent.getX() >= cardLefts[i + 1] &&
                                                bottomHandCards[i + 1] != 99) {
                                            i++;

                                        }
                                    }

                                    if (i < bottomHandViews.length - 1) {

                                        if (motionEvent.getX() <= cardValues[i + 1] && motionEvent.getX() >= cardLefts[i + 1] &&
                                                bottomHandCards[i + 1] != 99) {
                                            i++;
                                        }
                                    }

                                    // Hacks over
                                    dropIndex = i;
                                    // Raised so the dragged card draws over the cards it crosses.
                                    bottomHandViews[dragIndex].bringToFront();

                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);

                                    // Centres the card on the finger. For example, cardWidth 100
                                    // and moveX 300 give a left margin of 250.
                                    params.leftMargin = ((int) (moveX) - ((int) cardWidth) / 2);
                                    params.topMargin = ((int) (moveY) - (int) (cardHeight) / 2);

                                    bottomHandViews[dragIndex].setLayoutParams(params);

                                    // We will swap the cards if dragIndex != dropIndex
                                    if (dragIndex - dropIndex > 0) // swap cards 
                                    {
                                        // Moving left swaps the two slots' card and rank entries.
                                        // For example, dragging from 5 over slot 4 exchanges slots
                                        // 4 and 5, and dragIndex becomes 4.
                                        a1 = bottomHandCards[dragIndex];
                                        a2 = bottomHandRanks[dragIndex];
                                        b1 = bottomHandCards[dropIndex];
                                        b2 = bottomHandRanks[dropIndex];
                                        bottomHandCards[dropIndex] = a1;
                                        bottomHandRanks[dropIndex] = a2;
                                        bottomHandCards[dragIndex] = b1;
                                        bottomHandRanks[dragIndex] = b2;
                                        // All views are redrawn because swapping data changes
                                        // which image each view must show. Empty slots get
                                        // resource 0.
                                        for (int k = 0; k < bottomHandCards.length; k++) {
                                            if (bottomHandCards[k] != 99) {
                                                bottomHandViews[k].setImageResource(cardImageIds[bottomHandCards[k]]);
                                                bottomHandViews[k].bringToFront();
                                            } else {
                                                bottomHandViews[k].setImageResource(0);
                                            }
                                        }

                                        FrameLayout.LayoutParams params11 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                                        // The drop slot's view takes the spot where the dragged
                                        // view was last laid out.
                                        params11.leftMargin = bottomHandViews[dragIndex].getLeft();
                                        params11.topMargin = bottomHandViews[dragIndex].getTop();
                                        bottomHandViews[dropIndex].setLayoutParams(params11);
                                        bottomHandViews[dropIndex].bringToFront();

                                        FrameLayout.LayoutParams params22 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                                        // The old slot's view returns to its home position, so the
                                        // hand keeps its shape.
                                        params22.leftMargin = homeViews[dragIndex].getLeft();
                                        params22.topMargin = homeViews[dragIndex].getTop();
                                        bottomHandViews[dragIndex].setLayoutParams(params22);
                                        // From here on the drag follows the card into its new
                                        // slot.
                                        dragIndex = dropIndex;

                                    }

                                    // Moving right swaps the same way. After the block above sets
                                    // dragIndex to dropIndex the difference is zero, so at most
                                    // one swap block runs per matching slot.
                                    if (dragIndex - dropIndex < 0) // swap cards 
                                    {
                                        a1 = bottomHandCards[dragIndex];
                                        a2 = bottomHandRanks[dragIndex];
                                        b1 = bottomHandCards[dropIndex];
                                        b2 = bottomHandRanks[dropIndex];
                                        bottomHandCards[dropIndex] = a1;
                                        bottomHandRanks[dropIndex] = a2;
                                        bottomHandCards[dragIndex] = b1;
                                        bottomHandRanks[dragIndex] = b2;
                                        for (int k = 0; k < bottomHandCards.length; k++) {
                                            if (bottomHandCards[k] != 99) {
                                                bottomHandViews[k].setImageResource(cardImageIds[bottomHandCards[k]]);
                                                bottomHandViews[k].bringToFront();
                                            } else {
                                                bottomHandViews[k].setImageResource(0);
                                            }
                                        }

                                        FrameLayout.LayoutParams params11 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                                        params11.leftMargin = bottomHandViews[dragIndex].getLeft();
                                        params11.topMargin = bottomHandViews[dragIndex].getTop();
                                        bottomHandViews[dropIndex].setLayoutParams(params11);
                                        bottomHandViews[dropIndex].bringToFront();

                                        FrameLayout.LayoutParams params22 = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);
                                        params22.leftMargin = homeViews[dragIndex].getLeft();
                                        params22.topMargin = homeViews[dragIndex].getTop();
                                        bottomHandViews[dragIndex].setLayoutParams(params22);
                                        dragIndex = dropIndex;
                                    }

                                }

                                // Pop out the card being dragged
                                bottomHandViews[dragIndex].bringToFront();
                                // This runs on every pass of the slot loop. After a swap dragIndex
                                // is the drop slot, so this moves that view, just placed by
                                // params11, back under the finger.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth, (int) cardHeight);

                                params.leftMargin = ((int) (moveX) - ((int) cardWidth) / 2);
                                params.topMargin = ((int) (moveY) - (int) (cardHeight) / 2);

                                bottomHandViews[dragIndex].setLayoutParams(params);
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
