/*
 * Starts the content server and the launcher, then prints the list title and each line of
 * TestApp.screen, with group titles without the "# " prefix and app rows indented by four spaces.
 */
package net.syvilia;

import net.syvilia.lessons.LessonListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** README's start command: the launcher, with the content server stand-in up, and what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestApp.serve("stubs/content");
		LessonListActivity list = TestApp.launch();
		System.out.println(list.getTitle());
		for (String line : TestApp.screen(list)) {
			System.out.println(line.startsWith("# ") ? line.substring(2) : "    " + line);
		}
	}
}
