/*
 * Robolectric tests of UpdateCheckTask. check runs onPreExecute and doInBackground directly on the
 * test thread for "/draw" on the served content; then needRestart and the stored encoded lists are
 * inspected. One test serves raised versions and expects the stored app list to tag changed and
 * added apps. The other serves unchanged content and expects the stored file untouched.
 */
package net.syvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.syvilia.lessons.LessonListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static UpdateCheckTask check(LessonListActivity list) {
		// The list activity is passed for both constructor arguments.
		UpdateCheckTask task = new UpdateCheckTask(list, list);
		task.onPreExecute();
		task.doInBackground("/draw");
		return task;
	}

	@Test
	public void newerListsAreStoredWithNewAndUpdatedAppsTagged() throws Exception {
		TestApp.serve("stubs/content");
		LessonListActivity list = TestApp.launch();
		File root = folder.newFolder();
		new File(root, "draw").mkdir();
		// Builds a newer app list: the list version goes from 1 to 2, the app just before id 3
		// goes from version 1 to 3, and app 5, Horse, is added.
		String apps = new String(Files.readAllBytes(new File("stubs/content/draw/maindatalist.xml").toPath()), StandardCharsets.UTF_8)
				.replace("<version>1</version>\n", "<version>2</version>\n")
				.replace("<category>2</category><version>1</version></app>\n    <app id=\"3\"", "<category>2</category><version>3</version></app>\n    <app id=\"3\"")
				.replace("</apps>", "    <app id=\"5\"><name>Horse</name><lessons>1</lessons><lock>0</lock><order>3</order><category>2</category><version>1</version></app>\n</apps>");
		Files.writeString(new File(root, "draw/maindatalist.xml").toPath(), apps);
		// Only the category list's version is raised, to 2.
		Files.writeString(new File(root, "draw/categorylist.xml").toPath(), "<categories><version>2</version></categories>");
		// The server root changes after launch, so the bundled lists are already stored and the
		// check sees newer ones.
		TestApp.serve(root.getPath());
		assertTrue(check(list).needRestart);

		String stored = TestApp.decoded(list, list.getExternalCacheDir() + "/assets/maindatalist.xml");
		NodeList nodes = AppUpdater.parseDocument(new ByteArrayInputStream(stored.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("app");
		assertEquals(5, nodes.getLength());
		// The raised app is tagged "upd", the added one "new", and the others carry no status.
		String[] status = {"", "upd", "", "", "new"};
		for (int i = 0; i < 5; i++) {
			assertEquals(status[i], ((Element) nodes.item(i)).getAttribute("status"));
		}
		// The stored category list must now carry version 2.
		assertEquals(2, AppUpdater.parseVersion(new ByteArrayInputStream(
				TestApp.decoded(list, list.getExternalCacheDir() + "/assets/categorylist.xml").getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	public void equalVersionsChangeNothing() throws Exception {
		TestApp.serve("stubs/content");
		LessonListActivity list = TestApp.launch();
		File stored = new File(list.getExternalCacheDir(), "assets/maindatalist.xml");
		byte[] before = Files.readAllBytes(stored.toPath());
		assertFalse(check(list).needRestart);
		// Equal versions must leave the stored file byte for byte as it was.
		assertTrue(java.util.Arrays.equals(before, Files.readAllBytes(stored.toPath())));
	}
}
