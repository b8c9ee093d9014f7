/*
 * Runs Main under Robolectric against the in-memory database. Each test writes a tips node through
 * the shared root reference, launches with Start.launch, and then either reads the rows back as
 * text with Start.rows or checks the loading dialog. Writes made after launch need Start.idle
 * before their events reach a list.
 */
package com.renvato.footballbettingtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

	@Test
	public void showsEachNodeInKeyOrderWithItsImages() throws Exception {
		// A decodable PNG in a temp file lets Picasso load from a local file URI, with no network
		// needed.
		File png = File.createTempFile("tip", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		String image = png.toURI().toString();
		// Map.of keeps no order, so row order comes from the keys: 9 and 10 sort as numbers before
		// b, although as text 10 would come before 9.
		root.child(FragmentOnPrem.BETS).setValue(Map.of("b", tip("B"), "10", Map.of("league", "L10", "image", image), "9", tip("9")));
		root.child(FragmentC.BETS).setValue(Map.of("a", Map.of("pick", "PA", "image", image)));
		Main main = Start.launch();
		assertEquals(List.of("L9 | M9 | P9 | image: none", "L10 |  |  | image: loaded", "LB | MB | PB | image: none"),
				Start.rows(main, R.id.betsRecyclerView));
		assertEquals(List.of(" |  | PA | image: loaded"), Start.rows(main, R.id.betsRecyclerView3));
	}

	@Test
	public void loadingDialogClosesWhenTheFirstLoadEnds() {
		// Null deletes the node, so the first load finds nothing, and the dialog must still close.
		root.child(FragmentOnPrem.BETS).setValue(null);
		Start.launch();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void noDialogWithoutANetwork() {
		// With no active network, isNetworkAvailable reports false, yet the rows must load anyway.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		root.child(FragmentOnPrem.BETS).setValue(Map.of("1", tip("1")));
		Main main = Start.launch();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(List.of("L1 | M1 | P1 | image: none"), Start.rows(main, R.id.betsRecyclerView));
	}

	@Test
	public void newChildShowsAndIsScrolledToOnlyAtTheEndUntilTheViewGoes() {
		for (int listId : new int[] {R.id.betsRecyclerView, R.id.betsRecyclerView3}) {
			DatabaseReference node = root.child(listId == R.id.betsRecyclerView ? FragmentOnPrem.BETS : FragmentC.BETS);
			node.setValue(Map.of("1", tip("1"), "2", tip("2"), "3", tip("3"), "4", tip("4"), "5", tip("5")));
			RecyclerView list = Start.launch().findViewById(listId);
			LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
			// The sixth row arrives while the list is at its end, so position 5 must be scrolled
			// fully into view.
			node.child("6").setValue(tip("6"));
			Start.idle();
			assertEquals(5, rows.findLastCompletelyVisibleItemPosition());
			// Away from the end, a new row must not move the list: the count grows to 7 but row 0
			// stays first.
			list.scrollToPosition(0);
			Start.idle();
			node.child("7").setValue(tip("7"));
			Start.idle();
			assertEquals(7, list.getAdapter().getItemCount());
			assertEquals(0, rows.findFirstCompletelyVisibleItemPosition());
			((Main) list.getContext()).recreate();
			Start.idle();
			assertEquals(0, list.getAdapter().getItemCount());
		}
	}

	/**
	 * A full tip without an image, where each field is its prefix plus the name: tip("3") gives
	 * L3, M3 and P3.
	 */
	static Map<String, String> tip(String name) {
		return Map.of("league", "L" + name, "match", "M" + name, "pick", "P" + name);
	}
}
