/*
 * Runs MainActivity under Robolectric and plays it from typed command lines. main runs the single
 * play test through JUnitCore, prints any failure traces to standard error and exits with 0 on
 * success and 1 otherwise. play starts one Table and reads lines until input ends. Each line is
 * split into a command word and its argument, and the command goes to the matching Table call:
 * wait, tap, touch, back, press, show or shot. press looks up a button of the dialog that is open
 * by its text.
 */
package com.cyrerel.oldmaid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.app.AlertDialog;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts MainActivity in Robolectric, its Android host here, and plays it by typed commands, one
 * a line from standard input (see README). End of input ends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Play.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Table table = Table.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        long downTime = 0;
        // The loop ends only when standard input is closed.
        for (String line; (line = in.readLine()) != null; ) {
            // The limit of 2 keeps the rest of the line, spaces included, as one argument: "touch
            // down 120 300" gives "touch" and "down 120 300".
            String[] w = line.trim().split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            switch (w[0]) {
                case "wait":
                    table.waitMs(Long.parseLong(arg));
                    break;
                case "tap":
                    table.view(arg).performClick();
                    break;
                case "touch":
                    String[] t = arg.split("\\s+");
                    // Any word other than down or move is taken as up.
                    int action = t[0].equals("down") ? MotionEvent.ACTION_DOWN
                            : t[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                    // A down event starts a new gesture time, and later move and up events reuse
                    // it, so one gesture's events share a down time.
                    downTime = action == MotionEvent.ACTION_DOWN ? SystemClock.uptimeMillis() : downTime;
                    table.touch(action, Float.parseFloat(t[1]), Float.parseFloat(t[2]), downTime);
                    break;
                case "back":
                    table.back();
                    break;
                case "press":
                    press(arg);
                    break;
                case "show":
                    System.out.print(table.screen());
                    // The flush lets a program reading the pipe see the screen right away.
                    System.out.flush();
                    break;
                case "shot":
                    View root = table.activity.getWindow().getDecorView();
                    // Lays out what changed since the last frame, as the next frame would.
                    root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                    root.layout(0, 0, root.getWidth(), root.getHeight());
                    // Draws the whole window into an ARGB bitmap and writes it as a PNG to the
                    // argument path. PNG is lossless, so the quality value of 100 has no effect.
                    // The try block closes the file.
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(arg)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    break;
                // Blank lines are ignored.
                case "":
                    break;
                default:
                    System.out.println("unknown command: " + line);
            }
        }
    }

    private static void press(String text) {
        AlertDialog dialog = Table.dialog();
        // Checks the positive, negative and neutral buttons in that order and clicks the first
        // whose text matches, ignoring case. If no dialog is open, every lookup is null and the
        // text is reported as no button.
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog == null ? null : dialog.getButton(which);
            if (button != null && text.equalsIgnoreCase(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        System.out.println("no button: " + text);
    }
}
