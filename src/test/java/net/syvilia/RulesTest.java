/*
 * Robolectric tests of rules held by AppUpdater and ResourceLoader. The in-place encoding changes
 * only the first 1000 bytes and decodes back, and the store address depends on the installing
 * package. The rate lock starts from the second launch, and skin resources merge name by name,
 * with the new/ folder winning. Unzip keeps entries inside its target folder, deletes the archive
 * and reports a broken one; a malformed address fails a download.
 */
package net.syvilia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.syvilia.app.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * The application context shared by the tests; files go into its cache folders.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void storedFilesHaveOnlyTheirFirst1000BytesEncodedAndDecodeBack() throws Exception {
		byte[] plain = new byte[3000];
		// Multiplying by 7 gives a varying pattern, so a changed prefix is detectable; the byte
		// cast wraps values above 127.
		for (int i = 0; i < plain.length; i++) plain[i] = (byte) (i * 7);
		File file = new File(app.getCacheDir(), "data.bin");
		Files.write(file.toPath(), plain);
		AppUpdater.xorFileInPlace(file.getPath(), app.getPackageName(), app.getCacheDir());

		byte[] stored = Files.readAllBytes(file.toPath());
		// The first 1000 bytes must differ from the plain data and bytes 1000 to 2999 must be
		// unchanged.
		assertFalse(Arrays.equals(Arrays.copyOf(plain, 1000), Arrays.copyOf(stored, 1000)));
		assertArrayEquals(Arrays.copyOfRange(plain, 1000, 3000), Arrays.copyOfRange(stored, 1000, 3000));
		// The decoded copy comes from a temporary file and must equal all 3000 plain bytes.
		File decoded = AppUpdater.decryptToTempFile(file.getPath(), app.getPackageName(), app.getCacheDir());
		assertArrayEquals(plain, Files.readAllBytes(decoded.toPath()));
	}

	@Test
	public void theStorePageDependsOnTheInstaller() {
		AppUpdater updater = new AppUpdater(app);
		// With no installer known the address is empty. getStoreUrl with an argument gives a web
		// page for one installer and that other store's own scheme for the other.
		assertEquals("", updater.getStoreUrl());
		app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
		assertEquals("market://details?id=com.ralnorio.ninja", updater.getStoreUrl());
		assertEquals("https://play.google.com/store/apps/details?id=com.ralnorio.ninja", updater.getStoreUrl("123"));
		app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
		assertEquals("amzn://apps/android?p=com.ralnorio.ninja&showAll=1", updater.getStoreUrl("123"));
	}

	@Test
	public void theRateLockAppliesFromTheSecondLaunch() {
		AppUpdater updater = new AppUpdater(app);
		// A LaunchCounter of 1 gives DLG_RETURN_NO and 2 gives DLG_RETURN_RATE.
		AppSettings.LaunchCounter = 1;
		assertEquals(AppUpdater.DLG_RETURN_NO, updater.getRateStatus());
		AppSettings.LaunchCounter = 2;
		assertEquals(AppUpdater.DLG_RETURN_RATE, updater.getRateStatus());
	}

	@Test
	public void aNewSkinOverridesTheBundledOneNameByName() throws Exception {
		String skin = app.getExternalCacheDir().getPath();
		TestApp.writeEncoded(app, skin + "/res/values/strings.xml",
				"<resources><string name=\"serie\">H9D</string><string name=\"steps\">steps</string>"
						+ "<string-array name=\"diflevels\"><item>a</item><item>b</item></string-array></resources>");
		TestApp.writeEncoded(app, skin + "/new/res/values/strings.xml", "<resources><string name=\"serie\">H10D</string></resources>");
		// a localized file without the array leaves it to the default strings
		TestApp.writeEncoded(app, skin + "/res/values-en/strings.xml", "<resources><string name=\"steps\">steps</string></resources>");
		TestApp.writeEncoded(app, skin + "/res/values/dimens.xml", "<resources><dimen name=\"icosize_main\">64dp</dimen></resources>");
		ResourceLoader resources = new ResourceLoader(app);
		// serie comes from new/ (H10D over H9D) and steps from the default values. A missing
		// string gives an empty string and a missing colour gives 0; the 64dp dimension comes back
		// as 64.
		assertEquals("H10D", resources.getString("serie"));
		assertEquals("steps", resources.getString("steps"));
		assertEquals("", resources.getString("missing"));
		// The array is found in the default values even though a localized strings file exists.
		assertArrayEquals(new String[] {"a", "b"}, resources.getStringArray("diflevels"));
		assertEquals(64, resources.getDimens("icosize_main"));
		assertEquals(0, resources.getColor("liTitle"));
	}

	/**
	 * Writes lesson.zip anew with each named entry holding the same 2000 bytes from a Random
	 * seeded with 1, so runs are repeatable.
	 */
	File zip(String... names) throws Exception {
		File zip = new File(app.getCacheDir(), "lesson.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		byte[] picture = new byte[2000];
		new java.util.Random(1).nextBytes(picture);
		for (String name : names) {
			out.putNextEntry(new ZipEntry(name));
			out.write(picture);
			out.closeEntry();
		}
		out.close();
		return zip;
	}

	@Test
	public void unzipKeepsEntriesInsideTheTargetFolder() throws Exception {
		// Two entries climb out with ".."; the sibling folder lesson2 exists, so an escaping entry
		// would have somewhere to land.
		File zip = zip("step_00.png", "sub/step_01.png", "../outside.png", "../lesson2/outside.png");
		File folder = new File(app.getCacheDir(), "lesson");
		folder.mkdir();
		new File(app.getCacheDir(), "lesson2").mkdir();
		assertTrue(AppUpdater.unzip(zip.getPath(), folder.getPath() + "/"));
		assertTrue(new File(folder, "step_00.png").exists());
		assertTrue(new File(folder, "sub/step_01.png").exists());
		assertFalse(new File(app.getCacheDir(), "outside.png").exists());
		assertFalse(new File(app.getCacheDir(), "lesson2/outside.png").exists());
		// A successful unzip deletes the archive.
		assertFalse(zip.exists());

		// a broken archive is reported to the caller
		zip = zip("step_00.png");
		byte[] whole = Files.readAllBytes(zip.toPath());
		// Cutting the archive to half its length must make unzip return false.
		Files.write(zip.toPath(), Arrays.copyOf(whole, whole.length / 2));
		assertFalse(AppUpdater.unzip(zip.getPath(), folder.getPath() + "/again/"));
	}

	@Test
	public void aMalformedAddressFailsTheDownload() {
		// downloadUrl returns 1 for an address that cannot be parsed.
		assertEquals(1, new AppUpdater(app).downloadUrl("no address", app.getCacheDir().getPath(), "list.xml"));
	}
}
