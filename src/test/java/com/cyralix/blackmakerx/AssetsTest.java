/*
 * Checks, after GameHarness.start, that the atlas it loaded holds every region name the main
 * sources use, and that every skeleton they load parses and plays. Names come from a regex scan of
 * each .java file under src/main/java. To these are added, through range and loops, the names the
 * code builds from numbers at run time. Every name without a region is collected, so a failure
 * lists all of them at once.
 */
package com.cyralix.blackmakerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

public class AssetsTest {
	private static TextureAtlas atlas;

	/** The atlas that the game's start loaded. */
	@BeforeClass
	public static void start() throws Exception {
		GameHarness.start();
		atlas = SocialBettingGame.atlas;
	}

	/** Each literal (or literal of a ternary) that the code passes to the call, across src/main/java. */
	static Set<String> literals(String regex) throws IOException {
		Set<String> names = new TreeSet<>();
		Pattern p = Pattern.compile(regex);
		try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
			// Casting the stream's iterator method to Iterable lets a for-each walk the stream
			// once, inside the try that closes it.
			for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				// Every non-null capture group of every match is kept, so both literals of a
				// ternary count.
				Matcher m = p.matcher(Files.readString(f));
				while (m.find()) for (int g = 1; g <= m.groupCount(); g++) if (m.group(g) != null) names.add(m.group(g));
			}
		}
		return names;
	}

	static void range(Set<String> names, String prefix, int from, int to, String... suffixes) {
		// With no suffixes each name is the prefix plus the number, so range(names, "lang", 1, 2)
		// adds lang1 and lang2; the suffixes _1 and _2 on icon_default1 give icon_default1_1 and
		// icon_default1_2.
		for (int i = from; i <= to; i++) for (String s : suffixes.length == 0 ? new String[]{""} : suffixes) names.add(prefix + i + s);
	}

	@Test
	public void atlasHoldsEveryRegionTheCodeAsksFor() throws IOException {
		// Matches findRegion("x") and findRegion(cond ? "x" : "y"), capturing one or both
		// literals.
		Set<String> names = literals("findRegion\\(\\s*(?:[^()\";]*\\?\\s*)?\"([^\"]+)\"\\s*(?::\\s*\"([^\"]+)\"\\s*)?\\)");
		// Guards against a regex that quietly matches too little.
		assertTrue(names.size() > 250);
		range(names, "icon_default", 1, 20, "_1", "_2");
		range(names, "icon_avatar_user", 0, 10);
		range(names, "icon_avatar_club", 0, 10);
		range(names, "icon_frame_user", 1, 10);
		range(names, "icon_frame_club", 1, 10);
		range(names, "banner_club", 1, 8);
		range(names, "tourney_board", 1, 3);
		range(names, "lang", 1, 8);
		range(names, "daily_gold", 1, 7);
		range(names, "icon_club_star", 0, 7);
		range(names, "shop_gem", 1, 6);
		range(names, "shop_gold", 2, 6);
		range(names, "slot_machine_card", 1, 5);
		range(names, "icon_sport", 0, 20);
		range(names, "icon_sport_dis", 0, 20);
		range(names, "banner_sport", 0, 20);
		range(names, "icon_bet", 1, 5);
		range(names, "icon_bet_dis", 1, 5);
		range(names, "icon_club", 1, 6);
		range(names, "icon_club_dis", 1, 6);
		range(names, "but_bet_kf", 1, 4);
		for (int id : new int[]{5, 6, 7, 14, 15}) names.add("icon_sport_ball" + id);
		for (int group = 1; group <= 12; group++) range(names, "icon_award_" + group + "_", 1, 5);
		Set<String> missing = new TreeSet<>();
		for (String name : names) if (atlas.findRegion(name) == null) missing.add(name);
		assertEquals(Set.of(), missing);
	}

	@Test
	public void skeletonsLoadWithTheirAnimations() throws IOException {
		Set<String> skeletons = literals("loadAnimation\\([^;\"]*?\"(\\w+)\"(?:\\s*:\\s*\"(\\w+)\")?");
		assertEquals(9, skeletons.size());
		// ad1 is not found by the scan, so it is added by hand and checked with its own two
		// animations.
		skeletons.add("ad1");
		for (String name : skeletons) {
			SkeletonData data = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal("animations/" + name + ".json"));
			Skeleton skeleton = new Skeleton(data);
			AnimationState state = new AnimationState(new AnimationStateData(data));
			for (String animation : name.equals("ad1") ? new String[]{"in-out", "idle"} : new String[]{"animtion0"}) {
				state.setAnimation(0, animation, false);
				// Advancing 2 seconds without looping means each animation must be at most 2
				// seconds long to count as complete.
				state.update(2);
				state.apply(skeleton);
				assertTrue(state.getCurrent(0).isComplete());
			}
			skeleton.updateWorldTransform();
			// The root bone's X scale must be exactly 1, with zero tolerance.
			assertEquals(1, skeleton.getRootBone().getScaleX(), 0);
		}
	}
}
