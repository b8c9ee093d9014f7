package com.renvato.footballbettingtips;

import static org.junit.Assert.assertEquals;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		File png = File.createTempFile("tip", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		String image = png.toURI().toString();
		root.child(FragmentOnPrem.BETS).setValue(Map.of("b", tip("B"), "10", Map.of("league", "L10", "image", image), "9", tip("9")));
		root.child(FragmentC.BETS).setValue(Map.of("a", Map.of("pick", "PA", "image", image)));
		Main main = Start.launch();
		assertEquals(List.of("L9 | M9 | P9 | image: none", "L10 |  |  | image: loaded", "LB | MB | PB | image: none"),
				Start.rows(main, R.id.betsRecyclerView));
		assertEquals(List.of(" |  | PA | image: loaded"), Start.rows(main, R.id.betsRecyclerView3));
	}

	static Map<String, String> tip(String name) {
		return Map.of("league", "L" + name, "match", "M" + name, "pick", "P" + name);
	}
}
