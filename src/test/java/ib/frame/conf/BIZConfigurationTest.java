/*
 * Loads configuration files written into a temporary folder and checks the typed getters, the
 * EUC-KR conversion, reloading on change and the output of main. Each test writes its file under
 * conf/ and passes the folder root with a trailing slash, so getInstance finds the file in the
 * conf subdirectory of the directory it is given.
 */
package ib.frame.conf;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BIZConfigurationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String directory() {
		return tmp.getRoot().getPath() + "/";
	}

	private File write(String name, byte[] content) throws Exception {
		File file = new File(tmp.getRoot(), "conf/" + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		return file;
	}

	@Test
	public void typedGettersWithAndWithoutDefaults() throws Exception {
		// big is beyond the int range, so it needs getLong; on is upper case yet reads as true;
		// bad is present but not a number.
		write("typed.cf", "name=gateway\nport= 7000\nbig=9000000000\non=TRUE\nratio=1.5\nbad=12x\n".getBytes());
		BIZConfiguration conf = BIZConfiguration.getInstance(directory(), "typed.cf");

		assertEquals("gateway", conf.get("name"));
		assertEquals("fallback", conf.getString("missing", "fallback"));
		assertEquals(7000, conf.getInt("port"));
		assertEquals(5, conf.getInt("missing", 5));
		assertEquals(9000000000L, conf.getLong("big"));
		assertEquals(3L, conf.getLong("missing", 3L));
		assertTrue(conf.getBoolean("on"));
		// A missing key gives false here, while getString without a default throws for it.
		assertFalse(conf.getBoolean("missing"));
		assertTrue(conf.getBoolean("missing", true));
		assertEquals(1.5f, conf.getFloat("ratio", 0f), 0f);
		try {
			// The default covers only a missing key; a present value that fails to parse still
			// throws.
			conf.getInt("bad", 5);
			fail("a present but bad integer");
		} catch (ConfigurationException expected) {
		}
		try {
			conf.getString("missing");
			fail("a missing key");
		} catch (ConfigurationException expected) {
		}
	}

	@Test(expected = ConfigurationException.class)
	public void missingFileThrows() throws Exception {
		BIZConfiguration.getInstance(directory(), "absent.cf");
	}

	@Test
	public void eucKrValueComesBackAsKorean() throws Exception {
		// The bytes are EUC-KR, Properties reads them as ISO-8859-1, and getString must turn them
		// back into the same Korean text.
		write("korean.cf", "greeting=\uC548\uB155\uD558\uC138\uC694\n".getBytes("EUC-KR"));
		BIZConfiguration conf = BIZConfiguration.getInstance(directory(), "korean.cf");
		assertEquals("\uC548\uB155\uD558\uC138\uC694", conf.getString("greeting"));
	}

	@Test
	public void refreshTellsObserversOnlyAfterTheFileChanged() throws Exception {
		File file = write("watched.cf", "level=1\n".getBytes());
		BIZConfiguration conf = BIZConfiguration.getInstance(directory(), "watched.cf");
		final AtomicInteger told = new AtomicInteger();
		conf.addObserver((o, arg) -> told.incrementAndGet());

		// The file is unchanged, so refresh reloads nothing and tells no observer.
		conf.refresh();
		assertEquals(0, told.get());

		write("watched.cf", "level=2\n".getBytes());
		// Moving the time back 10 seconds makes it differ from the loaded one even if the rewrite
		// landed in the same clock tick; refresh reacts to a differing time, earlier or later.
		file.setLastModified(file.lastModified() - 10000);
		conf.refresh();
		assertEquals(1, told.get());
		assertEquals(2, conf.getInt("level"));
	}

	@Test
	public void failedReloadKeepsTheValuesLoadedBefore() throws Exception {
		File file = write("kept.cf", "level=1\n".getBytes());
		BIZConfiguration conf = BIZConfiguration.getInstance(directory(), "kept.cf");

		write("kept.cf", "level=\\uZZZZ\n".getBytes());
		file.setLastModified(file.lastModified() - 10000);
		try {
			conf.refresh();
			fail("a malformed escape");
		} catch (ConfigurationException expected) {
		}
		assertEquals(1, conf.getInt("level"));
	}

	@Test
	public void mainPrintsTheShippedSettings() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		try {
			System.setOut(new PrintStream(out, true));
			// main prints two values from the shipped settings, one per line; System.out is
			// restored in finally even if main throws.
			BIZConfiguration.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String sep = System.lineSeparator();
		assertEquals("localhost" + sep + "org.postgresql.Driver" + sep, out.toString());
	}
}
