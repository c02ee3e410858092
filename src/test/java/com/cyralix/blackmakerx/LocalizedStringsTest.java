/*
 * Checks the localized text table against the game's own sources and font files. The first test
 * collects every name that main sources write as LocalizedStrings.X and keeps the public,
 * non-final String and String[] fields among them. For each language it then clears those fields,
 * sets currentLanguage and runs init. It checks that each value is non-null, that each character
 * has a glyph in each of twelve fonts (three faces at four sizes), and that arrays the callers
 * index into are long enough. It also checks the English fallback at language -1, and the second
 * test checks detectLanguage against the default locale.
 */
package com.cyralix.blackmakerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

public class LocalizedStringsTest {

	@BeforeClass
	public static void startGdx() {
		// An empty listener is enough here: it starts the backend so that Gdx.files can read the
		// font files.
		new HeadlessApplication(new ApplicationAdapter() {});
	}

	// Every String or String[] field of the class, final ones aside, that some caller under src/main/java reads.
	private static Set<Field> fieldsCallersRead() throws Exception {
		// Names are gathered as plain text, so any match in a source file counts as a read, even
		// one inside a comment or a string.
		Set<String> read = new HashSet<>();
		// The path is relative to the working directory, so the test must run from the project
		// root.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path file : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
				Matcher m = Pattern.compile("LocalizedStrings\\.(\\w+)").matcher(new String(Files.readAllBytes(file), "UTF-8"));
				while (m.find()) read.add(m.group(1));
			}
		}
		return Arrays.stream(LocalizedStrings.class.getFields())
				.filter(f -> (f.getType() == String.class || f.getType() == String[].class) && !Modifier.isFinal(f.getModifiers()) && read.contains(f.getName()))
				.collect(Collectors.toSet());
	}

	@Test
	public void initFillsEveryFieldCallersReadWithArraysLongEnoughInEveryLanguageInGlyphsEveryFontHolds() throws Exception {
		Set<Field> fields = fieldsCallersRead();
		// If the scan finds no sources, the set is empty and every later check passes with nothing
		// to check; this bound makes that case fail instead.
		assertTrue(fields.size() > 500);
		// Each font file the game loads, at the size the game gives it.
		List<BitmapFontData> fonts = new ArrayList<>();
		for (String face : new String[]{"reg", "bold", "light"})
			for (int size : new int[]{24, 36, 48, 72}) {
				BitmapFontData data = new BitmapFontData(Gdx.files.internal("fonts/" + face + size + ".fnt"), false);
				// The derived size must fall within size/12 of the size. For size 36, lineHeight ×
				// 15/18 must lie in [33, 39], so lineHeight must lie in [39.6, 46.8].
				assertEquals(face + size, size, data.lineHeight * 15 / 18, size / 12f);
				fonts.add(data);
			}
		for (int language = 0; language < LocalizedStrings.languageCodes.length; language++) {
			// Clearing first means a field that init leaves unset in this language reads null,
			// rather than keeping the previous language's text.
			for (Field field : fields) field.set(null, null);
			LocalizedStrings.currentLanguage = language;
			LocalizedStrings.init();
			for (Field field : fields) {
				Object value = field.get(null);
				assertNotNull(field.getName(), value);
				// A single String is wrapped in an array, so one loop handles both field types.
				for (String s : value instanceof String[] ? (String[]) value : new String[]{(String) value}) {
					assertNotNull(field.getName(), s);
					// Line breaks are the only characters allowed to have no glyph.
					for (char c : s.toCharArray())
						for (BitmapFontData font : fonts) assertTrue(field.getName() + " " + c, c == '\n' || font.getGlyph(c) != null);
				}
			}
			// Indices the callers use: 21 sport buttons, 3 market tabs, 5 bet and club tabs, 7 weekdays,
			// 6 odds formats, 8 share kinds.
			Map<String[], Integer> least = Map.of(LocalizedStrings.textDList, 21, LocalizedStrings.tabTitles, 3,
					LocalizedStrings.betTabTitles, 5, LocalizedStrings.clubTabTitles, 5, LocalizedStrings.weekdayNames, 7,
					LocalizedStrings.optionTitles, 6, LocalizedStrings.optionDetails, 6, LocalizedStrings.shareCardTitles, 8,
					LocalizedStrings.shareSubjects, 8, LocalizedStrings.shareMessages, 8);
			least.forEach((array, length) -> assertTrue(Arrays.toString(array), array.length >= length));
			// These arrays are read in pairs, so each title needs a text and each award needs a
			// group name.
			assertTrue(LocalizedStrings.infoTexts.length >= LocalizedStrings.infoTitles.length);
			assertTrue(LocalizedStrings.awardGroupNames.length >= LocalizedStrings.awardNames.length);
		}
		// No language yet reads English.
		LocalizedStrings.currentLanguage = -1;
		LocalizedStrings.init();
		// The template has to take the club name as its placeholder and read exactly like this.
		assertEquals("Club found: Aces", TextRenderer.fillPlaceholders(LocalizedStrings.clubFoundText, "Aces"));
		// Names that differ only in case keep their own text.
		assertNotEquals(LocalizedStrings.labelS3, LocalizedStrings.labels3);
	}

	@Test
	public void detectLanguagePicksTheDeviceLanguageElseEnglish() {
		// The default locale is saved and then restored in finally, so other tests in the same JVM
		// keep theirs.
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			assertEquals("de", LocalizedStrings.languageCodes[LocalizedStrings.detectLanguage()]);
			// A code with no entry in languageCodes must fall back to English.
			Locale.setDefault(new Locale("xx"));
			assertEquals("en", LocalizedStrings.languageCodes[LocalizedStrings.detectLanguage()]);
		} finally {
			Locale.setDefault(saved);
		}
	}
}
