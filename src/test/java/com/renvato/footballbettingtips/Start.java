/*
 * Serves both as a runnable entry point and as the helpers the tests share. launch builds Main
 * through its whole startup, idle lets background work and main-looper tasks run, and rows turns
 * each list entry into a line of text. Database events and image results arrive as main-looper
 * tasks, so every read waits on idle first.
 */
package com.renvato.footballbettingtips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start, with Robolectric as the host: starts Main and prints what each list shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Main main = launch();
		System.out.println("Free tips:\n" + String.join("\n", rows(main, R.id.betsRecyclerView)));
		System.out.println("Expert history:\n" + String.join("\n", rows(main, R.id.betsRecyclerView3)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Loading dialog showing: " + (dialog != null && dialog.isShowing()));
	}

	static Main launch() {
		// Android sets up the manifest's providers at start.
		Robolectric.setupContentProvider(PicassoProvider.class);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		return main;
	}

	/** Runs the main looper on; Picasso decodes on its own threads. */
	static void idle() {
		try {
			// Gives other threads real time to work, since idleFor only moves the main looper's
			// clock.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Each row as "league | match | pick | image: loaded or none", read from its views. */
	static List<String> rows(Main main, int listId) {
		RecyclerView list = main.findViewById(listId);
		FirebaseRecyclerAdapter<?, ?> adapter = (FirebaseRecyclerAdapter<?, ?>) list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// Only laid-out rows have views, so scrolling to i is what makes findViewByPosition
			// return one.
			list.scrollToPosition(i);
			idle();
			View row = list.getLayoutManager().findViewByPosition(i);
			ImageView image = row.findViewById(R.id.image);
			// Waits up to 40 rounds, about 2 s of sleep in all, and only for tips that name an
			// image.
			for (int wait = 0; wait < 40 && image.getDrawable() == null && ((Bets) adapter.getItem(i)).getImage() != null; wait++) {
				idle();
			}
			String text = "";
			for (int id : new int[] {R.id.league, R.id.match, R.id.pick}) {
				// Each field ends with " | ", so a tip with only a league gives "L10 |  |  | ".
				text += ((TextView) row.findViewById(id)).getText() + " | ";
			}
			rows.add(text + "image: " + (image.getDrawable() != null ? "loaded" : "none"));
		}
		return rows;
	}
}
